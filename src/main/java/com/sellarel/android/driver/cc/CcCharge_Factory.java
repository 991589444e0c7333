/*
 * Dagger factory kept as one shared instance; each get() returns a new CcCharge.
 */
package com.sellarel.android.driver.cc;

import dagger.internal.Factory;

/**
 * Stateless shared factory; each get() builds a new CcCharge.
 */
public final class CcCharge_Factory implements Factory<CcCharge> {
  @Override
  public CcCharge get() {
    return newInstance();
  }

  public static CcCharge_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CcCharge newInstance() {
    return new CcCharge();
  }

  /**
   * The holder class is first loaded on the first create(), and class initialisation builds
   * INSTANCE exactly once.
   */
  private static final class InstanceHolder {
    private static final CcCharge_Factory INSTANCE = new CcCharge_Factory();
  }
}
