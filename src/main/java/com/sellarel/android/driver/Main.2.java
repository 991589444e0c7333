package com.sellarel.android.driver;

import IDTech.MSR.XMLManager.StructConfigParameters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.SafeWebServices.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivity;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobs;
import com.sellarel.android.driver.alerts.AppVersion;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.data.ExistingCompDataForReact;
import com.sellarel.android.driver.data.model.login.LoginState;
import com.sellarel.android.driver.data.model.login.ReactJsTokenErrorObj;
import com.sellarel.android.driver.data.model.login.UserInfo;
import com.sellarel.android.driver.databinding.MainBinding;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.login.utils.ObjectBuilderKt;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.utils.PermissionType;
import com.sellarel.android.driver.voice.PTTConfig;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;
import com.twilio.TwilioPhone;

import dagger.android.AndroidInjection;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class Main extends BaseActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener, PGSwipeController.SwipeListener,
        TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener, TwilioPhone.BasicConnectionListener,
        TwilioPhone.BasicModeListener,
        MainContract.View, JlimoJavaScriptInterfaceListener,
        CcCharge.CcChargeListener, LifecycleObserver,
        CardScanActivityResultHandler {

    ProgressDialog progressDialog;
    public ImageButton btnRefresh, btnReqVoice, btnSettings, btnZoomIn, btnZoomOut, btnInvert;
    public WebView webView;
    public Gen gen;

    public static String compId, DEFAULT_SWIPE_DEVICE_TYPE;

    private static Main defaultInstance;
    public static Main getDefaultInstance(){
        return defaultInstance;
    }

    private Activity activity;
    private MainBinding binding;
    private RelativeLayout progressLayout;
    private View splashView;
    private View panelStatus;
    private View panelBottom;
    private AndroidUtils androidUtils;
    SharedPreferences preferences;
    public AudioManager audio;
    private TelephonyManager phoneMgr;
    private AppVersion appVer;
    private PhoneStateListener phoneStateListener;

    public Context mContext;

    @Inject
    MainContract.Presenter presenter;
    private boolean pageLoaded = false;
    private WebView reactJsDocWebView;
    private Queue<String> jsQueue;
    private Handler jsHandler;
    private Gson gson;
    private boolean isManageBaseDocument;
    private boolean isSwitchCompany;
    private AlertDialog alert;
    private List<AlertDialog> dialogs;
    private boolean isUserTransferredToReactVersion;
    private String loggedInCompBeforeTransfer;
    private GPSJsonRpcClient gpsJsonRpcClient;
    private AppCompatImageButton testBt;

    public void javascript(String js) {
        // scripts are queued until the page has loaded
        if (!pageLoaded) {
            // Before the page has loaded, the script is queued and js is nulled so it is not run a
            // second time below.
            jsQueue.add(js); js = null;
        }
        // Once loaded, queued scripts drain in arrival order before the new one, so ordering is
        // kept across the load boundary. A null js only flushes the queue.
        synchronized (jsQueue) {
            if (pageLoaded) {
                String queued;
                while ((queued = jsQueue.poll()) != null)
                    execJs(queued);
                if (js != null)
                    execJs(js);
            }
        }
    }

    private void execJs(String js) {
        // loadUrl is posted through jsHandler rather than called directly, so the WebView is
        // touched only on the handler's thread.
        jsHandler.post(() -> webView.loadUrl("javascript:" + js));
    }

    private void webViewPageLoaded() {
        synchronized (jsQueue) {
            // The flag is set under the same lock javascript() drains with. Queued scripts are
            // flushed before setDarkMode and updateGps run.
            pageLoaded = true;
            javascript(null);
            setDarkMode();
            updateGps();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Injection must come first: presenter is null until this runs, and it is used from the
        // next lines on.
        AndroidInjection.inject(this);
        mContext = getApplicationContext();
        AnalyticUtils.init();

        AnalyticUtils.logEvent(this,
                "APP_OPENED",
                null,
                null);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                             WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        warmUpCardScanner();

        presenter.setupConnnectionMonitor(this);
        presenter.setupDeviceInfoLogger();
        presenter.requestCountryCode();
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        try
        {
            onCreateMain();
            // preferences is assigned inside onCreateMain. If that method failed before the
            // assignment, it is still null here and swipe device setup is skipped.
            if (preferences != null) {
                onCreateSwipeDevice(preferences.getString("swipeDeviceChoice",
                        DEFAULT_SWIPE_DEVICE_TYPE));
            }
            setupTts();
        }
        catch (Exception e)
        {
            Log.i("Main", e.getMessage());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        presenter.onFeedbackSuccessEvent();
        presenter.initializeGoChip();
        presenter.setupCcChargeListener(this);

        handleIntent(getIntent());
        // super.onCreate runs last, after the intent has been handled.
        super.onCreate(savedInstanceState);
    }

    public StructConfigParameters getUniMagConfigProfile() {
       return presenter.getUniMagConfigProfile();
    }

    private void warmUpCardScanner() {
        CardScanActivity.warmUp(
                this,
                getResources().getString(R.string.SCAN_CARD_API),
                true );
    }
    private void launchCardScanner() {
        CardScanActivity.start(
                this,
                getResources().getString(R.string.SCAN_CARD_API),
                false,
                true,
                true
        );
    }

    public void onCreateMain() {

        try {

            activity = this;
            defaultInstance = this;
            Config.initUrls(Config.SERVER);
            Config.isUsingBackupUrl = false;

            audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Window features must be requested before setContentView below, or Android throws.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            getWindow().requestFeature(Window.FEATURE_PROGRESS);

            binding = DataBindingUtil.setContentView(this, R.layout.main);
            bindViews();

            WebView.setWebContentsDebuggingEnabled(true);

            WebView.setWebContentsDebuggingEnabled(true);

            setClickListeners();
            presenter.registerBtnReqVoiceBt(btnReqVoice);
            setupWebViewVoucher();
            setTitle("Driver Dispatch Application");

            Intent i = getIntent();
            // The empty default lets the equals check below work when the intent has no action.
            String action = "";
            HashMap<String, String> fbMessageMap = null;

            if (i != null && i.getAction() != null && !i.getAction().isEmpty()) {
                action = i.getAction();
                fbMessageMap = (HashMap<String, String>) i.getSerializableExtra("data");
            }

            if (action.equals("fire.msg")) {
                notifyStart(mContext, Config.SERVER.equals(Config.ServerUrl.DIAL7) ? "Sample Cab" : "Example Dispatch", fbMessageMap);
            }

            gen = new Gen(this);

            appVer = new AppVersion(activity, gen, false);
            // The change listener is registered here, so preference edits made from now on reach
            // onSharedPreferenceChanged.
            preferences = getSharedPreferences("com.google.android.c2dm",
                    Context.MODE_PRIVATE);
            preferences.registerOnSharedPreferenceChangeListener(this);
            Config.IS_DEBUG = preferences.getBoolean("enableDebug", false);

            if (Config.forceWaze) {
                preferences.getBoolean("checkboxPrefWaze", true);
            }

            // Defaults to 10 when no zoom has been stored.
            int zoomLevelX10 = preferences.getInt("zoomLevelX10", 10);
            setZoomLevel(zoomLevelX10);

            gpsJsonRpcClient = new GPSJsonRpcClient(getBaseContext(), false);
            androidUtils = new AndroidUtils(this, getBaseContext(), false);

            setupBroadcastReceivers();
            setupWebViewClients();
            // Both the main page and the React document view get the same JavaScript interface.
            presenter.initJavaScriptInterface(webView);
            presenter.initJavaScriptInterface(reactJsDocWebView);
            presenter.setupJavaScriptInterface(this);
            presenter.setJsSharedPref(preferences);
            presenter.attachSharedPrefListener(this);
            presenter.setProgressBar(progressDialog);

            phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // Update the GPS AGE
            calculateUpdateLocAge();
            updateGpsStatus();
            processTranslation();

            PTTConfig.setContext(getApplicationContext());

            // Before Android 12, call state comes through PhoneStateListener. From Android 12 on,
            // a TelephonyCallback is registered instead in checkPhoneStateInitLogin, once phone
            // permission is held.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ) {
                if (phoneMgr != null) {
                    phoneMgr.listen(this.phoneStateListener,
                            PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                if (btnReqVoice != null) {
                    // The cast requires the buttons to sit in a LinearLayout. Otherwise it throws,
                    // and the catch below skips all remaining setup. One params object (2dp right,
                    // 1dp bottom margin) is shared by all six buttons.
                    LinearLayout.LayoutParams btnVmMarginParams = (LinearLayout.LayoutParams)
                            btnReqVoice.getLayoutParams();
                    btnVmMarginParams.rightMargin = convertDpToPixel(2, this);
                    btnVmMarginParams.bottomMargin = convertDpToPixel(1, this);
                    btnReqVoice.setLayoutParams(btnVmMarginParams);
                    btnRefresh.setLayoutParams(btnVmMarginParams);
                    btnSettings.setLayoutParams(btnVmMarginParams);
                    btnZoomIn.setLayoutParams(btnVmMarginParams);
                    btnZoomOut.setLayoutParams(btnVmMarginParams);
                    btnInvert.setLayoutParams(btnVmMarginParams);
                }
            }

            setDebugBt();
            setupReactJsWebView();
            setupLsnReactView(true);

        }
        catch (Exception e) {
            // Any exception here leaves the rest of setup undone, but steps already done stay in
            // effect.
            e.printStackTrace();
        }
    }

    private void setDebugBt() {
        testBt.setVisibility(View.GONE);
    }

    @Override
    public void onDemandRefresh(long serverCreadentialsTimeStamp) {
        long lastRefreshTimeStamp = Constants.getLastRefreshTimeStamp();
        // Refresh only when the server timestamp is strictly newer. An equal timestamp does
        // nothing.
        if(serverCreadentialsTimeStamp > lastRefreshTimeStamp){
            // we need to refresh credentials
            presenter.refreshOnDemand();
        }
    }

    @Override
    public void displayAlertDialog(String msg) {

        // Only one error alert is kept. The previous one is dismissed and dropped from dialogs
        // before the new one is added.
        if (alert != null) {
            alert.dismiss();
            dialogs.remove(alert);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Error!");
        builder.setMessage(msg);

        builder.setPositiveButton("Ok", (dialog, which) -> {
        });

        onSetErrorText(getResources().getText(R.string.error_refresh).toString());

        alert = builder.create();
        dialogs.add(alert);
        alert.show();
    }

    @Override
    public void onViewShuttleJobs(String url) {
        Intent i = new Intent(this, ShuttleJobs.class);
        i.putExtra("ShuttleJobUrl", url);
        startActivity(i);
    }

    @Override
    public void onJsScanCCNative() {
        launchCardScanner();
    }

    @Override
    public void jsRequestCellphoneNum() {
        checkPhoneStateInitLogin();
    }

    @Override
    public void onLoadFromReactJS(UserInfo userInfo) {
       presenter.onLoadFromReactJs(userInfo);
        // Visibility changes must run on the UI thread.
        runOnUiThread(()-> enableUI(true));
        presenter.updateScreenOrientationValue(true);

    }

    @Override
    public void onUpdatedRefreshToken(UserInfo value) {
        presenter.onUpdatedRefreshToken(value);
    }

    @Override
    public void onReactJsRefreshTokenError(ReactJsTokenErrorObj userInfo){
        // After a token error, the next React token update is pushed 30 minutes past now.
        presenter.
                setNextReactJsTokenUpdateDtm(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30));
    }
    private void checkPhoneStateInitLogin(){
        // From Android 6 on, READ_PHONE_STATE is a runtime permission. Without it, login waits for
        // the permission screen.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!PermissionChecker.Companion.checkReadPhoneStatePermission(mContext)){
                startPermissionActivity(PermissionType.PHONE);
            } else {
                loginOrProvideInfoToReact();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
                    com.sellarel.android.driver.utils.CallStateListener telephonyManagerCallStateListener =
                            new com.sellarel.android.driver.utils.CallStateListener() {
                                @Override
                                public void onCallStateChanged(final int state) {
                                    // Off-hook pauses the call and idle resumes it. Ringing leaves
                                    // it unchanged.
                                    if (state == TelephonyManager.CALL_STATE_IDLE) {
                                        pauseCall(false);
                                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                                        pauseCall(true);
                                    }
                                }
                            };
                    phoneMgr.registerTelephonyCallback(
                            getMainExecutor(),
                            telephonyManagerCallStateListener);
                }
            }
        } else {
            loginOrProvideInfoToReact();
        }
    }

    private void setupLsnReactView(boolean isLoadRequired){
        UserInfo userInfo = presenter.getUserInfo();
        String tokenId = presenter.getActivationTokenId();
        CompInfoObj companyInfo = presenter.getSelectedCompanyObj();

        LoginState.INSTANCE.setUser(userInfo);
        // An empty presenter device id falls back to the C2DM phone number. A non-empty userInfo
        // device id takes precedence over both below.
        String deviceId = presenter.getDeviceId().
                isEmpty() ? C2DMessaging.getPhoneNumber(this) : presenter.getDeviceId();

        // The transferred user's company is remembered so it can be sent to the React company list
        // further down.
        if(ObjectBuilderKt.isUserLoggedInTransferred(companyInfo,tokenId, userInfo)){
            isUserTransferredToReactVersion = true;
            loggedInCompBeforeTransfer = companyInfo.getSystem_comp();

        }
        if ((!isSwitchCompany) && (companyInfo != null)) {

            // Manage-document mode loads once and returns without the login or overlay checks.
            if (isManageBaseDocument) {
                loadDocReactJs(
                        userInfo.getDeviceId() != null && !userInfo.getDeviceId().isEmpty()?
                                userInfo.getDeviceId() : deviceId,
                        ObjectBuilderKt.isDriverNotLoggedIn(companyInfo, tokenId, userInfo),
                        false);
                    return;
            } else {
                loadDocReactJs(
                        (userInfo.getDeviceId() != null) && !(userInfo.getDeviceId().isEmpty()) ?
                                userInfo.getDeviceId() : deviceId,
                        ObjectBuilderKt.isDriverNotLoggedIn(companyInfo, tokenId, userInfo),
                        true);
                // A driver who is not logged in gets a second load with isUserLoggedOut true,
                // which selects the login URL and keeps the native UI hidden.
                if(ObjectBuilderKt.isDriverNotLoggedIn(companyInfo,tokenId,userInfo)) {
                    if(isLoadRequired) {
                        loadDocReactJs(
                                (userInfo.getDeviceId() != null) && !(userInfo.getDeviceId().isEmpty()) ?
                                        userInfo.getDeviceId() : deviceId,
                                true, false);
                    }
                    return;
                }
                checkDisplayOverOtherAppPermission();
            }

        } else {
            // Switching company loads nothing here. It only hides the native views and shows the
            // React view.
            if (isSwitchCompany) {
                enableUI(false);

            } else {
                loadDocReactJs(
                        (userInfo.getDeviceId() != null) && !(userInfo.getDeviceId().isEmpty()) ?
                                userInfo.getDeviceId() : deviceId,
                        ObjectBuilderKt.isDriverNotLoggedIn(companyInfo, tokenId, userInfo),
                        false);

            }
            // "A" is passed as it stands.
            if(loggedInCompBeforeTransfer != null && !loggedInCompBeforeTransfer.isEmpty()) {
                ExistingCompDataForReact existingComp = new ExistingCompDataForReact(
                        loggedInCompBeforeTransfer,
                        compId,
                        "A");

                executeReactJsDocScript(
                        "onNativeAddDriverToCompanyList" + "('" +
                                gson.toJson(existingComp) + "')");
            }
        }
    }

    private void loadDocReactJs(String deviceId, boolean isUserLoggedOut, boolean isEnableUI) {
        presenter.disableOrientation(this);
        // Here the UI is toggled only after the page finishes, with the progress layout shown
        // meanwhile. In the other branch it is toggled at once and a referral request follows the
        // load.
        if (isManageBaseDocument) {

            reactJsDocWebView.loadUrl(getReactJsDocumentUploadUrl(isUserLoggedOut) + deviceId);
            progressLayout.setVisibility(View.VISIBLE);
            // The client is set right after loadUrl, which returns before the page loads, so this
            // client receives onPageFinished. It replaces any client previously set on this view.
            reactJsDocWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    enableUI(isEnableUI);
                }
            });
        } else {
            enableUI(isEnableUI);
            reactJsDocWebView.loadUrl(getReactJsDocumentUploadUrl(isUserLoggedOut) + deviceId);
            reactJsDocWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    onJsRequestReferral();
                }
            });
        }
    }
    private void enableUI(boolean enable) {
        if(enable) {
            // Enabling shows the native views and hides the React view with INVISIBLE, which keeps
            // its layout space. Disabling uses GONE for the native views.
            webView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            panelStatus.setVisibility(View.VISIBLE);
            panelBottom.setVisibility(View.VISIBLE);
            splashView.setVisibility(View.VISIBLE);
            reactJsDocWebView.setVisibility(View.INVISIBLE);
        } else {
            webView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            panelStatus.setVisibility(View.GONE);
            panelBottom.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);
            reactJsDocWebView.setVisibility(View.VISIBLE);
        }
    }
    private String getReactJsDocumentUploadUrl(boolean isUserLoggedOut) {

        boolean verifiedSms =
                presenter.checkIfSMSVerified(presenter.getDeviceId());
        CompInfoObj compInfoObj =presenter.getSelectedCompanyObj();

        // Checks run in priority order: company switch, manage-document, logged out, no company,
        // then default. The URLs ending in "&deviceid=" expect the caller to append the device id.
        if(isSwitchCompany){
            if(verifiedSms) {
                return
                        presenter.getReactJsDocUrls().getBaseListUrl();
            } else {
                // The boolean concatenates as text: with a known phone number the result is
                // registerUrl + "true&deviceid=", otherwise "false&deviceid=".
                return
                        presenter.getReactJsDocUrls().getRegisterUrl() +
                                !C2DMessaging.getPhoneNumber(this).isEmpty() +
                                "&deviceid=";

            }
        } else if (isManageBaseDocument) {
            // Manage-document mode is one-shot. Clearing the flag here makes the next call fall
            // through to the other cases.
            isManageBaseDocument = false;

            // compInfoObj must be non-null in this branch.
            return presenter.getReactJsDocUrls().
                    getManageBaseDocPage() +
                    compInfoObj.getSystem_comp() +
                    "&compId="+  Main.compId +
                    "&deviceid=";

        } else if(isUserLoggedOut) {
            return presenter.getReactJsDocUrls().getLoginUrl();
        }
        else if(compInfoObj == null) {
            if (verifiedSms) {
                return
                        presenter.getReactJsDocUrls().getBaseListUrl();
            } else {
                return
                        presenter.getReactJsDocUrls().getRegisterUrl() +
                                !C2DMessaging.getPhoneNumber(this).isEmpty() +
                                "&deviceid=";

            }
        } else {
            if(verifiedSms){
                return presenter.getReactJsDocUrls().getBaseListUrl();
            }else {
                return presenter.getReactJsDocUrls().getLoginUrl();
            }
        }
    }
    private void loginOrProvideInfoToReact() {
        UserInfo userInfo = presenter.getUserInfo();
        String tokenId = presenter.getActivationTokenId();
        CompInfoObj companyInfo = presenter.getSelectedCompanyObj();

        // Order matters. A driver who is not logged in only gets device info. A pending company
        // switch is consumed once and skips login. A null company stops here.
        if(ObjectBuilderKt.isDriverNotLoggedIn(companyInfo,
                tokenId,
                userInfo)){
            // pass device info to react
            provideDeviceInfoToReact();
            return;
        }
        if(isSwitchCompany){
            isSwitchCompany = false;
            return;
        }
        if(companyInfo == null){
            return;
        }
        presenter.initLogin();
        // Appended after a URL ending in "&deviceid=", e.g. "…&deviceid=" + "123&token=" + refresh
        // token.
        String paramater = userInfo.getDeviceId() + "&token=" + userInfo.getRefreshToken();
        reactJsDocWebView.loadUrl(getReactJsDocumentUploadUrl(false) + paramater);

    }

    private void provideDeviceInfoToReact() {
        Gson gson = new Gson();
        String deviceId = presenter.getDeviceId().
                isEmpty() ? C2DMessaging.getPhoneNumber(this) : presenter.getDeviceId();
        String accessToken = presenter.getUserInfo().getAccessToken();
        String refreshToken = presenter.getUserInfo().getRefreshToken();
        UserInfo user = new UserInfo(
             deviceId,
                !C2DMessaging.getPhoneNumber(this).isEmpty() &&
                        !C2DMessaging.getPhoneNumber(this).equals("N/A"),
                false,
                "",
                refreshToken,
                accessToken);
        // The JSON is wrapped in single quotes to form a JavaScript string argument.
        executeReactJsDocScript(
                "onNativeLoginInfo" +
                "('"+ gson.toJson(user) +"')");
    }

    private void executeReactJsDocScript(String script) {
        // Posted to the UI thread, since WebView calls must run there.
        runOnUiThread(()-> reactJsDocWebView.loadUrl(
                "javascript:" +    script));
    }

}
