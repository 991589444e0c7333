package com.sellarel.android.driver.utils.eta;

import dagger.internal.Factory;

/**
 * A {@link Factory} implementation for scoped types that have one or many injectable constructors.
 */
public final class ETACalculationObserver_Factory implements Factory<ETACalculationObserver> {
  /**
   * Each call builds a new observer, so callers needing one shared ETACalculationObserver must
   * keep the instance themselves.
   */
  @Override
  public ETACalculationObserver get() {
    return newInstance();
  }

  public static ETACalculationObserver_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ETACalculationObserver newInstance() {
    return new ETACalculationObserver();
  }

  /**
   * The holder delays creating the single factory until create() is first called.
   */
  private static final class InstanceHolder {
    private static final ETACalculationObserver_Factory INSTANCE = new ETACalculationObserver_Factory();
  }
}
