/*
 * Static setters that write each dependency straight into its LsGpsService field, one method per
 * field. The fields must be visible from this package. Nothing checks for null, so a null argument
 * is stored as it is. The call order does not matter, because each setter touches only its own
 * field.
 */
package com.sellarel.android.driver.newgps.service;

import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.data.remote.ITestGpsRepo;
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider;
import com.sellarel.android.driver.utils.INotificationBuilder;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class LsGpsService_MembersInjector {
  /**
   * The constructor is private because the class only holds static methods.
   */
  private LsGpsService_MembersInjector() {}

  public static void injectITestGpsRepo(LsGpsService instance, ITestGpsRepo iTestGpsRepo) {
    instance.iTestGpsRepo = iTestGpsRepo;
  }

  public static void injectIFusedLocationProvider(LsGpsService instance, IFusedLocationProvider iFusedLocationProvider) {
    instance.iFusedLocationProvider = iFusedLocationProvider;
  }

  public static void injectINotificationBuilder(LsGpsService instance, INotificationBuilder iNotificationBuilder) {
    instance.iNotificationBuilder = iNotificationBuilder;
  }

  public static void injectISharedPrefService(LsGpsService instance, ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }

  public static void injectBroadcastReceiver(LsGpsService instance, JLimoBroadcastReceiver broadcastReceiver) {
    instance.broadcastReceiver = broadcastReceiver;
  }

  public static void injectIGpsLocRepository(LsGpsService instance, IGpsLocRepository iGpsLocRepository) {
    instance.iGpsLocRepository = iGpsLocRepository;
  }
}
