package com.sellarel.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.lifecycle.LifecycleObserver;

import com.SafeWebServices.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.sellarel.android.driver.alerts.AppVersion;
import com.sellarel.android.driver.alerts.DirObj;
import com.sellarel.android.driver.alerts.ParamsObj;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.data.model.DriverGpsModeType;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.android.driver.utils.CallStateListener;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.utils.PermissionType;
import com.twilio.TwilioPhone;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class Main extends BaseActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener
        , PGSwipeController.SwipeListener
        , TwilioPhone.LoginListener
        , TwilioPhone.BasicDeviceListener
        , TwilioPhone.BasicConnectionListener
        , TwilioPhone.BasicModeListener,
        MainContract.View,
        JlimoJavaScriptInterfaceListener,
        CcCharge.CcChargeListener,
        LifecycleObserver,
        CardScanActivityResultHandler {

    private static final String TAG = Config.makeLogTag(Main.class);

    public static String compName;
    public static String notificationService;
    private Activity activity;
    private AlertDialog alert;
    private AppVersion appVer;
    public ImageButton btnReqVoice;
    public RelativeLayout errorMessageLayout;
    private boolean isRevalidatingReactJsToken;
    private ImageView ivGpsStatus;
    public Context mContext;
    private TelephonyManager phoneMgr;
    SharedPreferences preferences;
    @Inject
    MainContract.Presenter presenter;
    private TextView tvGpsStatus;
    public WebView webView;
    public Handler mHandler = new Handler();
    private long curLocTime = -1L;
    private String jobId = null;
    private boolean isDriverPanicEnabled;
    private boolean isDriverUseFancyPanic;
    private boolean enableMockMonitor;
    private boolean mockLocationAlertDialog;
    private List<AlertDialog> dialogs;
    private boolean isCardReaderMicPermission;
    private boolean isReqVoicePermission;

    private boolean isLocReqDenied;
    private int zoomLevel;


    private void loadOther() {

        javascript("setAppUniversal('" + Config.isUniversal() + "')");

        // Debug builds report "XX" instead of the real version string.
        javascript("setAppVersion('" + (Config.IS_DEBUG ? "XX" : Config.APP_VERSION) + "')");

        javascript("setAndroidSDKVersion('" + Build.VERSION.SDK_INT + "')");

        javascript("setDeviceInfo('" + Config.getOsVersion() + "')");

        // Backup URLs are chosen whenever the backup flag is set, and the same set feeds every URL
        // passed below.
        Config.ServerUrls serverUrls = (Config.isUsingBackupUrl) ? Config.backupServerUrls : Config.mainServerUrls;

        // The page may not define setAppConfigUrl, so the call is guarded to avoid a script error.
        javascript("if(typeof window.setAppConfigUrl != 'undefined') window.setAppConfigUrl("
                .concat("'")
                .concat(serverUrls != null && serverUrls.SERVER_BASE_URL != null ? serverUrls.SERVER_BASE_URL : "")
                .concat("',")

                .concat("'")
                .concat(serverUrls != null ? serverUrls.SERVER_BASE_URL_GPS : "")
                .concat("',")

                .concat("'")
                .concat(serverUrls != null ? serverUrls.SERVER_RPC_VOUCHER_URL : "")
                .concat("',")

                .concat("'")
                .concat(serverUrls != null ? serverUrls.COMP_NAME : "")
                .concat("');"));

        checkReactJsToken();
        ZoomWebView(zoomLevel);


        // A token revalidation only needs the page values pushed above. The flag is cleared so the
        // next load does the full update check and params fetch.
        if (isRevalidatingReactJsToken) {
            isRevalidatingReactJsToken = false;
            return;
        }

        //check if we need to update app
        appVer.checkUpdates(1000);

        //load the remotely configurable settings from the server
        androidUtils.getParams(new AndroidUtils.GetParamsCallback() {
            @Override
            public void onSuccess(ParamsObj paramsObj) {
                Main.this.enableMockMonitor = paramsObj.isMonitorMockLocation();
                if (paramsObj.isShowReqVoice()) {
                    btnReqVoice.setVisibility(View.VISIBLE);
                } else {
                    btnReqVoice.setVisibility(View.INVISIBLE);
                }
                Constants.setIsServerLoggingEnabled(paramsObj.isUseServerLogging());
                Constants.setIsLogGoogleDrive(paramsObj.isLogGoogleDir());
                Constants.isIsEnableAndroidGpsServiceLog(paramsObj.isEnableAndroidGpsServiceLog());

                isDriverPanicEnabled = paramsObj.isDriverPanicEnabled();

                // Defaults to RAW when the server sends no mode or an empty one. Any other
                // unrecognised value throws inside this callback.
                DriverGpsModeType driverGpsModeType = DriverGpsModeType.RAW;
                if (paramsObj.getDriverGpsModeAndroid() != null && !paramsObj.getDriverGpsModeAndroid().isEmpty()) {
                    driverGpsModeType = getDriverGpsModeType(paramsObj.getDriverGpsModeAndroid());
                }

                if (paramsObj.getEtaCalculation() != null) {
                    presenter.onETACalculationObj(paramsObj.getEtaCalculation());
                }

                isDriverUseFancyPanic = paramsObj.isDriverUseFancyPanic();
                presenter.observeDriverPanicAvailability(paramsObj.isDriverPanicEnabled());
                compName = paramsObj.getSysComp();

                notificationService = paramsObj.getNotificationService();

                androidUtils.startService(driverGpsModeType);

                // GPS is paused whenever the server reports the driver as not working.
                setGpsPause(!paramsObj.isDriverWorking());
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(Main.this, "Get params error: " + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void checkReactJsToken() {
        presenter.observerReactJsTokenState();
    }

    private DriverGpsModeType getDriverGpsModeType(String mode) {
        // The match is exact and case-sensitive, so "raw" or "RAW" throws instead of mapping.
        switch (mode) {
            case "Raw": {
                return DriverGpsModeType.RAW;
            }
            case "Debug": {
                return DriverGpsModeType.DEBUG;
            }
            case "DeviceProcess": {
                return DriverGpsModeType.DeviceProcess;
            }
            default: {
                throw new IllegalStateException("Not supported!");
            }
        }
    }

    //region Load Other
    //region Permission
    private void initiateLoadingOther() {
        // On API 23 and later, nothing is loaded without location permission. GPS is marked paused
        // so the status shows off until permission arrives.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (PermissionChecker.Companion.checkLocPermission(mContext)) {
                loadOther();
                updateGpsStatus();
            } else {
                Constants.setGpsPaused(true);
            }
        } else {
            loadOther();
            updateGpsStatus();
        }
    }

    private void requestAccessPhoneStatePermission() {
        requestPermissions(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS"}, 10);
    }

    private void requestPhoneCallPermission() {
        requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 12);
    }

    private void requestNotificationPermission() {
        requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 27);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // An empty result array means the request was interrupted, so every branch below does
        // nothing in that case. This check is not part of the else-if chain that follows.
        if (requestCode == 27) {
            if (grantResult.length > 0) {
                if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                    //User denied or cancelled
                    permissionWarnDialog((PermissionChecker.PermissionType.NOTIFICATION));
                } else {
                    checkPhoneStateInitLogin();
                }
            }
        }

        if (requestCode == 34) {
            // On Q and later the second result decides, so the request for this code must list the
            // deciding permission second.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                if (grantResult.length > 0) {
                    if (grantResult[1] == PackageManager.PERMISSION_GRANTED) {
                        refreshView();
                    } else {
                        isLocReqDenied = true;
                        logPermissionEvents("LOCATION_PERMISSION", "Denied");
                        startPermissionActivity(PermissionType.MULTIPLE);
                    }
                }
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (grantResult.length > 0) {
                    if (grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                        refreshView();
                    } else {
                        isLocReqDenied = true;
                        logPermissionEvents("LOCATION_PERMISSION", "Denied");
                        startPermissionActivity(PermissionType.MULTIPLE);
                    }
                }
            }
        } else if (requestCode == 10) {
            // The event bus is registered whatever the user answered.
            registerEventBus();
            if (grantResult.length > 0) {
                if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                    //User denied or cancelled
                    AnalyticUtils.logEvent(mContext, "PHONE_STATE", "PHONE", "Denied");
                    permissionWarnDialog(PermissionChecker.PermissionType.PHONE_STATE);
                } else {
                    loginOrProvideInfoToReact();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // Only off-hook and idle change the pause state, and ringing is ignored.
                        // This listener is used only on S and later.
                        CallStateListener callStateListener = new CallStateListener() {
                            @Override
                            public void onCallStateChanged(int state) {
                                if (state == TelephonyManager.CALL_STATE_IDLE) {
                                    pauseCall(false);
                                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                                    pauseCall(true);
                                }
                            }
                        };
                        phoneMgr.registerTelephonyCallback(getMainExecutor(), callStateListener);
                    }

                    //login after get the Phone Status permission
                    presenter.initLogin();
                }
            }

        } else if (requestCode == 11) {
            if (grantResult.length > 0) {
                if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                    //User denied or cancelled
                    logPermissionEvents("MIC_PERMISSION", "Denied");
                    permissionWarnDialog(PermissionChecker.PermissionType.MIC);
                } else {
                    // A single mic request code serves three features. The flags choose which
                    // pending action resumes, with the card reader checked first.
                    if (isCardReaderMicPermission) {
                        startCardReader();
                    } else if (isReqVoicePermission) {
                        reqVoice();
                    } else {
                        initiateVoiceCall();
                    }
                }
            }
        } else if (requestCode == 12) {
            if (grantResult.length > 0) {
                if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                    //User denied or cancelled
                    AnalyticUtils.logEvent(mContext, "PHONE_CALL", "PHONE", "Denied");
                    permissionWarnDialog(PermissionChecker.PermissionType.PHONE_CALL);
                } else {
                    initiatePhoneCall();
                }
            }

        }
    }

    private boolean isActionDial;
    private String phoneCallUrl;

    private void initiatePhoneCall() {
        Intent intent;
        // ACTION_DIAL only opens the dialer with the number filled in. ACTION_CALL places the call
        // at once and depends on the CALL_PHONE grant.
        if (isActionDial) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneCallUrl));
        } else {
            intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(phoneCallUrl));
        }
        startActivity(intent);
    }

    private void registerEventBus() {
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(Main.this);
    }


    private void permissionWarnDialog(PermissionChecker.PermissionType type) {
        // Only one permission dialog is kept open and tracked; the previous one is dismissed and
        // dropped from the list.
        if (alert != null) {
            alert.dismiss();
            dialogs.remove(alert);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 1. Instantiate an AlertDialog.Builder with its constructor

        // 2. display alert
        switch (type) {
            case LOCATION: {
                displayPermissionDialog(builder, getLocationWarning(), 34, "LOCATION_PERMISSION");
                break;
            }

            case MIC: {
                displayPermissionDialog(builder, getResources() != null ? getResources().getString(R.string.mic_permission_message) : "", 11, "MIC_PERMISSION");
                break;
            }

            case PHONE_STATE: {
                displayPermissionDialog(builder, getResources() != null ? getResources().getString(R.string.phone_state_permission) : "", 10, "PHONE_STATE");
                break;
            }

            case PHONE_CALL: {
                displayPermissionDialog(builder, getResources() != null ? getResources().getString(R.string.phone_call_permission) : "", 12, "PHONE_CALL");
                break;
            }

            case DISPLAY_OVER_APPS: {
                displayPermissionDialog(builder, getResources() != null ? getResources().getString(R.string.display_over_app_message) : "", 13, "DISPLAY_OVER_OTHER_APPS");
                break;
            }

            case INSTALL_UNKNOWN_SOURCE_APP: {
                displayPermissionDialog(builder, getResources() != null ? getResources().getString(R.string.install_unknown_app_disabled) : "", 15, "INSTALL_APP_FROM_UNKNOWN_SOURCE");
                break;
            }

            case NOTIFICATION: {
                displayPermissionDialog(builder, getResources() != null ? getResources().getString(R.string.notification_permission) : "", 27, "INSTALL_APP_FROM_UNKNOWN_SOURCE");
                break;
            }
        }

        alert = builder.create();
        dialogs.add(alert);

        // getButton returns null until the dialog is shown, so the styling must come after show().
        alert.show();
        Button button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        Common.Companion.setCustomPositiveBtDialog(button);
    }

    private void displayPermissionDialog(AlertDialog.Builder builder, String warningMessage, int reqCode, String logContent) {
        builder.setTitle(Translator.translate("Permission Required"))
                .setMessage(Translator.translate(warningMessage))
                .setCancelable(false)
                .setPositiveButton("Open Setting", (dialog1, which) -> {
                    // Settings are not opened once the activity is finishing.
                    if (!activity.isFinishing()) {
                        navigateToPermissionSettings(dialog1, reqCode);
                    }
                })
                .setNegativeButton("Cancel", (dialog12, which) -> {
                    switch (reqCode) {
                        case 34: {
                            updateGpsStatus();
                            break;
                        }

                        case 13: {
                            checkDisplayOverOtherAppPermission();
                            break;
                        }

                        case 11: {
                            pttDeny(null);
                            break;
                        }

                        // Cancelling the phone-state or notification dialog opens it again, so the
                        // flow cannot continue until the permission is granted.
                        case 10: {
                            permissionWarnDialog(PermissionChecker.PermissionType.PHONE_STATE);
                            break;
                        }

                        case 27: {
                            permissionWarnDialog(PermissionChecker.PermissionType.NOTIFICATION);
                            break;
                        }
                    }
                    logPermissionEvents(logContent, "Cancelled");
                    dialog12.dismiss();
                });
    }

    private void logPermissionEvents(String content, String value) {
        AnalyticUtils.logEvent(mContext, content, getDeviceId_2(), value);
    }

    private String getDeviceId_2() {
        return preferences.getString("deviceId", ""); //default to get it from preferences
    }

    private void navigateToPermissionSettings(DialogInterface dialog, int reqCode) {
        // The overlay permission has its own settings screen; every other code opens the app
        // details page. The request code comes back with the result.
        if (reqCode != 13) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity != null && !activity.isFinishing() ? activity.getPackageName() : "", null));
            startActivityForResult(intent, reqCode);
        } else {
            navigateToDisplayOtherAppSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, reqCode);
        }

        if (dialog != null)
            dialog.dismiss();
    }

    private void navigateToDisplayOtherAppSettings(String action, int reqCode) {
        Intent intent = new Intent(action);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, reqCode);
    }

    //endregion

    public String getJobId() {
        return jobId;
    }

    public synchronized void updateGpsStatus() {
        boolean isPaused = Constants.isIsGpsPaused();

        ivGpsStatus.setVisibility(View.VISIBLE);
        try {
            Log.i("GPS LOCATION REPO", "updateGpsStatus " + (isPaused ? "Pause " : "Resume"));

            // Checks run in priority order: provider unavailable, then paused, then device GPS
            // off, then mock location, and only then a good status.
            if (Constants.getLocationProviderStatus() != LocationProvider.AVAILABLE) {
                ivGpsStatus.setImageResource(R.drawable.redicon);
                tvGpsStatus.setText(Constants.getLocationProviderStatusText());
                tvGpsStatus.setTextColor(Config.colorRgbRed);
            } else if (isPaused) {
                ivGpsStatus.setImageResource(R.drawable.grayicon);
                tvGpsStatus.setText(R.string.gps_off);
                tvGpsStatus.setTextColor(Config.colorRgbGray);
            } else if (androidUtils == null || !androidUtils.isGpsEnabled()) {//android
                ivGpsStatus.setImageResource(R.drawable.redicon);
                tvGpsStatus.setText(R.string.gps_off);
                tvGpsStatus.setTextColor(Config.colorRgbRed);
            } else if (GPSJsonRpcClient.getCurLocation() != null &&
                    "mock".equals(GPSJsonRpcClient.getLocationProvider(GPSJsonRpcClient.getCurLocation()))) {

                // The mock warning is shown once and is shown again only after a non-mock fix
                // clears the flag.
                if (!mockLocationAlertDialog) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    // 3. Get the AlertDialog from create()
                    builder.setTitle("Alert");
                    builder.setMessage("Mock GPS location is enabled on your device. Disable it, or application will work incorrectly");
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    mockLocationAlertDialog = true;
                }

                // While a mock location is active the web UI is hidden and the error layout is
                // shown; the good-status branch reverses this.
                if (webView != null && webView.getVisibility() == View.VISIBLE)
                    webView.setVisibility(View.INVISIBLE);

                if (errorMessageLayout != null && errorMessageLayout.getVisibility() == View.INVISIBLE) {
                    errorMessageLayout.setVisibility(View.VISIBLE);
                }


                ivGpsStatus.setImageResource(R.drawable.redicon);
                tvGpsStatus.setText(R.string.gps_mock);
                tvGpsStatus.setTextColor(Config.colorRgbRed);
            } else {
                ivGpsStatus.setImageResource(R.drawable.greenicon);
                tvGpsStatus.setTextColor(Config.colorRgbGreen);
                tvGpsStatus.setText(R.string.gps);
                mockLocationAlertDialog = false;
                if (webView != null && webView.getVisibility() == View.INVISIBLE) {
                    webView.setVisibility(View.VISIBLE);
                }

                if (errorMessageLayout != null && errorMessageLayout.getVisibility() == View.VISIBLE) {
                    errorMessageLayout.setVisibility(View.INVISIBLE);
                }

            }
            // Without location permission the page is told GPS is unavailable. Otherwise it gets
            // the job and WL flags with an empty third argument.
            if (!PermissionChecker.Companion.checkLocPermission(mContext)) {
                String sql = "setGpsEnabled('false','false','unavailable');";
                javascript(sql);
            } else {
                String sql = "setGpsEnabled('" + (androidUtils.isJobGpsEnabled() ? "true" : "false") + "','"
                        + (androidUtils.isWLGpsEnabled() ? "true" : "false") + "','" + "')";
                webView.loadUrl("javascript:" + sql);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpdateGps() {
        updateGps();
    }

    public long getGpsAge() {
        // Result is in whole seconds, truncated; for example, 90,500 ms gives 90. While curLocTime
        // is still -1 the age is about the full epoch time.
        long ageMs = (System.currentTimeMillis() - curLocTime);
        return ageMs / (1000);
    }

    private synchronized void updateGoogleDir(DirObj o) {
        // Continues only when the error is exactly the empty string; a null error also returns
        // here.
        if (!"".equals(o.getError())) return;
        try {
            String isoTime = o.toDisplayTime();
            // A null display time is left unquoted, so the page receives a JavaScript null rather
            // than a string.
            if (isoTime != null)
                isoTime = "'" + escapeJsString(isoTime) + "'";
            String sqNew = "updateJobEta('" + escapeJsString(o.getJobId())
                    + "','" + escapeJsString(o.getTime()) + "'"
                    + "," + (isoTime) + ""
                    + ",'" + escapeJsString(o.getLatLng()) + "'"
                    + ",'" + (o.isUseForBid() ? "true" : "false") + "'"
                    + ",'" + (o.getFlags() == null ? "" : escapeJsString(o.getFlags())) + "'"
                    + ");";

            String sqlOld = "updateGoogleDir('" + escapeJsString(o.getToken())
                    + "','" + escapeJsString(o.getJobId())
                    + "','" + escapeJsString(o.getTime()) + "'"
                    + ",'" + escapeJsString(o.getDistance()) + "'"
                    + ",'" + escapeJsString(o.getLatLng()) + "'"
                    + ");";
            // Pages that define updateJobEta get the richer call; otherwise the older
            // updateGoogleDir signature is used. Both argument lists must stay in step with the
            // page's functions.
            String sql = "if(typeof updateJobEta != 'undefined') " + sqNew + " else " + sqlOld;
            javascript(sql);
        } catch (Throwable e) {
            String logJsonObj = "";
            try {
                // Serializing the object can itself fail, so only the exception class name is
                // logged in that case.
                logJsonObj = "updateGoogleDir (" + o.toJSON();
            } catch (Throwable ee) {
                logJsonObj = "updateGoogleDir (" + ee.getClass().getName();
            }
            logJsonObj += ")";

            Gen.logError(mContext, 9999, logJsonObj, e);

            e.printStackTrace();
        }

    }

    private static String escapeJsString(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                        sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private AndroidUtils androidUtils;
    private TextToSpeech myTTS;

    public void setupTts() {

        myTTS = new TextToSpeech(Main.this,
                status -> {
                    if (status == TextToSpeech.SUCCESS) {
                        int result;
                        try {
                            Locale locale = Locale.getDefault();
                            // The language is switched only when the engine reports the default
                            // locale as available. Missing data opens the system installer, and an
                            // unsupported language is only logged.
                            result = myTTS.isLanguageAvailable(locale);

                            switch (result) {
                                case TextToSpeech.LANG_AVAILABLE:
                                case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                                case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                                    Log.d(TAG, "SUPPORTED");
                                    myTTS.setLanguage(locale);
                                    break;
                                case TextToSpeech.LANG_MISSING_DATA:
                                    Log.d(TAG, "MISSING_DATA");
                                    Intent intent = new Intent();
                                    intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                                    startActivity(intent);
                                    break;
                                case TextToSpeech.LANG_NOT_SUPPORTED:
                                    Log.d(TAG, "NOT SUPPORTED");
                                    break;
                            }
                        } catch (Exception ex) {
                            // After a failure myTTS is null, so users of it must check for null.
                            myTTS = null;
                        }
                    }
                });
    }

    @Override
    public void setGpsPause(boolean isPause) {
        gpsSetPause(mHandler, isPause);
    }

    private void gpsSetPause(Handler mHandler, final boolean isPause) {
        // Posted to the handler so the broadcast leaves from the handler's thread, whichever
        // thread called.
        mHandler.post(() -> {
            Intent intent = new Intent();
            String pkgName = getPackageName();
            // Limiting the broadcast to this package keeps the pause or resume signal inside the
            // app.
            intent.setPackage(pkgName);
            intent.setAction("gps.action");
            intent.putExtra("data.type", isPause ? "gpsoff" : "gpson");
            sendBroadcast(intent);
        });
    }
    //endregion
}
