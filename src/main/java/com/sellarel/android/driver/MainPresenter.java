/*
 * Main-screen presenter: it passes calls from the view to injected services and sends results back
 * to the view. These services include stored preferences, the web-page JavaScript bridge, card
 * charging and payment terminal, login and messaging registration, GPS storage and background work
 * jobs. Event-bus subscriptions start in subscribe and go into one CompositeDisposable, which
 * unSubscribe clears. On the voice button, a single tap starts a voice request. When panic is
 * enabled, a long press instead runs a delayed action that alternates between sending and
 * inverting a driver panic. Stored access and refresh tokens are replaced only when both carry a
 * phone number equal to the stored device ID. Otherwise the view is sent to the login page.
 */
package com.sellarel.android.driver;

import IDTech.MSR.XMLManager.StructConfigParameters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.sellarel.android.driver.PushNotification.PushNotificationUtils;
import com.sellarel.android.driver.activities.campaign.CampaignInitiator;
import com.sellarel.android.driver.activities.campaign.ICampaignInitiator;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.backgroundtasks.FetchGoogleApiWorker;
import com.sellarel.android.driver.backgroundtasks.RefreshOnDemandWorker;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.ICcCharge;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.data.model.ETACalculationObj;
import com.sellarel.android.driver.data.model.TokenRequesterObj;
import com.sellarel.android.driver.data.model.login.CheckCompanyDeviceAuthObj;
import com.sellarel.android.driver.data.model.login.LoginState;
import com.sellarel.android.driver.data.model.login.UserInfo;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.eventbus.event.DeviceIdSaveEvent;
import com.sellarel.android.driver.eventbus.event.DriverPanicEvent;
import com.sellarel.android.driver.eventbus.event.GpsUploadEvent;
import com.sellarel.android.driver.eventbus.event.NetworkAvailabilityEvent;
import com.sellarel.android.driver.eventbus.event.PopUpCanceledEvent;
import com.sellarel.android.driver.eventbus.event.SubmitFeedbackSuccessEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvents;
import com.sellarel.android.driver.gochip.IGoChipSwipe;
import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;
import com.sellarel.android.driver.javascriptinterface.IJavaScriptInterface;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.login.utils.CompUrlConfiguration;
import com.sellarel.android.driver.login.utils.ObjectBuilderKt;
import com.sellarel.android.driver.utils.DeviceInfoLoggerUtil;
import com.sellarel.android.driver.utils.INavigation;
import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.NavigationType;
import com.sellarel.android.driver.utils.country.ICountryCode;
import com.sellarel.android.driver.utils.eta.IETACalculationObserver;
import com.sellarel.android.driver.utils.image.ILsImageHandler;
import com.sellarel.android.driver.utils.netconnections.IConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.IPingNetworkKtx;
import com.sellarel.android.driver.utils.observer.IJLimoParamObserver;
import com.sellarel.android.driver.utils.reactjs.ReactJsTokenHandler;
import com.sellarel.android.driver.utils.reactjs.TokenRequestState;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.android.driver.utils.urlcontroller.IReactJSDocURL;
import com.sellarel.android.driver.utils.urlcontroller.ReactJsProdUrls;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;
import com.payments.core.CoreSale;
import com.payments.core.CoreSignature;
import com.payments.core.admin.AndroidTerminal;
import com.payments.core.common.enums.CoreTransactionInputMethod;
import com.payments.core.common.enums.SignatureCollection;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter implements MainContract.Presenter, GestureDetector.OnGestureListener, PushNotificationUtils.FbTokenListener,
        CampaignInitiator.CampInitiatorListener, DeviceInfoLoggerUtil.DeviceInfoListener {

    private static final String TAG = MainPresenter.class.getName();

    /**
     * Delay in milliseconds between the gesture detector reporting a long press and the panic
     * action running: 3000 ms, so about three seconds after detection.
     */
    private static final int LONG_CLICK_DURATION = 3000;
    /**
     * Flips after every delayed long-press action. When false, the action sends a panic and sets
     * it true. When true, the action inverts the panic and sets it false. Long presses therefore
     * alternate send, invert, send.
     */
    private boolean isLongClickPressedOnce = false;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the presenter, and delayed long-press actions run on that thread.
     */
    private Handler handler = new Handler();

    @Inject
    Context context;

    @Inject
    IJLimoParamObserver ijLimoParamObserver;

    @Inject
    IJavaScriptInterface iJavaScriptInterface;

    @Inject
    IGpsLocRepository iGpsLocRepository;

    @Inject
    ICampaignInitiator campaignInitiator;

    @Inject
    IScreenOrientation screenOrientation;

    @Inject
    ILSApiClient ILSApiClient;

    @Inject
    ILoginFlow iLoginFlow;

    @Inject
    ILsImageHandler iLsImageHandler;

    @Inject
    IGoChipSwipe iGoChipSwipe;

    @Inject
    ISharedPrefService iSharedPrefService;

    @Inject
    INavigation iNavigation;

    @Inject
    IDeviceRegistration deviceRegistration;

    @Inject
    MainContract.View view;

    /**
     * Created here instead of injected. It reads phone numbers out of tokens and decides the token
     * refresh state used by observerReactJsTokenState.
     */
    private final ReactJsTokenHandler reactJsTokenHandler = new ReactJsTokenHandler();

    @Inject
    IGoogleApiKeyProvider iGoogleApiKeyProvider;

    @Inject
    IRxEventBus rxEventBus;

    @Inject
    IConnectionStateMonitor iConnectionStateMonitor;

    @Inject
    IPingNetworkKtx pingNetworkKtx;

    /**
     * Null until registerBtnReqVoiceBt runs; a new detector replaces the old one on each call.
     */
    private GestureDetector gestureDetector;

    @Inject
    ICountryCode iCountryCode;

    @Inject
    ICcCharge iCcCharge;

    /**
     * These three values are cached by refreshParamsOnBackground so that refreshParams can repeat
     * the last request; all are null before the first call.
     */
    private String companyName;
    private String companyId;
    private String authKey;

    /**
     * Preference key removed by removeDeepLinkRef; storing and reading the reference go through
     * the preference service's own methods.
     */
    private final String DEEPLINK_REF = "deep_link_ref";

    /**
     * Holds every Rx subscription made here. unSubscribe calls clear, not dispose, so the
     * container stays usable and subscribe can add to it again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set to true when a DeviceIdSaveEvent reports a changed device ID.
     */
    private boolean isTypedDeviceId;

    /**
     * Latched by DriverPanicEvent: a true event sets it, while a false event leaves it as it was.
     */
    private boolean isDriverPanicEnabled;

    private String fbToken;

    /**
     * Cached by setupDeviceInfoLogger and used as the prefix of every message logged in
     * onDeviceInfoEvent.
     */
    private String deviceId;

    @Inject
    IETACalculationObserver ietaCalculationObserver;

    /**
     * Recreated on each subscribe call.
     */
    private PushNotificationUtils pushNotificationUtils;

    /**
     * Fields are filled by field injection after this constructor returns, so no injected field is
     * usable inside it.
     */
    @Inject
    public MainPresenter() {
    }

    @Override
    public boolean checkIfNetConnected() {
        return pingNetworkKtx.isNetConnected();
    }

    @Override
    public void subscribe() {

        // The helper needs the injected context, so it can only be built here and not in the
        // constructor.
        pushNotificationUtils = new PushNotificationUtils(context);

        updateUI();
    }

    @Override
    public void initLogin() {

        // Login starts first, then messaging registration. onLoadFromReactJs calls this only after
        // storing the new tokens.
        iLoginFlow.startAppOrRefresh();

        deviceRegistration.registerDeviceForMessaging();

    }


    @Override
    public void swipeCardAmount(String jobId, String amount) {

        // Double.parseDouble throws on a null or non-numeric amount, and nothing here catches it.
        // BigDecimal.valueOf goes through Double.toString, so "12.50" becomes 12.5.
        CoreSale sale = new CoreSale(BigDecimal.valueOf(Double.parseDouble(amount)), jobId);

        sale.setTransactionInputMethod(CoreTransactionInputMethod.SWIPE_OR_INSERT_OR_TAP);
        sale.setSignatureCollection(SignatureCollection.AUTOMATIC);

        // Hands the sale to the terminal singleton that initializeGoChip initializes. This method
        // returns nothing and gets no result back.
        AndroidTerminal.getInstance().processSale(sale);

    }

    private void updateUI() {

        // Subscribes on the io scheduler and observes on the main thread, so view.refreshView runs
        // on the UI thread.
        compositeDisposable.add(
                rxEventBus.observable(DeviceIdSaveEvent.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(deviceIdSaveEvent -> {

                            // Only events flagged as a changed ID refresh the view; unchanged
                            // saves are ignored.
                            if (deviceIdSaveEvent.isDeviceIdChanged()) {

                                isTypedDeviceId = true;
                                view.refreshView();

                            }

                        }, throwable -> {
                            // An error ends this subscription; it is logged only when it has a
                            // message.
                            if (throwable.getLocalizedMessage() != null) {
                                Log.i("RxEventBusError: ", throwable.getLocalizedMessage());
                            }
                        })
        );

        observeDriverPanicEvent();

        observePopUpCancelEvent();

    }

    private void observePopUpCancelEvent() {
        // Unlike the device-ID subscription, this one sets no schedulers, so the view call runs on
        // whatever thread delivers the event.
        compositeDisposable.add(
                rxEventBus.observable(PopUpCanceledEvent.class)
                        .subscribe(popUpCanceledEvent -> {
                            // Null check on the event; the canceled pop-up's job ID is passed to
                            // the view so its ETA details can be added.
                            if (popUpCanceledEvent != null && popUpCanceledEvent.isPopUpCanceled()) {
                                String jobId = popUpCanceledEvent.getJobId();
                                view.addJobsWithEtaDetails(jobId);
                            }
                        }, throwable -> {
                            if (throwable.getLocalizedMessage() != null) {
                                Log.i("Error: ", throwable.getLocalizedMessage());
                            }
                        })
        );
    }


    private void observeDriverPanicEvent() {

        // No error consumer is given, so an error from this stream goes to RxJava's global error
        // handler instead of being logged here.
        compositeDisposable.add(
                rxEventBus.observable(DriverPanicEvent.class)
                        .subscribe(driverPanicEvent -> {

                            if (driverPanicEvent.getIsDriverPanicEnabled()) {
                                isDriverPanicEnabled = true;
                            }

                        })
        );
    }

    @Override
    public void unSubscribe() {
        if (compositeDisposable != null)
            compositeDisposable.clear();

        campaignInitiator.clearDisposable();
    }

    @Override
    public void registerBtnReqVoiceBt(ImageButton btnReqVoice) {

        // The presenter is its own gesture listener, so onSingleTapUp and onLongPress below
        // receive this button's gestures.
        gestureDetector = new GestureDetector(context, this);

        // Each raw touch is fed to the detector, and the boolean it returns is discarded, so the
        // false returns of the gesture callbacks do not change event delivery. The subscription
        // sits in compositeDisposable, so unSubscribe stops the forwarding.
        compositeDisposable.add(RxView.touches(btnReqVoice)
                .subscribe(event -> gestureDetector.onTouchEvent(event)));


    }


    @Override
    public void observeDriverPanicAvailability(boolean driverPanicEnabled) {

        // Reaches the flag only through the DriverPanicEvent subscription, which exists only after
        // subscribe has run.
        rxEventBus.post(new DriverPanicEvent(driverPanicEnabled));
    }

    @Override
    public void onFeedbackSuccessEvent() {

        // Each call adds another subscription, so calling it twice before unSubscribe shows the
        // toast twice for one success event.
        observeFeedbackSuccessEvent();

    }

    @Override
    public void openPopUpMenu(String jobId, String questions) {
        view.openPopUpMenu(jobId, questions);
    }

    @Override
    public void initializeGoChip() {

        AndroidTerminal.getInstance().initialize();
    }

    private void observeFeedbackSuccessEvent() {

        compositeDisposable.add(
                rxEventBus.observable(SubmitFeedbackSuccessEvent.class)
                        .subscribe(submitFeedbackSuccessEvent -> {
                            if (submitFeedbackSuccessEvent.isFeedbackSuccess()) {

                                view.showToastMessage();
                            }
                        })
        );
    }


    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning false has no effect here because the caller in registerBtnReqVoiceBt ignores
        // onTouchEvent's result.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {

        // A single tap starts a voice request; the false return is discarded as with onDown.
        view.performVoiceReq();

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

        // With panic not enabled, a long press does nothing at all.
        if (isDriverPanicEnabled) {

            // Runs after LONG_CLICK_DURATION whether or not the finger is still down. Two long
            // presses queue two runnables, each flipping the flag. For example, press one sends
            // the panic (flag becomes true) and press two inverts it (flag becomes false).
            handler.postDelayed(() -> {
                if (isLongClickPressedOnce) {

                    // A 100 ms vibration confirms the action; getSystemService can return null on
                    // devices without a vibrator, hence the check.
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(100);
                    }

                    view.invertSendDriverPanic();

                    isLongClickPressedOnce = false;
                } else {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(100);
                    }

                    view.sendDriverPanic();

                    isLongClickPressedOnce = true;
                }
            }, LONG_CLICK_DURATION);
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }


    @Override
    public void toggleScreenMode(boolean isNightModeOn) {
        // Writes an explicit night-mode value, whereas toggleNightMode below flips the stored one.
        iSharedPrefService.setScreenMode(isNightModeOn);
    }

    @Override
    public void toggleNightMode() {
        iSharedPrefService.toggleNightMode();
    }

    @Override
    public boolean getIsNightMode() {
        return iSharedPrefService.getIsNightModeOn();
    }

    @Override
    public void processSignature(CoreSignature signature) {

        // The signature is only forwarded; the view does all processing.
        view.processSignature(signature);

    }


    @Override
    public void jsSetOnSwipeScreen(String jobId, String onSwipeScreen) {
        iJavaScriptInterface.onJsSetOnSwipeScreen(jobId, onSwipeScreen);

    }

    @Override
    public void jsHideSpinner() {

        iJavaScriptInterface.onJsHideSpinner();
    }

    /**
     * These setters all configure the one injected JavaScript interface instance that the charge
     * methods below use to show their spinner.
     */
    @Override
    public void setupJavaScriptInterface(JlimoJavaScriptInterfaceListener listener) {
        iJavaScriptInterface.setJavaScriptInterfaceListener(listener);
    }

    @Override
    public void setJsSharedPref(SharedPreferences prefs) {

        iJavaScriptInterface.setupSharedPref(prefs);
    }

    @Override
    public void attachSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener prefsListener) {

        iJavaScriptInterface.setSharedPrefListener(prefsListener);

    }

    @Override
    public void setProgressBar(ProgressDialog progressDialog) {

        iJavaScriptInterface.setProgressDialog(progressDialog);
    }

    @Override
    public void initJavaScriptInterface(WebView jsInjectWebView) {

        iJavaScriptInterface.init(jsInjectWebView);
    }


    @Override
    public void submitChargeCcManually(String jobId, String trackData, String ccNo, String ccExp, String deviceId, String ccCvv, String ccZipCode) {
        // The spinner is shown before the charge is handed off; this method does not hide it.
        iJavaScriptInterface.showJsSpinner();
        // Only the manual-entry path passes CVV and ZIP code, with a trailing true flag.
        iCcCharge.submit(jobId, trackData, ccNo, ccExp, deviceId, ccCvv, ccZipCode, true);

    }

    @Override
    public void submitChargeCcc(String jobId, String trackData, String ccNo, String ccExp, String deviceId, boolean signatureRequired) {
        iJavaScriptInterface.showJsSpinner();
        // Only this charge path passes the caller's signature flag through instead of true.
        iCcCharge.submit(jobId, trackData, ccNo, ccExp, deviceId, signatureRequired);

    }

    @Override
    public void submitChargeCcWebViewHTML(String jobId, String trackData, String ccNo, String ccExp, String deviceId) {
        iJavaScriptInterface.showJsSpinner();
        // Same six-argument submit as the encrypted path, always with true.
        iCcCharge.submit(jobId, trackData, ccNo, ccExp, deviceId, true);

    }

    @Override
    public void submitChargeCcEncryptedTrackData(String jobId, String trackData, String maskedCcNum, String ccExpDtm, String deviceId) {

        iJavaScriptInterface.showJsSpinner();

        // The masked card number is passed in the card-number position.
        iCcCharge.submit(jobId, trackData, maskedCcNum, ccExpDtm, deviceId, true);
    }

    @Override
    public void initReaderTask(Main main, String swipeDeviceType, SwipeDevice swipeDevice) {

        // Reader setup runs on the io thread. Its result is ignored, and errors are only logged.
        compositeDisposable.add(
                initReader(main, swipeDeviceType, swipeDevice)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {

                        }, throwable -> {
                            if (throwable.getLocalizedMessage() != null) {
                                Log.i("initReaderTaskError", throwable.getLocalizedMessage());
                            }
                        })
        );
    }

    @Override
    public void registerDeviceForMessaging() {
        deviceRegistration.registerDeviceForMessaging();
    }

    @Override
    public void updateDriverRegistrationId() {
        deviceRegistration.updateDriverRegistrationId();
    }

    /**
     * Maybe.fromCallable completes empty when the callable returns null, so this Observable never
     * emits an item; it only completes or errors.
     */
    private Observable<Object> initReader(Main main, String swipeDeviceType, SwipeDevice swipeDevice) {


        return Maybe.fromCallable(() -> {

            // Maps the device-type string to a class; a null class means an unknown type, and then
            // nothing changes.
            Class cls = Main.SwipeDeviceType.getSwipeDeviceClass(swipeDeviceType); //return class
            // if class doesnt return already assigned ,create new
            if (cls != null && (swipeDevice == null || swipeDevice.getClass() != cls)) { //if device type not set, or cls changed
                try {
                    // Needs a public no-argument constructor. Reflection failures are caught below
                    // and printed, and the existing device stays in place.
                    Object obj = cls.getConstructor().newInstance();

                    // A class that is not a SwipeDevice is ignored, and the old device keeps
                    // running.
                    if (obj instanceof SwipeDevice) {
                        // The old device is stopped and destroyed before the new one is handed to
                        // the view, so two readers are not active together.
                        if (swipeDevice != null) {
                            // stop and release the previous device
                            swipeDevice.stopSwipeCard(main);
                            swipeDevice.onDestroy(main);
                        }
                        SwipeDevice newDevice = (SwipeDevice) obj;

                        // Because of subscribeOn(io) in initReaderTask, this view update and init
                        // run off the main thread.
                        view.updateDevice(newDevice);
                        newDevice.init(main);


                        // Posted on the global greenrobot bus only after a new device has been set
                        // up.
                        EventBus.getDefault().post(new WebViewEvent(WebViewEvents.SET_GWT_CAN_PRINT));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }).toObservable();
    }

    @Override
    public void refreshParamsOnBackground(String authKey, String companyName, String companyId) {

        // Cached first so that refreshParams can replay these exact values later.
        this.companyName = companyName;
        this.companyId = companyId;
        this.authKey = authKey;

        // The worker reads its input under these three keys.
        Data data = new Data.Builder()
                .putString("companyId", this.companyId)
                .putString("companyName", this.companyName)
                .putString("auth", this.authKey)
                .build();

        OneTimeWorkRequest getCompanyDetailsRequest =
                new OneTimeWorkRequest.Builder(FetchGoogleApiWorker.class)
                        .setInputData(data)
                        .build();

        // A plain, non-unique enqueue: every call adds another independent worker run.
        WorkManager.getInstance()
                .beginWith(getCompanyDetailsRequest)
                .enqueue();
    }

    @Override
    public void refreshParams() {
        // Replays the cached values; before any refreshParamsOnBackground call, all three are
        // null.
        refreshParamsOnBackground(authKey, companyName, companyId);
    }

    @Override
    public void refreshOnDemand() {

        // This worker gets no input data.
        OneTimeWorkRequest getRefreshOnDemand =
                new OneTimeWorkRequest.Builder(RefreshOnDemandWorker.class)
                        .build();

        WorkManager.getInstance()
                .beginWith(getRefreshOnDemand)
                .enqueue();
    }

    @Override
    public void onLoadFromReactJs(UserInfo userInfo) {

        // The user is set on the login-state singleton and its tokens are stored before initLogin
        // starts the login flow.
        LoginState.INSTANCE.setUser(userInfo);

        iSharedPrefService.setAccessToken(userInfo.getAccessToken());
        iSharedPrefService.setRefreshToken(userInfo.getRefreshToken());

        initLogin();

    }

    @Override
    public UserInfo getUserInfo() {
        String deviceId = iSharedPrefService.getDeviceId();
        // SMS verification is taken as true whenever the stored phone number is non-empty.
        boolean isSmsVerified = !C2DMessaging.getPhoneNumber(context).isEmpty();
        String companyShortName = iSharedPrefService.getSelectedCompanyCd();
        String refreshToken = iSharedPrefService.getRefreshToken();
        String accessToken = iSharedPrefService.getAccessToken();

        // The third constructor argument is always false here.
        return new UserInfo(deviceId, isSmsVerified, false, companyShortName,
                refreshToken,
                accessToken);
    }

    @Override
    public void enableScreenOrientation(Activity activity) {

        boolean isOrientationDisabled = iSharedPrefService.getOrientationDisabled();

        screenOrientation.setScreenOrientation(activity, isOrientationDisabled);
    }

    @Override
    public void setupCcChargeListener(CcCharge.CcChargeListener listener) {
        iCcCharge.setupCcChargeListener(listener);
    }


    @Override
    public void initCampaign(String accessToken, Activity activity) {
        // The presenter passes itself as listener, which is how onCampOptOutEvent receives opt-out
        // changes.
        campaignInitiator.initCampaign(accessToken, activity, context, this);
    }

    @Override
    public void onNavigate(Activity activity, NavigationType navType, String destination) {
        iNavigation.onNavigate(activity, navType, destination);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void displayGpsCount(AppCompatTextView tvGpsCount) {

        // The count is read on the io thread and written on the main thread; a count of 5 shows as
        // " | 5".
        compositeDisposable.add(
                iGpsLocRepository.getGpsCount()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(count -> {

                            if (tvGpsCount != null) {
                                String gpsCountText = " | " + count;
                                tvGpsCount.setText(gpsCountText);
                            }
                        }, throwable -> {
                            if (throwable != null && throwable.getLocalizedMessage() != null) {
                                Log.i("Error: ", throwable.getLocalizedMessage());
                            }
                        })

        );
    }

    @Override
    public void onTokenRetrieved(Boolean isInitialized, String fbToken) {

        // Only the token is kept; the isInitialized flag is ignored.
        this.fbToken = fbToken;

    }

    @Override
    public void onCampOptOutEvent(boolean isOptedOut) {
        view.setIsOptedOut(isOptedOut);
    }

    @Override
    public boolean checkIfGpsUploadFailedOrStaled(GpsUploadEvent gpsUploadEvent) {
        // Returns false for every event, whatever its content.
        return false;
    }

    @Override
    public long getGpsUploadTime() {
        return iSharedPrefService.getLastGpsUploadTime();
    }

    @Override
    public void clearLocalData() {
        // Removes the stored company object and every GPS row.
        iSharedPrefService.removeData("CompInfoObj");
        iGpsLocRepository.deleteAll();
    }

    //Network Connection Start
    @Override
    public void setupConnnectionMonitor(AppCompatActivity activity) {

        // The monitor is set up before its LiveData is observed, so the observers attach to
        // prepared sources.
        iConnectionStateMonitor.setupConnectionStateMonitor();

        // Both observers are bound to the activity lifecycle and stop when it is destroyed.
        iConnectionStateMonitor.getObserver().observe(activity, networkObserver());
        iConnectionStateMonitor.getApiBelowLiveData().observe(activity, apiBelowLiveData());
    }

    private Observer<Boolean> apiBelowLiveData() {
        return isNotAboveLOLLIPOP -> {
            // A null value is treated as false; only true makes the view register its broadcast
            // receiver.
            if (isNotAboveLOLLIPOP != null && isNotAboveLOLLIPOP) {
                view.registerNetConBroadcast();
            }
        };
    }

    private Observer<Boolean> networkObserver() {
        return isNetAvailable -> {

            if (isNetAvailable != null) {

                // Posted sticky, so subscribers that register later still get the latest network
                // state.
                EventBus.getDefault().postSticky(new NetworkAvailabilityEvent(isNetAvailable));

                view.displayConnectionError(isNetAvailable);
            }

        };
    }

    @Override
    public void setupDeviceInfoLogger() {

        // The device ID is cached before the listener is set, so events raised by the checks below
        // can include it.
        deviceId = iSharedPrefService.getDeviceId();
        DeviceInfoLoggerUtil deviceInfoLoggerUtil = DeviceInfoLoggerUtil.INSTANCE;

        // The listener is registered before the checks run, so anything they report reaches
        // onDeviceInfoEvent.
        deviceInfoLoggerUtil.setupListener(this);
        deviceInfoLoggerUtil.logLocationModeInfo(context);
        deviceInfoLoggerUtil.checkIfDeviceIsRooted(context);
        deviceInfoLoggerUtil.checkPermissions(context);
        // Power-save mode is checked directly here instead of through the listener.
        if (deviceInfoLoggerUtil.isPowerModeOn(context)) {
            Gen.logError(context, 10, deviceId + "(BATTERY SAVE ON)", null);
            debug("Power Save", String.valueOf(true));
        }
    }

    @Override
    public void onDeviceInfoEvent(DeviceInfoLoggerUtil.DeviceInfoType deviceInfoType) {
        // Each type logs its own code with the cached device ID as prefix; with ID "555",
        // ROOTED_DEVICE logs "555(DEVICE IS ROOTED)". There is no default branch, so other types
        // log nothing.
        switch (deviceInfoType) {
            case LOCATION_MODE_OFF:
                Gen.logError(context, 10, deviceId + "(LOCATION MODE OFF)", null);
                debug("Location", "Power mode off");
                break;
            case LOCATION_BATTERY_SAVE_ON:
                Gen.logError(context, 11, deviceId + "(BATTERY SAVE ON)", null);
                debug("Location", "Battery save on");
                break;
            case READ_STORAGE:
                Gen.logError(context, 12, deviceId + "(READ STORAGE NOT GRANTED)", null);
                debug("Read Storage", "Not Granted");
                break;
            case WRITE_STORAGE:
                Gen.logError(context, 13, deviceId + "(WRITE STORAGE NOT GRANTED)", null);
                debug("Write Storage", "Not Granted");
                break;
            case FINE_LOC:
                Gen.logError(context, 14, deviceId + "(FINE LOCATION NOT GRANTED)", null);
                debug("Fine Location", "Not Granted");
                break;
            case COARSE_LOC:
                Gen.logError(context, 15, deviceId + "(COARSE LOCATION NOT GRANTED)", null);
                debug("Coarse Location", "Not Granted");
                break;
            case ROOTED_DEVICE:
                Gen.logError(context, 16, deviceId + "(DEVICE IS ROOTED)", null);
                debug("Rooted Device", "Yes");
                break;
        }
    }


    // Debug output is disabled.
    private void debug(String tag, String msg) {
    }

    @Override
    public CompInfoObj getSelectedCompanyObj() {
        return iSharedPrefService.getSelectedCompanyObj();
    }

    @Override
    public void storeUniMagConfigProfile(StructConfigParameters profile) {
        iSharedPrefService.storeUniMagConfigProfile(profile);
    }

    @Override
    public StructConfigParameters getUniMagConfigProfile() {
        return iSharedPrefService.getUniMagConfigProfile();
    }

    @Override
    public void requestCountryCode() {
        iCountryCode.requestCountryCode(context);
    }

    @Override
    public String getDeviceId() {
        return iSharedPrefService.getDeviceId();
    }

    @Override
    public void setRefreshToken(String refreshToken) {
        iSharedPrefService.setRefreshToken(refreshToken);
    }

    @Override
    public void onUpdatedRefreshToken(UserInfo userInfo) {

        // Every exception, including one from token parsing, is swallowed, so the stored tokens
        // stay unchanged on failure.
        try {
            // Null tokens become empty strings before validation.
            String accessToken = userInfo.getAccessToken() != null ? userInfo.getAccessToken() : "";
            String refreshToken = userInfo.getRefreshToken() != null ? userInfo.getRefreshToken() : "";
            // On a mismatch, isValidDeviceId has already redirected the view, and neither token is
            // stored.
            boolean isValidDeviceId = isValidDeviceId(accessToken, refreshToken);
            if (!isValidDeviceId) return;
            iSharedPrefService.setAccessToken(accessToken);
            iSharedPrefService.setRefreshToken(refreshToken);
        } catch (Exception e) {
        }

    }

    private boolean isValidDeviceId(String accessToken, String refreshToken) throws Exception {
        // A null stored device ID throws on equals, and onUpdatedRefreshToken's catch swallows it.
        String deviceId = iSharedPrefService.getDeviceId();
        // Both tokens must carry the stored device ID. For example, with a stored ID of 5551234,
        // an access token holding 5551234 and a refresh token holding 5559999 fails.
        boolean hasValidId = deviceId.equals(reactJsTokenHandler.getPhoneNumberFromToken(accessToken))
                && deviceId.equals(reactJsTokenHandler.getPhoneNumberFromToken(refreshToken));
        if (!hasValidId) {
            view.redirectToReactJsLoginPage(deviceId);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setNextReactJsTokenUpdateDtm(long dtm) {
        iSharedPrefService.setNextReactJsTokenUpdateDtm(dtm);
    }

    @Override
    public void observerReactJsTokenState() {

        // Built from the stored next-update time and both stored tokens, so tokenRequester sees
        // what is persisted, not what is in memory.
        TokenRequesterObj tokenRequesterObj = new TokenRequesterObj(
                iSharedPrefService.getReactJsNextTokenUpdateDtm(),
                iSharedPrefService.getAccessToken(),
                iSharedPrefService.getRefreshToken()
        );

        reactJsTokenHandler.tokenRequester(tokenRequesterObj, tokenRequestState -> {

            if (tokenRequestState instanceof TokenRequestState.SetLastUpdateTime) {
                // Schedules the next check two minutes ahead; at 1,000,000 ms now, this stores
                // 1,120,000.
                long nextUpdateTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(2);
                iSharedPrefService.setNextReactJsTokenUpdateDtm(nextUpdateTime);
            } else if (tokenRequestState instanceof TokenRequestState.RequestNewToken) {
                view.requestNewReactJsToken();
            } else if (tokenRequestState instanceof TokenRequestState.Revalidate) {
                // Revalidation wipes both tokens before redirecting, so the login page starts
                // without stale credentials.
                iSharedPrefService.removeData("refresh_token");
                iSharedPrefService.removeData("access_token");
                view.redirectToReactJsLoginPage(iSharedPrefService.getDeviceId());
            }

            // The callback's return value is null and carries no result.
            return null;
        });

    }

    @Override
    public void storeActivationIDToken(String token) {
        iSharedPrefService.setActivationIdToken(token);
    }

    @Override
    public String getActivationTokenId() {
        return iSharedPrefService.getActivationIdToken();
    }

    @Override
    public void setDeviceId(String deviceId) {
        iSharedPrefService.setDeviceId(deviceId);
    }

    @Override
    public void setVerificationCode(String code, String deviceId) {
        iSharedPrefService.setVerification(code, deviceId);
    }

    @Override
    public void setSelectedCompInfoObj(CheckCompanyDeviceAuthObj checkCompanyDeviceAuthObj) {
        // The URLs are built on the converted object before it is stored, so what is stored is the
        // object that buildCompUrl was given.
        CompInfoObj compInfoObj = ObjectBuilderKt.toCompInfoObj(checkCompanyDeviceAuthObj);
        new CompUrlConfiguration(compInfoObj).buildCompUrl();
        iSharedPrefService.setSelectedCompanyObj(compInfoObj);
    }

    @Override
    public void clearAdditionalLocalData() {
        // These literal keys must match the ones the preference service writes; the company object
        // and GPS data are left alone here, unlike clearLocalData.
        iSharedPrefService.removeData("refresh_token");
        iSharedPrefService.removeData("access_token");
        iSharedPrefService.removeData("deviceId");
        iSharedPrefService.removeData("activation_id_token");

    }

    @Override
    public String getBase64Image() {
        return iLsImageHandler.getImage();
    }

    @Override
    public void setPhoneNumVerification(String deviceId, boolean isSmsVerified) {
        // Gson returns null for null JSON, and the null check below then starts a fresh map.
        String json = iSharedPrefService.getPhoneNumVerificationMap(deviceId);
        Gson gson = new Gson();

        // Define a TypeToken for the HashMap<String, Boolean>
        Type boolMapType = new TypeToken<HashMap<String, Boolean>>(){}.getType();

        // Deserialize the JSON back into a HashMap
        Map<String, Boolean> booleanMap = gson.fromJson(json, boolMapType);

        // If the map is null, create a new instance
        if (booleanMap == null) {
            booleanMap = new HashMap<>();
        }

        // Add the boolean value to the map
        booleanMap.put(deviceId, isSmsVerified);

        // Serialize the updated map back into a JSON string
        String updatedJson = gson.toJson(booleanMap);

        iSharedPrefService.setPhoneNumberVerificationMap(deviceId, updatedJson);
    }

    @Override
    public void processReactJsLogin(String companyShortName) {
        iLoginFlow.loginWithCompName(companyShortName);
    }

    @Override
    public void clearIDToken() {
        iSharedPrefService.removeData("activation_id_token");
    }

    @Override
    public boolean checkIfSMSVerified(String deviceId) {
        // A missing map or a missing entry gives false; Boolean.TRUE.equals also treats a stored
        // null as false.
        String json = iSharedPrefService.getPhoneNumVerificationMap(deviceId);
        Gson gson = new Gson();

        Type boolMapType = new TypeToken<HashMap<String, Boolean>>(){}.getType();

        Map<String, Boolean> booleanMap = gson.fromJson(json, boolMapType);

        if (booleanMap != null) {
            return Boolean.TRUE.equals(booleanMap.get(deviceId));
        }

        return false;
    }

    @Override
    public void updateUserAuthCredentials(UserInfo userInfo) {

        // Each field is written only when non-null and non-empty, so partial user info leaves the
        // other stored values as they are. A null SMS flag is stored as false.
        if(userInfo != null) {
            if(userInfo.getDeviceId() != null && !userInfo.getDeviceId().isEmpty()) {
                iSharedPrefService.setDeviceId(userInfo.getDeviceId());
                setPhoneNumVerification(
                        userInfo.getDeviceId(),
                        userInfo.isSMSVerified() != null && userInfo.isSMSVerified());
            }
            if(userInfo.getAccessToken() != null && !userInfo.getAccessToken().isEmpty()) {
                iSharedPrefService.setAccessToken(userInfo.getAccessToken());
            }
            if(userInfo.getRefreshToken() != null && !userInfo.getRefreshToken().isEmpty()) {
                iSharedPrefService.setRefreshToken(userInfo.getRefreshToken());
            }
        }

    }

    @Override
    public void updateScreenOrientationValue(boolean isOrientationDisabled) {
        iSharedPrefService.setDisableOrientation(isOrientationDisabled);

    }

    @Override
    public void disableOrientation(Activity activity) {
        // Always passes false, ignoring the stored setting that enableScreenOrientation reads.
        screenOrientation.setScreenOrientation(activity, false);

    }

    @Override
    public void setRefreshCompUrl(boolean shouldRefresh) {

        iLoginFlow.setRefreshCompUrl(shouldRefresh);

    }

    @Override
    public IReactJSDocURL getReactJsDocUrls() {
        // Returns a new instance on every call.
        return new ReactJsProdUrls();
    }

    @Override
    public void onETACalculationObj(ETACalculationObj etaCalculationObj) {

        ietaCalculationObserver.setETACalculationObj(etaCalculationObj);
    }

    @Override
    public void setHasOnboarding(boolean value) {
        ijLimoParamObserver.setHasOnboarding(value);
    }

    @Override
    public void storeDeepLinkRef(String ref) {
        iSharedPrefService.storeDeepLinkRef(ref);
    }

    @Override
    public void removeDeepLinkRef() {
        iSharedPrefService.removeData(DEEPLINK_REF);
    }

    @Override
    public String getDeepLinkRef() {
        return iSharedPrefService.getDeepLinkRef();
    }
}
