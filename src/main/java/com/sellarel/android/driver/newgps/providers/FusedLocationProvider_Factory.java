/*
 * Builds FusedLocationProvider instances from a context provider. get() reads the provider on each
 * call, while newInstance() takes a context directly.
 */
package com.sellarel.android.driver.newgps.providers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new FusedLocationProvider from the current values of its providers.
 */
public final class FusedLocationProvider_Factory implements Factory<FusedLocationProvider> {
  private final Provider<Context> contextProvider;

  public FusedLocationProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationProvider get() {
    // The context is read at each call, so every get() yields a separate provider with its own
    // client.
    return newInstance(contextProvider.get());
  }

  public static FusedLocationProvider_Factory create(Provider<Context> contextProvider) {
    return new FusedLocationProvider_Factory(contextProvider);
  }

  public static FusedLocationProvider newInstance(Context context) {
    return new FusedLocationProvider(context);
  }
}
