/*
 * Builds ConnectionStateMonitor objects from a context and an IPingNetworkKtx. get() reads both
 * providers on each call, so every call yields a separate monitor with its own LiveData and
 * registration flag. newInstance takes the two values directly, for callers that already hold
 * them.
 */
package com.sellarel.android.driver.utils.netconnections;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ConnectionStateMonitor from the current values of its providers.
 */
public final class ConnectionStateMonitor_Factory implements Factory<ConnectionStateMonitor> {
  private final Provider<Context> contextProvider;

  private final Provider<IPingNetworkKtx> iPingNetworkKtxProvider;

  public ConnectionStateMonitor_Factory(Provider<Context> contextProvider, Provider<IPingNetworkKtx> iPingNetworkKtxProvider) {
    this.contextProvider = contextProvider;
    this.iPingNetworkKtxProvider = iPingNetworkKtxProvider;
  }

  @Override
  public ConnectionStateMonitor get() {
    // Both providers are read here, not when the factory is built, so each monitor gets the values
    // current at that moment.
    return newInstance(contextProvider.get(), iPingNetworkKtxProvider.get());
  }

  public static ConnectionStateMonitor_Factory create(Provider<Context> contextProvider, Provider<IPingNetworkKtx> iPingNetworkKtxProvider) {
    return new ConnectionStateMonitor_Factory(contextProvider, iPingNetworkKtxProvider);
  }

  /**
   * Skips the providers and passes the values straight to the constructor, in the same order.
   */
  public static ConnectionStateMonitor newInstance(Context context, IPingNetworkKtx iPingNetworkKtx) {
    return new ConnectionStateMonitor(context, iPingNetworkKtx);
  }
}
