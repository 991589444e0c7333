package com.sellarel.android.driver.activities.map;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class LsMapPresenter_MembersInjector {
  private LsMapPresenter_MembersInjector() {}

  public static void injectView(LsMapPresenter instance, LsMapContract.View view) {
    instance.view = view;
  }
}
