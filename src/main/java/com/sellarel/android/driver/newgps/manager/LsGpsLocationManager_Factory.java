/*
 * Builds LsGpsLocationManager instances for Dagger by taking an LsGpsService from the held
 * provider and passing it to the constructor. newInstance builds one from a service the caller
 * already has.
 */
package com.sellarel.android.driver.newgps.manager;

import com.sellarel.android.driver.newgps.service.LsGpsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LsGpsLocationManager_Factory implements Factory<LsGpsLocationManager> {
  private final Provider<LsGpsService> lsGpsServiceProvider;

  public LsGpsLocationManager_Factory(Provider<LsGpsService> lsGpsServiceProvider) {
    this.lsGpsServiceProvider = lsGpsServiceProvider;
  }

  @Override
  public LsGpsLocationManager get() {
    // Each get call asks the provider again, so whether managers share one service depends on how
    // that provider is scoped.
    return newInstance(lsGpsServiceProvider.get());
  }

  public static LsGpsLocationManager_Factory create(Provider<LsGpsService> lsGpsServiceProvider) {
    return new LsGpsLocationManager_Factory(lsGpsServiceProvider);
  }

  public static LsGpsLocationManager newInstance(LsGpsService lsGpsService) {
    return new LsGpsLocationManager(lsGpsService);
  }
}
