package com.sellarel.android.driver.activities.gochipsignature;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class GoChipSignature_MembersInjector {
  private GoChipSignature_MembersInjector() {}

  public static void injectPresenter(GoChipSignature instance, GoChipSignatureContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
