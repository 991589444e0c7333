package com.sellarel.android.driver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import com.SafeWebServices.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.gson.Gson;
import com.sellarel.android.driver.activities.camera.LSCameraActivity;
import com.sellarel.android.driver.alerts.LngMapObj;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.data.model.login.CheckCompanyDeviceAuthObj;
import com.sellarel.android.driver.data.model.login.LoginState;
import com.sellarel.android.driver.data.model.login.UserInfo;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.utils.CompUrlConfiguration;
import com.sellarel.android.driver.models.LoginTokenObj;
import com.sellarel.android.driver.utils.CallStateListener;
import com.sellarel.android.driver.utils.NotificationManagerUtils;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.utils.PermissionType;
import com.sellarel.android.driver.voice.PTTClientAndroid;
import com.sellarel.android.driver.voice.VoiceReceiverAndroid;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;
import com.twilio.TwilioPhone;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

public class Main extends BaseActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        PGSwipeController.SwipeListener, TwilioPhone.LoginListener,
        TwilioPhone.BasicDeviceListener, TwilioPhone.BasicConnectionListener,
        TwilioPhone.BasicModeListener, MainContract.View, JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {
    public WebView webView;
    SharedPreferences preferences;
    public Gen gen;
    public Context mContext;

    @Inject
    MainContract.Presenter presenter;

    public Handler mHandler = new Handler();
    private PowerManager.WakeLock wl;

    MenuItem itemStartSC;

    private ToggleButton btnSpeaker;
    private ToggleButton btnBluetooth;
    private VoiceReceiverAndroid.Mode mode;
    private boolean inCall;

    private Ringtone ringtone;

    private View splashView;
    private TextView tvLoading;

    private View panelPTT;
    private View panelPTTCall;
    private TextView pttInfoText;
    private View pttInfo;
    private String missedCallText;
    private PTTClientAndroid pttClient;
    private boolean callAccepted;
    private boolean pttConnected;
    private WebView reactJsDocWebView;

    private IMainUI.ValueCallback mCurrentLoginUICallback;

    @Override
    public void onJsIsSignatureCollected(String jobId, String callback) {
        boolean signatureSaved = gen.isSignatureCollected(jobId);
        String saved = signatureSaved ? "true" : "false";
        String script = "signatureCollectedResult('" + saved + "','" + callback + "')";
        javascript(script);
    }

    @Override
    public void onJsGpsForceService() {
        loadOther();
    }

    @Override
    public void onJsReactCCForm(String ccFormData) {
        launchReactCCForm(ccFormData);
    }

    /**
     * The onboarding flag and ID token are stored before anything else. When a login UI callback
     * is waiting, it gets only the company short name, and device setup and login are skipped.
     */
    @Override
    public void onJsNativeIdTokenReceived(String activationJson) {
        LoginTokenObj loginTokenObj = gson.fromJson(activationJson, LoginTokenObj.class);
        if (loginTokenObj.getHasOnboarding()) {
            // WebView methods must run on the UI thread, and this callback may come from the
            // JavaScript bridge thread.
            runOnUiThread(() -> {
                reactJsDocWebView.clearCache(true);
                reactJsDocWebView.clearHistory();
            });
        }

        presenter.setHasOnboarding(loginTokenObj.getHasOnboarding());
        presenter.storeActivationIDToken(loginTokenObj.getId_token());

        if(mCurrentLoginUICallback != null){
            mCurrentLoginUICallback.onEvent(loginTokenObj.getCompShortName());
            return;
        }

        boolean phoneNumVerification = loginTokenObj.isSMSVerified();
        String deviceId = loginTokenObj.getDrvrUniqueId();
        presenter.setDeviceId(deviceId);
        presenter.setPhoneNumVerification(deviceId, phoneNumVerification);

        runOnUiThread(() -> enableUI(true));

        String compShortName = loginTokenObj.getCompShortName();
        presenter.processReactJsLogin(compShortName);
        presenter.updateScreenOrientationValue(true);
    }

    /**
     * Registration data is stored first. Login then starts only once overlay permission (API 23+)
     * and phone-state permission are granted; otherwise the matching permission screen is opened.
     */
    @Override
    public void onReactJsCompanyRegistration(String jsonObject) {
        checkCompanyDeviceAuthObj = jsonObject;

        CheckCompanyDeviceAuthObj obj = gson.fromJson(jsonObject, CheckCompanyDeviceAuthObj.class);

        presenter.setDeviceId(obj.getPhoneNum());
        presenter.setPhoneNumVerification(obj.getPhoneNum(), obj.isSMSVerified());
        presenter.setVerificationCode(obj.getPassword(), obj.getSystem_comp());
        presenter.storeActivationIDToken(obj.getIdToken());
        presenter.setSelectedCompInfoObj(obj);

        // Overlay permission is checked first. Phone-state permission is checked only after it is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startPermissionActivity(PermissionType.MULTIPLE);
            disableWebviewInteraction(true);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if (!PermissionChecker.Companion.checkReadPhoneStatePermission(mContext)) {
                startPermissionActivity(PermissionType.PHONE);
                disableWebviewInteraction(true);
            }else{
                runOnUiThread(()->{
                    disableWebviewInteraction(false);
                    enableUI(true);
                   presenter. initLogin();
                });

                // Going off-hook pauses the in-app call, and returning to idle resumes it.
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
                // registerTelephonyCallback exists only from API 31, which is why the
                // older-version path registers it only on S and above.
                phoneMgr.registerTelephonyCallback(getMainExecutor(), callStateListener);
            }
        } else{
            disableWebviewInteraction(false);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (!PermissionChecker.Companion.checkReadPhoneStatePermission(mContext)) {
                    startPermissionActivity(PermissionType.PHONE);
                } else {
                    runOnUiThread(()-> {
                        enableUI(true);
                      presenter.  initLogin();
                    });
                    checkCompanyDeviceAuthObj = null;
                    // Same off-hook/idle listener as in the Tiramisu branch above.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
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
                }
            }else{
                runOnUiThread(()-> {
                    enableUI(true);
                   presenter. initLogin();
                });
            }
        }
    }

    private String checkCompanyDeviceAuthObj;

    private TelephonyManager phoneMgr;

    @Override
    public void onNativeHandleCamera(String ccFormData) {
        if (PermissionChecker.Companion.checkCameraPermission(this)) {
            final Intent intent = new Intent(this, LSCameraActivity.class);
            intent.putExtra("camera_config_obj", ccFormData);
            // Request code 717 identifies the camera result. The React doc page is told the camera
            // has opened.
            startActivityForResult(intent, 717);
            executeReactJsDocScript("handleCamera('open')");
        } else {
            startPermissionActivity(PermissionType.CAMERA);
        }
    }

    private float curLocAccuracy = 999999;
    private Gson gson;

    @Override
    public float getCurLocAccuracy() {
        return this.curLocAccuracy;
    }

    @Override
    public float getCurLocAge() {
        return getGpsAge();
    }

    @Override
    public void refreshParams(String selectedCompanyName, String deviceId) {
        // The auth key comes from app resources and is passed with the company name and device id.
        String authKey = getResources().getString(R.string.auth_key);
        presenter.refreshParamsOnBackground(authKey, selectedCompanyName, deviceId);
    }


    @Override
    protected void onStart() {
        super.onStart();

        updateGpsEvery10Sec();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Selects day or night colors for the buttons and the splash screen.
     */
    public enum ColorMode {DAY_MODE, NIGHT_MODE};

    /**
     * The page receives the night-mode flag as the string 'true' or 'false'. The splash colors are
     * updated first.
     */
    private void setDarkMode() {
        boolean isNightMode = presenter.getIsNightMode();
        setDarkModeSplash();
        if (isNightMode) {
            javascript("setDarkmode('true')");
        } else {
            javascript("setDarkmode('false')");
        }
    }

    private void setDarkModeSplash() {
        boolean isNightMode = presenter.getIsNightMode();
        setButtonColorMode(isNightMode ? ColorMode.NIGHT_MODE : ColorMode.DAY_MODE);
        if (isNightMode) {
            splashView.setBackgroundColor(Color.BLACK);
            tvLoading.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            splashView.setBackgroundColor(Color.WHITE);
            tvLoading.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    /**
     * Pushes a fixed position with the current time as its timestamp, after marking GPS enabled.
     */
    private void testUpdateGpsData() {
        webView.loadUrl("javascript:setGpsEnabled('true','true','available')");
        final String gpsData = "'40.64968435959048','-73.78271849634302','" + System.currentTimeMillis() + "'";
        String url = "updateGpsData(" + gpsData + ")";
        webView.loadUrl("javascript:" + url);
    }


    public void startSignatureCapture() {
        if (itemStartSC != null) {
            itemStartSC.setEnabled(true);
        }
    }


    public void setSwipeStatus(String str) {
        javascript("setSwipeStatus('" + str + "')");
    }

    class DoShowMessage implements Runnable {

        private final String msg;

        DoShowMessage(final String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            setSwipeStatus(msg);
        }

    }

    public void postNewSwipeStatus(final String msg) {
        // mHandler was created on the thread that built this activity, so the status is posted
        // there after 200 ms.
        mHandler.postDelayed(new DoShowMessage(msg), 200);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                          final String key) {
        switch (key) {
            case "nav":
                javascript("setNavigateOnAccept('"
                        + preferences.getBoolean(key, true)
                        + "')");
                break;
            case "swipeDeviceChoice":
                // The app restarts 100 ms after the swipe device choice changes.
                mHandler.postDelayed(new RestartRunnable(), 100);
                break;
            case "enableDebug":
                Config.IS_DEBUG = preferences.getBoolean(key, false);
                setupDebug();
                break;
            case "deviceId":
                String deviceId = presenter.getDeviceId();
                UserInfo userInfo = presenter.getUserInfo();
                Log.d("DeviceId", deviceId);
                LoginState.INSTANCE.setUser(userInfo);

                break;
            case "CompInfoObj":
                // "DONTHAVE" is the default returned when no language has been saved yet. Only
                // then is the device language checked against the server's list.
                if ("DONTHAVE".equals(preferences.getString("language", "DONTHAVE"))) {
                    if (getCompUrlConfig() != null) {
                        getCompUrlConfig().buildCompUrl();
                    }
                    // Language code in upper case, e.g. "de" becomes "DE".
                    final String lang = Locale.getDefault().getLanguage().toUpperCase();
                    requestValidLangList(lang);
                }
                break;
        }
    }

    private void requestValidLangList(final String lang) {

        Translator.requestLangList(mContext, new Translator.LangListCallback() {

            @Override
            public void loaded(final LngMapObj lngMap) {

                Log.i("trtr", "lang list successfully loaded");
                runOnUiThread(() -> {
                    // An empty list is treated as a failed load and changes nothing.
                    if (lngMap.getLangKeys().size() != 0) {
                        final String supportedLang = lang;

                        if (lngMap.getLangKeys().contains(supportedLang)) {
                            initTranslation(supportedLang, false);

                        } else {
                            CharSequence text = mContext.getResources().getString(R.string.language_not_supported);
                            // The toast names the device language in English, e.g. "German"
                            // followed by the not-supported message.
                            final String prefix = Locale.getDefault().getDisplayLanguage(Locale.US);
                            final int duration = Toast.LENGTH_SHORT;
                            final String msg = prefix + " " + text;
                            Toast toast = Toast.makeText(mContext, msg, duration);
                            toast.show();
                        }
                    }
                });
            }

            @Override
            public void error(final String errorMsg) {

                Log.w("Error", errorMsg);

            }
        });

    }

    private class RestartRunnable implements Runnable {
        @Override
        public void run() {
            restartApp(mContext);
        }
    }

    /**
     * Returns null unless a company is selected and it has a system_comp. A new configuration is
     * built on every call.
     */
    private CompUrlConfiguration getCompUrlConfig() {
        final CompInfoObj obj = presenter.getSelectedCompanyObj();
        if (obj != null && obj.getSystem_comp() != null) {
            return new CompUrlConfiguration(obj);
        }
        return null;
    }

    private void setupDebug() {
        if (getCompUrlConfig() != null) {
            getCompUrlConfig().buildCompUrl();
        }
        loadUrl2();
    }

    /**
     * Stops the ringtone, ends the PTT session and disconnects any Twilio call. Each step is safe
     * to run when nothing is active.
     */
    public void hangUp(final View view) {
        panelPTT.setVisibility(View.INVISIBLE);
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }

        if (pttClient != null) {
            pttClient.terminate();
        }
        disconnectTwilioCall();
    }

    public void toggleSpeaker(final View view) {
        if (btnSpeaker != null) {
            VoiceReceiverAndroid.Mode mode = btnSpeaker.isChecked() ? VoiceReceiverAndroid.Mode.SPEAKER : VoiceReceiverAndroid.Mode.EAR;
            setSpeakerMode(mode);
        }
    }

    public void toggleBluetooth(final View view) {
        if (btnBluetooth != null) {
            VoiceReceiverAndroid.Mode mode = btnBluetooth.isChecked() ? VoiceReceiverAndroid.Mode.BLUETOOTH : VoiceReceiverAndroid.Mode.EAR;
            setSpeakerMode(mode);
        }
    }

    /**
     * The chosen mode is kept even when no call is active. An active PTT session gets it first;
     * otherwise a connected Twilio call does.
     */
    private void setSpeakerMode(VoiceReceiverAndroid.Mode mode) {
        this.mode = mode;
        if (pttClient != null && pttClient.isRunning()) {
            pttClient.setSpeakerMode(mode);
        } else if (TwilioPhone.getInstance(getApplicationContext()).isConnected()) {
            TwilioPhone.getInstance(getApplicationContext()).setSpeakerMode(mode);
        }
    }

    /**
     * The two toggles are kept mutually exclusive. EAR clears both.
     */
    private void setModeButtons(VoiceReceiverAndroid.Mode mode) {
        switch (mode) {
            case EAR:
                btnBluetooth.setChecked(false);
                btnSpeaker.setChecked(false);
                break;
            case SPEAKER:
                btnBluetooth.setChecked(false);
                btnSpeaker.setChecked(true);
                break;
            case BLUETOOTH:
                btnBluetooth.setChecked(true);
                btnSpeaker.setChecked(false);
                break;
        }
    }


    /**
     * Static so it can be called without a Main instance; only the given context is used.
     */
    public static void notifyStart(final Context context,String fbNotificationMsg,HashMap<String,String> fbMessageMap) {
        new NotificationManagerUtils().createNotification(context,fbNotificationMsg,true,fbMessageMap);
    }

    /**
     * With a non-null address, this opens a PTT connection to the host and port in action. Its
     * callbacks broadcast "voice.action" intents whose state values ("connected", "terminated",
     * "voicemode") are the ones the address-null branch handles. Every exception, including a bad
     * mode name, is caught and logged, so nothing propagates to the caller.
     */
    public void handleVoice(final String address, final String action, final String callbackUrl, final Context context, final String state) {
        try {
            if (address == null) {
                if ("connected".equals(state)) {
                    pttConnected = true;
                    String state_name = callbackUrl != null && callbackUrl.length() > 0 ? URLDecoder.decode(callbackUrl) : Translator.translate("Dispatcher");
                    missedCallText = Translator.translate("Missed Call from: ") + state_name;
                    pttInfoText.setText(Translator.translate("Call from: ") + state_name);
                    pttInfo.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    if (v != null) {
                        v.vibrate(1500);
                    }
                    // Because && binds tighter than ||, the ringing panel is shown when the call
                    // is neither an "accept" action nor auto-accepted, or when another call is
                    // active, or when microphone permission is missing. Otherwise a short tone
                    // plays and the call is accepted once the tone completes.
                    if (!"accept".equals(action) && !isPTTAutoAcceptEnabled() || inCall || !PermissionChecker.Companion.checkMickPermission(mContext)  ) {
                        panelPTTCall.setVisibility(View.VISIBLE);
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                        ringtone = RingtoneManager.getRingtone(context, notification);

                        ringtone.play();
                    } else {
                        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.pptsend);

                        mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
                            if (pttClient != null) {
                                acceptCall();
                            }
                        });
                        mediaPlayer.setVolume(1.0f, 1.0f);
                        mediaPlayer.start();

                    }

                } else if ("voicemode".equals(state)) {
                    // A null action becomes "", and valueOf("") throws IllegalArgumentException.
                    // The surrounding catch logs it and leaves the buttons unchanged.
                    final VoiceReceiverAndroid.Mode mode = VoiceReceiverAndroid.Mode.valueOf(action == null ? "" : action);
                    setModeButtons(mode);
                } else if ("terminated".equals(state)) {
                    panelPTT.setVisibility(View.INVISIBLE);
                    panelPTTCall.setVisibility(View.INVISIBLE);
                    pttInfoText.setText(callAccepted ? "" : missedCallText);
                    pttInfo.setVisibility(callAccepted ? View.INVISIBLE : View.VISIBLE);
                    if (ringtone != null && ringtone.isPlaying()) {
                        ringtone.stop();
                    }
                    // The error sound plays only if "connected" was seen for this session.
                    // pttConnected is then cleared so a repeated "terminated" stays silent.
                    if (pttConnected) {
                        gen.getSoundHelper().playSound("error");
                    }
                    pttConnected = false;
                    if (wl != null) {
                        wl.release();
                    }
                }
            } else {
                if (action == null) throw new Exception("Invalid server URL");
                String url = action.contains("http://") ? action : "http://" + action;
                Uri uri = Uri.parse(url);

                String host = uri.getHost();
                int port = uri.getPort();
                // getPort() returns -1 when the URL has no explicit port, so the port must always
                // be given.
                if (port == -1) throw new Exception("Invalid port number");

                // Auto-accept depends only on the parameter being present. Any value, even empty
                // or "false", enables it.
                boolean autoaccept = uri.isHierarchical() && uri.getQueryParameter("autoaccept") != null;

                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                if (pm != null) {
                    wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "jlimo_driver_app:voice");
                    // The timeout is 600000 ms, so the wake lock ends after 10 minutes. The
                    // "terminated" state releases it earlier.
                    wl.acquire(600000);
                }

                pttClient = new PTTClientAndroid(new Socket(), null);
                pttClient.setVoiceModeHandler(mode -> {
                    Intent intent = new Intent();
                    intent.setPackage(getPackageName());
                    intent.setAction("voice.action");
                    intent.putExtra("data.type", "voice");
                    intent.putExtra("state", "voicemode");
                    intent.putExtra("data.action_url", mode.toString());
                    sendBroadcast(intent);
                });
                pttClient.setBluetoothEnabledHandler(enabled -> {
                });
                pttClient.setBluetoothSettingsRunner(this::gotoBluetoothSettings);
                // Set before connecting and reset to false in the connected callback. If the
                // session terminates before "connected" arrives, callAccepted is still true, so no
                // missed-call text is shown for it.
                callAccepted = true;
                pttClient.connect(host, port, address, () -> {
                            callAccepted = false;
                            Intent intent = new Intent();
                            intent.setPackage(getPackageName());
                            intent.setAction("voice.action");
                            intent.putExtra("data.type", "voice");
                            intent.putExtra("state", "connected");
                            intent.putExtra("data.action_url", autoaccept ? "accept" : "");
                            intent.putExtra("data.call_back_url", callbackUrl == null ? "" : callbackUrl);
                            sendBroadcast(intent);
                        }, () -> {
                            Intent intent = new Intent();
                            intent.setPackage(getPackageName());
                            intent.setAction("voice.action");
                            intent.putExtra("data.type", "voice");
                            intent.putExtra("state", "terminated");
                            sendBroadcast(intent);
                        }
                );

            }
        } catch (Exception e) {
            Gen.LogException(context, "Voice", e);
        }
    }

    /**
     * PTT has priority. Twilio is asked only when it is activated and its capability token is
     * valid.
     */
    public void handleAudioStateChange(int state) {
        if (pttClient != null && pttClient.isRunning()) {
            pttClient.checkSpeakerMode(state);
        } else if (Constants.getIsTwilloActivated() && TwilioPhone.getInstance(getApplicationContext()).isCapabilityTokenValid()) {
            TwilioPhone.getInstance(getApplicationContext()).checkSpeakerMode(state);
        }
    }

    public void gotoBluetoothSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // A negative request code means no result is delivered, so this behaves like
        // startActivity.
        startActivityForResult(intent, -1);
    }

    /**
     * Callers check that pttClient is non-null first. When another call is active or the client
     * has stopped, the PTT call is denied instead of started.
     */
    private void acceptCall() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        if (!inCall && pttClient.isRunning()) {
            panelPTTCall.setVisibility(View.INVISIBLE);
            panelPTT.setVisibility(View.VISIBLE);
            callAccepted = true;
            pttClient.startVoice();
        } else {
            callAccepted = false;
            pttDeny(null);
        }
    }

    public void pttAccept(View view) {
        checkPermissionAndAcceptCall();
    }

    private void checkPermissionAndAcceptCall() {
        if (!PermissionChecker.Companion.checkMickPermission(mContext))  {
            requestMicPermission();
        } else {
            initiateVoiceCall();
        }
    }

    private void initiateVoiceCall() {
        // A pending Twilio call takes priority over a PTT call.
        if (TwilioPhone.getInstance(getApplicationContext()).hasPendingConnection()) {
            acceptTwilioCall();
        } else if (pttClient != null) {
            acceptCall();
        }
    }

    public void pttDeny(View view) {
        // Denying declines a pending Twilio call. With none pending, it hangs up the PTT session
        // and any connected Twilio call.
        if (TwilioPhone.getInstance(getApplicationContext()).hasPendingConnection()) {
            denyTwilioCall();
        } else {
            hangUp(view);
        }
    }

}
