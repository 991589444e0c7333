package com.sellarel.android.driver;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.SafeWebServices.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.gson.Gson;
import com.sellarel.android.driver.activities.newccform.ReactCCForm;
import com.sellarel.android.driver.activities.permission.PermissionActivity;
import com.sellarel.android.driver.allshared.DriverPanic;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.data.model.LsCameraConfigObj;
import com.sellarel.android.driver.data.model.login.LoginState;
import com.sellarel.android.driver.data.model.login.UserInfo;
import com.sellarel.android.driver.databinding.MainBinding;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.login.utils.CompUrlConfiguration;
import com.sellarel.android.driver.login.utils.ObjectBuilderKt;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.utils.PermissionType;
import com.sellarel.android.driver.views.DriverPanicLayout;
import com.sellarel.android.driver.voice.PTTClientAndroid;
import com.twilio.TwilioPhone;
import java.util.Locale;

import javax.inject.Inject;

public class Main extends BaseActivity
    implements
    PGSwipeController.SwipeListener,
    TwilioPhone.LoginListener,
    TwilioPhone.BasicConnectionListener,
    TwilioPhone.BasicDeviceListener,
    TwilioPhone.BasicModeListener,
    SharedPreferences.OnSharedPreferenceChangeListener,
    JlimoJavaScriptInterfaceListener,
    CcCharge.CcChargeListener,
    LifecycleObserver,
    MainContract.View,
    CardScanActivityResultHandler {
    private MainBinding binding;
    private Handler handler;
    public ImageButton btnReqVoice;

    private View voucherView;
    public WebView webViewVoucher;
    private ToggleButton btnSpeaker;
    private ToggleButton btnBluetooth;
    private Button buttonBackVoucher;

    public WebView webView;

    public TextView tvMessageStatus;
    private TextView tvName;

    private ImageView ivGpsStatus;
    private TextView tvGpsStatus;
    private TextView tvGpsAge;

    public ImageButton btnSettings;
    public ImageButton btnZoomIn;
    public ImageButton btnZoomOut;
    public ImageButton btnInvert;
    public ImageButton btnRefresh;

    public Context mContext;

    private String phoneCallUrl;

    private View panelStatus;
    private View panelBottom;
    private View panelPTT;
    private View panelPTTCall;
    private View pttInfo;
    private TextView pttInfoText;
    private View splashView;
    public RelativeLayout errorMessageLayout;
    private RelativeLayout progressLayout;
    public Handler mHandler = new Handler();
    private Runnable tmUpdateLocAge;
    private long curLocAge = -1;
    /**
     * Until a location arrives, this value exceeds LOC_VALID_MAX_ACC whenever that limit is below
     * 999999, so the GPS age shows "n/a".
     */
    private float curLocAccuracy = 999999;
    public boolean isMainLoaded = false;

    private PTTClientAndroid pttClient;
    SharedPreferences preferences;
    @Inject
    MainContract.Presenter presenter;

    private ImageView sellarelBannerImageView;
    private Activity activity;
    private View swipeCCardView;
    private WebView reactJsDocWebView;
    private boolean pageLoaded = false;
    private TextView tvLoading;
    private DriverPanicLayout driverPanicLayout;
    private boolean isDriverPanicEnabled;
    private boolean isDriverUseFancyPanic;
    private PanicLayout panicLayoutMain;
    private boolean isDriverDrewCircleOfPanic;
    private Gson gson;
    private boolean isDriverSignedOut;

    private AppCompatImageView debugIconView;

    private BroadcastReceiver screenReceiver;
    private BroadcastReceiver alertReceiver;
    private BroadcastReceiver magReceiver;
    private BroadcastReceiver loginReceiver;
    private BroadcastReceiver audioChangeReceiver;
    private BroadcastReceiver locationUpdateReceiver;
    private BroadcastReceiver mLangChangeReceiver;

    private AppCompatTextView gpsCountView;
    private AppCompatImageView lsMapBt;
    private boolean isAppLaunching = true;
    private boolean isActionDial;
    private AppCompatImageButton testBt;

    private void checkDisplayOverOtherAppPermission(){
        UserInfo userInfo = presenter.getUserInfo();
        String activationTokenId = presenter.getActivationTokenId();
        LoginState.INSTANCE.setUser(userInfo);

        // Checks run in order: overlay permission first, then notification permission on API 33+,
        // then phone state and login. When the driver is not logged in, this only sets the touch
        // state and never starts the login chain.
        if (ObjectBuilderKt.isDriverNotLoggedIn(presenter.getSelectedCompanyObj(), activationTokenId, userInfo)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    startPermissionActivity(PermissionType.MULTIPLE);
                    disableWebviewInteraction(true);
                } else {
                    disableWebviewInteraction(false);
                }
            } else {
                disableWebviewInteraction(false);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    startPermissionActivity(PermissionType.MULTIPLE);
                    disableWebviewInteraction(true);
                } else if (Build.VERSION.SDK_INT >= 33){
                    checkNotificationPermission();
                } else {
                    disableWebviewInteraction(false);
                    checkPhoneStateInitLogin();
                }
            } else if (Build.VERSION.SDK_INT >= 33){
                checkNotificationPermission();
            } else {
                disableWebviewInteraction(false);
                checkPhoneStateInitLogin();
            }
        }
    }

    private void startPermissionActivity(PermissionType type){
        Intent intent = new Intent(this, PermissionActivity.class);
        intent.putExtra("permission_type", type.name());
        // The request code comes from the permission type, so the result arrives in
        // onActivityResult under that code.
        startActivityForResult(intent, type.getPermissionCode());
    }

    private void checkNotificationPermission(){
        if (PermissionChecker.Companion.checkNotificationPermission(mContext)){
            checkPhoneStateInitLogin();
        } else {
            startPermissionActivity(PermissionType.MULTIPLE);
        }
    }

    private void disableWebviewInteraction(boolean isDisabled) {
        // A touch listener returning true consumes every touch, so the WebView ignores input;
        // returning false passes touches through. Each call replaces the previous listener.
        webView.setOnTouchListener((v, event) -> isDisabled);
    }

    private void bindViews() {
        reactJsDocWebView = binding.reactJsDocWebViewId;
        sellarelBannerImageView = binding.ivSplashScreen;
        panelStatus = binding.panelStatus;
        panicLayoutMain = binding.panicLayoutMain;
        progressLayout = binding.mainActivityProgressLayout;
        btnRefresh = binding.btnRefresh;
        panelBottom = binding.panelBottom;
        splashView = binding.splashScreen;
        swipeCCardView = binding.creditcardSwipe;
        voucherView = binding.VoucherView;
        webView = binding.webView1;
        btnReqVoice = binding.btnReqVoice;
        tvName = binding.tvName;
        btnSettings = binding.btnSettings;

        btnZoomIn = binding.btnZoomIn;
        btnZoomOut = binding.btnZoomOut;
        btnInvert = binding.btnInvert;

        webViewVoucher = binding.webViewVoucher;
        panelPTT = binding.panelPTT;
        panelPTTCall = binding.panelPTTCall;
        pttInfo = binding.onHoldMsg;
        pttInfoText = binding.onHoldMsgText;
        btnSpeaker = binding.btnSpeaker;
        btnBluetooth = binding.btnBluetooth;

        errorMessageLayout = binding.errorMessageLayout;
        buttonBackVoucher = binding.buttonBackVoucher;
        tvMessageStatus = binding.tvMessageStatus;
        tvGpsStatus = binding.tvGpsStatus;
        tvGpsAge = binding.tvGpsAge;
        ivGpsStatus = binding.ivGpsStatus;
        tvLoading = binding.TextView01;
        driverPanicLayout = binding.mainDriverPanicLayoutId;
        gpsCountView = binding.gpsCountViewId;
        debugIconView = binding.mainDebugViewId;
        lsMapBt = binding.activityMainLsMapViewId;
        testBt = binding.testBt;
        screenSizes();
    }

    private void screenSizes() {
        // The mask keeps only the screen-size bits of screenLayout. Heights are in pixels; XLARGE
        // and undefined sizes keep the height from the layout.
        int screenSize = getResources().getConfiguration().screenLayout &
            Configuration.SCREENLAYOUT_SIZE_MASK;

        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                sellarelBannerImageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                sellarelBannerImageView.getLayoutParams().height = 350;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                sellarelBannerImageView.getLayoutParams().height = 250;
                break;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appIsOnForeground() {
        // Skips the first ON_START so the page is told about foregrounding only on returns from
        // the background. ON_STOP always notifies.
        if (isAppLaunching) {
            isAppLaunching = false;
        } else {
            executeReactJsDocScript("appOnForground()");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void appIsOnBackground() {
        executeReactJsDocScript("appOnBackground()");
    }

    private void setClickListeners() {
        driverPanicLayout.setListener(isDriverUseFancyPanic, new DriverPanicLayout.OnCircleEventListener() {
            @Override
            public void onIsCircle(float cvRadius, boolean inDegree, boolean isFullQuadrant) {
                isDriverDrewCircleOfPanic = true;
                // Arms the panic gesture for 5 s. A non-circle event inside that window triggers
                // panic once.
                handler.postDelayed(() -> isDriverDrewCircleOfPanic = false, 5000);
            }

            @Override
            public void onIsNotCircle(float cvRadius, boolean inDegree, boolean isFullQuadrant) {
                if (isDriverDrewCircleOfPanic) {
                    isDriverDrewCircleOfPanic = false;
                    // The flag is cleared before triggering, so one circle gesture sends at most
                    // one panic.
                    toggleOnDriverPanic(true);
                }
            }

            @Override
            public void cancelDriverPanic() {
                toggleOnDriverPanic(false);
            }
        });

        panicLayoutMain.setActivationType(PanicLayout.ActivationType.CIRCLE_TOUCH);
        panicLayoutMain.setOnPanicListener(state -> {
            // Panic states are ignored entirely while panic is disabled; states other than STARTED
            // and FINISHED are also ignored.
            if (!isDriverPanicEnabled) return;

            switch (state) {
                case STARTED:
                    setTitleBackgroundColor(Color.YELLOW);
                    DriverPanic.sendDriverPanic(this, true);
                    break;
                case FINISHED:
                    setTitleBackgroundColor(Color.GRAY);
                    DriverPanic.sendDriverPanic(this, false);
                    break;
            }
        });

        btnRefresh.setOnClickListener(view -> {
            tvLoading.setText(R.string.connecting);

            String urlStart = "";
            if(Config.getServerUrls() != null)
                urlStart = Config.getServerUrls().SERVER_RPC_URL;

            // A universal build with no RPC URL yet, including when no server URLs are set at all,
            // restarts login instead of reloading the page.
            if(Config.isUniversal() && (urlStart == null || urlStart.isEmpty())) {
                presenter.initLogin();
            } else {
                refreshView();
            }
        });

        btnSettings.setOnClickListener(v -> handleSettings());

        btnZoomIn.setOnClickListener(view -> ZoomInWebView());

        btnZoomOut.setOnClickListener(view -> ZoomOutWebView());

        btnInvert.setOnClickListener(view -> InvertWebView());

        pttInfoText.setOnClickListener(view -> {
            // The on-hold hint is hidden only when there is no pending or active Twilio connection
            // and PTT is not running. A null PTT client counts as not running.
            if (!TwilioPhone.getInstance(getApplicationContext()).hasPendingConnection()
                && !TwilioPhone.getInstance(getApplicationContext()).isConnected()
                && ((pttClient==null) || (!pttClient.isRunning()))) {
                pttInfo.setVisibility(View.INVISIBLE);
            }
        });

        btnBluetooth.setOnLongClickListener(view -> {
            gotoBluetoothSettings();
            // Returning false leaves the long press unconsumed, so the normal click also fires
            // when the finger is lifted.
            return false;
        });

        buttonBackVoucher.setOnClickListener(view -> {
            // Blanks the voucher page before switching views, so the old voucher is not shown on
            // the next open.
            webViewVoucher.loadUrl("about:blank");
            showWebView();
        });

        testBt.setOnClickListener(view -> {
            isDriverSignedOut = true;
            LsCameraConfigObj cameraConfigObj = new LsCameraConfigObj("back", "0.5", "Front of driver license");
            onNativeHandleCamera(gson.toJson(cameraConfigObj));
            presenter.setRefreshCompUrl(true);
            refreshView();
        });
    }

    private void launchReactCCForm(String url){
        Intent intent = new Intent(this , ReactCCForm.class);
        intent.putExtra("ReactCCUrl", url);
        startActivity(intent);
    }

    private void toggleOnDriverPanic(boolean isPanicOn) {
        if (isPanicOn) {
            tvMessageStatus.setTextColor(ContextCompat.getColor(this, R.color.green));
            tvGpsAge.setTextColor(ContextCompat.getColor(this, R.color.green));
            tvName.setTextColor(ContextCompat.getColor(this, R.color.green));
            tvGpsStatus.setTextColor(ContextCompat.getColor(this, R.color.green));
            // While panic is on, status text turns green on a yellow title bar.
            setTitleBackgroundColor(Color.YELLOW);
            DriverPanic.sendDriverPanic(this, true);
        } else {
            tvMessageStatus.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvGpsAge.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvName.setTextColor(ContextCompat.getColor(this, R.color.white));
            // Turning panic off restores white text, except GPS status, which goes back to the
            // configured green.
            tvGpsStatus.setTextColor(Config.colorRgbGreen);
            setTitleBackgroundColor(Color.GRAY);
            DriverPanic.sendDriverPanic(this, false);
        }
    }

    private void setupWebViewVoucher() {
        // add support for pinch to zoom
        webViewVoucher.getSettings().setSupportZoom(true);
        webViewVoucher.getSettings().setBuiltInZoomControls(true);
        // The initial scale is a percentage (10 means 10%). Together with overview mode and the
        // wide viewport, the voucher starts zoomed out to fit.
        webViewVoucher.setInitialScale(10);
        webViewVoucher.getSettings().setLoadWithOverviewMode(true);
        webViewVoucher.getSettings().setUseWideViewPort(true);
    }

    private void setupBroadcastReceivers() {
        IntentFilter screenIf = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenIf.addAction(Intent.ACTION_SCREEN_OFF);
        // On API 33+ each receiver is registered as not exported, so only this app and the system
        // can deliver to it. The two branches must register the same receivers and actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, screenIf, RECEIVER_NOT_EXPORTED);
            registerReceiver(alertReceiver, new IntentFilter("action.alert"), RECEIVER_NOT_EXPORTED);
            registerReceiver(magReceiver, new IntentFilter("fire.msg"), RECEIVER_NOT_EXPORTED);
            // The same receiver may be registered with several filters; it then gets every listed
            // action.
            registerReceiver(alertReceiver, new IntentFilter("voice.action"), RECEIVER_NOT_EXPORTED);
            registerReceiver(loginReceiver, new IntentFilter("action.login"), RECEIVER_NOT_EXPORTED);
            registerReceiver(audioChangeReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY), RECEIVER_NOT_EXPORTED);
            registerReceiver(audioChangeReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED), RECEIVER_NOT_EXPORTED);
            registerReceiver(locationUpdateReceiver,
                    new IntentFilter("broadcast_new_location"), RECEIVER_NOT_EXPORTED);
            registerReceiver(mLangChangeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, screenIf);
            registerReceiver(alertReceiver, new IntentFilter("action.alert"));
            registerReceiver(magReceiver, new IntentFilter("fire.msg"));
            registerReceiver(alertReceiver, new IntentFilter("voice.action"));
            registerReceiver(loginReceiver, new IntentFilter("action.login"));
            registerReceiver(audioChangeReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            registerReceiver(audioChangeReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
            registerReceiver(locationUpdateReceiver,
                    new IntentFilter("broadcast_new_location"));
            registerReceiver(mLangChangeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        }
    }

    private void setupReactJsWebView(){
        reactJsDocWebView.getSettings().setJavaScriptEnabled(true);
        reactJsDocWebView.getSettings().setDomStorageEnabled(true);
        reactJsDocWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        reactJsDocWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        reactJsDocWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                String pageUrl = reactJsDocWebView.getUrl();
                if (pageUrl != null && isSameOrigin(request.getOrigin(), Uri.parse(pageUrl))) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });
    }

    private static boolean isSameOrigin(Uri first, Uri second) {
        if (first == null || second == null) return false;
        String firstScheme = first.getScheme();
        String firstHost = first.getHost();
        return firstScheme != null && firstHost != null
            && firstScheme.equalsIgnoreCase(second.getScheme())
            && firstHost.equalsIgnoreCase(second.getHost())
            && first.getPort() == second.getPort();
    }

    private void setupWebViewClients() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                try {
                    // isMainLoaded = true - finished loading
                    if (isMainLoaded) return;

                    // WebView progress is 0–100, and Activity.setProgress expects 0–10000; for
                    // example, 45 becomes 4500. Updates stop once isMainLoaded is set.
                    Main.this.activity.setProgress(progress * 100);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                logLoading("shouldOverrideUrlLoading");
                try {
                    // Matches "tel:" anywhere in the URL, not only as a scheme. The URL is kept in
                    // phoneCallUrl so the call can go ahead after the permission result. Returning
                    // false when permission is missing lets the WebView handle the URL itself.
                    if(url.contains("tel:") ) {
                        phoneCallUrl = url;
                        isActionDial = true;

                        if (!PermissionChecker.Companion.checkPhoneCallPermission(mContext)) {
                            requestPhoneCallPermission();
                            return false;
                        }
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                        return true;
                    }

                    // Other links that URLUtil accepts open in an external app. URLs that reach
                    // the end of this method load in this WebView, and pageLoaded is reset for the
                    // new page.
                    if(URLUtil.isValidUrl(url)) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                        return true;
                    }
                } catch(ActivityNotFoundException e) {
                    // Reached when no activity can handle the dial intent; falls back to
                    // ACTION_CALL, which places the call directly.
                    if(url.contains("tel:")) {
                        phoneCallUrl = url;
                        Intent telIntent = new Intent(Intent.ACTION_CALL);
                        telIntent.setData(Uri.parse(url));
                        if (!PermissionChecker.Companion.checkPhoneCallPermission(mContext)) {
                            requestPhoneCallPermission();
                            return false;
                        }
                        startActivity(telIntent);
                        return true;
                    }
                }
                pageLoaded = false;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                handleMessages();
                // Posted so webViewPageLoaded runs after this callback returns, not inside it.
                handler.post(() -> webViewPageLoaded());
            }

            @Override
            public void onPageStarted(WebView web_view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                final String errorCodeStr = "Error: "+errorCode;
                final String errorDescr = description+"| Url: "+failingUrl;
                AnalyticUtils.logEvent(mContext, "WEB_VIEW_ERROR", errorCodeStr, errorDescr);
            }

        });
    }

    private void calculateUpdateLocAge() {
        // Rescheduled from finally, so an exception in one tick does not stop the 1-second refresh
        // loop.
        tmUpdateLocAge = new Runnable() {
            public void run() {
                try {
                    float curLocAccuracy;
                    // curLocAccuracy is read under the Main.this lock and copied to a local, so
                    // the checks below all see one value.
                    synchronized(Main.this) {
                        curLocAccuracy = Main.this.curLocAccuracy;
                    }
                    // Shows "n/a" when the fix is stale, too inaccurate, or timestamped more than
                    // 60 s in the future. Ages from -60 to 0 are tolerated.
                    if ((curLocAge < -60) || (curLocAge > Config.LOC_VALID_MAX_SEC) || (curLocAccuracy > Config.LOC_VALID_MAX_ACC)) {
                        tvGpsAge.setText("n/a");
                    } else {
                        // Shows the accuracy truncated toward zero; 12.7 is displayed as "12".
                        tvGpsAge.setText(String.valueOf((int)curLocAccuracy));

                        if ((curLocAge <= Config.LOC_VALID_MAX_SEC) && !(curLocAccuracy > Config.LOC_VALID_MAX_ACC))
                            tvGpsAge.setTextColor(Config.colorRgbGreen);
                        else
                            tvGpsAge.setTextColor(Config.colorRgbRed);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    mHandler.postDelayed(tmUpdateLocAge, 1000);
                }
            }
        };
        // The first check runs 5 s after setup; after that it runs every second.
        mHandler.postDelayed(tmUpdateLocAge, 5000);
    }

    private void processTranslation() {
        String phoneLang = Locale.getDefault().getLanguage().toUpperCase();
        // "DONTHAVE" marks a missing preference. Languages compare as uppercase codes, so a device
        // in "en" gives "EN".
        String storedLang = preferences.getString("language", "DONTHAVE");

        if (!"DONTHAVE".equals(storedLang)) {
            if(!phoneLang.equals(storedLang) ) {
                //stored lang differs from phone lang: translate to the stored lang
                translateLanguage(storedLang, false);
            } else {
                //phone lang equals stored lang: delete the stored lang and translate to the phone lang
                preferences.edit().remove("language").apply();
                translateLanguage(phoneLang, true);
            }

        } else {
            //no stored lang: translate to the phone lang
            translateLanguage(phoneLang, false);
        }
    }

    private void toggleLanguage(String storedLang, String phoneSelectedLang) {
        if (!phoneSelectedLang.equals(storedLang)) {
            // EN is applied locally and stored without asking the server. Other languages need a
            // company URL to fetch the list of valid languages.
            if ("EN".equals(phoneSelectedLang)) {
                //if phone selected lang is EN
                initTranslation(phoneSelectedLang, false);
                preferences.edit().putString("language", phoneSelectedLang).apply();
            } else {
                //if phone selected lang is not EN
                CompUrlConfiguration compUrlConfig = getCompUrlConfig();
                if (compUrlConfig != null) {
                    compUrlConfig.buildCompUrl();

                    //request valid langs from server and process results
                    requestValidLangList(phoneSelectedLang);
                } else {
                    // With no company URL configuration, only the static elements are translated.
                    translateStaticElements();
                }
            }

        } else {
            //if phone selected language and stored lang are the same
            //remove the stored lang from shared preferences
            preferences.edit().remove("language").apply();
            translateLanguage(phoneSelectedLang, true);
        }
    }
}
