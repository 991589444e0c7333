/*
 * Supplies RxEventBus objects: create() returns one shared factory and every get() builds a new
 * bus, so two buses got this way do not see each other's events.
 */
package com.sellarel.android.driver.utils.rxeventbus;

import dagger.internal.Factory;

/**
 * Stateless shared factory; each get() builds a new RxEventBus.
 */
public final class RxEventBus_Factory implements Factory<RxEventBus> {
  @Override
  public RxEventBus get() {
    return newInstance();
  }

  public static RxEventBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RxEventBus newInstance() {
    return new RxEventBus();
  }

  private static final class InstanceHolder {
    private static final RxEventBus_Factory INSTANCE = new RxEventBus_Factory();
  }
}
