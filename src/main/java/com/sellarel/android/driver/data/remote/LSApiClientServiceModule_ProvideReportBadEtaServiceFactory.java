/*
 * Factory that hands Dagger the ILSApiClient, built from a Retrofit provider through the static
 * LSApiClientServiceModule.provideReportBadEtaService. The method name and the type differ, but
 * both refer to this one binding.
 */
package com.sellarel.android.driver.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Factory for LSApiClientServiceModule.provideReportBadEtaService; scoped by the component.
 */
public final class LSApiClientServiceModule_ProvideReportBadEtaServiceFactory implements Factory<ILSApiClient> {
  private final Provider<Retrofit> retrofitProvider;

  public LSApiClientServiceModule_ProvideReportBadEtaServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ILSApiClient get() {
    return provideReportBadEtaService(retrofitProvider.get());
  }

  public static LSApiClientServiceModule_ProvideReportBadEtaServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new LSApiClientServiceModule_ProvideReportBadEtaServiceFactory(retrofitProvider);
  }

  /**
   * Static, so a caller holding a Retrofit can get the client without a factory, with the same
   * null check as get().
   */
  public static ILSApiClient provideReportBadEtaService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(LSApiClientServiceModule.provideReportBadEtaService(retrofit));
  }
}
