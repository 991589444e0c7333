package com.sellarel.android.driver.activities;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class NamePlaceCardPresenter_MembersInjector {
  private NamePlaceCardPresenter_MembersInjector() {}

  public static void injectView(NamePlaceCardPresenter instance, NamePlaceCardContract.View view) {
    instance.view = view;
  }

  public static void injectISharedPrefService(NamePlaceCardPresenter instance, ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }
}
