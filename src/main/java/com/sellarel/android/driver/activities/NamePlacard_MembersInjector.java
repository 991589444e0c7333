package com.sellarel.android.driver.activities;

import com.sellarel.android.driver.utils.IScreenOrientation;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class NamePlacard_MembersInjector {
  private NamePlacard_MembersInjector() {}

  public static void injectPresenter(NamePlacard instance, NamePlaceCardContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectScreenOrientation(NamePlacard instance, IScreenOrientation screenOrientation) {
    instance.screenOrientation = screenOrientation;
  }
}
