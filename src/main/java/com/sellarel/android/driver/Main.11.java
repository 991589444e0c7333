package com.sellarel.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.lifecycle.LifecycleObserver;

import com.SafeWebServices.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.gson.Gson;
import com.sellarel.android.driver.PushNotification.PushNotificationUtils;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignature;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpWindow;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.BluetoothAZTPrinter;
import com.sellarel.android.driver.cc.BluetoothBTMagSwipe;
import com.sellarel.android.driver.cc.BluetoothCitizenPrinter;
import com.sellarel.android.driver.cc.BluetoothMagTekSwipe;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.PGSwipe;
import com.sellarel.android.driver.cc.Rambler;
import com.sellarel.android.driver.cc.UniMagSwipe;
import com.sellarel.android.driver.cc.UniMagSwipeElementExpress;
import com.sellarel.android.driver.cc.UniPaySwipeI_V;
import com.sellarel.android.driver.data.model.DeepLinkObj;
import com.sellarel.android.driver.data.model.LSMatrixRes;
import com.sellarel.android.driver.data.model.login.UserInfo;
import com.sellarel.android.driver.eventbus.event.AppVersionEvent;
import com.sellarel.android.driver.eventbus.event.FirebaseNewTokenEvent;
import com.sellarel.android.driver.eventbus.event.GoogleApiKeyRecvEvent;
import com.sellarel.android.driver.eventbus.event.GpsEvent;
import com.sellarel.android.driver.eventbus.event.GpsIndicationTextUpdateEvent;
import com.sellarel.android.driver.eventbus.event.GpsServiceEvent;
import com.sellarel.android.driver.eventbus.event.GpsServiceObj;
import com.sellarel.android.driver.eventbus.event.GpsUploadEvent;
import com.sellarel.android.driver.eventbus.event.GpsWarningEvent;
import com.sellarel.android.driver.eventbus.event.MainUIEventDispatcher;
import com.sellarel.android.driver.eventbus.event.ReportEtaEvent;
import com.sellarel.android.driver.eventbus.event.UpdateGoogleDirEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvent;
import com.sellarel.android.driver.gochip.GoChipSwipe;
import com.sellarel.android.driver.gps.GPSLoggerService;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.newgps.service.LsGpsService;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.ManageAppController;
import com.sellarel.driver.utils.MatrixRes;
import com.payments.core.CoreSignature;
import com.twilio.TwilioPhone;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main activity. It receives EventBus events, swipe and charge callbacks, Twilio listener calls
 * and JavaScript interface calls, and routes them to the WebViews, dialogs and presenter.
 */
