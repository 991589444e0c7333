/*
 * Builds and holds the driver app's dependency graph using Dagger's runtime helpers. A builder
 * takes the application object and creates one application-level component. Its initialize step
 * chains provider objects so that each shared service (context, event bus, Retrofit, shared
 * preferences and others) is created at most once per component and handed to every consumer.
 * Injecting the application gives it dispatching injectors backed by a class-keyed map of
 * per-screen builders and per-service factories. Each screen or service then gets a short-lived
 * child component that seeds the instance, builds its presenter from shared application providers
 * and fills its fields.
 */
package com.sellarel.android.driver.di;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.work.Worker;

import com.google.gson.Gson;
import com.sellarel.android.driver.AppSettingComponent;
import com.sellarel.android.driver.AppSettingContract;
import com.sellarel.android.driver.AppSettingPresenter;
import com.sellarel.android.driver.AppSettingPresenter_Factory;
import com.sellarel.android.driver.AppSettingPresenter_MembersInjector;
import com.sellarel.android.driver.AppSettings;
import com.sellarel.android.driver.AppSettings_MembersInjector;
import com.sellarel.android.driver.JlimoAndroidDriverApp;
import com.sellarel.android.driver.JlimoAndroidDriverApp_MembersInjector;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.MainComponent;
import com.sellarel.android.driver.MainContract;
import com.sellarel.android.driver.MainPresenter;
import com.sellarel.android.driver.MainPresenter_Factory;
import com.sellarel.android.driver.Main_MembersInjector;
import com.sellarel.android.driver.activities.NamePlacard;
import com.sellarel.android.driver.activities.NamePlacard_MembersInjector;
import com.sellarel.android.driver.activities.NamePlaceCardComponent;
import com.sellarel.android.driver.activities.NamePlaceCardContract;
import com.sellarel.android.driver.activities.NamePlaceCardPresenter;
import com.sellarel.android.driver.activities.NamePlaceCardPresenter_Factory;
import com.sellarel.android.driver.activities.camera.LSCameraActivity;
import com.sellarel.android.driver.activities.camera.LSCameraActivity_MembersInjector;
import com.sellarel.android.driver.activities.camera.LSCameraComponent;
import com.sellarel.android.driver.activities.campaign.Campaign;
import com.sellarel.android.driver.activities.campaign.CampaignComponent;
import com.sellarel.android.driver.activities.campaign.CampaignContract;
import com.sellarel.android.driver.activities.campaign.CampaignInitiator;
import com.sellarel.android.driver.activities.campaign.CampaignInitiator_Factory;
import com.sellarel.android.driver.activities.campaign.CampaignPresenter;
import com.sellarel.android.driver.activities.campaign.CampaignPresenter_Factory;
import com.sellarel.android.driver.activities.campaign.Campaign_MembersInjector;
import com.sellarel.android.driver.activities.campaign.ICampaignInitiator;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignature;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignatureComponent;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignatureContract;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignaturePresenter;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignaturePresenter_Factory;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignature_MembersInjector;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpComponent;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpContract;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpPresenter;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpPresenter_Factory;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpWindow;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpWindow_MembersInjector;
import com.sellarel.android.driver.activities.map.LsMap;
import com.sellarel.android.driver.activities.map.LsMapComponent;
import com.sellarel.android.driver.activities.map.LsMapContract;
import com.sellarel.android.driver.activities.map.LsMapPresenter;
import com.sellarel.android.driver.activities.map.LsMapPresenter_Factory;
import com.sellarel.android.driver.activities.map.LsMapPresenter_MembersInjector;
import com.sellarel.android.driver.activities.map.LsMap_MembersInjector;
import com.sellarel.android.driver.activities.newccform.ReactCCForm;
import com.sellarel.android.driver.activities.newccform.ReactCCFormComponent;
import com.sellarel.android.driver.activities.permission.PermissionActivity;
import com.sellarel.android.driver.activities.permission.PermissionComponent;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobComponent;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobContract;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobPresenter;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobPresenter_Factory;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobs;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobs_MembersInjector;
import com.sellarel.android.driver.alerts.DeviceRegistration;
import com.sellarel.android.driver.alerts.DeviceRegistration_Factory;
import com.sellarel.android.driver.alerts.DriverMsg;
import com.sellarel.android.driver.alerts.DriverMsg_Factory;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;
import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;
import com.sellarel.android.driver.cc.CcCharge_Factory;
import com.sellarel.android.driver.cc.ICcCharge;
import com.sellarel.android.driver.data.api.ETACalculationDataService;
import com.sellarel.android.driver.data.local.dao.GpsLocRepository;
import com.sellarel.android.driver.data.local.dao.GpsLocRepository_Factory;
import com.sellarel.android.driver.data.local.dao.GpsLocationDao;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.data.local.db.JLimoGpsDbService;
import com.sellarel.android.driver.data.local.db.JLimoGpsDbService_Factory;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.data.remote.ILsTestGpsClient;
import com.sellarel.android.driver.data.remote.ITestGpsRepo;
import com.sellarel.android.driver.data.remote.LSApiClientServiceModule_ProvideEtaCalculationServiceFactory;
import com.sellarel.android.driver.data.remote.LSApiClientServiceModule_ProvideReportBadEtaServiceFactory;
import com.sellarel.android.driver.data.remote.LSApiClientServiceModule_ProvideTestGpsServiceFactory;
import com.sellarel.android.driver.data.remote.TestGpsRepo;
import com.sellarel.android.driver.data.remote.TestGpsRepo_Factory;
import com.sellarel.android.driver.data.remote.eta.EtaCalculationRepo;
import com.sellarel.android.driver.data.remote.eta.EtaCalculationRepo_Factory;
import com.sellarel.android.driver.data.remote.eta.IEtaCalculationRepo;
import com.sellarel.android.driver.di.backgroundservice.ServiceModule_ContributeGpsLoggerService;
import com.sellarel.android.driver.di.backgroundservice.ServiceModule_ContributeLocationUpdateService;
import com.sellarel.android.driver.di.backgroundservice.ServiceModule_ContributeLsGpsService;
import com.sellarel.android.driver.di.networking.BuiltInApiModules_ProvideBroadcastReceiver;
import com.sellarel.android.driver.di.networking.JlimoRetroServiceModule_ProvideGsonFactory;
import com.sellarel.android.driver.di.networking.JlimoRetroServiceModule_ProvideRetrofitFactory;
import com.sellarel.android.driver.di.networking.NetworkingModule_ProvideBaseUrlFactory;
import com.sellarel.android.driver.gochip.GoChipSwipe;
import com.sellarel.android.driver.gochip.GoChipSwipe_Factory;
import com.sellarel.android.driver.gochip.IGoChipSwipe;
import com.sellarel.android.driver.backgroundtasks.JlimoWorkerFactory;
import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider;
import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider_Factory;
import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;
import com.sellarel.android.driver.gps.FusedLocationService;
import com.sellarel.android.driver.gps.FusedLocationService_MembersInjector;
import com.sellarel.android.driver.gps.GPSLoggerService;
import com.sellarel.android.driver.gps.GPSLoggerService_MembersInjector;
import com.sellarel.android.driver.gps.utils.ILocationManagerListener;
import com.sellarel.android.driver.gps.utils.LocationManagerListener;
import com.sellarel.android.driver.gps.utils.LocationManagerListener_Factory;
import com.sellarel.android.driver.javascriptinterface.IJavaScriptInterface;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface_Factory;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.login.LoginFlow;
import com.sellarel.android.driver.login.LoginFlow_Factory;
import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.dependencies.ITelephonyService;
import com.sellarel.android.driver.login.logincallbacks.CompanyResultCallbacks;
import com.sellarel.android.driver.login.logincallbacks.CompanyResultCallbacks_Factory;
import com.sellarel.android.driver.login.logincallbacks.ISelectCompany;
import com.sellarel.android.driver.login.repo.DeviceRegistrationJsonRpc_Factory;
import com.sellarel.android.driver.login.repo.IDeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.ILoadParamHelper;
import com.sellarel.android.driver.login.repo.LoadParams_Factory;
import com.sellarel.android.driver.login.services.AppConfig;
import com.sellarel.android.driver.login.services.AppConfig_Factory;
import com.sellarel.android.driver.login.services.FirebaseTokenService;
import com.sellarel.android.driver.login.services.FirebaseTokenService_Factory;
import com.sellarel.android.driver.login.services.MainUI_Factory;
import com.sellarel.android.driver.login.services.RegisterDevice;
import com.sellarel.android.driver.login.services.RegisterDevice_Factory;
import com.sellarel.android.driver.login.services.TelephonyService;
import com.sellarel.android.driver.login.services.TelephonyService_Factory;
import com.sellarel.android.driver.newgps.providers.FusedLocationProvider;
import com.sellarel.android.driver.newgps.providers.FusedLocationProvider_Factory;
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider;
import com.sellarel.android.driver.newgps.service.LsGpsService;
import com.sellarel.android.driver.newgps.service.LsGpsService_MembersInjector;
import com.sellarel.android.driver.utils.INavigation;
import com.sellarel.android.driver.utils.INotificationBuilder;
import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.Navigation_Factory;
import com.sellarel.android.driver.utils.NotificationBuilder;
import com.sellarel.android.driver.utils.NotificationBuilder_Factory;
import com.sellarel.android.driver.utils.ScreenOrientation_Factory;
import com.sellarel.android.driver.utils.country.CountryCode_Factory;
import com.sellarel.android.driver.utils.country.ICountryCode;
import com.sellarel.android.driver.utils.eta.BidListParser_Factory;
import com.sellarel.android.driver.utils.eta.ETACalculationObserver_Factory;
import com.sellarel.android.driver.utils.eta.EtaRepoController;
import com.sellarel.android.driver.utils.eta.EtaRepoController_Factory;
import com.sellarel.android.driver.utils.eta.IBidListParser;
import com.sellarel.android.driver.utils.eta.IETACalculationObserver;
import com.sellarel.android.driver.utils.eta.IEtaRepoController;
import com.sellarel.android.driver.utils.image.ILsImageHandler;
import com.sellarel.android.driver.utils.image.LsImageHandler_Factory;
import com.sellarel.android.driver.utils.netconnections.ConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.ConnectionStateMonitor_Factory;
import com.sellarel.android.driver.utils.netconnections.IConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.IPingNetworkKtx;
import com.sellarel.android.driver.utils.netconnections.PingNetworkKtx_Factory;
import com.sellarel.android.driver.utils.observer.IJLimoParamObserver;
import com.sellarel.android.driver.utils.observer.JLimoParamObserver_Factory;
import com.sellarel.android.driver.utils.ratelimiter.IRateLimiter;
import com.sellarel.android.driver.utils.ratelimiter.RateLimiter;
import com.sellarel.android.driver.utils.ratelimiter.RateLimiter_Factory;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.rxeventbus.RxEventBus_Factory;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Entry point of the graph. The private constructor means this outer class is never instantiated,
 * so all access goes through the static builder() method. Every other type is nested and private,
 * so only the ApplicationComponent and child component interfaces are visible outside.
 */
