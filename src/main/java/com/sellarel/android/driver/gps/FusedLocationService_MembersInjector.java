/*
 * Two static setters that assign FusedLocationService's injected notification builder and
 * shared-preference service. Each writes one field with no checks, so a null argument leaves that
 * field null.
 */
package com.sellarel.android.driver.gps;

import com.sellarel.android.driver.utils.INotificationBuilder;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class FusedLocationService_MembersInjector {
  private FusedLocationService_MembersInjector() {}

  public static void injectNotificationBuilder(FusedLocationService instance, INotificationBuilder notificationBuilder) {
    instance.notificationBuilder = notificationBuilder;
  }

  public static void injectISharedPrefService(FusedLocationService instance, ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }
}