public class Main extends BaseActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        PGSwipeController.SwipeListener, TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener,
        TwilioPhone.BasicConnectionListener, TwilioPhone.BasicModeListener, MainContract.View,
        JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {


    /**
     * Selects what a dialog's negative button does. NONE has no action.
     */
    private enum DialogCancelType {
        NONE,
        TURN_OFF_DEBUG
    }

    public Context mContext;
    public WebView webView;
    @Inject
    MainContract.Presenter presenter;
    private Gson gson;
    private List<AlertDialog> dialogs;
    public enum ColorMode {DAY_MODE, NIGHT_MODE}
    private Activity activity;
    private BroadcastReceiver networkChangeReceiver;
    private AlertDialog gpsAlert;
    private Handler handler;
    private AlertDialog alert;
    private final Handler refreshHandler; // used for the Google API key refresh
    private Runnable refreshParamsTask = null;  // pending Google API key refresh task
    /**
     * Starts true. A tap on the GPS failure banner clears it, and a successful upload sets it
     * again.
     */
    private boolean playGpsUploadFailTone = true;
    private boolean isDriverSignedOut;
    private boolean isRevalidatingReactJsToken;
    private Runnable runnable;
    private WebView reactJsDocWebView;
    private AndroidUtils androidUtils;
    SharedPreferences preferences;

    /**
     * Wraps restartApp so a restart can be posted to a handler.
     */
    private class RestartRunnable implements Runnable {

        @Override
        public void run() {
            restartApp(mContext);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFirebaseToken(FirebaseNewTokenEvent _newFirebaseToken) {
        new PushNotificationUtils(mContext).savePushNotificationToken(_newFirebaseToken.getToken());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGoogleDir(UpdateGoogleDirEvent _googleDirEvent) {
        updateGoogleDir(_googleDirEvent.getDirObj());
    }

    //This is the event bus listener for getting the Google API Key from the server
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoogleApiKeyRecvEvent(GoogleApiKeyRecvEvent googleApiKeyRecvEvent) {
        // if no ID / API key failure, then try again in 30 seconds
        // otherwise, re-check every 15 min
        long refreshTimeMs = 900000;
        // Null credentials mean the key fetch failed, so the retry comes after 30000 ms (30 s).
        // Otherwise the key is applied and the next check comes after 900000 ms (15 min).
        if (googleApiKeyRecvEvent.getCredentials() == null)
            refreshTimeMs = 30000;
        else
            updateGoogleApiKeyDriverViewer(googleApiKeyRecvEvent.getGoogleApiKey());

        // Holds at most one pending refresh. Any earlier task is removed before the new one is
        // posted, so repeated key events reset the timer instead of stacking refreshes. Both paths
        // run under the same lock on refreshHandler.
        synchronized (refreshHandler) {
            if (refreshParamsTask != null)
                refreshHandler.removeCallbacks(refreshParamsTask);
            refreshParamsTask = () -> {
                presenter.refreshParams();
                // The task clears the field once it has run, so the next event finds no pending
                // task to remove.
                refreshParamsTask = null;
            };
            refreshHandler.postDelayed(refreshParamsTask, refreshTimeMs);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent webViewEvent) {
        // Event types other than SET_GWT_CAN_PRINT are ignored.
        switch (webViewEvent.getEventType()) {
            case SET_GWT_CAN_PRINT:
                this.setGWTCanPrint();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsWarningEvent(GpsWarningEvent gpsWarningEvent) {
        if (gpsWarningEvent.showWarning()) {
            showGpsNotSetUpDialog();
        } else {
            // gpsAlert is null until the dialog has been shown once.
            if (gpsAlert != null)
                gpsAlert.dismiss();
        }
    }

    /**
     * ASYNC mode runs this on a background thread rather than the main thread. Only four
     * name/terminate pairs are handled: starting OldGpsService and stopping GpsLoggerService fall
     * through with no effect.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGpsServiceEvent(GpsServiceEvent gpsServiceEvent) {
        Log.i("GPS LOCATION REPO", "AU - onGpsServiceEvent " + gpsServiceEvent.getGpsServiceObj().getServiceName() + " " + (gpsServiceEvent.getGpsServiceObj().isTerminate() ? "Stop" : "start"));
        GpsServiceObj gpsServiceObj = gpsServiceEvent.getGpsServiceObj();
        if (gpsServiceObj.getServiceName().equals("LsGpsService") && !gpsServiceObj.isTerminate()) {
            ServiceConnection lsGpsServiceCon = androidUtils.getLsGpsServiceCon();
            Intent intent1 = new Intent(Main.this, LsGpsService.class);
            // BIND_AUTO_CREATE creates the service if it is not running. Stopping unbinds with the
            // same connection object from androidUtils, so start and stop must use the same one.
            bindService(intent1, lsGpsServiceCon, BIND_AUTO_CREATE);
            return;
        } else if (gpsServiceObj.getServiceName().equals("LsGpsService") && gpsServiceObj.isTerminate()) {
            unbindService(androidUtils.getLsGpsServiceCon());
            return;
        } else if (gpsServiceObj.getServiceName().equals("OldGpsService") && gpsServiceObj.isTerminate()) {
            unbindService(androidUtils.getOldGpsServiceCon());
            return;
        } else if (gpsServiceObj.getServiceName().equals("GpsLoggerService") && !gpsServiceObj.isTerminate()) {
            startService(new Intent(Main.this, GPSLoggerService.class));
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsUploadFailEvent(GpsUploadEvent gpsUploadEvent) {
        // Shares the gpsIndicationText1 view with onGpsIndicationTextUpdateEvent, which sets its
        // text.
        final EditText gpsUploadFailTv = findViewById(R.id.gpsIndicationText1);

        if (presenter.checkIfGpsUploadFailedOrStaled(gpsUploadEvent)) {
            // The red styling and touch listener are set up only when the banner is hidden.
            // Repeated failure events do not rebuild it, but the tone call below still runs on
            // every failed event.
            if (gpsUploadFailTv.getVisibility() != View.VISIBLE && isGoogleApiAvailabilityOk()) {
                gpsUploadFailTv.setBackgroundColor(Color.RED);
                gpsUploadFailTv.setTextColor(Color.WHITE);
                gpsUploadFailTv.setGravity(Gravity.CENTER);
                gpsUploadFailTv.setVisibility(View.VISIBLE);
                gpsUploadFailTv.setOnTouchListener((view, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Tapping the banner turns the tone flag off. The flag is set back to true
                        // only when an upload succeeds again (the else branch).
                        playGpsUploadFailTone = false;
                        View dialogView = LayoutInflater.from(Main.this).inflate(R.layout.gpsuploadfaildialog, null);
                        ((TextView) dialogView.findViewById(R.id.gpsuploadfaildialog1)).setText(setGpsFailDialogText());
                        new AlertDialog.Builder(Main.this)
                                .setTitle("GPS Upload Failed")
                                .setView(dialogView)
                                .setCancelable(false)
                                .setNegativeButton("Dismiss", (di, i) -> {
                                    // Hides the banner on dismiss. It reappears on the next failed
                                    // upload event.
                                    if (gpsUploadFailTv.getVisibility() == View.VISIBLE)
                                        gpsUploadFailTv.setVisibility(View.GONE);
                                    di.dismiss();
                                })
                                .setPositiveButton("Restart now", (di, i) -> {
                                    di.dismiss();
                                    restartActivity();
                                }).show();
                    }
                    // Returning false leaves the touch unconsumed, so the EditText still handles
                    // it normally.
                    return false;
                });
            }
            playGpsUplodFailedTone();
        } else {
            (findViewById(R.id.gpsIndicationText1)).setVisibility(View.GONE);
            playGpsUploadFailTone = true;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsIndicationTextUpdateEvent(GpsIndicationTextUpdateEvent gpsIndicationTextUpdateEvent) {
        EditText gpsIndicationText1 = findViewById(R.id.gpsIndicationText1);
        // The " (more)" suffix must stay in step with the span offsets below.
        String textToBeDisplayed = gpsIndicationTextUpdateEvent.getUpdateText() + " (more)";
        Spannable spannableString = new SpannableString(textToBeDisplayed);
        // Colours the last 6 characters, which is "(more)" without its leading space. For example,
        // "GPS off (more)" has length 14, so the span covers 8..14.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.BLUE)), textToBeDisplayed.length() - 6, textToBeDisplayed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        gpsIndicationText1.setText(spannableString);


    }

    @Override
    public void refreshView() {
        // Posted to the handler, so the WebView is cleared and reloaded on the handler's thread,
        // whatever thread called refreshView.
        handler.post(() -> {
            networkChangeUpdate(mContext);
            webView.clearView();
            webView.clearCache(true);      // true also removes the disk cache files

            // Removes saved form auto-fill data
            webView.clearFormData();
            webView.clearHistory();
            webView.clearMatches();

            // Reloads only after all caches, form data and history have been cleared.
            loadMainUrl();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEtaReportCollected(ReportEtaEvent etaEvent) {
        if (etaEvent.isDataCollected()) {
            MatrixRes matrixRes = etaEvent.getMatrixRes();

            // Save matrix result to LSMatrixRes and memory
            for (String job : etaEvent.getJobList()) {
                LSMatrixRes lsMatrix = new LSMatrixRes(job, new Date(), matrixRes, etaEvent.getUrl());
                Constants.addMatrixRes(job, lsMatrix);
            }

            // Clean up the stored matrix results
            Constants.removeMatrix();

            // Send result back to Javascript code if exists
            javascript("if(typeof window.addJobsWithEtaDetails != 'undefined') " +
                    "window.addJobsWithEtaDetails(['" + TextUtils.join("','", etaEvent.getJobList()) + "'])");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsEvent(GpsEvent gpsEvent) {
        updateGpsStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppVersionEvent(AppVersionEvent _appVersionEvent) {
        // A missing version throws NullPointerException, and a non-numeric one throws
        // NumberFormatException; both versions must be plain integers.
        ManageAppController appController = new ManageAppController(
                this,
                Integer.parseInt(Objects.requireNonNull(_appVersionEvent.getAppVersion())),
                Integer.parseInt(Config.APP_VERSION)
        );

        appController.handleAppInteraction(alertBuilder -> {
            alert = alertBuilder.create();
            // Every dialog shown is added to dialogs. alert is overwritten and keeps only the
            // latest one.
            dialogs.add(alert);
            alert.show();
            return null;
        });
    }

    @Override
    public void addJobsWithEtaDetails(String jobs) {
        List<LSMatrixRes> list = Constants.getLsMatrixList(jobs);
        List<String> jobList = new ArrayList<>();
        // Nothing is sent to JS when no stored matrix matches the given jobs.
        if (list != null && !list.isEmpty()) {
            for (LSMatrixRes matrix : list) {
                jobList.add(matrix.getJobId());
            }

            javascript("if(typeof window.addJobsWithEtaDetails != 'undefined') " +
                    "window.addJobsWithEtaDetails(['" + TextUtils.join("','", jobList) + "'])");
        }
    }


    @Override
    public void showToastMessage() {
        alertDialog("Feedback submitted successfully", "OK", false, "", DialogCancelType.NONE);
    }

    /**
     * Shows one dialog at a time: any dialog still held in alert is closed and untracked first.
     * The negative button is added only when isNegativeBt is true; otherwise negativeBtMessage and
     * cancelType are ignored.
     */
    private void alertDialog(String dialogMessage, String positiveBtMessage, boolean isNegativeBt,
                             String negativeBtMessage, DialogCancelType cancelType) {
        // Check if alert is already opened, and if it is make sure it closes itself
        if (alert != null) {
            alert.dismiss();
            dialogs.remove(alert);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(Translator.translate(dialogMessage))
                .setCancelable(false)
                .setPositiveButton(positiveBtMessage, (di, id) -> {
                    // Dismissing is skipped while the activity is finishing.
                    if (!activity.isFinishing())
                        di.dismiss();
                });

        if (isNegativeBt) {
            builder.setNegativeButton(negativeBtMessage, (di, id) -> dialogCancelActions(cancelType));
        }

        alert = builder.create();
        dialogs.add(alert);
        alert.show();

        // Must come after show(), because AlertDialog.getButton returns null before the dialog is
        // shown. Only single-button dialogs get the custom positive style.
        if (!isNegativeBt) {
            Button dialogPositiveBuild = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            Common.Companion.setCustomPositiveBtDialog(dialogPositiveBuild);
        }
    }

    /**
     * Only TURN_OFF_DEBUG has an action, and nothing runs once the activity is finishing.
     */
    private void dialogCancelActions(DialogCancelType cancelType) {
        if (!activity.isFinishing()) {
            switch (cancelType) {
                case TURN_OFF_DEBUG:
                    // Turn off debug and hide the LS map icon
                    preferences.edit().putBoolean("enableDebug", false).apply();
                    displayLsMapIcon(false);
                    break;
            }
        }
    }

    @Override
    public void openPopUpMenu(String jobNo, String questions) {
        Intent intent = new Intent(this, JLimoPopUpWindow.class);
        intent.putExtra("jobId", jobNo);
        intent.putExtra("questions", questions);
        startActivity(intent);
    }

    @Override
    public void processSignature(CoreSignature mCoreSettings) {
        Intent intent = new Intent(this, GoChipSignature.class);
        intent.putExtra("CoreSetting", mCoreSettings);
        startActivity(intent);
    }

    @Override
    public void onInitCampaigns(String driverInfo) {
        presenter.initCampaign(driverInfo, this);
    }

    @Override
    public void setIsOptedOut(boolean value) {
        // Stores adOptOut in the private preferences file named "com.google.android.c2dm", not in
        // the preferences field.
        SharedPreferences sharedpreferences = getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
        sharedpreferences.edit().putBoolean("adOptOut", value).apply();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUIEvent(MainUIEventDispatcher loginEvent) {
        // Unlisted UI types fall to default and are ignored.
        switch (loginEvent.getMainUITYpe()) {
            case SHOW_DEVICE_ID_DIALOG:
                getNumber(loginEvent.getValueCallback());
                break;
            case SHOW_ACTIVATION_DIALOG:
                displayActivationDialog(loginEvent.getValueCallback());
                break;
            case SHOW_COMPANY_DIALOG:
                setEnterCompNameDialog(loginEvent.getValueCallback());
                break;
            case SHOW_COMPANY_ERROR_DIALOG:
                displayCompErrorDialog(loginEvent.getValueCallback(), loginEvent.getMessage());
                break;
            case DISPLAY_ERROR:
                displayErrorMessage(loginEvent.getMessage());
                break;
            case LOAD_MAIN_URL:
                loadUrl2();
                break;
            default:
                break;
        }
    }

    @Override
    public void registerNetConBroadcast() {
        // RECEIVER_NOT_EXPORTED exists only from API 33 onward. Older versions use the
        // two-argument registerReceiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void requestNewReactJsToken() {
        executeReactJsDocScript("onUpdateRefreshToken()");
    }

    @Override
    public void redirectToReactJsLoginPage(String driverId) {
        // The ReactJS web view must be visible before its login page loads.
        if (reactJsDocWebView.getVisibility() == View.INVISIBLE) {
            reactJsDocWebView.setVisibility(View.VISIBLE);
        }
        // Set before loading, so the reload is treated as token revalidation.
        isRevalidatingReactJsToken = true;
        loadDocReactJs(driverId, false, false);
    }

    @Override
    public void onReactJsLogOut() {
        // Marked signed out before the sign-out confirmation runs.
        isDriverSignedOut = true;
        onJsConfimSignOut();
    }

    @Override
    public void onUpdateUserAuthCredentials(UserInfo userInfo) {
        presenter.updateUserAuthCredentials(userInfo);
    }

    @Override
    public void onShowWebView() {
        enableUI(false);
    }

    @Override
    public void onJsRequestReferral() {
        String deepLinkRef = presenter.getDeepLinkRef();

        // An empty referral sends nothing to the page.
        if (!deepLinkRef.isEmpty()) {
            DeepLinkObj refObj = new DeepLinkObj(deepLinkRef);
            // The JSON is embedded inside a single-quoted JS string literal.
            executeReactJsDocScript("getReferralInvoke('" + gson.toJson(refObj) + "')");
        }
    }

    @Override
    public void onJsDeleteReferral() {
        presenter.removeDeepLinkRef();
    }

    @Override
    public void onJsAndroidUpdateRequired(String appServerVersion, String message) {
        ManageAppController appController = new ManageAppController(
                this,
                Integer.parseInt(Objects.requireNonNull(appServerVersion)),
                Integer.parseInt(Config.APP_VERSION)
        );

        appController.setServerMessage(appServerVersion);
        appController.handleAppInteraction(alertBuilder -> {
            alert = alertBuilder.create();
            dialogs.add(alert);
            alert.show();
            return null;
        });
    }

    /**
     * The login, connection and device callbacks below are required by the implemented interfaces
     * and take no action here.
     */
    @Override
    public void onLoginStarted() {

    }

    @Override
    public void onLoginFinished() {

    }

    @Override
    public void onLoginError(Exception error) {

    }

    @Override
    public void onConnectionConnecting() {

    }

    @Override
    public void onConnectionDisconnecting() {

    }

    @Override
    public void onDeviceStartedListening() {

    }

    @Override
    public void enterManually(String swipeInfo) {

    }


    /**
     * Carries a swipe status message so setSwipeStatus can be posted as a Runnable.
     */
    class DoShowMessage implements Runnable {
        private final String msg;

        DoShowMessage(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            setSwipeStatus(msg);
        }
    }

    /**
     * Holds one card read: device id, card code, timestamp and position.
     */
    public class LogRFIDCard {
        private String deviceId;
        private String cardRFIDCode;
        private long timestamp;
        private double lat;
        private double lng;

        public LogRFIDCard(String deviceId, String cardFRIDCode, long timestump, double lat, double lng) {
            this.deviceId = deviceId;
            this.cardRFIDCode = cardFRIDCode;
            this.timestamp = timestump;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * Maps the device names used in settings to their swipe or printer classes.
     */
    public enum SwipeDeviceType {

        GOCHIP("GoChip", GoChipSwipe.class),
        IDTECH("IDTech", UniMagSwipe.class),
        IDTECHEE("IDTechEE", UniMagSwipeElementExpress.class),
        IDTECHNEW("IDTechNew", UniPaySwipeI_V.class),
        CITIZEN("Citizen", BluetoothCitizenPrinter.class),
        AZT("AZT", BluetoothAZTPrinter.class),
        MAGTEK("MagTek", BluetoothMagTekSwipe.class),
        BTMAG("IDTech Bluetooth", BluetoothBTMagSwipe.class),
        PGSWIPE("PGSwipe", PGSwipe.class),
        RAMBLER("Rambler", Rambler.class);

        private String swipeDeviceName;
        private Class<?> swipeDeviceClass;

        SwipeDeviceType(String deviceName, Class<?> deviceClass) {
            this.swipeDeviceName = deviceName;
            this.swipeDeviceClass = deviceClass;
        }


        public Class<?> getSwipeDeviceClass() {
            return swipeDeviceClass;
        }

        public String getSwipeDeviceName() {
            return swipeDeviceName;
        }

        /**
         * Finds the swipe device type by searching for the given device name
         *
         * @param name: name of the swipe device
         * @return the Class of the swipe device, or null if no device matches
         */
        public static Class<?> getSwipeDeviceClass(String name) {
            // Matching ignores case and returns the first match. A null or unknown name returns
            // null, so callers must handle null. Names may contain spaces, as in "IDTech
            // Bluetooth".
            if (name != null) {
                for (SwipeDeviceType swipeDevices : SwipeDeviceType.values()) {
                    if (name.equalsIgnoreCase(swipeDevices.swipeDeviceName))
                        return swipeDevices.getSwipeDeviceClass();
                }
            }
            return null;
        }
    }
}
