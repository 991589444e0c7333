/*
 * A Dagger factory for MainPresenter that keeps one Provider per dependency and resolves none of
 * them until get() runs. get() constructs the presenter with newInstance(), then passes each
 * provider's current value to the matching MainPresenter_MembersInjector setter. MainPresenter
 * therefore relies on field injection, and none of these fields is set while its constructor runs.
 * Whether a dependency is fresh or shared across calls depends on each provider's own binding; the
 * view, for example, comes from MainModule's ActivityScope binding to Main.
 */
package com.sellarel.android.driver;

import android.content.Context;

import com.sellarel.android.driver.activities.campaign.ICampaignInitiator;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.cc.ICcCharge;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.gochip.IGoChipSwipe;
import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;
import com.sellarel.android.driver.javascriptinterface.IJavaScriptInterface;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.utils.INavigation;
import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.country.ICountryCode;
import com.sellarel.android.driver.utils.eta.IETACalculationObserver;
import com.sellarel.android.driver.utils.image.ILsImageHandler;
import com.sellarel.android.driver.utils.netconnections.IConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.IPingNetworkKtx;
import com.sellarel.android.driver.utils.observer.IJLimoParamObserver;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a MainPresenter with its no-arg constructor, then sets its twenty-one fields through
 * MainPresenter_MembersInjector, in the order create() takes them.
 */
public final class MainPresenter_Factory implements Factory<MainPresenter> {
  /**
   * Each provider is only stored here; nothing is resolved until get().
   */
  private final Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider;

  private final Provider<ICountryCode> iCountryCodeProvider;

  private final Provider<IJavaScriptInterface> iJavaScriptInterfaceProvider;

  private final Provider<ILSApiClient> iLSApiClientProvider;

  private final Provider<ICampaignInitiator> campaignInitiatorProvider;

  /**
   * Supplies MainContract.View, which MainModule binds to Main, so the presenter's view is that
   * Main instance.
   */
  private final Provider<MainContract.View> viewProvider;

  /**
   * Passed to injectContext on each get(); the presenter takes whichever Context this provider's
   * binding yields.
   */
  private final Provider<Context> contextProvider;

  private final Provider<IRxEventBus> rxEventBusProvider;

  private final Provider<IGoChipSwipe> iGoChipSwipeProvider;

  private final Provider<ICcCharge> iCcChargeProvider;

  private final Provider<IDeviceRegistration> deviceRegistrationProvider;

  private final Provider<IScreenOrientation> screenOrientationProvider;

  private final Provider<IConnectionStateMonitor> iConnectionStateMonitorProvider;

  private final Provider<INavigation> iNavigationProvider;

  private final Provider<IGpsLocRepository> iGpsLocRepositoryProvider;

  private final Provider<ILoginFlow> iLoginFlowProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  private final Provider<IPingNetworkKtx> pingNetworkKtxProvider;

  private final Provider<ILsImageHandler> iLsImageHandlerProvider;

  private final Provider<IJLimoParamObserver> ijLimoParamObserverProvider;

  private final Provider<IETACalculationObserver> ietaCalculationObserverProvider;

  /**
   * Only stores the providers. Every parameter has a distinct Provider type, and generic types do
   * not convert into one another, so passing them in the wrong order fails to compile rather than
   * miswiring.
   */
  public MainPresenter_Factory(Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider,
      Provider<ICountryCode> iCountryCodeProvider,
      Provider<IJavaScriptInterface> iJavaScriptInterfaceProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<ICampaignInitiator> campaignInitiatorProvider,
      Provider<MainContract.View> viewProvider,
      Provider<Context> contextProvider,
      Provider<IRxEventBus> rxEventBusProvider,
      Provider<IGoChipSwipe> iGoChipSwipeProvider,
      Provider<ICcCharge> iCcChargeProvider,
      Provider<IDeviceRegistration> deviceRegistrationProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<IConnectionStateMonitor> iConnectionStateMonitorProvider,
      Provider<INavigation> iNavigationProvider,
      Provider<IGpsLocRepository> iGpsLocRepositoryProvider,
      Provider<ILoginFlow> iLoginFlowProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<IPingNetworkKtx> pingNetworkKtxProvider,
      Provider<ILsImageHandler> iLsImageHandlerProvider,
      Provider<IJLimoParamObserver> ijLimoParamObserverProvider,
      Provider<IETACalculationObserver> ietaCalculationObserverProvider) {
    this.iGoogleApiKeyProvider = iGoogleApiKeyProvider;
    this.iCountryCodeProvider = iCountryCodeProvider;
    this.iJavaScriptInterfaceProvider = iJavaScriptInterfaceProvider;
    this.iLSApiClientProvider = iLSApiClientProvider;
    this.campaignInitiatorProvider = campaignInitiatorProvider;
    this.viewProvider = viewProvider;
    this.contextProvider = contextProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.iGoChipSwipeProvider = iGoChipSwipeProvider;
    this.iCcChargeProvider = iCcChargeProvider;
    this.deviceRegistrationProvider = deviceRegistrationProvider;
    this.screenOrientationProvider = screenOrientationProvider;
    this.iConnectionStateMonitorProvider = iConnectionStateMonitorProvider;
    this.iNavigationProvider = iNavigationProvider;
    this.iGpsLocRepositoryProvider = iGpsLocRepositoryProvider;
    this.iLoginFlowProvider = iLoginFlowProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
    this.pingNetworkKtxProvider = pingNetworkKtxProvider;
    this.iLsImageHandlerProvider = iLsImageHandlerProvider;
    this.ijLimoParamObserverProvider = ijLimoParamObserverProvider;
    this.ietaCalculationObserverProvider = ietaCalculationObserverProvider;
  }

