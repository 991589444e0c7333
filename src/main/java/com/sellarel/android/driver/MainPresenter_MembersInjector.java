/*
 * Fills the dependency fields of a MainPresenter from twenty javax.inject Provider objects, as
 * Dagger's MembersInjector for that class. The providers are captured once, by the constructor or
 * the static create factory, and never replaced afterwards. Each injectMembers call asks every
 * provider for a value and hands it to a matching public static inject method, which assigns one
 * field of the presenter directly. Because those setters are public and static, a single field can
 * also be set without going through a Provider.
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
import com.sellarel.android.driver.utils.eta.IETACalculationObserver;
import com.sellarel.android.driver.javascriptinterface.IJavaScriptInterface;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.utils.INavigation;
import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.country.ICountryCode;
import com.sellarel.android.driver.utils.image.ILsImageHandler;
import com.sellarel.android.driver.utils.netconnections.IConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.IPingNetworkKtx;
import com.sellarel.android.driver.utils.observer.IJLimoParamObserver;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state beyond the final provider references, so one injector can fill any number of
 * MainPresenter objects. Nothing here synchronizes, so the callers decide which threads use it.
 */
public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  /**
   * Every provider field is final and assigned once in the constructor. None is checked for null,
   * so a null provider only shows up as a NullPointerException when injectMembers calls get() on
   * it.
   */
  private final Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider;

  private final Provider<ICountryCode> iCountryCodeProvider;

  private final Provider<IJavaScriptInterface> iJavaScriptInterfaceProvider;

  private final Provider<ILSApiClient> iLSApiClientProvider;

  private final Provider<ICampaignInitiator> campaignInitiatorProvider;

  /**
   * The view is an injected dependency like the others, so this provider's binding decides which
   * view instance the presenter receives on each injection.
   */
  private final Provider<MainContract.View> viewProvider;

  /**
   * Whether this yields an application or an activity Context depends on the binding that supplied
   * the provider; nothing in this class restricts it.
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

  /**
   * Stores the providers without calling them, so no dependency is built until injectMembers runs.
   * Each parameter has a distinct Provider type, so passing two arguments in swapped positions
   * fails to compile instead of wiring the wrong object.
   */
  public MainPresenter_MembersInjector(Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider,
      Provider<ICountryCode> iCountryCodeProvider,
      Provider<IJavaScriptInterface> iJavaScriptInterfaceProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<ICampaignInitiator> campaignInitiatorProvider,
      Provider<MainContract.View> viewProvider, Provider<Context> contextProvider,
      Provider<IRxEventBus> rxEventBusProvider,
      Provider<IGoChipSwipe> iGoChipSwipeProvider, Provider<ICcCharge> iCcChargeProvider,
      Provider<IDeviceRegistration> deviceRegistrationProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<IConnectionStateMonitor> iConnectionStateMonitorProvider,
      Provider<INavigation> iNavigationProvider,
      Provider<IGpsLocRepository> iGpsLocRepositoryProvider,
      Provider<ILoginFlow> iLoginFlowProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<IPingNetworkKtx> pingNetworkKtxProvider,
      Provider<ILsImageHandler> iLsImageHandlerProvider,
      Provider<IJLimoParamObserver> ijLimoParamObserverProvider) {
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
  }

  /**
   * Static factory with the same parameter list and order as the constructor. It returns the
   * interface type, so callers depend only on MembersInjector<MainPresenter>.
   */
  public static MembersInjector<MainPresenter> create(
      Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider,
      Provider<ICountryCode> iCountryCodeProvider,
      Provider<IJavaScriptInterface> iJavaScriptInterfaceProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<ICampaignInitiator> campaignInitiatorProvider,
      Provider<MainContract.View> viewProvider, Provider<Context> contextProvider,
      Provider<IRxEventBus> rxEventBusProvider,
      Provider<IGoChipSwipe> iGoChipSwipeProvider, Provider<ICcCharge> iCcChargeProvider,
      Provider<IDeviceRegistration> deviceRegistrationProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<IConnectionStateMonitor> iConnectionStateMonitorProvider,
      Provider<INavigation> iNavigationProvider,
      Provider<IGpsLocRepository> iGpsLocRepositoryProvider,
      Provider<ILoginFlow> iLoginFlowProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<IPingNetworkKtx> pingNetworkKtxProvider,
      Provider<ILsImageHandler> iLsImageHandlerProvider,
      Provider<IJLimoParamObserver> ijLimoParamObserverProvider) {
    return new MainPresenter_MembersInjector(iGoogleApiKeyProvider, iCountryCodeProvider, iJavaScriptInterfaceProvider, iLSApiClientProvider, campaignInitiatorProvider, viewProvider, contextProvider, rxEventBusProvider, iGoChipSwipeProvider, iCcChargeProvider, deviceRegistrationProvider, screenOrientationProvider, iConnectionStateMonitorProvider, iNavigationProvider, iGpsLocRepositoryProvider, iLoginFlowProvider, iSharedPrefServiceProvider, pingNetworkKtxProvider, iLsImageHandlerProvider, ijLimoParamObserverProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    // If this first get() throws, none of the twenty fields is written. If, say, the rxEventBus
    // provider throws, the first seven fields are already set and the rest keep their old values.
    injectIGoogleApiKeyProvider(instance, iGoogleApiKeyProvider.get());
    injectICountryCode(instance, iCountryCodeProvider.get());
    injectIJavaScriptInterface(instance, iJavaScriptInterfaceProvider.get());
    injectILSApiClient(instance, iLSApiClientProvider.get());
    injectCampaignInitiator(instance, campaignInitiatorProvider.get());
    // The fields do not depend on one another here. Each setter only stores a value, so reordering
    // these lines changes nothing except which fields stay unset when an earlier get() throws.
    injectView(instance, viewProvider.get());
    injectContext(instance, contextProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectIGoChipSwipe(instance, iGoChipSwipeProvider.get());
    injectICcCharge(instance, iCcChargeProvider.get());
    injectDeviceRegistration(instance, deviceRegistrationProvider.get());
    injectScreenOrientation(instance, screenOrientationProvider.get());
    injectIConnectionStateMonitor(instance, iConnectionStateMonitorProvider.get());
    injectINavigation(instance, iNavigationProvider.get());
    injectIGpsLocRepository(instance, iGpsLocRepositoryProvider.get());
    injectILoginFlow(instance, iLoginFlowProvider.get());
    injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    injectPingNetworkKtx(instance, pingNetworkKtxProvider.get());
    injectILsImageHandler(instance, iLsImageHandlerProvider.get());
    // This is the last field written, so once it returns every field named in the calls above
    // holds a value from its provider.
    injectIjLimoParamObserver(instance, ijLimoParamObserverProvider.get());
  }

  /**
   * Writes straight into the presenter's field, so that field must be visible within this package.
   * The value is stored as given, with no null check.
   */
  public static void injectIGoogleApiKeyProvider(MainPresenter instance,
      IGoogleApiKeyProvider iGoogleApiKeyProvider) {
    instance.iGoogleApiKeyProvider = iGoogleApiKeyProvider;
  }

  public static void injectICountryCode(MainPresenter instance, ICountryCode iCountryCode) {
    instance.iCountryCode = iCountryCode;
  }

  public static void injectIJavaScriptInterface(MainPresenter instance,
      IJavaScriptInterface iJavaScriptInterface) {
    instance.iJavaScriptInterface = iJavaScriptInterface;
  }

  public static void injectILSApiClient(MainPresenter instance, ILSApiClient ILSApiClient) {
    // The parameter and the field share the type's name ILSApiClient. Inside this method the bare
    // name resolves to the parameter, because Java prefers a variable over a type in an
    // expression.
    instance.ILSApiClient = ILSApiClient;
  }

  public static void injectCampaignInitiator(MainPresenter instance,
      ICampaignInitiator campaignInitiator) {
    instance.campaignInitiator = campaignInitiator;
  }

  public static void injectView(MainPresenter instance, MainContract.View view) {
    // Replaces whatever view the presenter held. Calling this directly points one presenter at a
    // different view without involving a provider.
    instance.view = view;
  }

  public static void injectContext(MainPresenter instance, Context context) {
    // The presenter keeps whatever Context object it is given, so the choice of Context made in
    // the binding carries through to every later use in the presenter.
    instance.context = context;
  }

  public static void injectRxEventBus(MainPresenter instance, IRxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  public static void injectIGoChipSwipe(MainPresenter instance, IGoChipSwipe iGoChipSwipe) {
    instance.iGoChipSwipe = iGoChipSwipe;
  }

  public static void injectICcCharge(MainPresenter instance, ICcCharge iCcCharge) {
    instance.iCcCharge = iCcCharge;
  }

  public static void injectDeviceRegistration(MainPresenter instance,
      IDeviceRegistration deviceRegistration) {
    instance.deviceRegistration = deviceRegistration;
  }

  public static void injectScreenOrientation(MainPresenter instance,
      IScreenOrientation screenOrientation) {
    instance.screenOrientation = screenOrientation;
  }

  public static void injectIConnectionStateMonitor(MainPresenter instance,
      IConnectionStateMonitor iConnectionStateMonitor) {
    instance.iConnectionStateMonitor = iConnectionStateMonitor;
  }

  public static void injectINavigation(MainPresenter instance, INavigation iNavigation) {
    instance.iNavigation = iNavigation;
  }

  public static void injectIGpsLocRepository(MainPresenter instance,
      IGpsLocRepository iGpsLocRepository) {
    instance.iGpsLocRepository = iGpsLocRepository;
  }

  public static void injectILoginFlow(MainPresenter instance, ILoginFlow iLoginFlow) {
    instance.iLoginFlow = iLoginFlow;
  }

  public static void injectISharedPrefService(MainPresenter instance,
      ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }

  public static void injectPingNetworkKtx(MainPresenter instance, IPingNetworkKtx pingNetworkKtx) {
    instance.pingNetworkKtx = pingNetworkKtx;
  }

  public static void injectILsImageHandler(MainPresenter instance,
      ILsImageHandler iLsImageHandler) {
    instance.iLsImageHandler = iLsImageHandler;
  }

  public static void injectIjLimoParamObserver(MainPresenter instance,
      IJLimoParamObserver ijLimoParamObserver) {
    // This is the final setter that injectMembers invokes.
    instance.ijLimoParamObserver = ijLimoParamObserver;
  }

  public static void injectIetaCalculationObserver(MainPresenter instance,
      IETACalculationObserver ietaCalculationObserver) {
    instance.ietaCalculationObserver = ietaCalculationObserver;
  }
}
