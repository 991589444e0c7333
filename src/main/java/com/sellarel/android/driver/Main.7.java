package com.sellarel.android.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.lifecycle.LifecycleObserver;

import com.SafeWebServices.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.alerts.AppVersion;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.eventbus.event.DarkModeEvent;
import com.sellarel.android.driver.eventbus.event.FirebaseMessageEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvents;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.voice.PTTClientAndroid;
import com.sellarel.android.driver.voice.VoiceReceiverAndroid;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;
import com.twilio.TwilioPhone;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * The lint warning is suppressed for the Handler fields created on this activity.
 */
@SuppressLint("HandlerLeak")
public class Main extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, PGSwipeController.SwipeListener, TwilioPhone.LoginListener,
        TwilioPhone.BasicDeviceListener, TwilioPhone.BasicConnectionListener, TwilioPhone.BasicModeListener, MainContract.View,
        JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {

    private static final String TAG = Config.makeLogTag(Main.class);
    private static String companyPickerText = "Choose Your Company:";
    public Context mContext;
    private Activity activity;
    private AndroidUtils androidUtils;
    public Gen gen;
    private GPSJsonRpcClient gpsJsonRpcClient;
    private CompInfoObj[] companyChoices;
    public WebView webView;
    public Handler mHandler = new Handler();
    private TextView tvLoading;
    private View panelBottom;
    private View panelPTT;
    private View pttInfo;
    private TextView pttInfoText;
    private PTTClientAndroid pttClient;
    private VoiceReceiverAndroid.Mode mode;

    private boolean setMorningJobTime = false;
    private static final int MORNING_JOB_TIME_DIALOG = 99;
    private static final int DROPOFF_TIME_DIALOG = 98;
    private String defaultMorningTime;
    private TimePickerDialog.OnTimeSetListener morningJobTimeSetListener;
    private TimePickerDialog.OnTimeSetListener dropoffTimeSetListener;
    public boolean isMainLoaded = false;
    private boolean isSwitchCompany;
    private String loggedInCompBeforeTransfer;
    private boolean isManageBaseDocument;
    private boolean isDriverSignedOut;

    @Inject
    MainContract.Presenter presenter;

    public enum ColorMode {DAY_MODE, NIGHT_MODE}
    private Menu mMenu;
    private boolean onSwipeScreen;
    private int zoomLevel;
    private SwipeDevice swipeDevice;
    private String jobId = null;
    SharedPreferences preferences;
    public static Date signOutAttempt;

    /**
     * setPackage limits the broadcast to this app's own receivers.
     */
    private void gpsSendReq(Handler mHandler) {
        Runnable runnable = () -> {
            Intent addIntent = new Intent();
            addIntent.setPackage(getPackageName());
            addIntent.setAction("gps.action");
            addIntent.putExtra("data.type", "gpsreq");
            sendBroadcast(addIntent);
        };
        mHandler.post(runnable);
    }

    private void gpsGetLatest(Handler mHandler) {
        Runnable runnable = () -> {
            Intent addIntent = new Intent();
            addIntent.setPackage(getPackageName());
            addIntent.setAction("gps.action");
            addIntent.putExtra("data.type", "gpslatest");
            sendBroadcast(addIntent);
        };
        mHandler.post(runnable);
    }

    private String lastTwilioURL;
    private String lastClientName;

    /**
     * The URL and client name are kept for later reuse. Listeners are attached before login, so
     * login callbacks reach this activity.
     */
    public void setupTwilioPhone(String twilioURL, String driverWapPhoneNumber) {
        lastTwilioURL = twilioURL;
        lastClientName = driverWapPhoneNumber;
        TwilioPhone.getInstance(this.getApplicationContext()).setListeners(this, this, this, this);
        TwilioPhone.getInstance(this.getApplicationContext()).login(lastTwilioURL, lastClientName, true, true, true);
    }

    private void handleMessages() {
        Intent i = this.activity.getIntent();
        if (i.getExtras() != null) {
            if (i.getExtras().containsKey("data.type")) {
                try {
                    final String type = i.getExtras().getString("data.type");
                    // The type key is removed as soon as it is read, so a second pass over the
                    // same intent finds no "data.type" and does nothing.
                    i.removeExtra("data.type");
                    String message = i.getExtras().getString("data.message");
                    String callBackUrl = i.getExtras().getString("data.call_back_url");
                    String actionUrl = i.getExtras().getString("data.action_url");
                    String logId = i.getExtras().getString("logId", "");

                    // A literal "null" message whose action URL contains ".jsp" is dropped here,
                    // before any type-specific handling runs.
                    if ("null".equals(message) && !(actionUrl == null || !actionUrl.contains(".jsp"))) {
                        return;
                    }

                    if (type != null) {
                        if (type.equals("gps") && message != null) {

                            if (message.equals("gpson")) {
                                gpsSetPause(this.mHandler, false);
                            }
                            if (message.equals("gpsoff")) {
                                gpsSetPause(this.mHandler, true);
                            }
                            if (message.equals("gpsreq")) {
                                gpsSendReq(this.mHandler);
                            }

                            Log.i(TAG, type + " " + message);
                            return;
                        }

                        if (type.equals("registrationId")) {
                            presenter.updateDriverRegistrationId();
                            return;
                        }

                        if (type.equals("gpsalert")) {
                            new AlertDialog.Builder(this.activity)
                                    .setTitle(Translator.translate("GPS is off"))
                                    .setMessage(Translator.translate(this.getLocationWarning()))
                                    .setNeutralButton("OK", (dialog, whichButton) -> dismissGpsAlert())
                                    .show();
                            return;
                        }

                        // This matches the quoted token 'refresh' in any letter case.
                        if (actionUrl.toLowerCase(Locale.US).indexOf("'refresh'") >= 0) {
                            presenter.setRefreshCompUrl(true);
                            this.refreshView();
                            return;
                        }

                        if (actionUrl.toLowerCase(Locale.US).indexOf("'update'") >= 0) {
                            AppVersion av = new AppVersion(this.activity, this.gen, false);
                            av.checkUpdates(1000, true);
                            return;
                        }


                        // Any type not handled above is shown as an alert.
                        C2DMessaging.AlertInfo ai = new C2DMessaging.AlertInfo(
                                type, message, callBackUrl, actionUrl, logId);
                        getNextMessage(ai);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The plain fallback text is used when resources are unavailable.
     */
    private String getLocationWarning() {
        if (getResources() != null) {
            return getResources().getString(R.string.location_permission_required_api_q_over);
        } else {
            return "Turn on GPS";
        }
    }

    private void dismissGpsAlert() {
        try {
            // Notification 1350 is cancelled first. A failure there is logged and does not stop
            // the GPS options from opening.
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null)
                nm.cancel(1350);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gpsJsonRpcClient.showGpsOptions(this);
    }

    private boolean inCall;

    /**
     * inCall is recorded even when push-to-talk is not running. The hold banner, the panel and the
     * pause state change only while it runs.
     */
    private void pauseCall(boolean pause) {
        this.inCall = pause;
        if (pttClient != null && pttClient.isRunning()) {
            pttInfoText.setText(Translator.translate("On Hold (In Call)"));
            pttInfo.setVisibility(pause ? View.VISIBLE : View.INVISIBLE);
            panelPTT.setVisibility(pause ? View.INVISIBLE : View.VISIBLE);
            if (pttClient != null) {
                pttClient.setPaused(pause);
            }
            // Leaving the call restores the speaker mode saved in the mode field.
            if(!pause)
                setSpeakerMode(mode);
        }
    }

    private void networkChangeUpdate(Context context) {
        setConnectionErrorView(this.isNetworkConnected(context));
    }

    @Override
    public void displayConnectionError(Boolean isNetworkAvailable) {
        setConnectionErrorView(this.isNetworkConnected(mContext));
    }

    /**
     * When the on-screen indicator is missing, a red toast is shown instead. On disconnect the
     * loading spinner is also hidden.
     */
    private void setConnectionErrorView(boolean connected) {
        EditText networkIndicationText = findViewById(R.id.networkIndicationText);
        if (connected) {
            if (networkIndicationText != null) {
                networkIndicationText.setVisibility(View.GONE);
            }
            tvLoading.setText(R.string.connecting);
        } else {
            if (networkIndicationText != null) {
                networkIndicationText.setBackgroundColor(Color.RED);
                networkIndicationText.setText(R.string.internet_connection_failed);
                networkIndicationText.setTextColor(Color.WHITE);
                networkIndicationText.setGravity(Gravity.CENTER);
                networkIndicationText.setVisibility(View.VISIBLE);
            } else {
                Toast toast = Toast.makeText(this, R.string.internet_connection_failed, Toast.LENGTH_SHORT);
                View view = toast.getView();
                view.setBackgroundColor(Color.RED);
                toast.show();
            }
            this.onJsHideSpinner();
        }
    }

    private Runnable pingRunnable;
    private final Handler pingHandler;

    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A one-element array lets the ping lambda below write the result, since a captured local
        // must be effectively final.
        final boolean[] isConnected = {false};
        if (connManager != null) { //We need to check if there is an usable network connection
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isWifiConnected = wifiInfo != null && wifiInfo.isConnected();
            boolean isMobileConnected = mobileInfo != null && mobileInfo.isConnected();
            // A mobile link counts as connected without probing. A Wi-Fi link is probed, because
            // it can be up without reaching the internet.
            if (isMobileConnected) { //as primary connection
                isConnected[0] = true;
            } else if (isWifiConnected) {//but could be wifi with no connection
                isConnected[0] = presenter.checkIfNetConnected();
            }
        }
        // While offline, the runnable re-checks and redraws the indicator every 5000 ms,
        // rescheduling itself each time. Once a check finds a connection, the pending ping is
        // removed.
        if (!isConnected[0]) {
            pingRunnable = () -> {
                isConnected[0] = presenter.checkIfNetConnected();
                setConnectionErrorView(isConnected[0]);
                pingHandler.postDelayed(pingRunnable, 5000);
            };
            pingHandler.postDelayed(pingRunnable, 5000);
        } else if (null != pingRunnable) {
            pingHandler.removeCallbacks(pingRunnable);
        }
        return isConnected[0];
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String action = null;
        String activity = null;
        Uri referralLoginUrl = intent.getData();
        if (intent != null) {
            activity = intent.getStringExtra("action");
            action = intent.getAction();
        }
        // Firebase intents carry their data map as the serializable extra "data".
        if (null != action && action.equals("fire.msg")) {
            //noinspection unchecked
            onNewFirebaseMessageReceived(new FirebaseMessageEvent((HashMap<String, String>) intent.getSerializableExtra("data")));
        } else if (null != activity && "logout".equals(activity)) {
            EventBus.getDefault().removeAllStickyEvents();
            isDriverSignedOut = true;
            String serverUrl =  "";
            if(Config.getServerUrls()!=null){
                serverUrl = Config.getServerUrls().SERVER_MAIN_URL;
            }
            // With no main server URL there is nothing to ask, so local data is cleared and the
            // app goes straight to the sign-in view.
            if(null == serverUrl || serverUrl.isEmpty()){
                presenter.clearLocalData();
                runOnUiThread(() -> setupLsnReactView(true));
            } else {
                // A sign-out within 10 seconds of the previous attempt is not sent again. For
                // example, attempts 7 s apart give 7 < 10, so the driver sees "Waiting for server"
                // and stays signed in.
                if(null != signOutAttempt && (new Date().getTime() - signOutAttempt.getTime()) / 1000 < 10){
                    compNameError("Waiting for server", "OK", false, null);
                    isDriverSignedOut = false;
                } else {
                    signOutAttempt = new Date();
                    if (webView != null) {
                        // The page's own window.requestSignOut is preferred when it is defined;
                        // otherwise the native confirm bridge is called.
                        webView.loadUrl("javascript:if(typeof window.requestSignOut != 'undefined') window.requestSignOut(); else window.mainJs.JsConfirmSignOut();");
                    }
                }
            }
        } else if (null != activity && !activity.isEmpty() && activity.equals("switch_company_without_logout_attempt")) {
            // The current company is read before clearLocalData runs.
            loggedInCompBeforeTransfer = presenter.getSelectedCompanyObj().getSystem_comp();
            presenter.clearLocalData();
            isSwitchCompany = true;
            isManageBaseDocument = false;
            runOnUiThread(() -> setupLsnReactView(true));

        } else if (null != activity && !activity.isEmpty() && activity.equals("manageReactBaseDoc")) {
            isSwitchCompany = false;
            isManageBaseDocument = true;
            runOnUiThread(() -> setupLsnReactView(false));

        } else {
            // The intent is stored on the activity because handleMessages reads its extras through
            // getIntent().
            this.activity.setIntent(intent);
            if (Intent.ACTION_VIEW.equals(action) && referralLoginUrl != null) {
                // Only this scheme and host are accepted; the 'ref' value is handed to the
                // presenter to store.
                if ("limosystripbiddriverapp".equals(referralLoginUrl.getScheme()) &&
                        "driverapp.example".equals(referralLoginUrl.getHost())) {
                    // Extract the 'ref' query parameter
                    String refParameter = referralLoginUrl.getQueryParameter("ref");
                    if (refParameter != null) {
                        presenter.storeDeepLinkRef(refParameter);
                    } else {
                        // Handle the case where the 'ref' parameter is missing
                        Log.d("DeepLink", "Ref parameter is missing");
                    }
                }
            } else {
                this.handleMessages();
            }
        }
    }

    @SuppressWarnings("unused")
    public void post(Runnable r) {
        this.mHandler.post(r);
    }

    @SuppressWarnings("unused")
    public void postDelayed(Runnable r, int delay) {
        this.mHandler.postDelayed(r, delay);
    }

    private void getNextMessage(final C2DMessaging.AlertInfo ai) {
        // An empty type means there is nothing to show.
        if ("".equals(ai.type)) {
            return;
        } else {
            try {
                // The third argument is the inverse of the show-notify-alert parameter.
                gen.showAlertMsg(webView, ai, !androidUtils.getParamsObj().isShowNotifyAlert());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.mMenu = menu;
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        this.translateStaticElements();

        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing while the swipe screen is up.
        return !onSwipeScreen;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.refresh == item.getItemId()) {
            this.refreshView();
            return true;
        }
        if (R.id.settings == item.getItemId()) {
            this.handleSettings();
            return true;
        }
        // Items with a submenu are reported as unhandled; every other item is reported as
        // consumed.
        return !item.hasSubMenu();
    }

    private void ZoomOutWebView() {
        this.ZoomWebView(this.zoomLevel - 1);
    }

    private void ZoomInWebView() {
        this.ZoomWebView(this.zoomLevel + 1);
    }

    private void ZoomWebView(int zoomLevel) {
        // Zoom is kept in tenths and limited to 6..15, meaning 0.6x to 1.5x; out-of-range steps
        // are ignored. For example, level 12 is saved as zoomLevelX10=12 and sent to the page as
        // zoom('1.2').
        if (zoomLevel < 6 || zoomLevel > 15) {
            return;
        }
        this.setZoomLevel(zoomLevel);
        preferences.edit().putInt("zoomLevelX10", zoomLevel).apply();
        javascript("zoom('" + (zoomLevel / 10f) + "')");
    }

    private void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
        // The wide viewport is used only below 1.0x, that is, at levels 6 to 9.
        this.webView.getSettings().setUseWideViewPort(zoomLevel < 10.0);
    }

    /**
     * Nothing happens until the main page has loaded. The page inversion and the stored night-mode
     * flag are toggled together, so they stay in step.
     */
    protected void InvertWebView() {
        if (!isMainLoaded) return;
        javascript("invert()");
        presenter.toggleNightMode();
        processScreenMode();
    }

    private void processScreenMode() {
        boolean isNightMode = presenter.getIsNightMode();
        this.panelBottom.setBackgroundColor(isNightMode ? Color.BLACK : Color.WHITE);
        this.setButtonColorMode(isNightMode ? ColorMode.NIGHT_MODE : ColorMode.DAY_MODE);
        // The event is sticky, so subscribers registering later still get the current mode.
        EventBus.getDefault().postSticky(new DarkModeEvent(isNightMode));
    }

    private void removeOldApp() {
        List<PackageInfo> pkgAppsList = getPackageManager().getInstalledPackages(0);
        String oldPkg = "";
        for (int i = 0; i < pkgAppsList.size(); i++) {
            PackageInfo pkgInfo = pkgAppsList.get(i);
            // Matches other installed packages whose name contains this app's package name but is
            // not equal to it. Each one gets an uninstall prompt.
            if (pkgInfo.packageName.contains(getPackageName()) && !pkgInfo.packageName.equals(getPackageName())) {
                oldPkg = pkgInfo.packageName;

                if (!oldPkg.isEmpty()) {
                    Intent i1 = new Intent(Intent.ACTION_DELETE);
                    i1.setData(Uri.parse("package:" + oldPkg));
                    startActivity(i1);
                }
            }
        }
    }

    /**
     * Older copies of the app are offered for removal before voice is requested from the page.
     */
    protected void reqVoice() {
        removeOldApp();
        javascript("reqVoice()");
    }

    @SuppressWarnings("unused")
    private void updateGoogleApiKeyDriverViewer(String key) {
        javascript("updateGoogleApiKeyWeb('" + key + "')");
    }

    /**
     * Any failure removing the managed dialog is ignored, so super still runs.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        try {
            removeDialog(id);
        } catch (Exception e) {
        }
        super.onPrepareDialog(id, dialog);
    }

    ProgressDialog progressDialog;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d;
        switch (id) {
            case 123: {
                // The server and local version numbers are pushed to the page before the dialog is
                // built. Debug builds report "XX".
                javascript("setAppVersionServer('" + Config.newVerNum + "')");
                javascript("setAppVersion('" + (Config.IS_DEBUG ? "XX" : Config.APP_VERSION) + "')");
                d = new AlertDialog.Builder(this)
                        .setTitle(Translator.translate("Update new version ?") + " (" + Config.APP_VERSION + "->" + Config.newVerNum + ")")
                        .setPositiveButton(Translator.translate("Update"), (dialog, whichButton) -> {
                            // The update starts from a post on the main looper rather than inside
                            // the click callback.
                            Looper mainLooper = mContext.getMainLooper();
                            if (null != mainLooper) {
                                Handler h = new Handler(mainLooper);
                                h.post(this::updateApp);
                            }
                        })
                        .setNegativeButton(Translator.translate("Cancel"), (dialog, whichButton) -> {
                            // Cancel stops the alarm sound that accompanies the update prompt.
                            this.gen.getSoundHelper().stopAlarm();
                        })
                        .create();
                break;
            }
            case 3: {
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(Translator.translate("Checking for updates..."));
                d = progressDialog;
                break;
            }
            case 4: {
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(Translator.translate("Registering device for alerts..."));
                d = progressDialog;
                break;
            }
            case 97:
                tvLoading.setText("");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // companyChoices must already be filled when this dialog id is shown. Tapping a
                // company does nothing here.
                String[] choices = new String[this.companyChoices.length];
                for (int i = 0; i < this.companyChoices.length; i++) {
                    choices[i] = this.companyChoices[i].getName();
                }
                d = builder.setTitle(companyPickerText)
                        .setItems(choices, (dialog, item) -> {
                        })
                        .create();
                break;
            case 297:
                tvLoading.setText("");
                d = new AlertDialog.Builder(this).create();
                break;
            case Main.MORNING_JOB_TIME_DIALOG:
                int timeSetHour = 7;
                int timeSetMinute = 0;
                try {
                    // Expects the hour in characters 0-1 and the minute in 3-4. For example,
                    // "08:30" gives 8 and 30. A short or non-numeric value leaves the 7:00 default
                    // in place.
                    timeSetHour = Integer.valueOf(this.defaultMorningTime
                            .substring(0, 2));
                    timeSetMinute = Integer
                            .valueOf(this.defaultMorningTime.substring(3, 5));
                } catch (NumberFormatException | StringIndexOutOfBoundsException nfe) {
                }

                final TimePickerDialog morningJobTimePicker = new TimePickerDialog(this,
                        this.morningJobTimeSetListener, timeSetHour, timeSetMinute,
                        false);
                morningJobTimePicker.setCancelable(true);
                TextView titleMorningTimePicker = new TextView(this);
                titleMorningTimePicker.setText(Translator.translate("Request job start time:"));
                morningJobTimePicker.setCustomTitle(titleMorningTimePicker);
                morningJobTimePicker.setButton(DialogInterface.BUTTON_POSITIVE, Translator.translate("Set"),
                        (dialog, which) -> {
                            // The flag is set before the picker's own onClick runs, so it is
                            // already true when the time-set listener fires.
                            Main.this.setMorningJobTime = true;
                            morningJobTimePicker.onClick(dialog, which);
                        });
                morningJobTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, Translator.translate("Cancel"),
                        (dialog, which) -> {
                            Main.this.setMorningJobTime = false;
                            dialog.dismiss();
                        });
                d = morningJobTimePicker;
                break;
            case Main.DROPOFF_TIME_DIALOG:
                // The dropoff picker opens at the current local time.
                final Calendar c = new GregorianCalendar();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                final TimePickerDialog dropoffTimePicker = new TimePickerDialog(this,
                        this.dropoffTimeSetListener, hour, minute, false);
                dropoffTimePicker.setCancelable(true);
                TextView titleDropoffTimePicker = new TextView(this);
                titleDropoffTimePicker.setText(Translator.translate("Dropoff time:"));
                dropoffTimePicker.setCustomTitle(titleDropoffTimePicker);
                dropoffTimePicker.setButton(DialogInterface.BUTTON_POSITIVE, Translator.translate("Set"),
                        (dialog, which) -> {
                            Main.this.setMorningJobTime = true;
                            dropoffTimePicker.onClick(dialog, which);
                        });
                dropoffTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, Translator.translate("Cancel"),
                        (dialog, which) -> {
                            Main.this.setMorningJobTime = false;
                            dialog.dismiss();
                        });

                d = dropoffTimePicker;
                break;
            default:
                d = null;
        }
        return d;

    }



    private void updateApp() {
        if (!PermissionChecker.Companion.checkInstallUnknownSourceStatus(this)) {
            permissionWarnDialog(PermissionChecker.PermissionType.INSTALL_UNKNOWN_SOURCE_APP);
        } else if (Config.isUniversal()) {
            this.gen.updateApp(Config.newVerNum);
        } else {
            this.gen.updateApp();
        }
    }

    /**
     * Schedules a relaunch of Main 100 ms ahead, then ends the process.
     */
    public static void restartApp(Context c){
        // FLAG_CANCEL_CURRENT replaces any pending relaunch with request code 123456.
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
        PendingIntent mPendingIntent = PendingIntent.getActivity(c, 123456,
                new Intent(c, Main.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        // If there is no alarm service, this throws before System.exit, so the process is not
        // killed without a relaunch scheduled.
        Objects.requireNonNull(mgr).set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }

    private void swipeCard(final String id) {
        jobId = id;
        // The page is told it may print before the swipe starts. The job id is kept for the swipe
        // callbacks.
        EventBus.getDefault().post(new WebViewEvent(WebViewEvents.SET_GWT_CAN_PRINT));
        if (swipeDevice != null) {
            swipeDevice.startSwipeCard(Main.this);
        }
    }
}
