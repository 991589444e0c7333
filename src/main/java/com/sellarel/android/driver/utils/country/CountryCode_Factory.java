/*
 * Dagger factory for CountryCode: create() hands back a single shared factory from a lazy holder
 * class, while get() constructs a fresh CountryCode each time.
 */
package com.sellarel.android.driver.utils.country;

import dagger.internal.Factory;

public final class CountryCode_Factory implements Factory<CountryCode> {
  @Override
  public CountryCode get() {
    return newInstance();
  }

  public static CountryCode_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CountryCode newInstance() {
    return new CountryCode();
  }

  private static final class InstanceHolder {
    private static final CountryCode_Factory INSTANCE = new CountryCode_Factory();
  }
}
