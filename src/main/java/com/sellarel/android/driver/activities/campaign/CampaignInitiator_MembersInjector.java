package com.sellarel.android.driver.activities.campaign;

import com.sellarel.android.driver.data.remote.ILSApiClient;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class CampaignInitiator_MembersInjector {
  private CampaignInitiator_MembersInjector() {}

  public static void injectILSApiClient(CampaignInitiator instance, ILSApiClient ILSApiClient) {
    instance.ILSApiClient = ILSApiClient;
  }
}
