/*
 * Factory for Navigation, which needs no dependencies. create() returns one shared factory, while
 * get() and newInstance() build a new Navigation on every call.
 */
package com.sellarel.android.driver.utils;

import dagger.internal.Factory;

/**
 * Stateless shared factory; each get() builds a new Navigation.
 */
public final class Navigation_Factory implements Factory<Navigation> {
  @Override
  public Navigation get() {
    return newInstance();
  }

  public static Navigation_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Navigation newInstance() {
    return new Navigation();
  }

  private static final class InstanceHolder {
    /**
     * Created by class initialisation the first time InstanceHolder is used.
     */
    private static final Navigation_Factory INSTANCE = new Navigation_Factory();
  }
}
