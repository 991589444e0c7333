package com.sellarel.android.driver.activities.jlimopopup;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class JLimoPopUpWindow_MembersInjector {
  private JLimoPopUpWindow_MembersInjector() {}

  public static void injectPresenter(JLimoPopUpWindow instance, JLimoPopUpContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
