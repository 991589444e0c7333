/*
 * Dagger factory for ScreenOrientation: create() returns one shared factory held in a lazily
 * loaded holder class, and get() builds a new instance on every call.
 */
package com.sellarel.android.driver.utils;

import dagger.internal.Factory;

public final class ScreenOrientation_Factory implements Factory<ScreenOrientation> {
  @Override
  public ScreenOrientation get() {
    return newInstance();
  }

  public static ScreenOrientation_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenOrientation newInstance() {
    return new ScreenOrientation();
  }

  private static final class InstanceHolder {
    private static final ScreenOrientation_Factory INSTANCE = new ScreenOrientation_Factory();
  }
}
