package com.sellarel.android.driver.activities.campaign;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class Campaign_MembersInjector {
  private Campaign_MembersInjector() {}

  public static void injectPresenter(Campaign instance, CampaignContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
