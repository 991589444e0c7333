/*
 * Supplies JLimoParamObserver objects: create() returns one shared factory, and get() builds a new
 * observer through newInstance() each time. Every object built here starts with the onboarding
 * flag false and shares no state with earlier ones.
 */
package com.sellarel.android.driver.utils.observer;

import dagger.internal.Factory;

/**
 * Stateless shared factory; each get() builds a new JLimoParamObserver.
 */
public final class JLimoParamObserver_Factory implements Factory<JLimoParamObserver> {
  @Override
  public JLimoParamObserver get() {
    return newInstance();
  }

  public static JLimoParamObserver_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JLimoParamObserver newInstance() {
    return new JLimoParamObserver();
  }

  private static final class InstanceHolder {
    private static final JLimoParamObserver_Factory INSTANCE = new JLimoParamObserver_Factory();
  }
}
