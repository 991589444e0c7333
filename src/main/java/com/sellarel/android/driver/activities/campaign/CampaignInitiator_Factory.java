/*
 * Supplies CampaignInitiator instances to Dagger by constructing each with the no-argument
 * constructor and then injecting its API client field.
 */
package com.sellarel.android.driver.activities.campaign;

import com.sellarel.android.driver.data.remote.ILSApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CampaignInitiator_Factory implements Factory<CampaignInitiator> {
  private final Provider<ILSApiClient> iLSApiClientProvider;

  public CampaignInitiator_Factory(Provider<ILSApiClient> iLSApiClientProvider) {
    this.iLSApiClientProvider = iLSApiClientProvider;
  }

  @Override
  public CampaignInitiator get() {
    // Each call builds a fresh initiator and asks the provider for a client again, so whether
    // initiators share a client depends on how that provider is bound.
    CampaignInitiator instance = newInstance();
    CampaignInitiator_MembersInjector.injectILSApiClient(instance, iLSApiClientProvider.get());
    return instance;
  }

  public static CampaignInitiator_Factory create(Provider<ILSApiClient> iLSApiClientProvider) {
    return new CampaignInitiator_Factory(iLSApiClientProvider);
  }

  public static CampaignInitiator newInstance() {
    return new CampaignInitiator();
  }
}
