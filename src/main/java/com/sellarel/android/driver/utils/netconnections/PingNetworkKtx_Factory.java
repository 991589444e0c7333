/*
 * Supplies PingNetworkKtx objects to the dependency graph: create() hands out one shared factory,
 * and get() and newInstance() both build a fresh object with no arguments, so nothing is cached
 * between calls.
 */
package com.sellarel.android.driver.utils.netconnections;

import dagger.internal.Factory;

/**
 * Stateless shared factory; each get() builds a new PingNetworkKtx.
 */
public final class PingNetworkKtx_Factory implements Factory<PingNetworkKtx> {
  @Override
  public PingNetworkKtx get() {
    return newInstance();
  }

  public static PingNetworkKtx_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PingNetworkKtx newInstance() {
    return new PingNetworkKtx();
  }

  private static final class InstanceHolder {
    private static final PingNetworkKtx_Factory INSTANCE = new PingNetworkKtx_Factory();
  }
}
