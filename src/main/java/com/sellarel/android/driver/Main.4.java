package com.sellarel.android.driver;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.LifecycleObserver;

import com.SafeWebServices.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivity;
import com.getbouncer.cardscan.ui.CardScanActivityResult;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.sellarel.android.driver.activities.NamePlacard;
import com.sellarel.android.driver.alerts.CcChargeObj;
import com.sellarel.android.driver.allshared.DriverPanic;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.Signature;
import com.sellarel.android.driver.cc.SignatureUploadService;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.data.LsDocumentImageObj;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.jsonrpc.asynctorxjava.RxJsonRpcJavaClient;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.utils.PermissionType;
import com.twilio.TwilioPhone;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public class Main extends BaseActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        PGSwipeController.SwipeListener,
        TwilioPhone.LoginListener,
        TwilioPhone.BasicDeviceListener,
        TwilioPhone.BasicConnectionListener,
        TwilioPhone.BasicModeListener,
        MainContract.View,
        JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {

    public WebView webView;
    private SwipeDevice swipeDevice;
    public Context mContext;
    private Activity activity;
    private AndroidUtils androidUtils;
    public ImageButton btnReqVoice;
    public Gen gen;
    private TextToSpeech myTTS;
    private WebView reactJsDocWebView;
    private RxJsonRpcJavaClient rxJsonRpcJavaClient;
    private String jobId = null;
    private String webViewHTML = "";
    private boolean onSwipeScreen;
    private String ccReceipt = "";
    private Handler gpsHandler;
    private final Handler gpsServiceCheckHandler;
    private int TIME_DELAY;
    private String checkCompanyDeviceAuthObj;
    private Runnable runnable;
    private String mCurrentLang;
    private boolean enableMockMonitor;
    private List<AlertDialog> dialogs;
    private Runnable refreshParamsTask = null;
    private final Handler refreshHandler; //To refresh view

    @Inject
    MainContract.Presenter presenter;
    private boolean isCardReaderMicPermission;
    private boolean isReqVoicePermission;
    private BroadcastReceiver mLangChangeReceiver;
    private BroadcastReceiver locationUpdateReceiver;
    private Location fusedLocation;
    SharedPreferences preferences;
    private Gson gson;
    private Handler handler;
    private BroadcastReceiver audioChangeReceiver;
    private BroadcastReceiver magReceiver;
    private BroadcastReceiver screenReceiver;
    private BroadcastReceiver alertReceiver;
    private BroadcastReceiver loginReceiver;

    @Override
    protected void onResume() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // onPause and onDestroy undo it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // mCurrentLang must already be set before the first resume. A changed language rebuilds
        // the page, so the swipe resume and doResume run only when the language is unchanged.
        if (!mCurrentLang.equals(Translator.getCurrentLangCode())) {
            mCurrentLang = Translator.getCurrentLangCode();
            translateStaticElements();
            loadMainUrl();
        } else {
            if (swipeDevice != null) {
                swipeDevice.onResume(this);
            }
            webView.loadUrl("javascript:doResume()");
        }

        if ((Constants.getIsTwilloActivated()) && (TwilioPhone.getInstance(getApplicationContext()).handleIncomingIntent(getIntent()))) {
            handleIncomingTwilioCall();
        }
        super.onResume();
    }

    @Override // pause
    protected void onPause() {
        if (swipeDevice != null) {
            swipeDevice.onPause(this);
        }
        webView.loadUrl("javascript:doPause()");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the self-reposting GPS push loop while paused. Only the runnable currently held in
        // the field is removed.
        if (gpsHandler != null && runnable != null) {
            gpsHandler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (swipeDevice != null) {
            swipeDevice.onDestroy(this);
        }
        // unregisterReceiver throws for a receiver that was never registered, so all seven
        // receivers must have been registered before the activity is destroyed.
        unregisterReceiver(magReceiver);
        unregisterReceiver(loginReceiver);
        unregisterReceiver(screenReceiver);
        unregisterReceiver(audioChangeReceiver);
        unregisterReceiver(alertReceiver);
        unregisterReceiver(locationUpdateReceiver);
        unregisterReceiver(mLangChangeReceiver);
        if (myTTS != null) {
            myTTS.shutdown();
        }
        if (Constants.getIsTwilloActivated()) {
            TwilioPhone.getInstance(getApplicationContext()).setInstanceNull();
        }
        if (rxJsonRpcJavaClient != null) {
            rxJsonRpcJavaClient.clear();
        }
        presenter.unSubscribe();
        if (refreshParamsTask != null) {
            refreshHandler.removeCallbacks(refreshParamsTask);
        }
        androidUtils.unBindService();
        if (gen != null) {
            gen.clearActiveViews();
        }

        // dialogs must be non-null by this point. Every dialog is dismissed here before the window
        // goes away.
        for (AlertDialog dialog : dialogs) {
            dialog.dismiss();
        }

        super.onDestroy();
    }

    public boolean isEnableMockMonitor() {
        return enableMockMonitor;
    }

    private void translateLanguage(String selectedLanguage, boolean isCurrentLanguage) {
        // English needs no dictionary load, so only the static labels are refreshed.
        if ("EN".equals(selectedLanguage)) {
            translateStaticElements();
        } else {
            initTranslation(selectedLanguage, isCurrentLanguage);
        }
    }

    private void initTranslation(final String lang, final boolean currLang) {

        Translator.init(this, lang, true, new Translator.InitCallback() {

            @Override
            public void success() {
                // The choice is saved only when it differs from the language already in use.
                if (!currLang) {
                    preferences.edit().putString("language", lang).apply();
                }
                translateStaticElements();
                if (!Config.isUniversal()) {
                    loadMainUrl();
                }
            }

            @Override
            public void error(String er) {
                Toast.makeText(Main.this, "Can't load language - " + er, Toast.LENGTH_SHORT).show();
                // Falls back to English with this same callback, so the success steps above still
                // run once English loads.
                Translator.init(mContext, "EN", false, this);
            }
        });
    }

    @Override
    public void analyzerFailure(@NonNull String s) {
        javascript("showCCErrorHandling('','true','" + jsLiteral(s) + "')");
    }

    @Override
    public void cameraError(@NonNull String s) {
        javascript("showCCErrorHandling('','true','" + jsLiteral(s) + "')");
    }

    @Override
    public void canceledUnknown(@NonNull String s) {
        javascript("showCCErrorHandling('','true','" + jsLiteral(s) + "')");
    }

    @Override
    public void cardScanned(@NonNull String s, @NonNull CardScanActivityResult cardScanActivityResult) {
        Common.Companion.onCardScanned(cardScanActivityResult, data -> {
            javascript(data);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void userCanceled(@NonNull String s) {
        javascript("showCCErrorHandling('','true','" + jsLiteral(s) + "')");
    }

    /**
     * Encodes a value for use inside a single-quoted JavaScript string that is passed to loadUrl
     * as a javascript: URL. A null value becomes the text "null" here, because String.valueOf is
     * used.
     */
    private static String jsLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void showErrorDlg(String error) {
        new AlertDialog.Builder(activity)
                .setTitle(Translator.translate("Error"))
                .setMessage(Translator.translate("Error : ") + error)
                .setNeutralButton("OK", (dialog, which) -> {
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the signature screen. The upload service is started even when no job id
            // came back.
            case 1: {
                String id = null;
                String result = null;
                if (data != null) {
                    id = data.getStringExtra(Signature.JobIdKey);
                    result = data.getStringExtra(Signature.ResultKey);
                }
                if (id == null || id.equals("")) {
                    showErrorDlg("No Job Id");
                } else {
                    jobId = id;
                    if (result != null && !result.equals("")) {
                        logFareCheckboxResults(id, result);
                    }
                    if ("DRIVER_SIGNATURE".equals(id)) {
                        logDriverSignDate();
                    }
                    showEmailConfScreen();
                }
                Intent i = new Intent(this, SignatureUploadService.class);
                i.putExtra("DEVICE_ID", C2DMessaging.getDeviceId(mContext));
                startService(i);
                break;
            }
            case 2: {
                String action = null;
                if (data != null) {
                    action = data.getStringExtra("action");
                }
                if (action != null && "logout".equals(action)) {
                    presenter.initLogin();
                }
                break;
            }
            // Return from the location settings screen.
            case 34: {
                // Refresh once GPS has been enabled
                if (androidUtils != null && androidUtils.isGpsEnabled()) {
                    refreshView();
                }
                else if(checkCompanyDeviceAuthObj != null && !checkCompanyDeviceAuthObj.isEmpty()){
                    onReactJsCompanyRegistration(checkCompanyDeviceAuthObj);
                }
                else {
                    initiateLoadingOther();
                }
                break;
            }
            case 15: {
                updateApp();
                break;
            }
            case 717:
                String dataBitmap = presenter.getBase64Image();
                if (dataBitmap != null && !dataBitmap.isEmpty()) {
                    LsDocumentImageObj lsDocumentImageObj = new LsDocumentImageObj(dataBitmap);
                    String script = "onNativeCaptureImage('" + gson.toJson(lsDocumentImageObj) + "')";
                    reactJsDocWebView.loadUrl("javascript:" + script);
                } else {
                    executeReactJsDocScript("handleCamera('back')");
                }
                break;
            case 77:
            case 79: {
                // A denied result sends the driver back to the permission screen and blocks page
                // interaction until access is granted.
                if (resultCode == RESULT_OK) {
                    registerEventBus();
                    if(checkCompanyDeviceAuthObj != null && !checkCompanyDeviceAuthObj.isEmpty()){
                        onReactJsCompanyRegistration(checkCompanyDeviceAuthObj);
                    }
                    else {
                        setupLsnReactView(false);
                    }
                } else {
                    startPermissionActivity(PermissionType.MULTIPLE);
                    disableWebviewInteraction(true);
                }
            }
            break;
            case 10:
            case 11:
            case 12:
                if (requestCode == 10) {
                    registerEventBus();
                    if(checkCompanyDeviceAuthObj != null && !checkCompanyDeviceAuthObj.isEmpty()){
                        onReactJsCompanyRegistration(checkCompanyDeviceAuthObj);
                    }
                    else {
                        checkPhoneStateInitLogin();
                    }
                } else if (requestCode == 11) {
                    // Request 11 is shared by several microphone uses. The flags that were set
                    // before asking tell which action to resume.
                    if (isCardReaderMicPermission) {
                        initiateCardReader();
                    } else if (isReqVoicePermission) {
                        reqVoice();
                    } else {
                        checkPermissionAndAcceptCall();
                    }
                } else {
                    if (!PermissionChecker.Companion.checkPhoneCallPermission(mContext)) {
                        requestPhoneCallPermission();
                    } else {
                        initiatePhoneCall();
                    }
                }
                break;
            case 13:
                // The page stays disabled until overlay permission is granted, but registration
                // continues either way.
                if (!Settings.canDrawOverlays(this)) {
                    disableWebviewInteraction(true);
                } else {
                    registerEventBus();
                    disableWebviewInteraction(false);
                }
                if(checkCompanyDeviceAuthObj != null && !checkCompanyDeviceAuthObj.isEmpty()){
                    onReactJsCompanyRegistration(checkCompanyDeviceAuthObj);
                }
                else {
                    checkDisplayOverOtherAppPermission();
                }
                break;
            case 21521:
                // Only scan results recognised by the card scanner are parsed.
                if (CardScanActivity.isScanResult(requestCode)) {
                    CardScanActivity.parseScanResult(resultCode, data, this);
                }
                break;
            default:
                break;
        }
    }

    // CcCharge
    @Override
    public void onSubmitFileFinish(final CcChargeObj ccObj) {
        onCcChargeFinish(ccObj);
    }

    private void onCcChargeFinish(CcChargeObj ccObj) {
        String error = ccObj.getError();
        // getError must not return null. An empty string means there was no error.
        if (!error.equals("")) {
            Log.e("Charge Processing", "Charge Processing failed with a result error.\n" + error);
        }

        String id = ccObj.getJobId();
        ccReceipt = ccObj.getReceipt();
        if (id == null || "".equals(id)) {
            showErrorDlg("No Job Id");
        } else {

            boolean isOk = ccObj.isCcOk();
            boolean isDeclined = ccObj.isCcDeclined();

            jobId = id;

            if (isOk) {
                // Only an explicit false skips the signature. A null value still leads to the
                // signature step.
                if (ccObj.getRequireSignature() != null && !ccObj.getRequireSignature()) { // No signature needed, go directly to email
                    showEmailConfScreen();
                } else {
                    if (webViewHTML.equals("")) {
                        getSignature(id);
                    } else {
                        // The stored HTML is used for a single signature and is then cleared.
                        getWebViewHTMLSignature(id, webViewHTML);
                        webViewHTML = "";
                    }
                }
            } else {
                String jsCall = "showCCErrorHandling('" + jsLiteral(id) + "','"
                        + isDeclined + "','" + jsLiteral(error) + "','"
                        + jsLiteral(ccObj.getCcNo()) + "','" + jsLiteral(ccObj.getCcExp()) + "','"
                        + jsLiteral(ccObj.getCcTrackData()) + "')";
                // jsLiteral already escapes CR and LF, so this replace affects only text left
                // unescaped.
                jsCall = jsCall.replace("\n", " ").replace("\r", " ");

                javascript(jsCall);
                showWebView();
            }
        }
        // Runs on every outcome, including a missing job id, so the swipe state and spinner are
        // always reset.
        presenter.jsSetOnSwipeScreen(id, "false");
        presenter.jsHideSpinner();
    }

    private void speakWords(final String speech) {

        // Voice is on unless the driver turned off the jobVoice preference.
        if(preferences.getBoolean("jobVoice",true)) {
            try {
                if(myTTS != null) {
                    // The alarm is stopped and speech starts one second later. Errors thrown
                    // inside this delayed block are not caught by the surrounding try.
                    handler.postDelayed(() -> { //delay 1 sec, then stop the alarm and speak
                        onStopAlarm();
                        myTTS.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
                    }, 1000);
                }
            } catch (Exception e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A swipe in progress is cancelled before the page handles back.
        if (onSwipeScreen) {
            onSwipeScreen = false;
            swipeDevice.stopSwipeCard(this);
        }
        // super.onBackPressed is never called. Back navigation is left to the page, so this
        // activity does not finish on back.
        javascript("mobileGoBack()");
    }

    /**
     * Despite the method name, the period is TIME_DELAY. The runnable reposts itself and is kept
     * in the field so onPause can cancel it.
     */
    private void updateGpsEvery10Sec() {
        gpsHandler.postDelayed(runnable = () -> {
            updateGps();
            gpsHandler.postDelayed(runnable, TIME_DELAY);
        }, TIME_DELAY);
    }

    private void gpsServiceChecker(int time) {
        // The service check loop runs only when Android GPS service logging is enabled.
        if (Constants.isIsEnableAndroidGpsServiceLog()) {
            gpsServiceCheckHandler.postDelayed(runnable = () -> {
                Common.Companion.checkWhetherServiceIsRunningAndUpdateToServer(this);
                gpsServiceCheckHandler.postDelayed(runnable, time);
            }, time);
        }
    }

    private void updateGps() {
        try {
            Location liveLocation = GPSJsonRpcClient.getCurLocation();
            // Falls back to the fused fix when there is no live fix or when the fused fix is
            // newer.
            if (liveLocation == null || (fusedLocation != null && fusedLocation.getTime() > liveLocation.getTime())) {
                liveLocation = fusedLocation;
            }

            if (liveLocation != null) {
                String mProvider = GPSJsonRpcClient.getLocationProvider(liveLocation);
                // Locations from the "mock" provider are never forwarded to the page.
                if (Gen.sendGPSDataToServer && !"mock".equals(mProvider)) {
                    // The guard skips the call when the page has not defined updateGpsData.
                    String funcN = "if (window.updateGpsData !== undefined) window.updateGpsData('" +
                                    liveLocation.getLatitude() + "','" + liveLocation.getLongitude() + "','" +
                                    liveLocation.getTime() + "')";
                    webView.loadUrl("javascript:" + funcN);
                }
            }
        } catch (Exception e) {
            // Failures are logged under code 44 and never stop the polling loop.
            Gen.logError(this, 44, "Error updating gps to GWT", new Throwable(e.getLocalizedMessage()));
        }
    }

    @Override
    public void onJsNamePlacard(String companyName, String firstName, String lastName) {

        Intent myIntent = new Intent(Main.this, NamePlacard.class);
        myIntent.putExtra("companyName", companyName);
        myIntent.putExtra("custFirstName", firstName);
        myIntent.putExtra("custLastName", lastName);
        startActivity(myIntent);
    }

    @Override
    public void invertSendDriverPanic() {
        DrawableCompat.setTint(
                btnReqVoice.getDrawable(),
                ContextCompat.getColor(this, R.color.headphone_icon_svg)
        );
        DriverPanic.sendDriverPanic(this, false);
    }

    @Override
    public void performVoiceReq() {
        // Without microphone access the request is deferred. The flag makes the permission result
        // call reqVoice.
        if (!PermissionChecker.Companion.checkMickPermission(mContext)) {
            isReqVoicePermission = true;
            requestMicPermission();
        } else {
            reqVoice();
        }
    }

    private void requestMicPermission() {
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 11);
    }

    @Override
    public void sendDriverPanic() {
        DrawableCompat.setTint(
                btnReqVoice.getDrawable(),
                ContextCompat.getColor(this, android.R.color.holo_red_dark)
        );
        DriverPanic.sendDriverPanic(this, true);
    }

    public static int convertDpToPixel(float dp, Context context) {
        // Scales by densityDpi/160 and truncates the result. For example, 10 dp at 320 dpi gives
        // 10 × 2 = 20 px, and 10 dp at 240 dpi gives 15 px.
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

}
