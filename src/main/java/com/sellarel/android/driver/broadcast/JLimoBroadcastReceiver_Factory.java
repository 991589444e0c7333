/*
 * Dagger factory for a receiver that needs no dependencies. create() returns one shared factory
 * kept in a holder class, so it is built on first use. Each get() builds a new receiver.
 */
package com.sellarel.android.driver.broadcast;

import dagger.internal.Factory;

public final class JLimoBroadcastReceiver_Factory implements Factory<JLimoBroadcastReceiver> {
  @Override
  public JLimoBroadcastReceiver get() {
    return newInstance();
  }

  public static JLimoBroadcastReceiver_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JLimoBroadcastReceiver newInstance() {
    return new JLimoBroadcastReceiver();
  }

  private static final class InstanceHolder {
    private static final JLimoBroadcastReceiver_Factory INSTANCE = new JLimoBroadcastReceiver_Factory();
  }
}