public final class DaggerApplicationComponent {
  private DaggerApplicationComponent() {}

  /**
   * Returns a fresh Builder on every call. Each Builder builds an independent
   * ApplicationComponentImpl, so two built components would each hold their own cached context,
   * Retrofit, shared-preference service and other single instances. Sharing state across the app
   * depends on building the component once.
   */
  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one required input, the application object, before build() creates the component.
   * Calls must run in the order buildApplication then build, otherwise build fails its requirement
   * check.
   */
  private static final class Builder implements ApplicationComponent.Builder {
    /**
     * Stays null until buildApplication is called; build() checks this field rather than trusting
     * callers.
     */
    private JlimoAndroidDriverApp buildApplication;

    @Override
    public Builder buildApplication(JlimoAndroidDriverApp buildApplication) {
      // Preconditions.checkNotNull throws a NullPointerException on a null application right here,
      // so a null never reaches build(). The method returns this so the two calls can be chained.
      this.buildApplication = Preconditions.checkNotNull(buildApplication);
      return this;
    }

    @Override
    public ApplicationComponent build() {
      // checkBuilderRequirement throws an IllegalStateException naming JlimoAndroidDriverApp when
      // buildApplication was never called. The ApplicationModule is created here with no
      // arguments, so module state cannot be supplied from outside; every provider built in
      // initialize receives this one module instance.
      Preconditions.checkBuilderRequirement(buildApplication, JlimoAndroidDriverApp.class);
      return new ApplicationComponentImpl(new ApplicationModule(), buildApplication);
    }
  }

  /**
   * Application-level component whose fields mostly come in pairs. One is a plain factory provider
   * that makes a new object on each get(); the other is a DoubleCheck-wrapped provider that makes
   * the object once and then returns the cached one. Consumers and child components read the
   * cached providers, which is what makes services shared. All fields are set once in initialize
   * and never reassigned.
   */
  private static final class ApplicationComponentImpl implements ApplicationComponent {
    /**
     * Wraps the application object passed to the builder. It is assigned only inside the
     * expression that builds provideContextProvider.
     */
    private Provider<JlimoAndroidDriverApp> buildApplicationProvider;

    private Provider<ConnectionStateMonitor> connectionStateMonitorProvider;

    private Provider<EtaCalculationRepo> etaCalculationRepoProvider;

    private Provider<EtaRepoController> etaRepoControllerProvider;

    private Provider<FirebaseTokenService> firebaseTokenServiceProvider;

    /**
     * These fields are filled with anonymous Provider classes at the start of initialize: the
     * three service factory providers, the receiver factory provider and the eleven screen builder
     * providers below. The injector map is the only reader, and it hands them to the dispatching
     * injectors.
     */
    private Provider<ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent.Factory> fusedLocationServiceSubcomponentFactoryProvider;

    private Provider<ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent.Factory> gPSLoggerServiceSubcomponentFactoryProvider;

    /**
     * Unscoped: every get() builds a new GoogleApiKeyProvider from the cached go-chip swipe. It is
     * also handed directly to the worker factory, alongside the cached IGoogleApiKeyProvider.
     */
    private Provider<GoogleApiKeyProvider> googleApiKeyProvider;

    private Provider<GpsLocRepository> gpsLocRepositoryProvider;

    private Provider<JLimoGpsDbService> jLimoGpsDbServiceProvider;

    private Provider<JLimoJavaScriptInterface> jLimoJavaScriptInterfaceProvider;

    private Provider<LoginFlow> loginFlowProvider;

    private Provider<ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent.Factory> lsGpsServiceSubcomponentFactoryProvider;

    private Provider<BuiltInApiModules_ProvideBroadcastReceiver.JLimoBroadcastReceiverSubcomponent.Factory> jLimoBroadcastReceiverSubcomponentFactoryProvider;

    private Provider<MainComponent.Builder> mainComponentBuilderProvider;

    private Provider<NamePlaceCardComponent.Builder> namePlaceCardComponentBuilderProvider;

    private Provider<AppSettingComponent.Builder> appSettingComponentBuilderProvider;

    private Provider<JLimoPopUpComponent.Builder> jLimoPopUpComponentBuilderProvider;

    private Provider<GoChipSignatureComponent.Builder> goChipSignatureComponentBuilderProvider;

    private Provider<CampaignComponent.Builder> campaignComponentBuilderProvider;

    private Provider<ShuttleJobComponent.Builder> shuttleJobComponentBuilderProvider;

    private Provider<LsMapComponent.Builder> lsMapComponentBuilderProvider;

    private Provider<PermissionComponent.Builder> permissionComponentBuilderProvider;

    private Provider<ReactCCFormComponent.Builder> reactCCFormComponentBuilderProvider;

    private Provider<LSCameraComponent.Builder> lSCameraComponentBuilderProvider;

    /**
     * Root of most of the graph. DoubleCheck caches the context the module derives from the
     * application. More than a dozen later providers take this provider as an argument, so it must
     * be assigned before them.
     */
    private Provider<Context> provideContextProvider;

    private Provider<IRxEventBus> provideEventBusProvider;

    private Provider<IGoogleApiKeyProvider> providerGoogleApiKeyProvider;

    private Provider<GoChipSwipe> goChipSwipeProvider;

    private Provider<IGoChipSwipe> provideGoChipProvider;

    private Provider<ICountryCode> provideCountryCodeProvider;

    private Provider<DriverMsg> driverMsgProvider;

    private Provider<IDriverMsg> provideDriverMsgProvider;

    private Provider<DeviceRegistration> deviceRegistrationProvider;

    private Provider<IDeviceRegistration> provideDeviceRegistrationProvider;

    private Provider<IETACalculationObserver> provideETACalculationObserverProvider;

    private Provider<IBidListParser> provideBidListParserProvider;

    private Provider<ETACalculationDataService> provideEtaCalculationServiceProvider;

    /**
     * One cached Retrofit per component. The ETA service, the ILSApiClient service and the test
     * GPS client are all created from it, so they share its Gson and base URL configuration.
     */
    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<IEtaCalculationRepo> provideEtaCalculationRepoProvider;

    private Provider<IEtaRepoController> provideEtaCalculationControllerProvider;

    private Provider<IJavaScriptInterface> provideJavaScriptInterfaceProvider;

    /**
     * Despite its name, this provider yields the ILSApiClient. The campaign initiator and the
     * main, settings, pop-up and campaign presenters all use it.
     */
    private Provider<ILSApiClient> provideReportBadEtaServiceProvider;

    private Provider<CampaignInitiator> campaignInitiatorProvider;

    private Provider<ICampaignInitiator> provideCampaignInitiatorProvider;

    private Provider<ICcCharge> provideCcChargeProvider;

    private Provider<IScreenOrientation> provideScreenOrientationProvider;

    private Provider<IPingNetworkKtx> providePingNetworkProvider;

    private Provider<IConnectionStateMonitor> provideConnectionStateMonitorProvider;

    private Provider<INavigation> provideNavigationProvider;

    private Provider<GpsLocationDao> provideGpsLocationDaoProvider;

    /**
     * Preferences are held in two layers. This field caches the concrete SharedPrefService built
     * from the context, and provideSharedPrefProvider caches the ISharedPrefService the module
     * derives from it. Repositories, login pieces, presenters and services all take the interface
     * provider.
     */
    private Provider<SharedPrefService> provideSharedPrefServiceProvider;

    private Provider<ISharedPrefService> provideSharedPrefProvider;

    private Provider<IGpsLocRepository> provideGpsLocRepoProvider;

    private Provider<AppConfig> appConfigProvider;

    private Provider<IAppConfig> provideAppConfigProvider;

    private Provider<IDeviceRegistrationJsonRpc> provideDeviceRegistrationJsonRpcProvider;

    private Provider<CompanyResultCallbacks> companyResultCallbacksProvider;

    private Provider<ISelectCompany> provideCompResultCallBacksProvider;

    private Provider<ILoadParamHelper> provideLoadParameterProvider;

    private Provider<RegisterDevice> registerDeviceProvider;

    private Provider<IRegisterDevice> provideRegisterDeviceProvider;

