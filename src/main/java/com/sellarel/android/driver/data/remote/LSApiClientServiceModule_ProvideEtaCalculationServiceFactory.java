/*
 * Dagger factory that builds ETACalculationDataService through the static
 * LSApiClientServiceModule.provideEtaCalculationService. It holds no module object, only a
 * Retrofit provider.
 */
package com.sellarel.android.driver.data.remote;

import com.sellarel.android.driver.data.api.ETACalculationDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Factory for LSApiClientServiceModule.provideEtaCalculationService; scoped by the component.
 */
public final class LSApiClientServiceModule_ProvideEtaCalculationServiceFactory implements Factory<ETACalculationDataService> {
  private final Provider<Retrofit> retrofitProvider;

  public LSApiClientServiceModule_ProvideEtaCalculationServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ETACalculationDataService get() {
    // Every get() runs retrofit.create again, and each call yields a new proxy bound to whichever
    // Retrofit the provider returns.
    return provideEtaCalculationService(retrofitProvider.get());
  }

  public static LSApiClientServiceModule_ProvideEtaCalculationServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new LSApiClientServiceModule_ProvideEtaCalculationServiceFactory(retrofitProvider);
  }

  /**
   * Static, so a caller that already has a Retrofit gets the service with the same null check that
   * get() applies.
   */
  public static ETACalculationDataService provideEtaCalculationService(Retrofit retrofit) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(LSApiClientServiceModule.provideEtaCalculationService(retrofit));
  }
}