  @Override
  public MainPresenter get() {
    // Constructs first and injects afterwards, so code in MainPresenter's constructor sees these
    // fields unset; work that needs them has to run later.
    MainPresenter instance = newInstance();
    // Each provider's get() runs at this point in the sequence. If one throws, the exception
    // leaves get() and the half-filled instance is discarded.
    MainPresenter_MembersInjector.injectIGoogleApiKeyProvider(instance, iGoogleApiKeyProvider.get());
    MainPresenter_MembersInjector.injectICountryCode(instance, iCountryCodeProvider.get());
    MainPresenter_MembersInjector.injectIJavaScriptInterface(instance, iJavaScriptInterfaceProvider.get());
    MainPresenter_MembersInjector.injectILSApiClient(instance, iLSApiClientProvider.get());
    MainPresenter_MembersInjector.injectCampaignInitiator(instance, campaignInitiatorProvider.get());
    // The presenter and its view come from separate providers; nothing in this factory links the
    // view back to the presenter.
    MainPresenter_MembersInjector.injectView(instance, viewProvider.get());
    MainPresenter_MembersInjector.injectContext(instance, contextProvider.get());
    MainPresenter_MembersInjector.injectRxEventBus(instance, rxEventBusProvider.get());
    MainPresenter_MembersInjector.injectIGoChipSwipe(instance, iGoChipSwipeProvider.get());
    MainPresenter_MembersInjector.injectICcCharge(instance, iCcChargeProvider.get());
    MainPresenter_MembersInjector.injectDeviceRegistration(instance, deviceRegistrationProvider.get());
    MainPresenter_MembersInjector.injectScreenOrientation(instance, screenOrientationProvider.get());
    MainPresenter_MembersInjector.injectIConnectionStateMonitor(instance, iConnectionStateMonitorProvider.get());
    MainPresenter_MembersInjector.injectINavigation(instance, iNavigationProvider.get());
    MainPresenter_MembersInjector.injectIGpsLocRepository(instance, iGpsLocRepositoryProvider.get());
    MainPresenter_MembersInjector.injectILoginFlow(instance, iLoginFlowProvider.get());
    MainPresenter_MembersInjector.injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    MainPresenter_MembersInjector.injectPingNetworkKtx(instance, pingNetworkKtxProvider.get());
    MainPresenter_MembersInjector.injectILsImageHandler(instance, iLsImageHandlerProvider.get());
    MainPresenter_MembersInjector.injectIjLimoParamObserver(instance, ijLimoParamObserverProvider.get());
    MainPresenter_MembersInjector.injectIetaCalculationObserver(instance, ietaCalculationObserverProvider.get());
    // The instance is returned only after every setter has run, so callers get a presenter with
    // all fields set unless they use newInstance() directly.
    return instance;
  }

  /**
   * A static entry point with the constructor's parameter list that only forwards. Adding a
   * dependency means changing the fields, the constructor, create, get and this forwarding call
   * together.
   */
  public static MainPresenter_Factory create(Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider,
      Provider<ICountryCode> iCountryCodeProvider,
      Provider<IJavaScriptInterface> iJavaScriptInterfaceProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<ICampaignInitiator> campaignInitiatorProvider,
      Provider<MainContract.View> viewProvider,
      Provider<Context> contextProvider,
      Provider<IRxEventBus> rxEventBusProvider,
      Provider<IGoChipSwipe> iGoChipSwipeProvider,
      Provider<ICcCharge> iCcChargeProvider,
      Provider<IDeviceRegistration> deviceRegistrationProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<IConnectionStateMonitor> iConnectionStateMonitorProvider,
      Provider<INavigation> iNavigationProvider,
      Provider<IGpsLocRepository> iGpsLocRepositoryProvider,
      Provider<ILoginFlow> iLoginFlowProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<IPingNetworkKtx> pingNetworkKtxProvider,
      Provider<ILsImageHandler> iLsImageHandlerProvider,
      Provider<IJLimoParamObserver> ijLimoParamObserverProvider,
      Provider<IETACalculationObserver> ietaCalculationObserverProvider) {
    return new MainPresenter_Factory(iGoogleApiKeyProvider, iCountryCodeProvider, iJavaScriptInterfaceProvider, iLSApiClientProvider, campaignInitiatorProvider, viewProvider, contextProvider, rxEventBusProvider, iGoChipSwipeProvider, iCcChargeProvider, deviceRegistrationProvider, screenOrientationProvider, iConnectionStateMonitorProvider, iNavigationProvider, iGpsLocRepositoryProvider, iLoginFlowProvider, iSharedPrefServiceProvider, pingNetworkKtxProvider, iLsImageHandlerProvider, ijLimoParamObserverProvider, ietaCalculationObserverProvider);
  }

  /**
   * Returns a bare MainPresenter with none of the fields above set; a caller using it must inject
   * them itself, as get() does.
   */
  public static MainPresenter newInstance() {
    return new MainPresenter();
  }
}
