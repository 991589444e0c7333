/*
 * create wraps the Context provider for Dagger, and both get and newInstance end in the injected
 * constructor. Each helper builds its own DAO lazily, so a DAO is shared only among users of the
 * same helper.
 */
package com.sellarel.android.driver.data.local.db;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new JLimoGpsDbService from the current values of its providers.
 */
public final class JLimoGpsDbService_Factory implements Factory<JLimoGpsDbService> {
  private final Provider<Context> contextProvider;

  public JLimoGpsDbService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JLimoGpsDbService get() {
    return newInstance(contextProvider.get());
  }

  public static JLimoGpsDbService_Factory create(Provider<Context> contextProvider) {
    return new JLimoGpsDbService_Factory(contextProvider);
  }

  public static JLimoGpsDbService newInstance(Context context) {
    return new JLimoGpsDbService(context);
  }
}
