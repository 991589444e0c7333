/*
 * Lists the Android services that receive member injection. Each abstract method marked with
 * @ContributesAndroidInjector makes Dagger build a subcomponent and a map-bound injector factory
 * for the returned service type. Every entry is also tagged with @ServiceKey.
 */
package com.sellarel.android.driver.di.backgroundservice;

import com.sellarel.android.driver.di.scopes.ServiceKey;
import com.sellarel.android.driver.gps.FusedLocationService;
import com.sellarel.android.driver.gps.GPSLoggerService;
import com.sellarel.android.driver.newgps.service.LsGpsService;

import dagger.android.ContributesAndroidInjector;

@dagger.Module
public abstract class ServiceModule {
    @ServiceKey
    @ContributesAndroidInjector
    abstract GPSLoggerService contributeGpsLoggerService();


    @ServiceKey
    @ContributesAndroidInjector
    abstract FusedLocationService contributeLocationUpdateService();

    @ServiceKey
    @ContributesAndroidInjector
    abstract LsGpsService contributeLsGpsService();

}