    /**
     * Holds the cached IFirebaseTokenService built from the context; LoginFlow takes it as its
     * fourth argument.
     */
    private Provider<IFirebaseTokenService> provideProvider;

    private Provider<TelephonyService> telephonyServiceProvider;

    private Provider<ITelephonyService> provideTelephonyServiceProvider;

    private Provider<IMainUI> provideMainUIProvider;

    private Provider<RateLimiter> rateLimiterProvider;

    private Provider<IRateLimiter> provideRateLimiterProvider;

    private Provider<ILoginFlow> provideLoginFlowProvider;

    private Provider<ILsImageHandler> provideLsImageHandlerProvider;

    private Provider<IJLimoParamObserver> provideJlimoParamObserverProvider;

    private Provider<NotificationBuilder> notificationBuilderProvider;

    private Provider<INotificationBuilder> providerNotificationBuilderProvider;

    private Provider<LocationManagerListener> locationManagerListenerProvider;

    private Provider<ILocationManagerListener> provideGpsLoggerLocationListenerProvider;

    private Provider<ILsTestGpsClient> provideTestGpsServiceProvider;

    private Provider<TestGpsRepo> testGpsRepoProvider;

    private Provider<ITestGpsRepo> provideTestGpsRepProvider;

    private Provider<FusedLocationProvider> fusedLocationProvider;

    private Provider<IFusedLocationProvider> provideFusedLocationProvider;

    /**
     * Self reference set by a field initializer, which runs before the constructor body. This lets
     * the anonymous providers created in initialize capture it and pass the outer component to the
     * builders and factories they create.
     */
    private final ApplicationComponentImpl applicationComponentImpl = this;

    /**
     * Wires everything eagerly through initialize, yet only provider objects are created here.
     * Apart from wrapping the given application, no service object exists until some provider's
     * get() runs during injection.
     */
    private ApplicationComponentImpl(
        ApplicationModule applicationModuleParam,
        JlimoAndroidDriverApp buildApplicationParam) {

      initialize(applicationModuleParam, buildApplicationParam);

    }

