package com.sellarel.android.driver.login.logincallbacks;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class CompanyResultCallbacks_MembersInjector {
  private CompanyResultCallbacks_MembersInjector() {}

  public static void injectISharedPrefService(CompanyResultCallbacks instance, ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }
}
