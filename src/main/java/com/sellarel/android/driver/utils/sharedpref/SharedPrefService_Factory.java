/*
 * Dagger factory for SharedPrefService. get and newInstance each build a new object through the
 * no-argument constructor, which opens no preference files, while create returns one shared,
 * lazily loaded factory.
 */
package com.sellarel.android.driver.utils.sharedpref;

import dagger.internal.Factory;

public final class SharedPrefService_Factory implements Factory<SharedPrefService> {
  @Override
  public SharedPrefService get() {
    return newInstance();
  }

  public static SharedPrefService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SharedPrefService newInstance() {
    return new SharedPrefService();
  }

  private static final class InstanceHolder {
    private static final SharedPrefService_Factory INSTANCE = new SharedPrefService_Factory();
  }
}
