/*
 * Provides a Gson instance via JlimoRetroServiceModule.provideGson. The factory itself takes no
 * dependencies, so it is kept as a single lazily created instance.
 */
package com.sellarel.android.driver.di.networking;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JlimoRetroServiceModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static JlimoRetroServiceModule_ProvideGsonFactory create() {
    // Every create() call returns the same holder instance, which is built on first access to
    // InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(JlimoRetroServiceModule.provideGson());
  }

  /**
   * The nested holder defers creating INSTANCE until create() first touches it.
   */
  private static final class InstanceHolder {
    private static final JlimoRetroServiceModule_ProvideGsonFactory INSTANCE = new JlimoRetroServiceModule_ProvideGsonFactory();
  }
}
