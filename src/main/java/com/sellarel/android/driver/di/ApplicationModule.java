/*
 * Supplies the application graph's bindings, mostly mapping each service interface to its concrete
 * class so consumers depend on the interface while Dagger obtains the class from the graph. Every
 * method here is Singleton-scoped, so within one ApplicationComponent each type resolves to one
 * cached instance, created on first request. Three methods do more than pass a value through:
 * Context is the app bound in the component builder, SharedPrefService comes from its static
 * getInstance, and GpsLocationDao is taken from the database service. Dagger resolves bindings by
 * return type, so a second method returning any of these types fails the build as a duplicate
 * binding.
 */
package com.sellarel.android.driver.di;

import android.content.Context;

import com.sellarel.android.driver.JlimoAndroidDriverApp;
import com.sellarel.android.driver.activities.campaign.CampaignInitiator;
import com.sellarel.android.driver.activities.campaign.ICampaignInitiator;
import com.sellarel.android.driver.alerts.DeviceRegistration;
import com.sellarel.android.driver.alerts.DriverMsg;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.ICcCharge;
import com.sellarel.android.driver.data.local.dao.GpsLocRepository;
import com.sellarel.android.driver.data.local.dao.GpsLocationDao;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.data.local.db.JLimoGpsDbService;
import com.sellarel.android.driver.data.remote.ITestGpsRepo;
import com.sellarel.android.driver.data.remote.TestGpsRepo;
import com.sellarel.android.driver.data.remote.eta.EtaCalculationRepo;
import com.sellarel.android.driver.data.remote.eta.IEtaCalculationRepo;
import com.sellarel.android.driver.gochip.GoChipSwipe;
import com.sellarel.android.driver.gochip.IGoChipSwipe;
import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider;
import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;
import com.sellarel.android.driver.gps.utils.ILocationManagerListener;
import com.sellarel.android.driver.gps.utils.LocationManagerListener;
import com.sellarel.android.driver.javascriptinterface.IJavaScriptInterface;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.login.LoginFlow;
import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.dependencies.ITelephonyService;
import com.sellarel.android.driver.login.logincallbacks.CompanyResultCallbacks;
import com.sellarel.android.driver.login.logincallbacks.ISelectCompany;
import com.sellarel.android.driver.login.repo.DeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.IDeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.ILoadParamHelper;
import com.sellarel.android.driver.login.repo.LoadParams;
import com.sellarel.android.driver.login.services.AppConfig;
import com.sellarel.android.driver.login.services.FirebaseTokenService;
import com.sellarel.android.driver.login.services.MainUI;
import com.sellarel.android.driver.login.services.RegisterDevice;
import com.sellarel.android.driver.login.services.TelephonyService;
import com.sellarel.android.driver.newgps.manager.ILsGpsLocationManager;
import com.sellarel.android.driver.newgps.manager.LsGpsLocationManager;
import com.sellarel.android.driver.newgps.providers.FusedLocationProvider;
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider;
import com.sellarel.android.driver.utils.INavigation;
import com.sellarel.android.driver.utils.INotificationBuilder;
import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.Navigation;
import com.sellarel.android.driver.utils.NotificationBuilder;
import com.sellarel.android.driver.utils.ScreenOrientation;
import com.sellarel.android.driver.utils.country.CountryCode;
import com.sellarel.android.driver.utils.country.ICountryCode;
import com.sellarel.android.driver.utils.eta.BidListParser;
import com.sellarel.android.driver.utils.eta.ETACalculationObserver;
import com.sellarel.android.driver.utils.eta.EtaRepoController;
import com.sellarel.android.driver.utils.eta.IBidListParser;
import com.sellarel.android.driver.utils.eta.IETACalculationObserver;
import com.sellarel.android.driver.utils.eta.IEtaRepoController;
import com.sellarel.android.driver.utils.image.ILsImageHandler;
import com.sellarel.android.driver.utils.image.LsImageHandler;
import com.sellarel.android.driver.utils.netconnections.ConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.IConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.IPingNetworkKtx;
import com.sellarel.android.driver.utils.netconnections.PingNetworkKtx;
import com.sellarel.android.driver.utils.observer.IJLimoParamObserver;
import com.sellarel.android.driver.utils.observer.JLimoParamObserver;
import com.sellarel.android.driver.utils.ratelimiter.IRateLimiter;
import com.sellarel.android.driver.utils.ratelimiter.RateLimiter;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.rxeventbus.RxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApplicationModule {

    /**
     * Built through the static getInstance with the Context from provideContext rather than a
     * constructor; because this binding is scoped, getInstance runs at most once per component,
     * and provideSharedPref below receives this same object, so SharedPrefService and
     * ISharedPrefService resolve to one instance.
     */
    @Provides
    @Singleton
    SharedPrefService provideSharedPrefService(Context context) {
        return SharedPrefService.getInstance(context);
    }

    /**
     * Needs JLimoGpsDbService from elsewhere in the graph; caching the result means
     * getGpsLocationDao is asked once per component and every GpsLocationDao consumer shares that
     * DAO.
     */
    @Provides
    @Singleton
    GpsLocationDao provideGpsLocationDao(JLimoGpsDbService jLimoGpsDbService) {
        return jLimoGpsDbService.getGpsLocationDao();
    }

    // bindings
    @Provides
    @Singleton
    IRxEventBus provideEventBus(RxEventBus eventBus) {
        return eventBus;
    }

    /**
     * Exposes the instance passed to the builder's buildApplication as the graph's Context, so
     * every Context injected from this component is the application object, not an Activity.
     */
    @Provides
    @Singleton
    Context provideContext(JlimoAndroidDriverApp app) {
        return app;
    }

    @Provides
    @Singleton
    IRegisterDevice provideRegisterDevice(RegisterDevice registerDevice) {
        return registerDevice;
    }


    @Provides
    @Singleton
    INavigation provideNavigation(Navigation navigation) {
        return navigation;
    }

    @Provides
    @Singleton
    IMainUI provideMainUI(MainUI mainUI) {
        return mainUI;
    }

    /**
     * The login services bound here, such as IRegisterDevice, IMainUI, ILoginFlow, IAppConfig and
     * ITelephonyService, are each created when first requested, not when the component is built.
     */
    @Provides
    @Singleton
    ILoginFlow provideLoginFlow(LoginFlow loginFlow) {
        return loginFlow;
    }

    @Provides
    @Singleton
    IAppConfig provideAppConfig(AppConfig appConfig) {
        return appConfig;
    }

    @Provides
    @Singleton
    IConnectionStateMonitor provideConnectionStateMonitor(ConnectionStateMonitor connectionStateMonitor) {
        return connectionStateMonitor;
    }

    /**
     * The bare name provide plays no part in resolution; Dagger keys this binding on the
     * IFirebaseTokenService return type.
     */
    @Provides
    @Singleton
    IFirebaseTokenService provide(FirebaseTokenService firebaseTokenService) {
        return firebaseTokenService;
    }

    /**
     * IFusedLocationProvider, ILocationManagerListener and ILsGpsLocationManager are each one
     * instance per component, so whatever state they hold is shared by every consumer that injects
     * them.
     */
    @Provides
    @Singleton
    IFusedLocationProvider provideFusedLocation(FusedLocationProvider fusedLocationProvider) {
        return fusedLocationProvider;
    }

    @Provides
    @Singleton
    ILocationManagerListener provideGpsLoggerLocationListener(LocationManagerListener loggerLocationListener) {
        return loggerLocationListener;
    }

    @Provides
    @Singleton
    IDeviceRegistration provideDeviceRegistration(DeviceRegistration deviceRegistration) {
        return deviceRegistration;
    }

    @Provides
    @Singleton
    IDriverMsg provideDriverMsg(DriverMsg driverMsg) {
        return driverMsg;
    }

    @Provides
    @Singleton
    ILoadParamHelper provideLoadParameter(LoadParams loadParams) {
        return loadParams;
    }

    @Provides
    @Singleton
    ICountryCode provideCountryCode(CountryCode countryCode) {
        return countryCode;
    }

    @Provides
    @Singleton
    ITelephonyService provideTelephonyService(TelephonyService telephonyService) {
        return telephonyService;
    }

    /**
     * Scoped so every caller shares one IRateLimiter; an unscoped binding would hand each consumer
     * a separate object, and they would no longer share its state.
     */
    @Provides
    @Singleton
    IRateLimiter provideRateLimiter(RateLimiter rateLimiter) {
        return rateLimiter;
    }

    @Provides
    @Singleton
    IScreenOrientation provideScreenOrientation(ScreenOrientation orientation) {
        return orientation;
    }

    @Provides
    @Singleton
    ILsGpsLocationManager provideLsGpsLocationManager(LsGpsLocationManager locationManager) {
        return locationManager;
    }

    @Provides
    @Singleton
    ILsImageHandler provideLsImageHandler(LsImageHandler lsImageHandler) {
        return lsImageHandler;
    }

    /**
     * The parameter is satisfied by provideSharedPrefService above, so removing that method leaves
     * this binding needing another way to obtain SharedPrefService.
     */
    @Provides
    @Singleton
    ISharedPrefService provideSharedPref(SharedPrefService sharedPrefService) {
        return sharedPrefService;
    }

    @Provides
    @Singleton
    IEtaCalculationRepo provideEtaCalculationRepo(EtaCalculationRepo etaCalculationRepo) {
        return etaCalculationRepo;
    }

    @Provides
    @Singleton
    IBidListParser provideBidListParser(BidListParser bidListParser) {
        return bidListParser;
    }

    @Provides
    @Singleton
    IETACalculationObserver provideETACalculationObserver(ETACalculationObserver etaCalculationObserver) {
        return etaCalculationObserver;
    }

    @Provides
    @Singleton
    ICcCharge provideCcCharge(CcCharge ccCharge) {
        return ccCharge;
    }

    @Provides
    @Singleton
    ISelectCompany provideCompResultCallBacks(CompanyResultCallbacks companyResultCallbacks) {
        return companyResultCallbacks;
    }

    @Provides
    @Singleton
    IGoChipSwipe provideGoChip(GoChipSwipe goChipSwipe) {
        return goChipSwipe;
    }

    @Provides
    @Singleton
    IEtaRepoController provideEtaCalculationController(EtaRepoController etaRepoController) {
        return etaRepoController;
    }

    /**
     * ITestGpsRepo is bound alongside the IGpsLocRepository binding, so both are present in every
     * build of this component.
     */
    @Provides
    @Singleton
    ITestGpsRepo provideTestGpsRep(TestGpsRepo testGpsRepo) {
        return testGpsRepo;
    }

    @Provides
    @Singleton
    IGpsLocRepository provideGpsLocRepo(GpsLocRepository repository) {
        return repository;
    }

    @Provides
    @Singleton
    IDeviceRegistrationJsonRpc provideDeviceRegistrationJsonRpc(DeviceRegistrationJsonRpc deviceRegistrationJsonRpc) {
        return deviceRegistrationJsonRpc;
    }

    @Provides
    @Singleton
    IPingNetworkKtx providePingNetwork(PingNetworkKtx pingNetworkKtx) {
        return pingNetworkKtx;
    }

    @Provides
    @Singleton
    IJavaScriptInterface provideJavaScriptInterface(JLimoJavaScriptInterface javaScriptInterface) {
        return javaScriptInterface;
    }

    @Provides
    @Singleton
    ICampaignInitiator provideCampaignInitiator(CampaignInitiator campaignInitiator) {
        return campaignInitiator;
    }

    @Provides
    @Singleton
    IJLimoParamObserver provideJlimoParamObserver(JLimoParamObserver jLimoParamObserver){
        return  jLimoParamObserver;
    }

    @Provides
    @Singleton
    IGoogleApiKeyProvider providerGoogleApiKey(GoogleApiKeyProvider googleApiKeyProvider){
        return  googleApiKeyProvider;
    }

    @Provides
    @Singleton
    INotificationBuilder providerNotificationBuilder(NotificationBuilder notificationBuilder){
        return  notificationBuilder;
    }


}
