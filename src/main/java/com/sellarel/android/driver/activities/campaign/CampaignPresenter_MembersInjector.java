/*
 * Field injection for CampaignPresenter, which is why view, ILSApiClient and context are
 * package-visible rather than private.
 */
package com.sellarel.android.driver.activities.campaign;

import android.content.Context;

import com.sellarel.android.driver.data.remote.ILSApiClient;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class CampaignPresenter_MembersInjector {
  private CampaignPresenter_MembersInjector() {}

  /**
   * optOut's success path calls view.onOptedOut(), so this must run before any opt-out completes.
   */
  public static void injectView(CampaignPresenter instance, CampaignContract.View view) {
    instance.view = view;
  }

  public static void injectILSApiClient(CampaignPresenter instance, ILSApiClient ILSApiClient) {
    instance.ILSApiClient = ILSApiClient;
  }

  public static void injectContext(CampaignPresenter instance, Context context) {
    instance.context = context;
  }
}
