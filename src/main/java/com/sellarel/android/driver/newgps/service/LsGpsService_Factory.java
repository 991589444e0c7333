/*
 * Supplies LsGpsService instances to Dagger through field injection rather than constructor
 * arguments. get creates the service with its no-argument constructor, then sets six dependencies,
 * each from its own provider, through LsGpsService_MembersInjector. The factory holds only
 * providers, so dependencies are resolved on each get call, not when the factory is built. create
 * and newInstance are static entry points that take the same inputs as the constructor and as get.
 */
package com.sellarel.android.driver.newgps.service;

import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.data.remote.ITestGpsRepo;
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider;
import com.sellarel.android.driver.utils.INotificationBuilder;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LsGpsService_Factory implements Factory<LsGpsService> {
  /**
   * The six provider fields follow the order of the constructor and create parameters, and each
   * feeds exactly one inject call in get.
   */
  private final Provider<ITestGpsRepo> iTestGpsRepoProvider;

  private final Provider<IFusedLocationProvider> iFusedLocationProvider;

  private final Provider<INotificationBuilder> iNotificationBuilderProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  private final Provider<JLimoBroadcastReceiver> broadcastReceiverProvider;

  private final Provider<IGpsLocRepository> iGpsLocRepositoryProvider;

  public LsGpsService_Factory(Provider<ITestGpsRepo> iTestGpsRepoProvider,
      Provider<IFusedLocationProvider> iFusedLocationProvider,
      Provider<INotificationBuilder> iNotificationBuilderProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<JLimoBroadcastReceiver> broadcastReceiverProvider,
      Provider<IGpsLocRepository> iGpsLocRepositoryProvider) {
    this.iTestGpsRepoProvider = iTestGpsRepoProvider;
    this.iFusedLocationProvider = iFusedLocationProvider;
    this.iNotificationBuilderProvider = iNotificationBuilderProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
    this.broadcastReceiverProvider = broadcastReceiverProvider;
    this.iGpsLocRepositoryProvider = iGpsLocRepositoryProvider;
  }

  @Override
  public LsGpsService get() {
    // The service exists before any dependency is set, so its constructor cannot rely on the
    // injected fields; they are filled only after it returns.
    LsGpsService instance = newInstance();
    LsGpsService_MembersInjector.injectITestGpsRepo(instance, iTestGpsRepoProvider.get());
    LsGpsService_MembersInjector.injectIFusedLocationProvider(instance, iFusedLocationProvider.get());
    LsGpsService_MembersInjector.injectINotificationBuilder(instance, iNotificationBuilderProvider.get());
    LsGpsService_MembersInjector.injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    LsGpsService_MembersInjector.injectBroadcastReceiver(instance, broadcastReceiverProvider.get());
    LsGpsService_MembersInjector.injectIGpsLocRepository(instance, iGpsLocRepositoryProvider.get());
    // The returned service has all six fields set, while a caller using newInstance alone gets a
    // service with none of them set.
    return instance;
  }

  public static LsGpsService_Factory create(Provider<ITestGpsRepo> iTestGpsRepoProvider,
      Provider<IFusedLocationProvider> iFusedLocationProvider,
      Provider<INotificationBuilder> iNotificationBuilderProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<JLimoBroadcastReceiver> broadcastReceiverProvider,
      Provider<IGpsLocRepository> iGpsLocRepositoryProvider) {
    return new LsGpsService_Factory(iTestGpsRepoProvider, iFusedLocationProvider, iNotificationBuilderProvider, iSharedPrefServiceProvider, broadcastReceiverProvider, iGpsLocRepositoryProvider);
  }

  public static LsGpsService newInstance() {
    return new LsGpsService();
  }
}
