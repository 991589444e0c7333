/*
 * Produces CampaignPresenter instances for Dagger, constructing each with no arguments and then
 * setting its view, API client and Context fields from the three providers held since
 * construction.
 */
package com.sellarel.android.driver.activities.campaign;

import android.content.Context;

import com.sellarel.android.driver.data.remote.ILSApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CampaignPresenter_Factory implements Factory<CampaignPresenter> {
  private final Provider<CampaignContract.View> viewProvider;

  private final Provider<ILSApiClient> iLSApiClientProvider;

  private final Provider<Context> contextProvider;

  public CampaignPresenter_Factory(
      Provider<CampaignContract.View> viewProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<Context> contextProvider) {
    this.viewProvider = viewProvider;
    this.iLSApiClientProvider = iLSApiClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CampaignPresenter get() {
    // The fields are set after construction in the order view, API client, context, so the
    // constructor cannot use any of them; code needing them must run after get() returns.
    CampaignPresenter instance = newInstance();
    CampaignPresenter_MembersInjector.injectView(instance, viewProvider.get());
    CampaignPresenter_MembersInjector.injectILSApiClient(instance, iLSApiClientProvider.get());
    CampaignPresenter_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static CampaignPresenter_Factory create(
      Provider<CampaignContract.View> viewProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<Context> contextProvider) {
    return new CampaignPresenter_Factory(viewProvider, iLSApiClientProvider, contextProvider);
  }

  /**
   * Creates the presenter without injection; a caller using it directly must set all three fields
   * itself.
   */
  public static CampaignPresenter newInstance() {
    return new CampaignPresenter();
  }
}
