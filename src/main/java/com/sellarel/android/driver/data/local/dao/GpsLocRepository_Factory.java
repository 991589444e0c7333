/*
 * create wraps the two providers for Dagger, and both get and newInstance end in the injected
 * constructor. The repository therefore receives its DAO and preference service only from these
 * providers or from the arguments given. Whether one instance is shared depends on the component
 * that uses the factory.
 */
package com.sellarel.android.driver.data.local.dao;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new GpsLocRepository from the current values of its providers.
 */
public final class GpsLocRepository_Factory implements Factory<GpsLocRepository> {
  private final Provider<GpsLocationDao> gpsLocationDaoProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public GpsLocRepository_Factory(Provider<GpsLocationDao> gpsLocationDaoProvider, Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.gpsLocationDaoProvider = gpsLocationDaoProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  @Override
  public GpsLocRepository get() {
    // Providers are asked in constructor order: the DAO first, then the preference service.
    return newInstance(gpsLocationDaoProvider.get(), iSharedPrefServiceProvider.get());
  }

  public static GpsLocRepository_Factory create(Provider<GpsLocationDao> gpsLocationDaoProvider, Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new GpsLocRepository_Factory(gpsLocationDaoProvider, iSharedPrefServiceProvider);
  }

  public static GpsLocRepository newInstance(GpsLocationDao gpsLocationDao, ISharedPrefService iSharedPrefService) {
    return new GpsLocRepository(gpsLocationDao, iSharedPrefService);
  }
}
