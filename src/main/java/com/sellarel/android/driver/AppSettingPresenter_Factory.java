/*
 * Dagger factory for AppSettingPresenter. It keeps one Provider for each injected field of the
 * presenter. On each get() it builds the presenter with the no-arg constructor, then writes every
 * field through AppSettingPresenter_MembersInjector with a value taken from the matching provider.
 * Whether two presenters share a dependency depends only on what each provider returns.
 */
package com.sellarel.android.driver;

import android.content.Context;

import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds AppSettingPresenter by no-arg construction followed by field injection.
 */
public final class AppSettingPresenter_Factory implements Factory<AppSettingPresenter> {
  private final Provider<ILSApiClient> iLSApiClientProvider;

  private final Provider<IRxEventBus> iRxEventBusProvider;

  private final Provider<IDeviceRegistration> iDeviceRegistrationProvider;

  private final Provider<AppSettingContract.View> viewProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  private final Provider<ILoginFlow> loginFlowProvider;

  /**
   * Only stores the providers. None is called here, so dependencies are resolved lazily, once for
   * every get().
   */
  public AppSettingPresenter_Factory(Provider<ILSApiClient> iLSApiClientProvider,
      Provider<IRxEventBus> iRxEventBusProvider,
      Provider<IDeviceRegistration> iDeviceRegistrationProvider,
      Provider<AppSettingContract.View> viewProvider, Provider<Context> contextProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<ILoginFlow> loginFlowProvider) {
    this.iLSApiClientProvider = iLSApiClientProvider;
    this.iRxEventBusProvider = iRxEventBusProvider;
    this.iDeviceRegistrationProvider = iDeviceRegistrationProvider;
    this.viewProvider = viewProvider;
    this.contextProvider = contextProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
    this.loginFlowProvider = loginFlowProvider;
  }

  @Override
  public AppSettingPresenter get() {
    // Construction comes first and injection follows, so the presenter's fields are all null until
    // the last inject call below.
    AppSettingPresenter instance = newInstance();
    AppSettingPresenter_MembersInjector.injectILSApiClient(instance, iLSApiClientProvider.get());
    AppSettingPresenter_MembersInjector.injectIRxEventBus(instance, iRxEventBusProvider.get());
    AppSettingPresenter_MembersInjector.injectIDeviceRegistration(instance, iDeviceRegistrationProvider.get());
    // The view comes from a provider like the other fields. In AppSettingModule it is the
    // ActivityScope binding to AppSettings.
    AppSettingPresenter_MembersInjector.injectView(instance, viewProvider.get());
    AppSettingPresenter_MembersInjector.injectContext(instance, contextProvider.get());
    AppSettingPresenter_MembersInjector.injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    AppSettingPresenter_MembersInjector.injectLoginFlow(instance, loginFlowProvider.get());
    return instance;
  }

  /**
   * Static entry point that is the same as calling the constructor with these seven providers.
   */
  public static AppSettingPresenter_Factory create(Provider<ILSApiClient> iLSApiClientProvider,
      Provider<IRxEventBus> iRxEventBusProvider,
      Provider<IDeviceRegistration> iDeviceRegistrationProvider,
      Provider<AppSettingContract.View> viewProvider, Provider<Context> contextProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<ILoginFlow> loginFlowProvider) {
    return new AppSettingPresenter_Factory(iLSApiClientProvider, iRxEventBusProvider, iDeviceRegistrationProvider, viewProvider, contextProvider, iSharedPrefServiceProvider, loginFlowProvider);
  }

  public static AppSettingPresenter newInstance() {
    return new AppSettingPresenter();
  }
}
