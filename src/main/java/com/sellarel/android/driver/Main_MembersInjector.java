package com.sellarel.android.driver;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class Main_MembersInjector {
  private Main_MembersInjector() {}

  public static void injectPresenter(Main instance, MainContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
