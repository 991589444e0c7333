/*
 * Dagger factory for AppConfig. get() constructs an AppConfig and then injects the
 * ISharedPrefService from the provider into its sharedPrefsDevice member, giving a new instance
 * per call.
 */
package com.sellarel.android.driver.login.services;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfig_Factory implements Factory<AppConfig> {
  private final Provider<ISharedPrefService> sharedPrefsDeviceProvider;

  public AppConfig_Factory(Provider<ISharedPrefService> sharedPrefsDeviceProvider) {
    this.sharedPrefsDeviceProvider = sharedPrefsDeviceProvider;
  }

  @Override
  public AppConfig get() {
    AppConfig instance = newInstance();
    // Injection happens after construction, so the member is unset while the constructor runs.
    AppConfig_MembersInjector.injectSharedPrefsDevice(instance, sharedPrefsDeviceProvider.get());
    return instance;
  }

  public static AppConfig_Factory create(Provider<ISharedPrefService> sharedPrefsDeviceProvider) {
    return new AppConfig_Factory(sharedPrefsDeviceProvider);
  }

  public static AppConfig newInstance() {
    return new AppConfig();
  }
}
