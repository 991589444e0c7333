/*
 * Members injection for GoChipSignaturePresenter; Dagger calls these after the @Inject
 * constructor, which is why the three fields are package-visible.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class GoChipSignaturePresenter_MembersInjector {
  private GoChipSignaturePresenter_MembersInjector() {}

  /**
   * The view is stored but not read by any of the presenter's methods.
   */
  public static void injectView(GoChipSignaturePresenter instance, GoChipSignatureContract.View view) {
    instance.view = view;
  }

  public static void injectScreenOrientation(GoChipSignaturePresenter instance, IScreenOrientation screenOrientation) {
    instance.screenOrientation = screenOrientation;
  }

  public static void injectISharedPrefService(GoChipSignaturePresenter instance, ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }
}
