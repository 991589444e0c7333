/*
 * Supplies the OkHttp Call.Factory produced by NetworkingModule.provideOkHttp, rejecting a null
 * result.
 */
package com.sellarel.android.driver.di.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Call;

/**
 * Needing no dependencies, the factory is a shared single instance returned by create().
 */
public final class NetworkingModule_ProvideOkHttpFactory implements Factory<Call.Factory> {
  @Override
  public Call.Factory get() {
    return provideOkHttp();
  }

  public static NetworkingModule_ProvideOkHttpFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Call.Factory provideOkHttp() {
    return Preconditions.checkNotNullFromProvides(NetworkingModule.provideOkHttp());
  }

  /**
   * INSTANCE is created on first access to this holder class.
   */
  private static final class InstanceHolder {
    private static final NetworkingModule_ProvideOkHttpFactory INSTANCE = new NetworkingModule_ProvideOkHttpFactory();
  }
}
