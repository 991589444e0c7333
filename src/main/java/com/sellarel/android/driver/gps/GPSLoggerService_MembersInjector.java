/*
 * Static setters that write straight into GPSLoggerService's four package-visible @Inject fields,
 * one field per call, with no checks. Dagger's injection, started by AndroidInjection.inject at
 * the top of onCreate, must fill all four before onCreate reads them.
 */
package com.sellarel.android.driver.gps;

import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.gps.utils.ILocationManagerListener;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

/**
 * Static setters the component and factories call; each writes one injected field directly.
 */
public final class GPSLoggerService_MembersInjector {
  /**
   * A private constructor, since the class holds only static methods.
   */
  private GPSLoggerService_MembersInjector() {}

  public static void injectISharedPrefService(GPSLoggerService instance, ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }

  public static void injectIGpsLocRepository(GPSLoggerService instance, IGpsLocRepository iGpsLocRepository) {
    instance.iGpsLocRepository = iGpsLocRepository;
  }

  public static void injectLocationManagerListener(GPSLoggerService instance, ILocationManagerListener locationManagerListener) {
    instance.locationManagerListener = locationManagerListener;
  }

  public static void injectBroadcastReceiver(GPSLoggerService instance, JLimoBroadcastReceiver broadcastReceiver) {
    instance.broadcastReceiver = broadcastReceiver;
  }
}