    /**
     * Builds the class-keyed lookup table the dispatching injectors use. Each key is a concrete
     * screen, service or receiver class, and each value is the provider for that class's child
     * builder or factory. A new map is built on every call, but all entries point at the same
     * provider fields.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      // Fifteen entries, matching the expected size passed to newMapBuilder: eleven activities,
      // three services and one broadcast receiver. The raw (Provider) casts let each typed builder
      // or factory provider sit under the common AndroidInjector.Factory value type, so each one
      // must in fact work as an AndroidInjector.Factory for its key class. Adding a screen means
      // adding its builder provider, an entry here and a larger size.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(15).put(Main.class, (Provider) mainComponentBuilderProvider).put(NamePlacard.class, (Provider) namePlaceCardComponentBuilderProvider).put(AppSettings.class, (Provider) appSettingComponentBuilderProvider).put(JLimoPopUpWindow.class, (Provider) jLimoPopUpComponentBuilderProvider).put(GoChipSignature.class, (Provider) goChipSignatureComponentBuilderProvider).put(Campaign.class, (Provider) campaignComponentBuilderProvider).put(ShuttleJobs.class, (Provider) shuttleJobComponentBuilderProvider).put(LsMap.class, (Provider) lsMapComponentBuilderProvider).put(PermissionActivity.class, (Provider) permissionComponentBuilderProvider).put(ReactCCForm.class, (Provider) reactCCFormComponentBuilderProvider).put(LSCameraActivity.class, (Provider) lSCameraComponentBuilderProvider).put(FusedLocationService.class, (Provider) fusedLocationServiceSubcomponentFactoryProvider).put(GPSLoggerService.class, (Provider) gPSLoggerServiceSubcomponentFactoryProvider).put(LsGpsService.class, (Provider) lsGpsServiceSubcomponentFactoryProvider).put(JLimoBroadcastReceiver.class, (Provider) jLimoBroadcastReceiverSubcomponentFactoryProvider).build();
    }

    /**
     * Injector handed to the application for WorkManager workers. It receives the same full map as
     * the activity and service injectors, plus an empty map for the string-keyed form, so lookups
     * go only by class.
     */
    private DispatchingAndroidInjector<Worker> dispatchingAndroidInjectorOfWorker() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Activity injector. Asked to inject a Main activity, for example, it looks up Main.class,
     * gets a new MainComponentBuilder from the provider and uses it to build a child component
     * that injects that activity.
     */
    private DispatchingAndroidInjector<Activity> dispatchingAndroidInjectorOfActivity() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Service injector built from the same map. Injecting an LsGpsService resolves
     * LsGpsService.class to LsGpsServiceSubcomponentFactory, whose create call builds a child
     * component for that service.
     */
    private DispatchingAndroidInjector<Service> dispatchingAndroidInjectorOfService() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Order matters here. Each *_Factory.create call stores the provider objects it is given at
     * that moment, so any provider passed as an argument must already be assigned; moving a line
     * above the one that sets its dependency would store a null. The anonymous builder and factory
     * providers at the top only read applicationComponentImpl when get() is called, so their
     * position does not matter.
     */
    @SuppressWarnings("unchecked")
    private void initialize(
        final ApplicationModule applicationModuleParam,
        final JlimoAndroidDriverApp buildApplicationParam) {
      // Each get() returns a new, unseeded builder bound to this component. Builders are not
      // reused, so seed state from one activity never carries into the next.
      this.mainComponentBuilderProvider =
          new Provider<MainComponent.Builder>() {
            @Override
            public MainComponent.Builder get() {
              return new MainComponentBuilder(applicationComponentImpl);
            }
          };
      this.namePlaceCardComponentBuilderProvider =
          new Provider<NamePlaceCardComponent.Builder>() {
            @Override
            public NamePlaceCardComponent.Builder get() {
              return new NamePlaceCardComponentBuilder(applicationComponentImpl);
            }
          };
      this.appSettingComponentBuilderProvider =
          new Provider<AppSettingComponent.Builder>() {
            @Override
            public AppSettingComponent.Builder get() {
              return new AppSettingComponentBuilder(applicationComponentImpl);
            }
          };
      this.jLimoPopUpComponentBuilderProvider =
          new Provider<JLimoPopUpComponent.Builder>() {
            @Override
            public JLimoPopUpComponent.Builder get() {
              return new JLimoPopUpComponentBuilder(applicationComponentImpl);
            }
          };
      this.goChipSignatureComponentBuilderProvider =
          new Provider<GoChipSignatureComponent.Builder>() {
            @Override
            public GoChipSignatureComponent.Builder get() {
              return new GoChipSignatureComponentBuilder(applicationComponentImpl);
            }
          };
      this.campaignComponentBuilderProvider =
          new Provider<CampaignComponent.Builder>() {
            @Override
            public CampaignComponent.Builder get() {
              return new CampaignComponentBuilder(applicationComponentImpl);
            }
          };
      this.shuttleJobComponentBuilderProvider =
          new Provider<ShuttleJobComponent.Builder>() {
            @Override
            public ShuttleJobComponent.Builder get() {
              return new ShuttleJobComponentBuilder(applicationComponentImpl);
            }
          };
      this.lsMapComponentBuilderProvider =
          new Provider<LsMapComponent.Builder>() {
            @Override
            public LsMapComponent.Builder get() {
              return new LsMapComponentBuilder(applicationComponentImpl);
            }
          };
      this.permissionComponentBuilderProvider =
          new Provider<PermissionComponent.Builder>() {
            @Override
            public PermissionComponent.Builder get() {
              return new PermissionComponentBuilder(applicationComponentImpl);
            }
          };
      this.reactCCFormComponentBuilderProvider =
          new Provider<ReactCCFormComponent.Builder>() {
            @Override
            public ReactCCFormComponent.Builder get() {
              return new ReactCCFormComponentBuilder(applicationComponentImpl);
            }
          };
      this.lSCameraComponentBuilderProvider =
          new Provider<LSCameraComponent.Builder>() {
            @Override
            public LSCameraComponent.Builder get() {
              return new LSCameraComponentBuilder(applicationComponentImpl);
            }
          };
      // Service child components use a Factory with a single create(instance) call instead of a
      // seed-then-build builder. Like the activity builders, a new factory object is returned on
      // every get().
      this.fusedLocationServiceSubcomponentFactoryProvider =
          new Provider<ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent.Factory>() {
            @Override
            public ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent.Factory get() {
              return new FusedLocationServiceSubcomponentFactory(applicationComponentImpl);
            }
          };
      this.gPSLoggerServiceSubcomponentFactoryProvider =
          new Provider<ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent.Factory>() {
            @Override
            public ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent.Factory get() {
              return new GPSLoggerServiceSubcomponentFactory(applicationComponentImpl);
            }
          };
      this.lsGpsServiceSubcomponentFactoryProvider =
          new Provider<ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent.Factory>() {
            @Override
            public ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent.Factory get() {
              return new LsGpsServiceSubcomponentFactory(applicationComponentImpl);
            }
          };
      this.jLimoBroadcastReceiverSubcomponentFactoryProvider =
          new Provider<BuiltInApiModules_ProvideBroadcastReceiver.JLimoBroadcastReceiverSubcomponent.Factory>() {
            @Override
            public BuiltInApiModules_ProvideBroadcastReceiver.JLimoBroadcastReceiverSubcomponent.Factory get() {
              return new JLimoBroadcastReceiverSubcomponentFactory(applicationComponentImpl);
            }
          };
      // Nested assignment. The application object is wrapped in an InstanceFactory, stored in
      // buildApplicationProvider and given to the module's context factory. DoubleCheck then
      // ensures the module is asked for the context only once.
      this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(applicationModuleParam, buildApplicationProvider = InstanceFactory.create(buildApplicationParam)));
      // The event bus is created once. RxEventBus_Factory makes a new bus per call, so the
      // DoubleCheck wrapper is what lets GoChipSwipe and the main, settings and pop-up presenters
      // share one bus.
      this.provideEventBusProvider = DoubleCheck.provider(ApplicationModule_ProvideEventBusFactory.create(applicationModuleParam, RxEventBus_Factory.create()));
      // Three assignments in one line, evaluated inside out. goChipSwipeProvider builds a
      // GoChipSwipe from the cached context and event bus, provideGoChipProvider caches the
      // IGoChipSwipe made from it, and googleApiKeyProvider builds GoogleApiKeyProvider objects
      // from that cached go-chip. The context and event bus lines above must therefore come first.
      this.googleApiKeyProvider = GoogleApiKeyProvider_Factory.create(provideGoChipProvider = DoubleCheck.provider(ApplicationModule_ProvideGoChipFactory.create(applicationModuleParam, goChipSwipeProvider = GoChipSwipe_Factory.create(provideContextProvider, provideEventBusProvider))));
      // Cached IGoogleApiKeyProvider. The main presenter and the worker factory receive this one,
      // so they share a single key provider while googleApiKeyProvider stays unscoped.
      this.providerGoogleApiKeyProvider = DoubleCheck.provider(ApplicationModule_ProviderGoogleApiKeyFactory.create(applicationModuleParam, googleApiKeyProvider));
      // Same pattern as most lines below. A per-call factory for the concrete class is fed to a
      // module factory that yields the interface type, and DoubleCheck keeps the first result, so
      // every consumer of ICountryCode gets the same object.
      this.provideCountryCodeProvider = DoubleCheck.provider(ApplicationModule_ProvideCountryCodeFactory.create(applicationModuleParam, CountryCode_Factory.create()));
      // DriverMsg here and DeviceRegistration below need only the context. Their cached interface
      // forms reach the JavaScript interface, and device registration also reaches the main and
      // settings presenters.
      this.driverMsgProvider = DriverMsg_Factory.create(provideContextProvider);
      this.provideDriverMsgProvider = DoubleCheck.provider(ApplicationModule_ProvideDriverMsgFactory.create(applicationModuleParam, driverMsgProvider));
      this.deviceRegistrationProvider = DeviceRegistration_Factory.create(provideContextProvider);
      this.provideDeviceRegistrationProvider = DoubleCheck.provider(ApplicationModule_ProvideDeviceRegistrationFactory.create(applicationModuleParam, deviceRegistrationProvider));
      // The ETA observer and bid list parser have no dependencies. The cached observer goes to
      // both the JavaScript interface and the main presenter, so they observe through one shared
      // instance.
      this.provideETACalculationObserverProvider = DoubleCheck.provider(ApplicationModule_ProvideETACalculationObserverFactory.create(applicationModuleParam, ETACalculationObserver_Factory.create()));
      this.provideBidListParserProvider = DoubleCheck.provider(ApplicationModule_ProvideBidListParserFactory.create(applicationModuleParam, BidListParser_Factory.create()));
      // Gson is cached first because the Retrofit factory on the next line takes its provider.
      this.provideGsonProvider = DoubleCheck.provider(JlimoRetroServiceModule_ProvideGsonFactory.create());
      // Retrofit is built once from the cached Gson and the unscoped base URL factory. Because
      // DoubleCheck runs the Retrofit factory only once, the base URL is obtained once per
      // component.
      this.provideRetrofitProvider = DoubleCheck.provider(JlimoRetroServiceModule_ProvideRetrofitFactory.create(provideGsonProvider, NetworkingModule_ProvideBaseUrlFactory.create()));
      // ETA chain, each step depending on the one before. The cached ETA service from Retrofit
      // feeds EtaCalculationRepo, whose cached IEtaCalculationRepo feeds EtaRepoController, whose
      // cached IEtaRepoController is the last of the JavaScript interface's inputs.
      this.provideEtaCalculationServiceProvider = DoubleCheck.provider(LSApiClientServiceModule_ProvideEtaCalculationServiceFactory.create(provideRetrofitProvider));
      this.etaCalculationRepoProvider = EtaCalculationRepo_Factory.create(provideEtaCalculationServiceProvider);
      this.provideEtaCalculationRepoProvider = DoubleCheck.provider(ApplicationModule_ProvideEtaCalculationRepoFactory.create(applicationModuleParam, etaCalculationRepoProvider));
      this.etaRepoControllerProvider = EtaRepoController_Factory.create(provideEtaCalculationRepoProvider);
      this.provideEtaCalculationControllerProvider = DoubleCheck.provider(ApplicationModule_ProvideEtaCalculationControllerFactory.create(applicationModuleParam, etaRepoControllerProvider));
      // The JavaScript interface takes seven providers in this exact order: context, go-chip
      // swipe, driver messages, device registration, ETA observer, bid list parser and ETA
      // controller. All seven are cached, so the interface sees the same objects as the
      // presenters. Its own cached form goes to the main presenter.
      this.jLimoJavaScriptInterfaceProvider = JLimoJavaScriptInterface_Factory.create(provideContextProvider, provideGoChipProvider, provideDriverMsgProvider, provideDeviceRegistrationProvider, provideETACalculationObserverProvider, provideBidListParserProvider, provideEtaCalculationControllerProvider);
      this.provideJavaScriptInterfaceProvider = DoubleCheck.provider(ApplicationModule_ProvideJavaScriptInterfaceFactory.create(applicationModuleParam, jLimoJavaScriptInterfaceProvider));
      // Built from the same cached Retrofit as the ETA service. Its first get() happens when the
      // campaign initiator or a presenter needing ILSApiClient is first created.
      this.provideReportBadEtaServiceProvider = DoubleCheck.provider(LSApiClientServiceModule_ProvideReportBadEtaServiceFactory.create(provideRetrofitProvider));
      // CampaignInitiator needs only the ILSApiClient; its cached interface form goes to the main
      // presenter.
      this.campaignInitiatorProvider = CampaignInitiator_Factory.create(provideReportBadEtaServiceProvider);
      this.provideCampaignInitiatorProvider = DoubleCheck.provider(ApplicationModule_ProvideCampaignInitiatorFactory.create(applicationModuleParam, campaignInitiatorProvider));
      // Credit card charging, screen orientation and network ping have no dependencies, and each
      // is cached once. The screen orientation instance is shared by the main presenter, the name
      // placard and settings screens and the signature presenter.
      this.provideCcChargeProvider = DoubleCheck.provider(ApplicationModule_ProvideCcChargeFactory.create(applicationModuleParam, CcCharge_Factory.create()));
      this.provideScreenOrientationProvider = DoubleCheck.provider(ApplicationModule_ProvideScreenOrientationFactory.create(applicationModuleParam, ScreenOrientation_Factory.create()));
      this.providePingNetworkProvider = DoubleCheck.provider(ApplicationModule_ProvidePingNetworkFactory.create(applicationModuleParam, PingNetworkKtx_Factory.create()));
      // ConnectionStateMonitor depends on the cached ping helper, so the ping provider must be
      // assigned first. The main presenter gets both the monitor and the same ping instance.
      this.connectionStateMonitorProvider = ConnectionStateMonitor_Factory.create(provideContextProvider, providePingNetworkProvider);
      this.provideConnectionStateMonitorProvider = DoubleCheck.provider(ApplicationModule_ProvideConnectionStateMonitorFactory.create(applicationModuleParam, connectionStateMonitorProvider));
      this.provideNavigationProvider = DoubleCheck.provider(ApplicationModule_ProvideNavigationFactory.create(applicationModuleParam, Navigation_Factory.create()));
      // The GPS database service is unscoped, but the DAO made from it is cached, so the module
      // derives the DAO from a database service only once per component.
      this.jLimoGpsDbServiceProvider = JLimoGpsDbService_Factory.create(provideContextProvider);
      this.provideGpsLocationDaoProvider = DoubleCheck.provider(ApplicationModule_ProvideGpsLocationDaoFactory.create(applicationModuleParam, jLimoGpsDbServiceProvider));
      // Shared preferences must be set up before the repository, config, callbacks, device
      // registration, rate limiter and login lines that follow, all of which take
      // provideSharedPrefProvider.
      this.provideSharedPrefServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideSharedPrefServiceFactory.create(applicationModuleParam, provideContextProvider));
      this.provideSharedPrefProvider = DoubleCheck.provider(ApplicationModule_ProvideSharedPrefFactory.create(applicationModuleParam, provideSharedPrefServiceProvider));
      // GpsLocRepository combines the cached DAO and preferences. Its cached IGpsLocRepository is
      // shared by the main presenter and both GPS-recording services, so they read and write
      // through one repository.
      this.gpsLocRepositoryProvider = GpsLocRepository_Factory.create(provideGpsLocationDaoProvider, provideSharedPrefProvider);
      this.provideGpsLocRepoProvider = DoubleCheck.provider(ApplicationModule_ProvideGpsLocRepoFactory.create(applicationModuleParam, gpsLocRepositoryProvider));
      // Login pieces follow. App config and company callbacks wrap the preferences, the JSON-RPC
      // and load-parameter helpers have no inputs, and RegisterDevice combines context, JSON-RPC,
      // callbacks, preferences and load parameters in that order.
      this.appConfigProvider = AppConfig_Factory.create(provideSharedPrefProvider);
      this.provideAppConfigProvider = DoubleCheck.provider(ApplicationModule_ProvideAppConfigFactory.create(applicationModuleParam, appConfigProvider));
      this.provideDeviceRegistrationJsonRpcProvider = DoubleCheck.provider(ApplicationModule_ProvideDeviceRegistrationJsonRpcFactory.create(applicationModuleParam, DeviceRegistrationJsonRpc_Factory.create()));
      this.companyResultCallbacksProvider = CompanyResultCallbacks_Factory.create(provideSharedPrefProvider);
      this.provideCompResultCallBacksProvider = DoubleCheck.provider(ApplicationModule_ProvideCompResultCallBacksFactory.create(applicationModuleParam, companyResultCallbacksProvider));
      this.provideLoadParameterProvider = DoubleCheck.provider(ApplicationModule_ProvideLoadParameterFactory.create(applicationModuleParam, LoadParams_Factory.create()));
      this.registerDeviceProvider = RegisterDevice_Factory.create(provideContextProvider, provideDeviceRegistrationJsonRpcProvider, provideCompResultCallBacksProvider, provideSharedPrefProvider, provideLoadParameterProvider);
      this.provideRegisterDeviceProvider = DoubleCheck.provider(ApplicationModule_ProvideRegisterDeviceFactory.create(applicationModuleParam, registerDeviceProvider));
      // The Firebase token and telephony services are built from the context and cached before
      // LoginFlow, which needs both.
      this.firebaseTokenServiceProvider = FirebaseTokenService_Factory.create(provideContextProvider);
      this.provideProvider = DoubleCheck.provider(ApplicationModule_ProvideFactory.create(applicationModuleParam, firebaseTokenServiceProvider));
      this.telephonyServiceProvider = TelephonyService_Factory.create(provideContextProvider);
      this.provideTelephonyServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideTelephonyServiceFactory.create(applicationModuleParam, telephonyServiceProvider));
      // The main UI helper here and the preference-backed rate limiter below complete the eight
      // inputs LoginFlow takes.
      this.provideMainUIProvider = DoubleCheck.provider(ApplicationModule_ProvideMainUIFactory.create(applicationModuleParam, MainUI_Factory.create()));
      this.rateLimiterProvider = RateLimiter_Factory.create(provideSharedPrefProvider);
      this.provideRateLimiterProvider = DoubleCheck.provider(ApplicationModule_ProvideRateLimiterFactory.create(applicationModuleParam, rateLimiterProvider));
      // LoginFlow's argument order is context, app config, device registration, Firebase token,
      // preferences, telephony, main UI and rate limiter. Every one is cached, and the cached
      // ILoginFlow goes to both the main and settings presenters.
      this.loginFlowProvider = LoginFlow_Factory.create(provideContextProvider, provideAppConfigProvider, provideRegisterDeviceProvider, provideProvider, provideSharedPrefProvider, provideTelephonyServiceProvider, provideMainUIProvider, provideRateLimiterProvider);
      this.provideLoginFlowProvider = DoubleCheck.provider(ApplicationModule_ProvideLoginFlowFactory.create(applicationModuleParam, loginFlowProvider));
      // The image handler and parameter observer are dependency-free, one per component. The
      // camera screen and main presenter share the image handler, and the settings screen and main
      // presenter share the parameter observer.
      this.provideLsImageHandlerProvider = DoubleCheck.provider(ApplicationModule_ProvideLsImageHandlerFactory.create(applicationModuleParam, LsImageHandler_Factory.create()));
      this.provideJlimoParamObserverProvider = DoubleCheck.provider(ApplicationModule_ProvideJlimoParamObserverFactory.create(applicationModuleParam, JLimoParamObserver_Factory.create()));
      // The notification builder is cached, so FusedLocationService and LsGpsService receive the
      // same instance.
      this.notificationBuilderProvider = NotificationBuilder_Factory.create(provideContextProvider);
      this.providerNotificationBuilderProvider = DoubleCheck.provider(ApplicationModule_ProviderNotificationBuilderFactory.create(applicationModuleParam, notificationBuilderProvider));
      // The location listener built from the context goes only to GPSLoggerService.
      this.locationManagerListenerProvider = LocationManagerListener_Factory.create(provideContextProvider);
      this.provideGpsLoggerLocationListenerProvider = DoubleCheck.provider(ApplicationModule_ProvideGpsLoggerLocationListenerFactory.create(applicationModuleParam, locationManagerListenerProvider));
      // The test GPS client is a third service from the shared Retrofit; its cached repository is
      // injected into LsGpsService.
      this.provideTestGpsServiceProvider = DoubleCheck.provider(LSApiClientServiceModule_ProvideTestGpsServiceFactory.create(provideRetrofitProvider));
      this.testGpsRepoProvider = TestGpsRepo_Factory.create(provideTestGpsServiceProvider);
      this.provideTestGpsRepProvider = DoubleCheck.provider(ApplicationModule_ProvideTestGpsRepFactory.create(applicationModuleParam, testGpsRepoProvider));
      // FusedLocationProvider is built from the context and cached, and LsGpsService receives it.
      // This is the last assignment, and nothing earlier depends on it.
      this.fusedLocationProvider = FusedLocationProvider_Factory.create(provideContextProvider);
      this.provideFusedLocationProvider = DoubleCheck.provider(ApplicationModule_ProvideFusedLocationFactory.create(applicationModuleParam, fusedLocationProvider));
    }

    @Override
    public void inject(JlimoAndroidDriverApp app) {
      injectJlimoAndroidDriverApp(app);
    }

    private JlimoAndroidDriverApp injectJlimoAndroidDriverApp(JlimoAndroidDriverApp instance) {
      // Each of the three dispatching injector calls builds its own map and injector. The app
      // therefore ends up holding three distinct injector objects over the same fifteen entries.
      JlimoAndroidDriverApp_MembersInjector.injectDispatchAndroidWorkerInjection(instance, dispatchingAndroidInjectorOfWorker());
      JlimoAndroidDriverApp_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorOfActivity());
      JlimoAndroidDriverApp_MembersInjector.injectDispatchingAndroidService(instance, dispatchingAndroidInjectorOfService());
      // A new JlimoWorkerFactory is made each time the app is injected. It holds both the provider
      // of the shared key provider and the provider that builds a fresh GoogleApiKeyProvider on
      // each get().
      JlimoAndroidDriverApp_MembersInjector.injectWorkerFactory(instance, new JlimoWorkerFactory(providerGoogleApiKeyProvider, googleApiKeyProvider));
      return instance;
    }
  }

  /**
   * Seed-then-build builder for the Main child component, and each instance serves one activity.
   * seedInstance stores the activity, and build turns it into a MainComponentImpl that shares this
   * application component's cached providers.
   */
  private static final class MainComponentBuilder extends MainComponent.Builder {
    private Main seedInstance;

    private final ApplicationComponentImpl applicationComponentImpl;

    private MainComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void seedInstance(Main main) {
      // A null activity fails here with a NullPointerException rather than inside the child
      // component.
      this.seedInstance = Preconditions.checkNotNull(main);
    }

    @Override
    public MainComponent build() {
      // If build runs without a prior seedInstance call, this throws an IllegalStateException
      // naming Main. The same rule holds in every screen builder below.
      Preconditions.checkBuilderRequirement(seedInstance, Main.class);
      return new MainComponentImpl(applicationComponentImpl, seedInstance);
    }
  }

  /**
   * Same contract as MainComponentBuilder, for the NamePlacard screen; the seeded activity becomes
   * the view its presenter receives.
   */
  private static final class NamePlaceCardComponentBuilder extends NamePlaceCardComponent.Builder {
    private NamePlacard seedInstance;

    private final ApplicationComponentImpl applicationComponentImpl;

    private NamePlaceCardComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void seedInstance(NamePlacard namePlacard) {
      this.seedInstance = Preconditions.checkNotNull(namePlacard);
    }

    @Override
    public NamePlaceCardComponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, NamePlacard.class);
      return new NamePlaceCardComponentImpl(applicationComponentImpl, seedInstance);
    }
  }

  /**
   * Builder for the settings screen. Build yields a child component that makes its presenter
   * through member injection rather than a constructor factory.
   */
  private static final class AppSettingComponentBuilder extends AppSettingComponent.Builder {
    private AppSettings seedInstance;

    private final ApplicationComponentImpl applicationComponentImpl;

    private AppSettingComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void seedInstance(AppSettings appSettings) {
      this.seedInstance = Preconditions.checkNotNull(appSettings);
    }

    @Override
    public AppSettingComponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, AppSettings.class);
      return new AppSettingComponentImpl(applicationComponentImpl, seedInstance);
    }
  }

  /**
   * Builder for the pop-up window screen, seeding the JLimoPopUpWindow that later serves as the
   * pop-up contract view.
   */
  private static final class JLimoPopUpComponentBuilder extends JLimoPopUpComponent.Builder {
    private JLimoPopUpWindow seedInstance;

    private final ApplicationComponentImpl applicationComponentImpl;

    private JLimoPopUpComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void seedInstance(JLimoPopUpWindow jLimoPopUpWindow) {
      this.seedInstance = Preconditions.checkNotNull(jLimoPopUpWindow);
    }

    @Override
    public JLimoPopUpComponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, JLimoPopUpWindow.class);
      return new JLimoPopUpComponentImpl(applicationComponentImpl, seedInstance);
    }
  }

  /**
   * Builder for the signature screen; its child component pairs the seeded GoChipSignature with
   * the shared screen orientation and preferences.
   */
  private static final class GoChipSignatureComponentBuilder extends GoChipSignatureComponent.Builder {
    private GoChipSignature seedInstance;

    private final ApplicationComponentImpl applicationComponentImpl;

    private GoChipSignatureComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void seedInstance(GoChipSignature goChipSignature) {
      this.seedInstance = Preconditions.checkNotNull(goChipSignature);
    }

    @Override
    public GoChipSignatureComponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, GoChipSignature.class);
      return new GoChipSignatureComponentImpl(applicationComponentImpl, seedInstance);
    }
  }

  /**
   * Builder for the Campaign screen. Its child component hands the seeded activity, the shared
   * ILSApiClient and the context to CampaignPresenter.
   */
  private static final class CampaignComponentBuilder extends CampaignComponent.Builder {
    private Campaign seedInstance;

    private final ApplicationComponentImpl applicationComponentImpl;

    private CampaignComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void seedInstance(Campaign campaign) {
      this.seedInstance = Preconditions.checkNotNull(campaign);
    }

    @Override
    public CampaignComponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, Campaign.class);
      return new CampaignComponentImpl(applicationComponentImpl, seedInstance);
    }
  }

  /**
   * Builder for ShuttleJobs; the child component needs only the seeded activity and the shared
   * context.
   */
  private static final class ShuttleJobComponentBuilder extends ShuttleJobComponent.Builder {
    private ShuttleJobs seedInstance;

    private final ApplicationComponentImpl applicationComponentImpl;

    private ShuttleJobComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void seedInstance(ShuttleJobs shuttleJobs) {
      this.seedInstance = Preconditions.checkNotNull(shuttleJobs);
    }

    @Override
    public ShuttleJobComponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, ShuttleJobs.class);
      return new ShuttleJobComponentImpl(applicationComponentImpl, seedInstance);
    }
  }

  /**
   * Builder for LsMap. The map child component takes nothing from the application graph, only the
   * seeded view.
   */
  private static final class LsMapComponentBuilder extends LsMapComponent.Builder {
    private LsMap seedInstance;

    private final ApplicationComponentImpl applicationComponentImpl;

    private LsMapComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void seedInstance(LsMap lsMap) {
      this.seedInstance = Preconditions.checkNotNull(lsMap);
    }

    @Override
    public LsMapComponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, LsMap.class);
      return new LsMapComponentImpl(applicationComponentImpl, seedInstance);
    }
  }

  /**
   * Builder for PermissionActivity; as for every screen, a seed is required before build.
   */
  private static final class PermissionComponentBuilder extends PermissionComponent.Builder {
    private PermissionActivity seedInstance;

    private final ApplicationComponentImpl applicationComponentImpl;

    private PermissionComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void seedInstance(PermissionActivity permissionActivity) {
      this.seedInstance = Preconditions.checkNotNull(permissionActivity);
    }

    @Override
    public PermissionComponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, PermissionActivity.class);
      return new PermissionComponentImpl(applicationComponentImpl, seedInstance);
    }
  }

  /**
   * Builder for ReactCCForm, with the same seed-then-build rule.
   */
  private static final class ReactCCFormComponentBuilder extends ReactCCFormComponent.Builder {
    private ReactCCForm seedInstance;

    private final ApplicationComponentImpl applicationComponentImpl;

    private ReactCCFormComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void seedInstance(ReactCCForm reactCCForm) {
      this.seedInstance = Preconditions.checkNotNull(reactCCForm);
    }

    @Override
    public ReactCCFormComponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, ReactCCForm.class);
      return new ReactCCFormComponentImpl(applicationComponentImpl, seedInstance);
    }
  }

  /**
   * Builder for LSCameraActivity; its child component supplies the shared image handler.
   */
  private static final class LSCameraComponentBuilder extends LSCameraComponent.Builder {
    private LSCameraActivity seedInstance;

    private final ApplicationComponentImpl applicationComponentImpl;

    private LSCameraComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void seedInstance(LSCameraActivity lSCameraActivity) {
      this.seedInstance = Preconditions.checkNotNull(lSCameraActivity);
    }

    @Override
    public LSCameraComponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, LSCameraActivity.class);
      return new LSCameraComponentImpl(applicationComponentImpl, seedInstance);
    }
  }

  /**
   * Factory for the FusedLocationService child component. Unlike the screen builders it has no
   * seed step: create checks and receives the service in one call.
   */
  private static final class FusedLocationServiceSubcomponentFactory implements ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private FusedLocationServiceSubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent create(FusedLocationService instance) {
      // A null service throws a NullPointerException. Each call returns a new child component, so
      // a service is never tied to an earlier one.
      Preconditions.checkNotNull(instance);
      return new FusedLocationServiceSubcomponentImpl(applicationComponentImpl, instance);
    }
  }

  /**
   * Factory for GPSLoggerService child components, with the same single-call contract.
   */
  private static final class GPSLoggerServiceSubcomponentFactory implements ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private GPSLoggerServiceSubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent create(GPSLoggerService instance) {
      Preconditions.checkNotNull(instance);
      return new GPSLoggerServiceSubcomponentImpl(applicationComponentImpl, instance);
    }
  }

  /**
   * Factory for LsGpsService child components, with the same null check and a new child component
   * per create call.
   */
  private static final class LsGpsServiceSubcomponentFactory implements ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private LsGpsServiceSubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent create(LsGpsService instance) {
      Preconditions.checkNotNull(instance);
      return new LsGpsServiceSubcomponentImpl(applicationComponentImpl, instance);
    }
  }

  /**
   * Factory for the broadcast receiver child component, reached through the map entry keyed by
   * JLimoBroadcastReceiver.
   */
  private static final class JLimoBroadcastReceiverSubcomponentFactory implements BuiltInApiModules_ProvideBroadcastReceiver.JLimoBroadcastReceiverSubcomponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private JLimoBroadcastReceiverSubcomponentFactory(
        ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public BuiltInApiModules_ProvideBroadcastReceiver.JLimoBroadcastReceiverSubcomponent create(
        JLimoBroadcastReceiver instance) {
      Preconditions.checkNotNull(instance);
      return new JLimoBroadcastReceiverSubcomponentImpl(applicationComponentImpl, instance);
    }
  }

  /**
   * Child component for JLimoBroadcastReceiver; inject leaves the receiver's fields as they are.
   */
  private static final class JLimoBroadcastReceiverSubcomponentImpl implements BuiltInApiModules_ProvideBroadcastReceiver.JLimoBroadcastReceiverSubcomponent {
    private final JLimoBroadcastReceiverSubcomponentImpl jLimoBroadcastReceiverSubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    private JLimoBroadcastReceiverSubcomponentImpl(
        ApplicationComponentImpl applicationComponentImpl, JLimoBroadcastReceiver instance) {
      this.applicationComponentImpl = applicationComponentImpl;


    }

    @Override
    public void inject(JLimoBroadcastReceiver jLimoBroadcastReceiver) {
    }
  }

  /**
   * Child component for LsGpsService. It pulls every dependency from the parent's cached providers
   * at inject time, so the service shares repositories, notification builder and preferences with
   * the rest of the app.
   */
  private static final class LsGpsServiceSubcomponentImpl implements ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent {
    private final LsGpsServiceSubcomponentImpl lsGpsServiceSubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    private LsGpsServiceSubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        LsGpsService instance) {
      this.applicationComponentImpl = applicationComponentImpl;


    }

    @Override
    public void inject(LsGpsService lsGpsService) {
      injectLsGpsService(lsGpsService);
    }

    /**
     * Fields are set in this order: test GPS repository, fused location provider, notification
     * builder, preferences, a receiver, then the GPS repository. Any get() on a cached provider
     * may be the first and trigger construction of that object and its own dependencies. For
     * example, the first test GPS repository request builds Gson, Retrofit and the test client
     * before the repository.
     */
    private LsGpsService injectLsGpsService(LsGpsService instance) {
      LsGpsService_MembersInjector.injectITestGpsRepo(instance, applicationComponentImpl.provideTestGpsRepProvider.get());
      LsGpsService_MembersInjector.injectIFusedLocationProvider(instance, applicationComponentImpl.provideFusedLocationProvider.get());
      LsGpsService_MembersInjector.injectINotificationBuilder(instance, applicationComponentImpl.providerNotificationBuilderProvider.get());
      LsGpsService_MembersInjector.injectISharedPrefService(instance, applicationComponentImpl.provideSharedPrefProvider.get());
      // The receiver is created directly with new, not through the receiver child component. Each
      // injected LsGpsService therefore gets its own receiver, with nothing injected into it.
      LsGpsService_MembersInjector.injectBroadcastReceiver(instance, new JLimoBroadcastReceiver());
      LsGpsService_MembersInjector.injectIGpsLocRepository(instance, applicationComponentImpl.provideGpsLocRepoProvider.get());
      return instance;
    }
  }

  /**
   * Child component for GPSLoggerService. Like the LsGps one, it takes the shared preferences and
   * GPS repository, plus the cached location listener.
   */
  private static final class GPSLoggerServiceSubcomponentImpl implements ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent {
    private final GPSLoggerServiceSubcomponentImpl gPSLoggerServiceSubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    private GPSLoggerServiceSubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        GPSLoggerService instance) {
      this.applicationComponentImpl = applicationComponentImpl;


    }

    @Override
    public void inject(GPSLoggerService gpsLoggerService) {
      injectGPSLoggerService(gpsLoggerService);
    }

    private GPSLoggerService injectGPSLoggerService(GPSLoggerService instance) {
      GPSLoggerService_MembersInjector.injectISharedPrefService(instance, applicationComponentImpl.provideSharedPrefProvider.get());
      GPSLoggerService_MembersInjector.injectIGpsLocRepository(instance, applicationComponentImpl.provideGpsLocRepoProvider.get());
      GPSLoggerService_MembersInjector.injectLocationManagerListener(instance, applicationComponentImpl.provideGpsLoggerLocationListenerProvider.get());
      // Again a fresh receiver per service injection, distinct from the one LsGpsService holds.
      GPSLoggerService_MembersInjector.injectBroadcastReceiver(instance, new JLimoBroadcastReceiver());
      return instance;
    }
  }

  /**
   * Child component for FusedLocationService, which needs only the shared notification builder and
   * preferences.
   */
  private static final class FusedLocationServiceSubcomponentImpl implements ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent {
    private final FusedLocationServiceSubcomponentImpl fusedLocationServiceSubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    private FusedLocationServiceSubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        FusedLocationService instance) {
      this.applicationComponentImpl = applicationComponentImpl;


    }

    @Override
    public void inject(FusedLocationService fusedLocationService) {
      injectFusedLocationService(fusedLocationService);
    }

    private FusedLocationService injectFusedLocationService(FusedLocationService instance) {
      FusedLocationService_MembersInjector.injectNotificationBuilder(instance, applicationComponentImpl.providerNotificationBuilderProvider.get());
      FusedLocationService_MembersInjector.injectISharedPrefService(instance, applicationComponentImpl.provideSharedPrefProvider.get());
      return instance;
    }
  }

  /**
   * Child component for the Main activity. It turns the seeded activity into the view, builds one
   * MainPresenter from that view and the parent's providers, and caches the presenter. Repeated
   * inject calls on the same child component therefore hand out the same presenter.
   */
  private static final class MainComponentImpl implements MainComponent {
    private final MainComponentImpl mainComponentImpl = this;

    private Provider<Main> seedInstanceProvider;

    private Provider<MainContract.View> provideViewForMainProvider;

    private Provider<MainPresenter> mainPresenterProvider;

    private Provider<MainContract.Presenter> providePresenterForMainProvider;

    private final ApplicationComponentImpl applicationComponentImpl;

    private MainComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        Main seedInstanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;

      // Runs in the constructor, so the view and presenter providers exist before inject can be
      // called.
      initialize(seedInstanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Main seedInstanceParam) {
      // InstanceFactory wraps the seeded activity, and the view provider returns that same object,
      // typed as MainContract.View through a raw cast. Main must implement that interface, or a
      // ClassCastException surfaces where the presenter is built.
      this.seedInstanceProvider = InstanceFactory.create(seedInstanceParam);
      this.provideViewForMainProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      // Twenty-one providers are passed in the order MainPresenter_Factory.create expects. Only the
      // view comes from this component; the rest are application-scoped and shared.
      this.mainPresenterProvider = MainPresenter_Factory.create(applicationComponentImpl.providerGoogleApiKeyProvider, applicationComponentImpl.provideCountryCodeProvider, applicationComponentImpl.provideJavaScriptInterfaceProvider, applicationComponentImpl.provideReportBadEtaServiceProvider, applicationComponentImpl.provideCampaignInitiatorProvider, provideViewForMainProvider, applicationComponentImpl.provideContextProvider, applicationComponentImpl.provideEventBusProvider, applicationComponentImpl.provideGoChipProvider, applicationComponentImpl.provideCcChargeProvider, applicationComponentImpl.provideDeviceRegistrationProvider, applicationComponentImpl.provideScreenOrientationProvider, applicationComponentImpl.provideConnectionStateMonitorProvider, applicationComponentImpl.provideNavigationProvider, applicationComponentImpl.provideGpsLocRepoProvider, applicationComponentImpl.provideLoginFlowProvider, applicationComponentImpl.provideSharedPrefProvider, applicationComponentImpl.providePingNetworkProvider, applicationComponentImpl.provideLsImageHandlerProvider, applicationComponentImpl.provideJlimoParamObserverProvider, applicationComponentImpl.provideETACalculationObserverProvider);
      // Caching means the factory above, which builds a new MainPresenter per get(), runs at most
      // once for this child component.
      this.providePresenterForMainProvider = DoubleCheck.provider((Provider) mainPresenterProvider);
    }

    @Override
    public void inject(Main activity) {
      injectMain(activity);
    }

    /**
     * The view given to the presenter is the seeded activity, while the presenter is stored into
     * the instance passed here. The dispatching injector passes the same activity to both, so they
     * coincide.
     */
    private Main injectMain(Main instance) {
      Main_MembersInjector.injectPresenter(instance, providePresenterForMainProvider.get());
      return instance;
    }
  }

  /**
   * Child component for NamePlacard. The presenter takes the seeded view and the shared
   * preferences, and the activity also receives the shared screen orientation.
   */
  private static final class NamePlaceCardComponentImpl implements NamePlaceCardComponent {
    private final NamePlaceCardComponentImpl namePlaceCardComponentImpl = this;

    private Provider<NamePlacard> seedInstanceProvider;

    private Provider<NamePlaceCardContract.View> provideViewForNamePlaceCardProvider;

    private Provider<NamePlaceCardPresenter> namePlaceCardPresenterProvider;

    private Provider<NamePlaceCardContract.Presenter> providePresenterForNamePlaceCardProvider;

    private final ApplicationComponentImpl applicationComponentImpl;

    private NamePlaceCardComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        NamePlacard seedInstanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;

      initialize(seedInstanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final NamePlacard seedInstanceParam) {
      this.seedInstanceProvider = InstanceFactory.create(seedInstanceParam);
      // Raw cast of the seeded NamePlacard to NamePlaceCardContract.View, so the activity must
      // implement that contract.
      this.provideViewForNamePlaceCardProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      this.namePlaceCardPresenterProvider = NamePlaceCardPresenter_Factory.create(provideViewForNamePlaceCardProvider, applicationComponentImpl.provideSharedPrefProvider);
      this.providePresenterForNamePlaceCardProvider = DoubleCheck.provider((Provider) namePlaceCardPresenterProvider);
    }

    @Override
    public void inject(NamePlacard activity) {
      injectNamePlacard(activity);
    }

    private NamePlacard injectNamePlacard(NamePlacard instance) {
      // Presenter first, then screen orientation. Both come from cached providers: the presenter
      // from this child component, the orientation from the parent.
      NamePlacard_MembersInjector.injectPresenter(instance, providePresenterForNamePlaceCardProvider.get());
      NamePlacard_MembersInjector.injectScreenOrientation(instance, applicationComponentImpl.provideScreenOrientationProvider.get());
      return instance;
    }
  }

  /**
   * Child component for the settings screen. Unlike Main, its presenter is not cached:
   * appSettingPresenter creates and member-injects a new one per call, and injectAppSettings calls
   * it once per inject.
   */
  private static final class AppSettingComponentImpl implements AppSettingComponent {
    private final AppSettingComponentImpl appSettingComponentImpl = this;

    private Provider<AppSettings> seedInstanceProvider;

    private Provider<AppSettingContract.View> bindViewForAppSettingProvider;

    private final ApplicationComponentImpl applicationComponentImpl;

    private AppSettingComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        AppSettings seedInstanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;

      initialize(seedInstanceParam);

    }

    /**
     * Builds the presenter in two steps: newInstance creates it with no constructor arguments,
     * then injectAppSettingPresenter sets its seven fields.
     */
    private AppSettingPresenter appSettingPresenter() {
      return injectAppSettingPresenter(AppSettingPresenter_Factory.newInstance());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppSettings seedInstanceParam) {
      this.seedInstanceProvider = InstanceFactory.create(seedInstanceParam);
      // Caches the seeded AppSettings cast to AppSettingContract.View, so every presenter made by
      // appSettingPresenter receives this same view.
      this.bindViewForAppSettingProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
    }

    @Override
    public void inject(AppSettings appCompatActivity) {
      injectAppSettings(appCompatActivity);
    }

    /**
     * Sets the ILSApiClient, event bus, device registration, the seeded view, context, preferences
     * and login flow. All except the view are the parent's shared instances, so the settings
     * screen acts on the same login flow the main presenter uses.
     */
    private AppSettingPresenter injectAppSettingPresenter(AppSettingPresenter instance) {
      AppSettingPresenter_MembersInjector.injectILSApiClient(instance, applicationComponentImpl.provideReportBadEtaServiceProvider.get());
      AppSettingPresenter_MembersInjector.injectIRxEventBus(instance, applicationComponentImpl.provideEventBusProvider.get());
      AppSettingPresenter_MembersInjector.injectIDeviceRegistration(instance, applicationComponentImpl.provideDeviceRegistrationProvider.get());
      AppSettingPresenter_MembersInjector.injectView(instance, bindViewForAppSettingProvider.get());
      AppSettingPresenter_MembersInjector.injectContext(instance, applicationComponentImpl.provideContextProvider.get());
      AppSettingPresenter_MembersInjector.injectISharedPrefService(instance, applicationComponentImpl.provideSharedPrefProvider.get());
      AppSettingPresenter_MembersInjector.injectLoginFlow(instance, applicationComponentImpl.provideLoginFlowProvider.get());
      return instance;
    }

    /**
     * The presenter is created here. A second inject on the same child component would build a
     * second presenter, since nothing caches it.
     */
    private AppSettings injectAppSettings(AppSettings instance) {
      AppSettings_MembersInjector.injectPresenter(instance, appSettingPresenter());
      AppSettings_MembersInjector.injectScreenOrientation(instance, applicationComponentImpl.provideScreenOrientationProvider.get());
      AppSettings_MembersInjector.injectJLimoParamObserver(instance, applicationComponentImpl.provideJlimoParamObserverProvider.get());
      return instance;
    }
  }

  /**
   * Child component for the pop-up window. Its presenter is cached for this child component and
   * takes the seeded view plus the shared event bus, ILSApiClient and preferences.
   */
  private static final class JLimoPopUpComponentImpl implements JLimoPopUpComponent {
    private final JLimoPopUpComponentImpl jLimoPopUpComponentImpl = this;

    private Provider<JLimoPopUpWindow> seedInstanceProvider;

    private Provider<JLimoPopUpContract.View> bindViewWithJLimoPopUpWindowProvider;

    private Provider<JLimoPopUpPresenter> jLimoPopUpPresenterProvider;

    private Provider<JLimoPopUpContract.Presenter> bindPresenterWithJLimoPopUpPresenterProvider;

    private final ApplicationComponentImpl applicationComponentImpl;

    private JLimoPopUpComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        JLimoPopUpWindow seedInstanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;

      initialize(seedInstanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final JLimoPopUpWindow seedInstanceParam) {
      this.seedInstanceProvider = InstanceFactory.create(seedInstanceParam);
      this.bindViewWithJLimoPopUpWindowProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      // Argument order for the presenter factory is view, event bus, ILSApiClient, preferences;
      // the view is the seeded window through a raw cast.
      this.jLimoPopUpPresenterProvider = JLimoPopUpPresenter_Factory.create(bindViewWithJLimoPopUpWindowProvider, applicationComponentImpl.provideEventBusProvider, applicationComponentImpl.provideReportBadEtaServiceProvider, applicationComponentImpl.provideSharedPrefProvider);
      this.bindPresenterWithJLimoPopUpPresenterProvider = DoubleCheck.provider((Provider) jLimoPopUpPresenterProvider);
    }

    @Override
    public void inject(JLimoPopUpWindow JLimoPopUpWindow) {
      injectJLimoPopUpWindow(JLimoPopUpWindow);
    }

    private JLimoPopUpWindow injectJLimoPopUpWindow(JLimoPopUpWindow instance) {
      // Only the presenter is injected, and it is built on this first get().
      JLimoPopUpWindow_MembersInjector.injectPresenter(instance, bindPresenterWithJLimoPopUpPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for the signature screen. The presenter takes the seeded view, shared screen
   * orientation and shared preferences, in that order, and is cached here.
   */
  private static final class GoChipSignatureComponentImpl implements GoChipSignatureComponent {
    private final GoChipSignatureComponentImpl goChipSignatureComponentImpl = this;

    private Provider<GoChipSignature> seedInstanceProvider;

    private Provider<GoChipSignatureContract.View> bindGoChipSignatureViewProvider;

    private Provider<GoChipSignaturePresenter> goChipSignaturePresenterProvider;

    private Provider<GoChipSignatureContract.Presenter> bindGoChipSignaturePresenterProvider;

    private final ApplicationComponentImpl applicationComponentImpl;

    private GoChipSignatureComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        GoChipSignature seedInstanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;

      initialize(seedInstanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final GoChipSignature seedInstanceParam) {
      this.seedInstanceProvider = InstanceFactory.create(seedInstanceParam);
      this.bindGoChipSignatureViewProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      this.goChipSignaturePresenterProvider = GoChipSignaturePresenter_Factory.create(bindGoChipSignatureViewProvider, applicationComponentImpl.provideScreenOrientationProvider, applicationComponentImpl.provideSharedPrefProvider);
      this.bindGoChipSignaturePresenterProvider = DoubleCheck.provider((Provider) goChipSignaturePresenterProvider);
    }

    @Override
    public void inject(GoChipSignature goChipSignature) {
      injectGoChipSignature(goChipSignature);
    }

    private GoChipSignature injectGoChipSignature(GoChipSignature instance) {
      GoChipSignature_MembersInjector.injectPresenter(instance, bindGoChipSignaturePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for Campaign. The presenter's inputs are the seeded view, the shared
   * ILSApiClient and the context, in that order, and the presenter is cached per child component.
   */
  private static final class CampaignComponentImpl implements CampaignComponent {
    private final CampaignComponentImpl campaignComponentImpl = this;

    private Provider<Campaign> seedInstanceProvider;

    private Provider<CampaignContract.View> bindCampaignViewProvider;

    private Provider<CampaignPresenter> campaignPresenterProvider;

    private Provider<CampaignContract.Presenter> bindCampaignPresenterProvider;

    private final ApplicationComponentImpl applicationComponentImpl;

    private CampaignComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        Campaign seedInstanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;

      initialize(seedInstanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Campaign seedInstanceParam) {
      this.seedInstanceProvider = InstanceFactory.create(seedInstanceParam);
      this.bindCampaignViewProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      this.campaignPresenterProvider = CampaignPresenter_Factory.create(bindCampaignViewProvider, applicationComponentImpl.provideReportBadEtaServiceProvider, applicationComponentImpl.provideContextProvider);
      this.bindCampaignPresenterProvider = DoubleCheck.provider((Provider) campaignPresenterProvider);
    }

    @Override
    public void inject(Campaign instance) {
      injectCampaign(instance);
    }

    private Campaign injectCampaign(Campaign instance) {
      Campaign_MembersInjector.injectPresenter(instance, bindCampaignPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for ShuttleJobs. The presenter factory takes the context first and the view
   * second, the reverse of most screens, so edits to the argument list must follow
   * ShuttleJobPresenter_Factory's order.
   */
  private static final class ShuttleJobComponentImpl implements ShuttleJobComponent {
    private final ShuttleJobComponentImpl shuttleJobComponentImpl = this;

    private Provider<ShuttleJobs> seedInstanceProvider;

    private Provider<ShuttleJobContract.View> bindShuttleJobViewProvider;

    private Provider<ShuttleJobPresenter> shuttleJobPresenterProvider;

    private Provider<ShuttleJobContract.Presenter> bindShuttleJobPresenterProvider;

    private final ApplicationComponentImpl applicationComponentImpl;

    private ShuttleJobComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        ShuttleJobs seedInstanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;

      initialize(seedInstanceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ShuttleJobs seedInstanceParam) {
      this.seedInstanceProvider = InstanceFactory.create(seedInstanceParam);
      this.bindShuttleJobViewProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      this.shuttleJobPresenterProvider = ShuttleJobPresenter_Factory.create(applicationComponentImpl.provideContextProvider, bindShuttleJobViewProvider);
      this.bindShuttleJobPresenterProvider = DoubleCheck.provider((Provider) shuttleJobPresenterProvider);
    }

    @Override
    public void inject(ShuttleJobs instance) {
      injectShuttleJobs(instance);
    }

    private ShuttleJobs injectShuttleJobs(ShuttleJobs instance) {
      ShuttleJobs_MembersInjector.injectPresenter(instance, bindShuttleJobPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Child component for LsMap. The presenter has no constructor inputs, and only its view field is
   * set, from the seeded activity.
   */
  private static final class LsMapComponentImpl implements LsMapComponent {
    private Provider<LsMap> seedInstanceProvider;

    private Provider<LsMapContract.View> bindLsMapViewProvider;

    private final ApplicationComponentImpl applicationComponentImpl;

    private final LsMapComponentImpl lsMapComponentImpl = this;

    private LsMapComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        LsMap seedInstanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;

      initialize(seedInstanceParam);

    }

    /**
     * Makes a new LsMapPresenter on every call; injectLsMap calls it once per inject.
     */
    private LsMapPresenter lsMapPresenter() {
      return injectLsMapPresenter(LsMapPresenter_Factory.newInstance());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LsMap seedInstanceParam) {
      this.seedInstanceProvider = InstanceFactory.create(seedInstanceParam);
      this.bindLsMapViewProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
    }

    @Override
    public void inject(LsMap lsMap) {
      injectLsMap(lsMap);
    }

    private LsMapPresenter injectLsMapPresenter(LsMapPresenter instance) {
      // The view is the seeded LsMap cast to LsMapContract.View; no application-level service is
      // involved.
      LsMapPresenter_MembersInjector.injectView(instance, bindLsMapViewProvider.get());
      return instance;
    }

    private LsMap injectLsMap(LsMap instance) {
      LsMap_MembersInjector.injectPresenter(instance, lsMapPresenter());
      return instance;
    }
  }

  /**
   * Child component for PermissionActivity; it keeps only the parent reference, and its inject
   * sets no fields.
   */
  private static final class PermissionComponentImpl implements PermissionComponent {
    private final PermissionComponentImpl permissionComponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    private PermissionComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        PermissionActivity seedInstanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;


    }

    @Override
    public void inject(PermissionActivity activity) {
    }
  }

  /**
   * Child component for ReactCCForm; inject sets no fields on the form.
   */
  private static final class ReactCCFormComponentImpl implements ReactCCFormComponent {
    private final ReactCCFormComponentImpl reactCCFormComponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    private ReactCCFormComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        ReactCCForm seedInstanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;


    }

    @Override
    public void inject(ReactCCForm instance) {
    }
  }

  /**
   * Child component for LSCameraActivity. It holds no providers of its own and reads the image
   * handler from the parent at inject time.
   */
  private static final class LSCameraComponentImpl implements LSCameraComponent {
    private final LSCameraComponentImpl lSCameraComponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    private LSCameraComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        LSCameraActivity seedInstanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;


    }

    @Override
    public void inject(LSCameraActivity lSCameraActivity) {
      injectLSCameraActivity(lSCameraActivity);
    }

    private LSCameraActivity injectLSCameraActivity(LSCameraActivity instance) {
      // The camera screen shares the cached image handler with the main presenter.
      LSCameraActivity_MembersInjector.injectLsImageHandler(instance, applicationComponentImpl.provideLsImageHandlerProvider.get());
      return instance;
    }
  }
}
