package com.sellarel.android.driver.activities.map;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class LsMap_MembersInjector {
  private LsMap_MembersInjector() {}

  public static void injectPresenter(LsMap instance, LsMapPresenter presenter) {
    instance.presenter = presenter;
  }
}
