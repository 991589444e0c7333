package com.sellarel.android.driver.login.services;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class AppConfig_MembersInjector {
  private AppConfig_MembersInjector() {}

  public static void injectSharedPrefsDevice(AppConfig instance, ISharedPrefService sharedPrefsDevice) {
    instance.sharedPrefsDevice = sharedPrefsDevice;
  }
}
