/*
 * Supplies JLimoPopUpPresenter instances to Dagger: get() constructs a presenter with no
 * arguments, then injects its view, event bus, API client and shared-preference service through
 * the members injector's static setters, with one provider call per dependency per presenter.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JLimoPopUpPresenter_Factory implements Factory<JLimoPopUpPresenter> {
  private final Provider<JLimoPopUpContract.View> viewProvider;

  private final Provider<IRxEventBus> iRxEventBusProvider;

  private final Provider<ILSApiClient> iLSApiClientProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public JLimoPopUpPresenter_Factory(
      Provider<JLimoPopUpContract.View> viewProvider,
      Provider<IRxEventBus> iRxEventBusProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    // Providers are stored unresolved; nothing is requested from them until get() runs.
    this.viewProvider = viewProvider;
    this.iRxEventBusProvider = iRxEventBusProvider;
    this.iLSApiClientProvider = iLSApiClientProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  @Override
  public JLimoPopUpPresenter get() {
    // Because injection follows construction, the presenter's constructor runs with all four
    // fields null; fields are set in the order view, bus, client, preferences.
    JLimoPopUpPresenter instance = newInstance();
    JLimoPopUpPresenter_MembersInjector.injectView(instance, viewProvider.get());
    JLimoPopUpPresenter_MembersInjector.injectIRxEventBus(instance, iRxEventBusProvider.get());
    JLimoPopUpPresenter_MembersInjector.injectILSApiClient(instance, iLSApiClientProvider.get());
    JLimoPopUpPresenter_MembersInjector.injectISharedPrefService(
        instance, iSharedPrefServiceProvider.get());
    return instance;
  }

  public static JLimoPopUpPresenter_Factory create(
      Provider<JLimoPopUpContract.View> viewProvider,
      Provider<IRxEventBus> iRxEventBusProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new JLimoPopUpPresenter_Factory(
        viewProvider, iRxEventBusProvider, iLSApiClientProvider, iSharedPrefServiceProvider);
  }

  /**
   * Returns a presenter with no field set; a caller must inject it, for example through
   * JLimoPopUpPresenter_MembersInjector.
   */
  public static JLimoPopUpPresenter newInstance() {
    return new JLimoPopUpPresenter();
  }
}
