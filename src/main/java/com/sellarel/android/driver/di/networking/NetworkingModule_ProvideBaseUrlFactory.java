/*
 * Serves the base URL string from NetworkingModule.provideBaseUrl, with a null check. The
 * stateless factory is shared through a holder.
 */
package com.sellarel.android.driver.di.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkingModule_ProvideBaseUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return provideBaseUrl();
  }

  public static NetworkingModule_ProvideBaseUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideBaseUrl() {
    return Preconditions.checkNotNullFromProvides(NetworkingModule.provideBaseUrl());
  }

  /**
   * The holder idiom builds INSTANCE lazily and once.
   */
  private static final class InstanceHolder {
    private static final NetworkingModule_ProvideBaseUrlFactory INSTANCE = new NetworkingModule_ProvideBaseUrlFactory();
  }
}
