/*
 * Dagger factory for ILsTestGpsClient. It keeps only a Retrofit provider, and on each get() it
 * passes that Retrofit to the static module method, which calls retrofit.create.
 */
package com.sellarel.android.driver.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Factory for LSApiClientServiceModule.provideTestGpsService; scoped by the component.
 */
public final class LSApiClientServiceModule_ProvideTestGpsServiceFactory implements Factory<ILsTestGpsClient> {
  private final Provider<Retrofit> retrofitProvider;

  public LSApiClientServiceModule_ProvideTestGpsServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ILsTestGpsClient get() {
    // The client's gps/test path is resolved against this Retrofit's base URL, so a different
    // Retrofit from the provider sends uploads elsewhere.
    return provideTestGpsService(retrofitProvider.get());
  }

  public static LSApiClientServiceModule_ProvideTestGpsServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new LSApiClientServiceModule_ProvideTestGpsServiceFactory(retrofitProvider);
  }

  public static ILsTestGpsClient provideTestGpsService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(LSApiClientServiceModule.provideTestGpsService(retrofit));
  }
}
