package com.sellarel.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleObserver;

import com.SafeWebServices.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.sellarel.android.driver.alerts.AppVersion;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.databinding.MainBinding;
import com.sellarel.android.driver.eventbus.event.FirebaseMessageEvent;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.jsonrpc.asynctorxjava.RxJsonRpcJavaClient;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.views.DriverPanicLayout;
import com.sellarel.android.driver.voice.PTTClientAndroid;
import com.sellarel.android.driver.voice.VoiceReceiverAndroid;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;
import com.twilio.TwilioPhone;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Main extends BaseActivity
        implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        PGSwipeController.SwipeListener, TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener, TwilioPhone.BasicConnectionListener,
        TwilioPhone.BasicModeListener, MainContract.View, JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {

    private static final int SIGNATURE_REQUEST_CODE = 1;
    private static final int SETTINGS_REQUEST_CODE = 2;
    private static final int READ_PHONE_STATE_CODE = 10;
    private static final int RECORD_AUDIO_REQ_CODE = 11;
    private static final int PHONE_CALL_REQ_CODE = 12;
    private static final int POST_NOTIFICATION_REQ_CODE = 27;
    private static final int COMPANY_PICKER_ID = 97;
    private static final int DROPOFF_TIMEPICKER_ID = 98;
    private static final int MORNING_JOB_TIMEPICKER_ID = 99;
    private static final int ACTIVATION_CODE_ID = 297;
    private static final String MOCK_PROVIDER = "mock";
    private static final String ZOOM_LEVEL_x10_PREF = "zoomLevelX10";

    private static final String TAG = Config.makeLogTag(Main.class);

    private static String companyPickerText = "Choose Your Company:";

    public ImageButton btnInvert;
    public ImageButton btnRefresh;
    public ImageButton btnZoomOut;
    public ImageButton btnZoomIn;
    public ImageButton btnSettings;
    public ImageButton btnReqVoice;
    public ImageView ivMessageStatus;
    public TextView tvMessageStatus;

    public RelativeLayout errorMessageLayout;

    private static Main defaultInstance;
    public Context mContext;
    public static String DEFAULT_SWIPE_DEVICE_TYPE = SwipeDeviceType.IDTECH.getSwipeDeviceName();
    public static String[] swipeDeviceChoices = {DEFAULT_SWIPE_DEVICE_TYPE};
    public static String swipeDeviceCurrentType = DEFAULT_SWIPE_DEVICE_TYPE;
    public static String compName = "";
    public static String compId = "";
    public static String notificationService = "G";
    public static String enteredComp = "";
    public static Date signOutAttempt = null;

    public AudioManager audio;
    public WebView webView;
    public WebView webViewVoucher;
    public Gen gen;
    private AppCompatTextView gpsCountView;
    private static final String PREFERENCE = "com.google.android.c2dm";
    private AlertDialog gpsAlert;
    private AlertDialog alert;
    private TelephonyManager phoneMgr;
    public Handler mHandler = new Handler();
    private Handler gpsHandler = new Handler();
    private final Handler gpsServiceCheckHandler = new Handler();
    private BroadcastReceiver alertReceiver;

    private BroadcastReceiver locationUpdateReceiver;
    private PhoneStateListener phoneStateListener;
    private boolean inCall = false;

    private BroadcastReceiver loginReceiver;
    private BroadcastReceiver screenReceiver;
    private BroadcastReceiver mLangChangeReceiver;
    private BroadcastReceiver magReceiver;
    private BroadcastReceiver networkChangeReceiver;
    private BroadcastReceiver audioChangeReceiver;


    private ImageView ivGpsStatus;
    private TextView tvGpsAge;
    private TextView tvGpsStatus;
    private ToggleButton btnSpeaker;
    private ToggleButton btnBluetooth;
    private Runnable runnable;
    private Runnable refreshParamsTask = null;
    private Runnable pingRunnable;
    private long curLocTime = -1;
    private long curLocAge = -1;
    private float curLocAccuracy = 999999f;
    private double curLat = -1;
    private double curLng = -1;
    private String curProvider = "";
    private List<AlertDialog> dialogs = new ArrayList<>();
    private static final String GOING_ONLINE = "GOING_ONLINE";
    private static final String DEVICE_DISCONNECTED = "DEVICE_DISCONNECTED";
    private static final String SCAN_STARTED = "SCAN_STARTED";
    private static final String ORDER_PROCESSED_MESSAGE = "Order Already Processed";
    private static final String INSERT_SWIPE_OR_TRY_ANOTHER_CARD = "INSERT_SWIPE_OR_TRY_ANOTHER_CARD";
    private static final String GO_CHIP_RETRY_MESSAGE = "Please swipe again or try using another card";
    private static final String PRESENT_CARD = "PRESENT_CARD";
    private static final String CREDIT_CARD_EXP = "Credit card expired";
    private static final String DECLINED = "DECLINED";
    private static final String CARD_INSERT_SWIPE = "CARD_INSERT_SWIPE";
    private static final int SCAN_CARD_CODE = 21521;

    private static final String BATTERY_LOW = "BATTERY_LOW";
    private static final String DISCONNECTED = "GO_CHIP_DISCONNECTED";

    /**
     * 10 * 60 * 1000 = 600000 ms, i.e. ten minutes.
     */
    private static final long WAKE_WAIT_TIME = 10*60*1000;

    private String jobId = null;

    ProgressDialog pg;
    ProgressDialog progressDialog;

    public final String SWIPE_STATUS_NOT_CONNECTED = "Please Connect Reader to Swipe";
    public final String SWIPE_STATUS_RESWIPE = "Please Reconnect Reader and try again.";
    public final String SWIPE_STATUS_CONNECTING = "Connecting";
    public final String SWIPE_STATUS_PREPARING = "Initializing swipe...";
    public final String SWIPE_STATUS_CONNECTED = "Connected.";
    public final String SWIPE_STATUS_READY_TO_SWIPE = "Please Swipe Card, make sure your volume is turned to max.";
    public final String SWIPE_STATUS_CARD_PROCESSED = "Card Processed";
    public final String SWIPE_STATUS_CARD_PROCESSING = "Card processing...";
    public final String SWIPE_STATUS_CARD_UNPROCESSED = "Error occured, please swipe or reconnect again!";
    public final String SWIPE_STATUS_READY_FOR_EMV = "Please Swipe or insert your card.";
    private String webViewHTML = "";
    private RelativeLayout progressLayout;
    private TextView tvLoading;
    private AndroidUtils androidUtils;
    public boolean isMainLoaded = false;
    private boolean pageLoaded = false;
    private boolean psErrDisp = false;
    private boolean usingMainLoginURL = true;
    private boolean setMorningJobTime = false;
    private boolean playGpsUploadFailTone = true;
    private boolean googleApiAvOk = true;
    private boolean isAppLaunching = true;
    private String ccReceipt = "";
    private boolean isGoChipSignatureCancelClicked = false;
    boolean version1 = true;

    private Menu mMenu;
    private boolean onSwipeScreen = false;

    private Ringtone ringtone;

    private View swipeCCardView;
    private View voucherView;
    private View panelBottom;
    private View panelPTT;
    private View panelPTTCall;
    private View panelStatus;
    private PanicLayout panicLayoutMain;
    private DriverPanicLayout driverPanicLayout;
    public static final int UPDATE_NEW_VERSION_ID = 123;

    private View splashView;
    private TextView tvName;
    private AppVersion appVer;
    private ImageView sellarelBannerImageView;
    private Gson gson = new Gson();
    private Handler handler = new Handler();

    public static final int LOCATION_UPDATE_REQ_CODE = 34;

    private Location fusedLocation = null;

    private boolean callAccepted = false;
    private View pttInfo;
    private TextView pttInfoText;

    private boolean isSwitchCompany;
    private String loggedInCompBeforeTransfer;
    private int zoomLevel = 10;
    private String checkCompanyDeviceAuthObj;
    private AppCompatImageButton testBt;
    private AppCompatImageView debugIconView;
    private AppCompatImageView lsMapBt;


    /* Permission */
    private static final int INSTALL_UKNOWN_APP = 15;
    private static final int DISPLAY_OVER_OTHER_APP = 13;

    private boolean isManageBaseDocument;
    private boolean isRevalidatingReactJsToken;

    private boolean isDriverSignedOut;
    private TextToSpeech myTTS;

    private CompInfoObj[] companyChoices;
    private String defaultMorningTime;
    private boolean pttConnected = false;

    private Activity activity;
    private MainBinding binding;
    private Button buttonBackVoucher;
    private GPSJsonRpcClient gpsJsonRpcClient;
    private String lastClientName;
    private String lastTwilioURL;
    private IMainUI.ValueCallback mCurrentLoginUICallback;
    private String missedCallText;
    private VoiceReceiverAndroid.Mode mode;
    SharedPreferences preferences;
    @Inject
    MainContract.Presenter presenter;
    private WebView reactJsDocWebView;
    private RxJsonRpcJavaClient rxJsonRpcJavaClient;
    private SwipeDevice swipeDevice;
    private PowerManager.WakeLock wl;

    private PTTClientAndroid pttClient;

    private int TIME_DELAY = 10000;
    private String mCurrentLang = "EN";
    private boolean usingMqtt = false;
    private boolean isDriverPanicEnabled = false;
    private boolean isDriverUseFancyPanic = false;
    private boolean enableMockMonitor = false;
    private boolean mockLocationAlertDialog = false;
    private final Handler refreshHandler = new Handler();
    private boolean isDriverDrewCircleOfPanic = false;
    private String phoneCallUrl = "";
    private boolean isActionDial = false;
    /**
     * A concurrent queue lets JavaScript calls be added from any thread without extra locking.
     */
    private Queue<String> jsQueue = new ConcurrentLinkedQueue<>();
    private Handler jsHandler = new Handler();
    private boolean isCardReaderMicPermission = false;
    private boolean isReqVoicePermission = false;
    private boolean isLocReqDenied = false;
    private final Handler pingHandler = new Handler();

    MenuItem itemStartSC = null;

    private TimePickerDialog.OnTimeSetListener morningJobTimeSetListener;
    private TimePickerDialog.OnTimeSetListener dropoffTimeSetListener;

    private long lastGpsFailToneTime = -1;
    private int consecutiveGpsFailTones = 0;

    private boolean isUserTransferredToReactVersion;

    private Runnable tmUpdateLocAge;

    private String rfidCode = "";
    private JsonRpcClient.BatchCallback logRFIDCardCallback;
    private boolean isTransactionProcess = false;

    /**
     * Only objects are created here; nothing is registered with the system in this constructor.
     * Building them up front keeps these fields non-null for any code that registers or
     * unregisters them.
     */
    public Main() {
        locationUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Location location = (Location) intent.getParcelableExtra("new_location");
                // A broadcast without "new_location" keeps the last known fused location rather
                // than clearing it.
                if (location != null) {
                    fusedLocation = location;
                }
            }
        };
        audioChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.media.ACTION_SCO_AUDIO_STATE_UPDATED".equals(intent.getAction())) {
                    handleAudioStateChange(intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1));
                } else if ("android.media.ACTION_SCO_AUDIO_STATE_UPDATED".equals(intent.getAction())) {
                    handleAudioStateChange(-1);
                }
            }
        };
        magReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // A "data" extra that is not a HashMap throws ClassCastException, which is
                    // caught so the message is dropped instead of posted. A missing extra is
                    // passed on as null.
                    EventBus.getDefault().post(new FirebaseMessageEvent((HashMap) intent.getSerializableExtra("data")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mLangChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The device language is upper-cased before comparison, e.g. "en" becomes "EN",
                // the same form as mCurrentLang.
                String phoneLang = Locale.getDefault().getLanguage().toUpperCase();
                // "DONTHAVE" is the value returned when no language has been stored. The
                // preferences field must be assigned before this receiver can fire, or this line
                // throws.
                String storedLang = preferences.getString("language", "DONTHAVE");
                toggleLanguage(storedLang, phoneLang);
            }
        };
        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // OFFHOOK covers both an answered incoming call and a dialled outgoing one, so
                // either pauses, and IDLE resumes. Ringing alone changes nothing, so the pause
                // begins only once the line is in use.
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        // Incoming call
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // Call received or dialled
                        pauseCall(true);
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Call hang up or rejected or outbound call
                        pauseCall(false);
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen off and on are mapped onto this activity's own onPause and onResume.
                // Whatever those do on a real lifecycle change also runs whenever the screen
                // toggles.
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                        onPause();
                    } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                        onResume();
                    }
                }
            }
        };
        alertReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing intent, missing extras or missing "data.type" all end handling without
                // any message.
                if (intent == null || intent.getExtras() == null) {
                    return;
                }
                String type = intent.getExtras().getString("data.type");
                if (type == null) {
                    return;
                }
                // System.exit ends the process, so nothing after this check runs for an "exit"
                // message.
                if (type.equals("exit")) {
                    finish();
                    System.exit(0);
                }
                // The received intent itself is passed to startActivity. When the server URLs
                // supply an APK URL, it is then opened with ACTION_VIEW and handling stops.
                // Without one, the intent falls through to the generic message path below.
                if (type.equals("updateversion")) {
                    startActivity(intent);
                    String apkUrl = "";
                    if (Config.getServerUrls() != null) {
                        apkUrl = Config.getServerUrls().SERVER_APK_URL;
                    }
                    // open the new apk in the browser when a download url is known
                    if (apkUrl != null && !apkUrl.isEmpty()) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                        return;
                    }
                }
                if (type.equals("gps.location")) {
                    try {
                        // fusedLocation is replaced before the age check below, so even a stale
                        // broadcast overwrites it, and a broadcast without "data.rawLocation" sets
                        // it to null.
                        fusedLocation = (Location) intent.getParcelableExtra("data.rawLocation");
                        long time = intent.getExtras().getLong("data.time");
                        // only accept locations newer than the current one
                        if (time > curLocTime) {
                            curLat = intent.getExtras().getDouble("data.lat");
                            curLng = intent.getExtras().getDouble("data.lng");
                            gpsCountView.setVisibility(View.GONE);
                            // Only the accuracy write takes the lock on Main.this. Latitude,
                            // longitude, time and provider are assigned outside it.
                            synchronized (Main.this) {
                                curLocAccuracy = intent.getExtras().getFloat("data.accuracy");
                            }
                            curLocTime = time;
                            curProvider = intent.getExtras().getString("data.provider");
                            Log.i(TAG, "GpsReceiver " + curProvider + " " + curLocAccuracy);
                            updateGps();
                        }
                    } catch (Throwable e) {
                        Toast.makeText(mContext, "broadcast receive " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if (type.equals("gps.status") || type.equals("gps.unavailable") || type.equals("gps.available")) {
                    updateGpsStatus();
                    return;
                }
                if (type.equals("gps.forceGpsService")) {
                    // There is no return here, so after loadOther() this intent also goes through
                    // the generic message handling below.
                    loadOther();
                }
                String message = intent.getExtras().getString("data.message");
                String callbackUrl = intent.getExtras().getString("data.call_back_url");
                String actionUrl = intent.getExtras().getString("data.action_url");
                String logId = intent.getExtras().getString("logId", "");
                // A message that is the literal string "null", with an action URL containing
                // ".jsp", is dropped without any alert.
                if ("null".equals(message) && actionUrl != null && actionUrl.contains(".jsp")) {
                    return;
                }
                // A registration id is pushed only once the page has loaded. One that arrives
                // earlier is consumed here and not kept for later.
                if (type.equals("registrationId")) {
                    if (pageLoaded) {
                        presenter.updateDriverRegistrationId();
                    }
                    return;
                }
                if (type.equals("voice")) {
                    String state = intent.getExtras().getString("state");
                    handleVoice(message, actionUrl, callbackUrl, context, state);
                    return;
                }
                // Whatever no branch above claimed is wrapped with its logId, which is an empty
                // string when absent, and handed to getNextMessage.
                C2DMessaging.AlertInfo info = new C2DMessaging.AlertInfo(type, message, callbackUrl, actionUrl, logId);
                getNextMessage(info);
            }
        };
        networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                networkChangeUpdate(context);
            }
        };
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                presenter.initLogin();
            }
        };
        morningJobTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The flag is cleared before calling into JavaScript, so a repeated onTimeSet from
                // the same dialog sends only one request.
                if (Main.this.setMorningJobTime) {
                    Main.this.setMorningJobTime = false;
                    // Hour and minute are zero-padded to two digits, e.g. 7 and 5 become "07:05"
                    // in requestMorningJob('07:05').
                    String hour = hourOfDay >= 10 ? "" + hourOfDay : "0" + hourOfDay;
                    String min = minute >= 10 ? "" + minute : "0" + minute;
                    Main.this.javascript("requestMorningJob('" + hour + ":"
                            + min + "')");
                }
            }
        };
        dropoffTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (Main.this.setMorningJobTime) {
                    Main.this.setMorningJobTime = false;
                    String hour = hourOfDay >= 10 ? "" + hourOfDay : "0" + hourOfDay;
                    String min = minute >= 10 ? "" + minute : "0" + minute;
                    Main.this.javascript("requestMorningJob('" + hour + ":"
                            + min + "')");
                }
            }
        };
        logRFIDCardCallback = new JsonRpcClient.BatchCallback() {
            @Override
            public void onData(Object[] data) {
                try {
                    // The first batch result is expected to be a JSONObject. An "Error" key
                    // produces a toast; a cast or parse failure is ignored.
                    JSONObject result = (JSONObject) data[0];
                    if (result.has("Error")) {
                        String error = result.getString("Error");
                        Toast.makeText(Main.this, "RFID card  error. " + error, Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable e) {
                }
            }

            @Override
            public void onError(int callIndex, JsonRpcException caught) {
                Toast.makeText(Main.this, "RFIF error", Toast.LENGTH_SHORT).show();
            }
        };
    }
}
