/*
 * Dagger factory for TelephonyService. Each get() fetches a Context from the provider and
 * constructs a new TelephonyService with it, while create() wraps a provider in a new factory.
 */
package com.sellarel.android.driver.login.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TelephonyService_Factory implements Factory<TelephonyService> {
  private final Provider<Context> contextProvider;

  public TelephonyService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TelephonyService get() {
    return newInstance(contextProvider.get());
  }

  public static TelephonyService_Factory create(Provider<Context> contextProvider) {
    return new TelephonyService_Factory(contextProvider);
  }

  public static TelephonyService newInstance(Context context) {
    return new TelephonyService(context);
  }
}
