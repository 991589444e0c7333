/*
 * Dagger factory for EtaCalculationRepo, fed by a provider of ETACalculationDataService, the type
 * LSApiClientServiceModule also provides.
 */
package com.sellarel.android.driver.data.remote.eta;

import com.sellarel.android.driver.data.api.ETACalculationDataService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new EtaCalculationRepo from the current values of its providers.
 */
public final class EtaCalculationRepo_Factory implements Factory<EtaCalculationRepo> {
  private final Provider<ETACalculationDataService> apiProvider;

  public EtaCalculationRepo_Factory(Provider<ETACalculationDataService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public EtaCalculationRepo get() {
    // The service is fetched before the repo is built, so a failure while creating the service
    // surfaces from get() and no repo is made.
    return newInstance(apiProvider.get());
  }

  public static EtaCalculationRepo_Factory create(Provider<ETACalculationDataService> apiProvider) {
    return new EtaCalculationRepo_Factory(apiProvider);
  }

  public static EtaCalculationRepo newInstance(ETACalculationDataService api) {
    return new EtaCalculationRepo(api);
  }
}
