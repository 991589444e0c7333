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
import IDTech.MSR.XMLManager.StructConfigParameters;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.Drawable;
import android.location.LocationProvider;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.SafeWebServices.PaymentGateway.PGSwipeDevice;
import com.SafeWebServices.PaymentGateway.PGSwipedCard;
import com.getbouncer.cardscan.ui.CardScanActivity;
import com.getbouncer.cardscan.ui.CardScanActivityResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.payments.core.CoreSignature;
import com.payments.core.admin.AndroidTerminal;
import com.sellarel.android.driver.PushNotification.PushNotificationUtils;
import com.sellarel.android.driver.activities.NamePlacard;
import com.sellarel.android.driver.activities.camera.LSCameraActivity;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignature;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpWindow;
import com.sellarel.android.driver.activities.map.LsMap;
import com.sellarel.android.driver.activities.newccform.ReactCCForm;
import com.sellarel.android.driver.activities.permission.PermissionActivity;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobs;
import com.sellarel.android.driver.alerts.CcChargeObj;
import com.sellarel.android.driver.alerts.DirObj;
import com.sellarel.android.driver.alerts.LngMapObj;
import com.sellarel.android.driver.alerts.ParamsObj;
import com.sellarel.android.driver.allshared.DriverPanic;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.cc.BluetoothAZTPrinter;
import com.sellarel.android.driver.cc.BluetoothBTMagSwipe;
import com.sellarel.android.driver.cc.BluetoothCitizenPrinter;
import com.sellarel.android.driver.cc.BluetoothMagTekSwipe;
import com.sellarel.android.driver.cc.PGSwipe;
import com.sellarel.android.driver.cc.PrintDevice;
import com.sellarel.android.driver.cc.Rambler;
import com.sellarel.android.driver.cc.Signature;
import com.sellarel.android.driver.cc.SignatureUploadService;
import com.sellarel.android.driver.cc.UniMagSwipe;
import com.sellarel.android.driver.cc.UniMagSwipeElementExpress;
import com.sellarel.android.driver.cc.UniPaySwipeI_V;
import com.sellarel.android.driver.data.ExistingCompDataForReact;
import com.sellarel.android.driver.data.LsDocumentImageObj;
import com.sellarel.android.driver.data.model.DeepLinkObj;
import com.sellarel.android.driver.data.model.DriverGpsModeType;
import com.sellarel.android.driver.data.model.LSMatrixRes;
import com.sellarel.android.driver.data.model.LsCameraConfigObj;
import com.sellarel.android.driver.data.model.login.CheckCompanyDeviceAuthObj;
import com.sellarel.android.driver.data.model.login.LoginState;
import com.sellarel.android.driver.data.model.login.ReactJsTokenErrorObj;
import com.sellarel.android.driver.data.model.login.UserInfo;
import com.sellarel.android.driver.dialog.ActivationDialog;
import com.sellarel.android.driver.eventbus.event.AppVersionEvent;
import com.sellarel.android.driver.eventbus.event.DarkModeEvent;
import com.sellarel.android.driver.eventbus.event.FirebaseNewTokenEvent;
import com.sellarel.android.driver.eventbus.event.GoChipSaleResponseEvent;
import com.sellarel.android.driver.eventbus.event.GoogleApiKeyRecvEvent;
import com.sellarel.android.driver.eventbus.event.GpsEvent;
import com.sellarel.android.driver.eventbus.event.GpsIndicationTextUpdateEvent;
import com.sellarel.android.driver.eventbus.event.GpsServiceEvent;
import com.sellarel.android.driver.eventbus.event.GpsServiceObj;
import com.sellarel.android.driver.eventbus.event.GpsUploadEvent;
import com.sellarel.android.driver.eventbus.event.GpsWarningEvent;
import com.sellarel.android.driver.eventbus.event.MainUIEventDispatcher;
import com.sellarel.android.driver.eventbus.event.MessageNotSupportedEvent;
import com.sellarel.android.driver.eventbus.event.PTTVoiceCallEVent;
import com.sellarel.android.driver.eventbus.event.ReportEtaEvent;
import com.sellarel.android.driver.eventbus.event.UniMagConfigProfileEvent;
import com.sellarel.android.driver.eventbus.event.UpdateGoogleDirEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvents;
import com.sellarel.android.driver.gochip.GoChipSwipe;
import com.sellarel.android.driver.gochip.events.BluetoothDeviceConnectedEvent;
import com.sellarel.android.driver.gochip.events.GoChipCardEvent;
import com.sellarel.android.driver.gochip.events.GoChipErrorEvent;
import com.sellarel.android.driver.gochip.events.GoChipSignatureEvent;
import com.sellarel.android.driver.gochip.events.GoChipSignatureRequiredEvent;
import com.sellarel.android.driver.gps.GPSLoggerService;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;
import com.sellarel.android.driver.login.utils.CompUrlConfiguration;
import com.sellarel.android.driver.login.utils.ObjectBuilderKt;
import com.sellarel.android.driver.models.LoginTokenObj;
import com.sellarel.android.driver.models.RequestLoginIdTokenObj;
import com.sellarel.android.driver.newgps.service.LsGpsService;
import com.sellarel.android.driver.sound.Beeper;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.android.driver.utils.CallStateListener;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.android.driver.utils.ManageAppController;
import com.sellarel.android.driver.utils.NavigationType;
import com.sellarel.android.driver.utils.NotificationManagerUtils;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.utils.PermissionType;
import com.sellarel.android.driver.voice.PTTConfig;
import com.sellarel.driver.utils.MatrixRes;
import dagger.android.AndroidInjection;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * This is the activity that hosts the main web view. It takes callbacks from the presenter, the
 * card swipe reader, the phone client, JavaScript and card charging, and all UI changes for them
 * are made here.
 *
 * Main activity. It receives EventBus events, swipe and charge callbacks, Twilio listener calls
 * and JavaScript interface calls, and routes them to the WebViews, dialogs and presenter.
 *
 * The lint warning is suppressed for the Handler fields created on this activity.
 */
@SuppressLint("HandlerLeak")
public class Main extends BaseActivity
        implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        PGSwipeController.SwipeListener, TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener, TwilioPhone.BasicConnectionListener,
        TwilioPhone.BasicModeListener, MainContract.View, JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {

    /**
     * Request codes for startActivityForResult and requestPermissions. onActivityResult and
     * onRequestPermissionsResult switch on these values, so each must stay distinct from the
     * others handled in those switches, including the Common codes.
     */
    private static final int SIGNATURE_REQUEST_CODE = 1;
    private static final int SETTINGS_REQUEST_CODE = 2;
    private static final int READ_PHONE_STATE_CODE = 10;
    private static final int RECORD_AUDIO_REQ_CODE = 11;
    private static final int PHONE_CALL_REQ_CODE = 12;
    private static final int POST_NOTIFICATION_REQ_CODE = 27;
    /**
     * Dialog id for the company picker built in onCreateDialog; it lists companyChoices by name.
     */
    private static final int COMPANY_PICKER_ID = 97;
    private static final int DROPOFF_TIMEPICKER_ID = 98;
    private static final int MORNING_JOB_TIMEPICKER_ID = 99;
    /**
     * Ids passed to showDialog and matched in onCreateDialog. They share their values with the two
     * time-picker ids declared just above them.
     */
    private static final int MORNING_JOB_TIME_DIALOG = 99;
    private static final int DROPOFF_TIME_DIALOG = 98;
    /**
     * Dialog id that onCreateDialog answers with an empty AlertDialog after clearing the loading
     * text.
     */
    private static final int ACTIVATION_CODE_ID = 297;
    /**
     * Provider name that marks a mocked location. updateGps does not send such fixes to the page,
     * and updateGpsStatus shows a mock warning for them.
     */
    private static final String MOCK_PROVIDER = "mock";
    /**
     * Preference key for the zoom level stored as ten times the scale; 10 means a scale of 1.0.
     * onCreateMain reads it and ZoomWebView writes it.
     */
    private static final String ZOOM_LEVEL_x10_PREF = "zoomLevelX10";

    private static final String TAG = Config.makeLogTag(Main.class);

    /**
     * Title of the company picker dialog.
     */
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

    /**
     * Set to the latest instance in onCreateMain and returned by getDefaultInstance; it stays null
     * until the first onCreateMain runs.
     */
    private static Main defaultInstance;
    public Context mContext;
    /**
     * Name of the IDTECH swipe type, used as the fallback value of the swipeDeviceChoice
     * preference and as the starting current type.
     */
    public static String DEFAULT_SWIPE_DEVICE_TYPE = SwipeDeviceType.IDTECH.getSwipeDeviceName();
    public static String[] swipeDeviceChoices = {DEFAULT_SWIPE_DEVICE_TYPE};
    /**
     * Updated by onCreateSwipeDevice to the swipe type name most recently requested.
     */
    public static String swipeDeviceCurrentType = DEFAULT_SWIPE_DEVICE_TYPE;
    /**
     * compName is set from the server parameter sysComp in loadOther. compId is read when the
     * manage-document URL and the existing-company data for React are built.
     */
    public static String compName = "";
    public static String compId = "";
    /**
     * Notification service code; starts as "G" and is replaced by the value from the server
     * parameters in loadOther.
     */
    public static String notificationService = "G";
    public static String enteredComp = "";
    /**
     * Time of the last sign-out request sent to the page. handleIntent refuses a new logout
     * request made within 10 seconds of it.
     */
    public static Date signOutAttempt = null;

    public AudioManager audio;
    public WebView webView;
    public WebView webViewVoucher;
    public Gen gen;
    private AppCompatTextView gpsCountView;
    /**
     * Name of the SharedPreferences file that holds settings such as language, zoom, device id and
     * debug mode.
     */
    private static final String PREFERENCE = "com.google.android.c2dm";
    /**
     * Dialog from showGpsNotSetUpDialog, kept so a GpsWarningEvent with showWarning false can
     * dismiss it.
     */
    private AlertDialog gpsAlert;
    /**
     * The current general alert. displayAlertDialog, permissionWarnDialog, alertDialog and the
     * app-version handlers dismiss the old one and drop it from dialogs before replacing it, so at
     * most one such alert is up.
     */
    private AlertDialog alert;
    private TelephonyManager phoneMgr;
    /**
     * The activity is built on the main thread, so these handlers run their tasks on the main
     * looper. mHandler carries UI posts and the location-age timer.
     */
    public Handler mHandler = new Handler();
    /**
     * Runs the 10-second GPS refresh started by updateGpsEvery10Sec.
     */
    private Handler gpsHandler = new Handler();
    /**
     * Runs the periodic GPS service check that gpsServiceChecker schedules.
     */
    private final Handler gpsServiceCheckHandler = new Handler();
    private BroadcastReceiver alertReceiver;

    private BroadcastReceiver locationUpdateReceiver;
    private PhoneStateListener phoneStateListener;
    /**
     * The call-state callback registered on Android S and later, kept so it can be unregistered
     * before a new one is registered and again in onDestroy.
     */
    private CallStateListener registeredCallStateListener;
    /**
     * True while a phone call is off hook. PTT audio is then paused, and incoming PTT calls ring
     * instead of being auto-accepted.
     */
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
    /**
     * The repeating 10-second GPS task; onPause removes it from gpsHandler.
     */
    private Runnable runnable;
    private Runnable serviceCheckRunnable;
    // pending Google API key refresh task
    private Runnable refreshParamsTask = null;
    /**
     * Connectivity re-check scheduled by isNetworkConnected while the device is offline.
     */
    private Runnable pingRunnable;
    /**
     * Epoch milliseconds of the newest location accepted by alertReceiver; -1 until the first one
     * arrives. getGpsAge counts from it.
     */
    private long curLocTime = -1;
    private long curLocAge = -1;
    /**
     * Accuracy of that location in meters. It starts at 999999 and is written and read under the
     * activity's lock.
     */
    private float curLocAccuracy = 999999f;
    /**
     * Latitude and longitude of that location, -1 until one arrives; logRFIDCard sends them with
     * each card read.
     */
    private double curLat = -1;
    private double curLng = -1;
    private String curProvider = "";
    /**
     * Every alert this activity tracks, so onDestroy can dismiss any still showing.
     */
    private List<AlertDialog> dialogs = new ArrayList<>();
    /**
     * Event names carried by GoChipCardEvent and matched in onGoChipCardEvent.
     * ORDER_PROCESSED_MESSAGE is matched against GoChipErrorEvent messages instead.
     */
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
     * Timeout for the voice wake lock: 10 * 60 * 1000 = 600000 ms, which is 10 minutes.
     */
    private static final long WAKE_WAIT_TIME = 10*60*1000;

    /**
     * Job being swiped, charged or signed. swipeCard, onCcChargeFinish and the signature result
     * set it; showEmailConfScreen sends it to the page.
     */
    private String jobId = null;

    /**
     * pg is shown by onJsShowSpinner only when useProgressLayout is false. progressDialog is
     * created by onCreateDialog cases 3 and 4.
     */
    ProgressDialog pg;
    ProgressDialog progressDialog;

    /**
     * Status texts shown by the page through setSwipeStatus while a card reader connects and
     * reads.
     */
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
    /**
     * HTML the page sends for a signature screen. onCcChargeFinish passes it to the signature
     * activity after a good charge and then clears it to "".
     */
    private String webViewHTML = "";
    private RelativeLayout progressLayout;
    private TextView tvLoading;
    private AndroidUtils androidUtils;
    /**
     * True once afterPageLoaded has run for the current main page. Loading a new main URL sets it
     * back to false; it stops progress updates and gates InvertWebView.
     */
    public boolean isMainLoaded = false;
    /**
     * Gates javascript(): while false, scripts wait in jsQueue. It is set false before each
     * main-page load and true by webViewPageLoaded.
     */
    private boolean pageLoaded = false;
    private boolean psErrDisp = false;
    private boolean usingMainLoginURL = true;
    /**
     * Raised by a time picker's Set button, or earlier by onJsShowTimePicker. The time listeners
     * send their script only while it is raised, then clear it.
     */
    private boolean setMorningJobTime = false;
    /**
     * Cleared when the driver opens the GPS-failure dialog so the warning tone stops; set again
     * once uploads recover.
     */
    private boolean playGpsUploadFailTone = true;
    private boolean googleApiAvOk = true;
    /**
     * Lets appIsOnForeground skip the first process start, which is the launch itself.
     */
    private boolean isAppLaunching = true;
    /**
     * Receipt text from the last charge result; print sends it when the page asks to print an
     * empty string.
     */
    private String ccReceipt = "";
    /**
     * Toggle shared by the GoChip signature handlers. While it is true, the next
     * signature-required event is skipped and the flag is reset.
     */
    private boolean isGoChipSignatureCancelClicked = false;
    /**
     * Chooses between the in-layout progressLayout and the pg dialog as the spinner.
     */
    boolean useProgressLayout = true;

    private Menu mMenu;
    /**
     * True while the page shows the card swipe screen. The back key then stops the reader, and the
     * options menu is hidden.
     */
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
    /**
     * Dialog id for the update prompt built in onCreateDialog.
     */
    public static final int UPDATE_NEW_VERSION_ID = 123;

    private View splashView;
    private TextView tvName;
    private AppVersion appVer;
    private ImageView sellarelBannerImageView;
    private Gson gson = new Gson();
    private Handler handler = new Handler();

    /**
     * Used both for the location permission request and for returning from the app settings screen
     * opened for location.
     */
    public static final int LOCATION_UPDATE_REQ_CODE = 34;

    /**
     * Last location from the "broadcast_new_location" or gps.location broadcasts. updateGps
     * prefers it when it is newer than the client's current location.
     */
    private Location fusedLocation = null;

    /**
     * True once the driver has taken the PTT call. When the call ends, the missed-call text is
     * shown only if this is false.
     */
    private boolean callAccepted = false;
    private View pttInfo;
    private TextView pttInfoText;

    /**
     * Set when the driver switches company without logging out. It changes which React URL is
     * built and makes loginOrProvideInfoToReact stop once.
     */
    private boolean isSwitchCompany;
    /**
     * System company of the account in use before a switch or transfer; setupLsnReactView sends it
     * to React as an existing company.
     */
    private String loggedInCompBeforeTransfer;
    /**
     * Current zoom level times ten, from 6 to 15.
     */
    private int zoomLevel = 10;
    /**
     * JSON from the React company registration, kept so permission results can resume registration
     * with it; it is cleared after login starts in one branch.
     */
    private String checkCompanyDeviceAuthObj;
    private AppCompatImageButton testBt;
    private AppCompatImageView debugIconView;
    private AppCompatImageView lsMapBt;


    /* Permission */
    private static final int INSTALL_UKNOWN_APP = 15;
    /**
     * Request codes for the settings screens that allow installs from unknown sources and drawing
     * over other apps.
     */
    private static final int DISPLAY_OVER_OTHER_APP = 13;

    /**
     * One-shot request to open the manage-base-document page. getReactJsDocumentUploadUrl clears
     * it after building that URL once.
     */
    private boolean isManageBaseDocument;
    /**
     * Set by redirectToReactJsLoginPage. The next loadOther pushes its configuration, then clears
     * the flag and stops before the update check and the parameter fetch.
     */
    private boolean isRevalidatingReactJsToken;

    /**
     * Marks a sign-out the driver started, so onJsConfimSignOut also clears the additional local
     * data.
     */
    private boolean isDriverSignedOut;
    private TextToSpeech myTTS;

    /**
     * Companies listed by the company picker dialog; it must be non-null when that dialog is
     * built.
     */
    private CompInfoObj[] companyChoices;
    /**
     * Default morning job time from the page, read in onCreateDialog as "HH:MM".
     */
    private String defaultMorningTime;
    /**
     * True between the PTT "connected" and "terminated" states; an ended call plays the error
     * sound only if it was connected.
     */
    private boolean pttConnected = false;

    private Activity activity;
    private MainBinding binding;
    private Button buttonBackVoucher;
    private GPSJsonRpcClient gpsJsonRpcClient;
    private String lastClientName;
    private String lastTwilioURL;
    /**
     * Login step waiting for a company short name. When set, onJsNativeIdTokenReceived hands the
     * name to it instead of continuing the React login.
     */
    private IMainUI.ValueCallback mCurrentLoginUICallback;
    private String missedCallText;
    private VoiceReceiverAndroid.Mode mode;
    SharedPreferences preferences;
    /**
     * Supplied by AndroidInjection.inject in onCreate, before super.onCreate runs and before any
     * other use.
     */
    @Inject
    MainContract.Presenter presenter;
    private WebView reactJsDocWebView;
    private RxJsonRpcJavaClient rxJsonRpcJavaClient;
    private SwipeDevice swipeDevice;
    private PowerManager.WakeLock wakeLock;

    private PTTClientAndroid pttClient;

    /**
     * Delay in milliseconds between GPS pushes to the page (10000 ms, 10 seconds).
     */
    private int TIME_DELAY = 10000;
    /**
     * Language code in use when the page was last loaded. onResume compares it with Translator's
     * current code to decide whether to reload.
     */
    private String mCurrentLang = "EN";
    private boolean usingMqtt = false;
    private boolean isDriverPanicEnabled = false;
    private boolean isDriverUseFancyPanic = false;
    private boolean enableMockMonitor = false;
    /**
     * Keeps the mock-location alert to one showing until a non-mock fix clears the flag.
     */
    private boolean mockLocationAlertDialog = false;
    //To refresh view
    // used for the Google API key refresh
    private final Handler refreshHandler = new Handler();
    /**
     * Raised for 5 seconds after the driver draws a circle on the panic layout. A non-circle
     * gesture inside that window turns the panic on.
     */
    private boolean isDriverDrewCircleOfPanic = false;
    /**
     * URL of a tel: link waiting for the call-phone permission. isActionDial picks between opening
     * the dialer and placing the call once the permission is granted.
     */
    private String phoneCallUrl = "";
    private boolean isActionDial = false;
    /**
     * Scripts sent before the main page finished loading, kept in call order. The queue is
     * concurrent because javascript() may be called from JavaScript-interface and EventBus
     * threads.
     */
    private Queue<String> jsQueue = new ConcurrentLinkedQueue<>();
    /**
     * Main-thread handler through which every queued script reaches webView.loadUrl.
     */
    private Handler jsHandler = new Handler();
    /**
     * Records why the microphone permission was requested, so the permission result starts the
     * card reader, the voice request, or the voice call.
     */
    private boolean isCardReaderMicPermission = false;
    private boolean isReqVoicePermission = false;
    private boolean isLocReqDenied = false;
    private final Handler pingHandler = new Handler();

    MenuItem itemStartSC = null;

    private TimePickerDialog.OnTimeSetListener morningJobTimeSetListener;
    private TimePickerDialog.OnTimeSetListener dropoffTimeSetListener;

    /**
     * Time of the last GPS-failure tone and the count of tones in the current run;
     * playGpsUplodFailedTone uses them to space the tones out.
     */
    private long lastGpsFailToneTime = -1;
    private int consecutiveGpsFailTones = 0;

    /**
     * Set when setupLsnReactView finds a logged-in user transferred to the React login.
     */
    private boolean isUserTransferredToReactVersion;

    private Runnable tmUpdateLocAge;

    /**
     * Digits typed so far by the RFID reader; Enter sends them and resets it to "".
     */
    private String rfidCode = "";
    private JsonRpcClient.BatchCallback logRFIDCardCallback;
    /**
     * Set when a GoChip sale is approved, so a later disconnect event shows no error on the page.
     */
    private boolean isTransactionProcess = false;

    /**
     * Builds every receiver and listener up front; setupBroadcastReceivers registers them later.
     * Their bodies read fields such as preferences and gpsCountView when they fire, so
     * onCreateMain must set those fields first.
     */
    public Main() {
        locationUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Keeps only non-null locations, so a broadcast without the extra leaves the last
                // fused fix in place.
                Location location = intent.getParcelableExtra("new_location");
                if (location != null) {
                    fusedLocation = location;
                }
            }
        };
        audioChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passes the SCO audio state to the PTT client or TwilioPhone; a noisy-audio event
                // passes -1 instead.
                if ("android.media.ACTION_SCO_AUDIO_STATE_UPDATED".equals(intent.getAction())) {
                    handleAudioStateChange(intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1));
                } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    handleAudioStateChange(-1);
                }
            }
        };
        magReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Reposts the "data" map of a "fire.msg" broadcast as a FirebaseMessageEvent.
                    // Any cast or post failure is only printed.
                    EventBus.getDefault().post(new FirebaseMessageEvent((HashMap) intent.getSerializableExtra("data")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mLangChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Compares the phone language with the stored choice each time the system locale
                // changes.
                String phoneLang = Locale.getDefault().getLanguage().toUpperCase();
                String storedLang = preferences.getString("language", "DONTHAVE");
                toggleLanguage(storedLang, phoneLang);
            }
        };
        // Call-state listener used below Android S; from S on, registerCallStateListener installs
        // a CallStateListener instead.
        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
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
                // Turning the screen off or on calls onPause or onResume directly, so the swipe
                // device, the page and EventBus follow the screen state.
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                        onPause();
                    } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
                        onResume();
                    }
                }
            }
        };
        // Handles in-app "action.alert" and "voice.action" broadcasts, switching on "data.type".
        // Types without their own branch become alerts through getNextMessage.
        alertReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getExtras() == null) {
                    return;
                }
                String type = intent.getExtras().getString("data.type");
                if (type == null) {
                    return;
                }
                if (type.equals("exit")) {
                    // "exit" finishes the activity and ends the process.
                    finish();
                    System.exit(0);
                }
                // "updateversion" starts the received intent, then opens the APK URL in a browser
                // when one is configured and returns. Without a URL it falls through to the later
                // checks.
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
                // "gps.location" updates the shared location fields and the page, then returns.
                if (type.equals("gps.location")) {
                    try {
                        fusedLocation = intent.getParcelableExtra("data.rawLocation");
                        long time = intent.getExtras().getLong("data.time");
                        // only accept locations newer than the current one
                        if (time > curLocTime) {
                            curLat = intent.getExtras().getDouble("data.lat");
                            curLng = intent.getExtras().getDouble("data.lng");
                            // Hides the GPS count view once a real fix arrives.
                            gpsCountView.setVisibility(View.GONE);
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
                // Provider status changes only redraw the GPS indicator.
                if (type.equals("gps.status") || type.equals("gps.unavailable") || type.equals("gps.available")) {
                    updateGpsStatus();
                    return;
                }
                // "gps.forceGpsService" reruns loadOther, which restarts the GPS service from
                // fresh parameters. It does not return, so the message checks below still run.
                if (type.equals("gps.forceGpsService")) {
                    loadOther();
                }
                String message = intent.getExtras().getString("data.message");
                String callbackUrl = intent.getExtras().getString("data.call_back_url");
                String actionUrl = intent.getExtras().getString("data.action_url");
                String logId = intent.getExtras().getString("logId", "");
                // A literal "null" message whose action URL points at a .jsp page is dropped
                // without an alert.
                if ("null".equals(message) && actionUrl != null && actionUrl.contains(".jsp")) {
                    return;
                }
                if (type.equals("registrationId")) {
                    // The registration id is sent only after the main page has loaded; earlier
                    // broadcasts of this type are dropped.
                    if (pageLoaded) {
                        presenter.updateDriverRegistrationId();
                    }
                    return;
                }
                if (type.equals("voice")) {
                    // Voice broadcasts carry a state; handleVoice runs them with a null address,
                    // which selects its state-update branch.
                    String state = intent.getExtras().getString("state");
                    handleVoice(message, actionUrl, callbackUrl, context, state);
                    return;
                }
                C2DMessaging.AlertInfo info = new C2DMessaging.AlertInfo(type, message, callbackUrl, actionUrl, logId);
                getNextMessage(info);
            }
        };
        // Registered by registerNetConBroadcast when the presenter asks for it.
        networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                networkChangeUpdate(context);
            }
        };
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An "action.login" broadcast restarts the login flow.
                presenter.initLogin();
            }
        };
        // Pads both values to two digits and sends them as "HH:MM", e.g. 7 and 5 become
        // requestMorningJob('07:05'). It runs only if a Set press raised setMorningJobTime and
        // clears the flag.
        morningJobTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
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
        // Checks and clears the same setMorningJobTime flag and sends the same requestMorningJob
        // script as the morning listener, padding the time the same way.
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
        // Result handler for logRFIDCard batches. It shows the "Error" field of the first result
        // as a toast; parse failures are swallowed and call failures show a fixed toast.
        logRFIDCardCallback = new JsonRpcClient.BatchCallback() {
            @Override
            public void onData(Object[] data) {
                try {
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
    /**
     * Returns the most recently created instance, or null before any onCreateMain.
     */
    public static Main getDefaultInstance(){
        return defaultInstance;
    }

    /**
     * Before the page loads, the script is queued and js is nulled so it is not run twice. Once
     * loaded, the queue is drained in order under its lock and then js runs, so scripts keep call
     * order: A and B queued before load run as A then B when webViewPageLoaded calls
     * javascript(null).
     */
    public void javascript(String js) {
        // scripts are queued until the page has loaded
        if (!pageLoaded) {
            jsQueue.add(js); js = null;
        }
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
        // Posting to jsHandler keeps loadUrl on the main thread whatever thread called
        // javascript().
        jsHandler.post(() -> webView.loadUrl("javascript:" + js));
    }

    /**
     * Sets pageLoaded under the same lock javascript() drains with, then flushes the scripts
     * queued during loading. After that it pushes the dark-mode setting and the newest location.
     */
    private void webViewPageLoaded() {
        synchronized (jsQueue) {
            pageLoaded = true;
            javascript(null);
            setDarkMode();
            updateGps();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Injects the presenter before super.onCreate so it is ready for the base class and
        // everything below.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        AnalyticUtils.init();

        AnalyticUtils.logEvent(this,
                "APP_OPENED",
                null,
                null);

        // Observes the whole process lifecycle, so appIsOnForeground and appIsOnBackground follow
        // every activity of the app, not just this one.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                             WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Prepares the card scanner ahead of time so launchCardScanner opens faster.
        warmUpCardScanner();

        presenter.setupConnnectionMonitor(this);
        presenter.setupDeviceInfoLogger();
        presenter.requestCountryCode();
        // onResume registers too; the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        try
        {
            // Any exception from the setup below is logged and shown as a toast; the presenter
            // calls after the try still run.
            onCreateMain();
            if (preferences != null) {
                // Builds the reader chosen in settings, falling back to the IDTECH default when no
                // choice is stored.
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
        presenter.subscribe();
        presenter.onFeedbackSuccessEvent();
        presenter.initializeGoChip();
        presenter.setupCcChargeListener(this);

        // Handles the launching intent the same way as intents that arrive later through
        // onNewIntent.
        handleIntent(getIntent());
    }

    /**
     * Passes the stored UniMag profile through from the presenter.
     */
    public StructConfigParameters getUniMagConfigProfile() {
       return presenter.getUniMagConfigProfile();
    }

    /**
     * Uses the scanner key from string resources; the third argument is passed as true.
     */
    private void warmUpCardScanner() {
        CardScanActivity.warmUp(
                this,
                getResources().getString(R.string.SCAN_CARD_API),
                true );
    }
    /**
     * Opens the card scanner. Its result is expected in onActivityResult under SCAN_CARD_CODE,
     * where parseScanResult calls cardScanned or one of the failure callbacks.
     */
    private void launchCardScanner() {
        CardScanActivity.start(
                this,
                getResources().getString(R.string.SCAN_CARD_API),
                false,
                true,
                true
        );
    }

    /**
     * Sets up the window, views, preferences, receivers and WebViews in a fixed order. Any
     * exception is printed, leaving the rest of the setup undone.
     */
    public void onCreateMain() {

        try {

            activity = this;
            // Publishes this instance for getDefaultInstance before anything else can ask for it.
            defaultInstance = this;
            Config.initUrls(Config.SERVER);
            Config.isUsingBackupUrl = false;

            audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Window features must be requested before setContentView, as requestFeature below is;
            // a request after content is set throws.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

            // These flags turn the screen on, show the activity over the lock screen, keep the
            // screen on and dismiss the keyguard, so dispatch alerts are seen at once.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            getWindow().requestFeature(Window.FEATURE_PROGRESS);

            // Inflates the layout through data binding; bindViews then copies the views out of the
            // binding.
            binding = DataBindingUtil.setContentView(this, R.layout.main);
            bindViews();

            // Remote WebView debugging is turned on only in debuggable builds.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            setClickListeners();
            presenter.registerBtnReqVoiceBt(btnReqVoice);
            setupWebViewVoucher();
            setTitle("Driver Dispatch Application");

            Intent i = getIntent();
            String action = "";
            HashMap<String, String> fbMessageMap = null;

            // A launch from a push notification carries action "fire.msg" and the message map
            // under "data".
            if (i != null && i.getAction() != null && !i.getAction().isEmpty()) {
                action = i.getAction();
                fbMessageMap = (HashMap<String, String>) i.getSerializableExtra("data");
            }

            if (action.equals("fire.msg")) {
                // Re-posts the notification with a title picked by which server is configured.
                notifyStart(mContext, Config.SERVER.equals(Config.ServerUrl.DIAL7) ? "Sample Cab" : "Example Dispatch", fbMessageMap);
            }

            gen = new Gen(this);

            appVer = new AppVersion(activity, gen, false);
            // Preferences must exist before the receivers, zoom and translation below, which all
            // read them.
            preferences = getSharedPreferences(PREFERENCE,
                    Context.MODE_PRIVATE);
            preferences.registerOnSharedPreferenceChangeListener(this);
            // Debug mode comes from the "enableDebug" setting; onSharedPreferenceChanged keeps it
            // current.
            Config.IS_DEBUG = preferences.getBoolean("enableDebug", false);

            if (Config.forceWaze) {
                preferences.getBoolean("checkboxPrefWaze", true);
            }

            // Restores the saved zoom; 10, a scale of 1.0, is the default.
            int zoomLevelX10 = preferences.getInt(ZOOM_LEVEL_x10_PREF, 10);
            setZoomLevel(zoomLevelX10);

            gpsJsonRpcClient = new GPSJsonRpcClient(getBaseContext(), false);
            androidUtils = new AndroidUtils(this, getBaseContext(), false);

            // Receivers are registered only after preferences and the view fields are set, since
            // their bodies read them.
            setupBroadcastReceivers();
            setupWebViewClients();
            // Both WebViews get the JavaScript interface, so either page can call back into this
            // activity.
            presenter.initJavaScriptInterface(webView);
            presenter.initJavaScriptInterface(reactJsDocWebView);
            presenter.setupJavaScriptInterface(this);
            presenter.setJsSharedPref(preferences);
            presenter.attachSharedPrefListener(this);
            presenter.setProgressBar(progressDialog);

            // Needed before the call-state listener below and before registerCallStateListener.
            phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // Update the GPS AGE
            calculateUpdateLocAge();
            updateGpsStatus();
            processTranslation();

            PTTConfig.setContext(getApplicationContext());

            // From Android S on, call state is watched through registerCallStateListener once the
            // phone-state permission is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ) {
                if (phoneMgr != null) {
                    phoneMgr.listen(this.phoneStateListener,
                            PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
            // On Lollipop and older, the control buttons get small fixed margins converted from
            // dp.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                if (btnReqVoice != null) {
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

            // Hides the test button before the React view is set up and loaded.
            setDebugBt();
            setupReactJsWebView();
            setupLsnReactView(true);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The test button is kept hidden in every build.
     */
    private void setDebugBt() {
        testBt.setVisibility(View.GONE);
    }

    /**
     * Refreshes credentials only when the server's timestamp is newer than the last local refresh:
     * a server time of 2000 against a last refresh of 1500 refreshes, an equal time does not.
     */
    @Override
    public void onDemandRefresh(long serverCreadentialsTimeStamp) {
        long lastRefreshTimeStamp = Constants.getLastRefreshTimeStamp();
        if(serverCreadentialsTimeStamp > lastRefreshTimeStamp){
            // we need to refresh credentials
            presenter.refreshOnDemand();
        }
    }

    @Override
    public void displayAlertDialog(String msg) {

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
        // The page asked to scan a card with the camera; the result comes back through the
        // CardScanActivityResultHandler methods.
        launchCardScanner();
    }

    @Override
    public void jsRequestCellphoneNum() {
        // The React page asked for the phone number; it can only be read once the phone-state
        // permission is granted.
        checkPhoneStateInitLogin();
    }

    @Override
    public void onLoadFromReactJS(UserInfo userInfo) {
       // React finished loading the user; the main UI is shown again and screen orientation is
       // updated.
       presenter.onLoadFromReactJs(userInfo);
        runOnUiThread(()-> enableUI(true));
        presenter.updateScreenOrientationValue(true);

    }

    @Override
    public void onUpdatedRefreshToken(UserInfo value) {
        presenter.onUpdatedRefreshToken(value);
    }

    @Override
    public void onReactJsRefreshTokenError(ReactJsTokenErrorObj userInfo){
        // After a refresh-token error, the next token update is put off 30 minutes: now plus
        // 1,800,000 ms.
        presenter.
                setNextReactJsTokenUpdateDtm(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30));
    }
    /**
     * From Android M on, login waits for the phone-state permission and opens PermissionActivity
     * when it is missing. Once granted, it logs in or informs React, and from S on it also watches
     * call state. Below M it goes straight to login.
     */
    private void checkPhoneStateInitLogin(){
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
                                    if (state == TelephonyManager.CALL_STATE_IDLE) {
                                        pauseCall(false);
                                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                                        pauseCall(true);
                                    }
                                }
                            };
                    registerCallStateListener(telephonyManagerCallStateListener);
                }
            }
        } else {
            loginOrProvideInfoToReact();
        }
    }

    /** Keeps one call-state callback registered: the one registered before is unregistered first. */
    private void registerCallStateListener(CallStateListener listener) {
        if (registeredCallStateListener != null) {
            phoneMgr.unregisterTelephonyCallback(registeredCallStateListener);
        }
        registeredCallStateListener = listener;
        // registerTelephonyCallback needs Android S, and every caller checks for S or later first.
        // The callback runs on the main executor, so pauseCall can change views directly.
        phoneMgr.registerTelephonyCallback(getMainExecutor(), listener);
    }

    /**
     * Chooses what the React WebView loads from the saved user, activation token and company, and
     * whether the main UI or the React view is shown. A company switch or a missing company leads
     * to the React pages; a logged-in company leads to the main UI and the permission checks.
     */
    private void setupLsnReactView(boolean isLoadRequired){
        UserInfo userInfo = presenter.getUserInfo();
        String tokenId = presenter.getActivationTokenId();
        CompInfoObj companyInfo = presenter.getSelectedCompanyObj();

        LoginState.INSTANCE.setUser(userInfo);
        // Falls back to the phone number when the presenter has no device id.
        String deviceId = presenter.getDeviceId().
                isEmpty() ? C2DMessaging.getPhoneNumber(this) : presenter.getDeviceId();

        // Remembers the company of a user moved to the React login, so it can be offered back to
        // React below.
        if(ObjectBuilderKt.isUserLoggedInTransferred(companyInfo,tokenId, userInfo)){
            isUserTransferredToReactVersion = true;
            loggedInCompBeforeTransfer = companyInfo.getSystem_comp();

        }
        if ((!isSwitchCompany) && (companyInfo != null)) {

            // Manage-document mode loads the document page with the main UI hidden and returns
            // before any permission check.
            if (isManageBaseDocument) {
                loadDocReactJs(
                        userInfo.getDeviceId() != null && !userInfo.getDeviceId().isEmpty()?
                                userInfo.getDeviceId() : deviceId,
                        ObjectBuilderKt.isDriverNotLoggedIn(companyInfo, tokenId, userInfo),
                        false);
                    return;
            } else {
                // The React page loads with the main UI enabled. If the driver is not logged in,
                // it is loaded again with the UI hidden and the method returns, skipping the
                // permission checks.
                loadDocReactJs(
                        (userInfo.getDeviceId() != null) && !(userInfo.getDeviceId().isEmpty()) ?
                                userInfo.getDeviceId() : deviceId,
                        ObjectBuilderKt.isDriverNotLoggedIn(companyInfo, tokenId, userInfo),
                        true);
                if(ObjectBuilderKt.isDriverNotLoggedIn(companyInfo,tokenId,userInfo)) {
                    if(isLoadRequired) {
                        loadDocReactJs(
                                (userInfo.getDeviceId() != null) && !(userInfo.getDeviceId().isEmpty()) ?
                                        userInfo.getDeviceId() : deviceId,
                                true, false);
                    }
                    return;
                }
                // A logged-in driver continues to the overlay, notification and phone-state
                // permission checks.
                checkDisplayOverOtherAppPermission();
            }

        } else {
            // A company switch only hides the main UI here; loginOrProvideInfoToReact and the
            // React page drive the rest.
            if (isSwitchCompany) {
                enableUI(false);

            } else {
                loadDocReactJs(
                        (userInfo.getDeviceId() != null) && !(userInfo.getDeviceId().isEmpty()) ?
                                userInfo.getDeviceId() : deviceId,
                        ObjectBuilderKt.isDriverNotLoggedIn(companyInfo, tokenId, userInfo),
                        false);

            }
            // When a previous company is known, React is told to add it to its list with status
            // "A".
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

    /**
     * Loads a React URL with the device id appended and sets a fresh WebViewClient each time, so
     * only the latest page-finished action runs. It disables orientation changes first.
     */
    private void loadDocReactJs(String deviceId, boolean isUserLoggedOut, boolean isEnableUI) {
        presenter.disableOrientation(this);
        // isManageBaseDocument must be read before getReactJsDocumentUploadUrl, because building
        // that URL clears the flag.
        if (isManageBaseDocument) {

            // The main UI is updated only after the document page finishes loading, with the
            // progress layout showing in the meantime.
            reactJsDocWebView.loadUrl(getReactJsDocumentUploadUrl(isUserLoggedOut) + deviceId);
            progressLayout.setVisibility(View.VISIBLE);
            reactJsDocWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    enableUI(isEnableUI);
                }
            });
        } else {
            // Other pages switch the UI at once and, when loaded, receive any stored referral
            // through onJsRequestReferral.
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
    /**
     * True shows the main page panels and hides the React view; false does the reverse. INVISIBLE
     * keeps the React view's layout while hidden.
     */
    private void enableUI(boolean enable) {
        if(enable) {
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
    /**
     * Picks the React URL in this order: company switch, manage document, logged out, no company,
     * then the default. Callers append the device id, so URLs that need it end with "&deviceid=".
     */
    private String getReactJsDocumentUploadUrl(boolean isUserLoggedOut) {

        boolean verifiedSms =
                presenter.checkIfSMSVerified(presenter.getDeviceId());
        CompInfoObj compInfoObj =presenter.getSelectedCompanyObj();

        if(isSwitchCompany){
            if(verifiedSms) {
                return
                        presenter.getReactJsDocUrls().getBaseListUrl();
            } else {
                // The register URL gets "true" or "false" for whether a phone number is known,
                // e.g. ...true&deviceid= before the caller's id.
                return
                        presenter.getReactJsDocUrls().getRegisterUrl() +
                                !C2DMessaging.getPhoneNumber(this).isEmpty() +
                                "&deviceid=";

            }
        } else if (isManageBaseDocument) {
            // Clears the one-shot flag so the next URL built falls to the other branches.
            isManageBaseDocument = false;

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
    /**
     * A driver not logged in gets device info pushed to React. A pending company switch is
     * consumed with no login. With a saved company it restarts login and reloads React with the
     * device id and refresh token.
     */
    private void loginOrProvideInfoToReact() {
        UserInfo userInfo = presenter.getUserInfo();
        String tokenId = presenter.getActivationTokenId();
        CompInfoObj companyInfo = presenter.getSelectedCompanyObj();

        if(ObjectBuilderKt.isDriverNotLoggedIn(companyInfo,
                tokenId,
                userInfo)){
            // pass device info to react
            provideDeviceInfoToReact();
            return;
        }
        if(isSwitchCompany){
            // Clears the switch flag so the next call reaches the login path.
            isSwitchCompany = false;
            return;
        }
        if(companyInfo == null){
            return;
        }
        presenter.initLogin();
        // Appended to a URL from getReactJsDocumentUploadUrl(false), giving
        // "<url><deviceId>&token=<refresh token>".
        String paramater = userInfo.getDeviceId() + "&token=" + userInfo.getRefreshToken();
        reactJsDocWebView.loadUrl(getReactJsDocumentUploadUrl(false) + paramater);

    }

    /**
     * Sends React the device id, whether a usable phone number exists (non-empty and not "N/A")
     * and the stored tokens, as a JSON string argument.
     */
    private void provideDeviceInfoToReact() {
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
        executeReactJsDocScript(
                "onNativeLoginInfo" +
                "('"+ gson.toJson(user) +"')");
    }

    /**
     * Runs on the UI thread and goes straight to the React WebView; unlike javascript(), nothing
     * is queued.
     */
    private void executeReactJsDocScript(String script) {
        runOnUiThread(()-> reactJsDocWebView.loadUrl(
                "javascript:" +    script));
    }

    /**
     * On Android M and later, the overlay permission is checked first and the main page is blocked
     * until it is granted. A logged-in driver then goes on to the notification permission on API
     * 33 and later, or to the phone-state check below that.
     */
    private void checkDisplayOverOtherAppPermission(){
        UserInfo userInfo = presenter.getUserInfo();
        String activationTokenId = presenter.getActivationTokenId();
        LoginState.INSTANCE.setUser(userInfo);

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

    /**
     * Opens PermissionActivity for the given type; its result comes back to onActivityResult under
     * the type's own permission code.
     */
    private void startPermissionActivity(PermissionType type){
        Intent intent = new Intent(this, PermissionActivity.class);
        intent.putExtra(Common.PERMISSION_BUNDLE_KEY, type.name());
        startActivityForResult(intent, type.getPermissionCode());
    }

    /**
     * Notifications allowed leads on to the phone-state check; otherwise PermissionActivity asks
     * for the missing permissions.
     */
    private void checkNotificationPermission(){
        if (PermissionChecker.Companion.checkNotificationPermission(mContext)){
            checkPhoneStateInitLogin();
        } else {
            startPermissionActivity(PermissionType.MULTIPLE);
        }
    }

    private void disableWebviewInteraction(boolean isDisabled) {
        // A touch listener that returns true consumes every touch, so the page gets none;
        // returning false passes touches through.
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
        // Banner height is adjusted once the banner view is bound.
        screenSizes();
    }

    /**
     * Sets the splash banner height from the screen size class: large wraps its content, normal is
     * 350 px, small is 250 px. Other sizes keep the layout value.
     */
    private void screenSizes() {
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
        // The first ON_START is the app launch; every later one tells the React page the app
        // returned to the foreground.
        if (isAppLaunching) {
            isAppLaunching = false;
        } else {
            executeReactJsDocScript("appOnForground()");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void appIsOnBackground() {
        // Every process stop is reported to the React page.
        executeReactJsDocScript("appOnBackground()");
    }

    private void setClickListeners() {
        // The fancy-panic gesture needs two steps. Drawing a circle at t=0 arms the panic for 5 s;
        // a non-circle gesture at t=3 s turns it on, while one at t=6 s finds the flag already
        // cleared and does nothing.
        driverPanicLayout.setListener(isDriverUseFancyPanic, new DriverPanicLayout.OnCircleEventListener() {
            @Override
            public void onIsCircle(float cvRadius, boolean inDegree, boolean isFullQuadrant) {
                isDriverDrewCircleOfPanic = true;
                handler.postDelayed(() -> isDriverDrewCircleOfPanic = false, 5000);
            }

            @Override
            public void onIsNotCircle(float cvRadius, boolean inDegree, boolean isFullQuadrant) {
                if (isDriverDrewCircleOfPanic) {
                    isDriverDrewCircleOfPanic = false;
                    toggleOnDriverPanic(true);
                }
            }

            @Override
            public void cancelDriverPanic() {
                toggleOnDriverPanic(false);
            }
        });

        panicLayoutMain.setActivationType(PanicLayout.ActivationType.CIRCLE_TOUCH);
        // Panic from the main panic layout is ignored unless the server parameters enabled it.
        // Start paints the bars yellow and sends the panic; finish paints them gray and cancels
        // it.
        panicLayoutMain.setOnPanicListener(state -> {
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

        // Refresh restarts login when a universal build has no RPC URL yet; otherwise it clears
        // and reloads the page.
        btnRefresh.setOnClickListener(view -> {
            tvLoading.setText(R.string.connecting);

            String urlStart = "";
            if(Config.getServerUrls() != null)
                urlStart = Config.getServerUrls().SERVER_RPC_URL;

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

        // Tapping the call banner hides it only when no TwilioPhone call is pending or connected
        // and no PTT session runs.
        pttInfoText.setOnClickListener(view -> {
            if (!TwilioPhone.getInstance(getApplicationContext()).hasPendingConnection()
                && !TwilioPhone.getInstance(getApplicationContext()).isConnected()
                && ((pttClient==null) || (!pttClient.isRunning()))) {
                pttInfo.setVisibility(View.INVISIBLE);
            }
        });

        btnBluetooth.setOnLongClickListener(view -> {
            // A long press opens the Bluetooth settings; returning false leaves the long press
            // unconsumed.
            gotoBluetoothSettings();
            return false;
        });

        buttonBackVoucher.setOnClickListener(view -> {
            // Leaving the voucher blanks its WebView, so the old image is not shown next time,
            // then shows the main page.
            webViewVoucher.loadUrl("about:blank");
            showWebView();
        });

        // Action for the test button, which setDebugBt keeps hidden.
        testBt.setOnClickListener(view -> {
            isDriverSignedOut = true;
            LsCameraConfigObj cameraConfigObj = new LsCameraConfigObj("back", "0.5", "Front of driver license");
            onNativeHandleCamera(gson.toJson(cameraConfigObj));
            presenter.setRefreshCompUrl(true);
            refreshView();
        });
    }

    private void launchReactCCForm(String url){
        // Opens the React card form activity with the URL the page sends.
        Intent intent = new Intent(this , ReactCCForm.class);
        intent.putExtra("ReactCCUrl", url);
        startActivity(intent);
    }

    /**
     * Panic on turns the status texts green and the bars yellow and sends the panic. Panic off
     * restores white text, the standard green GPS text and gray bars, and cancels it.
     */
    private void toggleOnDriverPanic(boolean isPanicOn) {
        if (isPanicOn) {
            tvMessageStatus.setTextColor(ContextCompat.getColor(this, R.color.green));
            tvGpsAge.setTextColor(ContextCompat.getColor(this, R.color.green));
            tvName.setTextColor(ContextCompat.getColor(this, R.color.green));
            tvGpsStatus.setTextColor(ContextCompat.getColor(this, R.color.green));
            setTitleBackgroundColor(Color.YELLOW);
            DriverPanic.sendDriverPanic(this, true);
        } else {
            tvMessageStatus.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvGpsAge.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvName.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvGpsStatus.setTextColor(Config.colorRgbGreen);
            setTitleBackgroundColor(Color.GRAY);
            DriverPanic.sendDriverPanic(this, false);
        }
    }

    /**
     * Lets the voucher image be pinch-zoomed. It starts at 10% scale and fits the wide page to the
     * screen.
     */
    private void setupWebViewVoucher() {
        // add support for pinch to zoom
        webViewVoucher.getSettings().setSupportZoom(true);
        webViewVoucher.getSettings().setBuiltInZoomControls(true);
        webViewVoucher.setInitialScale(10);
        webViewVoucher.getSettings().setLoadWithOverviewMode(true);
        webViewVoucher.getSettings().setUseWideViewPort(true);
    }

    /**
     * From TIRAMISU on, receivers are registered with RECEIVER_NOT_EXPORTED, so only this app's
     * broadcasts reach them; the app's own senders set their package to match. alertReceiver is
     * registered for two actions, and onDestroy's single unregisterReceiver removes both.
     */
    private void setupBroadcastReceivers() {
        IntentFilter screenIf = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenIf.addAction(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, screenIf, RECEIVER_NOT_EXPORTED);
            registerReceiver(alertReceiver, new IntentFilter("action.alert"), RECEIVER_NOT_EXPORTED);
            registerReceiver(magReceiver, new IntentFilter("fire.msg"), RECEIVER_NOT_EXPORTED);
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
        // The React pages need JavaScript and DOM storage.
        reactJsDocWebView.getSettings().setJavaScriptEnabled(true);
        reactJsDocWebView.getSettings().setDomStorageEnabled(true);
        reactJsDocWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        reactJsDocWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Grants a page's camera or microphone request only when the request's origin matches the
        // loaded page's scheme, host and port; any other request is denied.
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

    /**
     * Compares scheme and host ignoring case, plus the port. A URI with an explicit 443 and one
     * with no port give 443 and -1, so they count as different origins.
     */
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
        // The main dispatch page needs JavaScript and DOM storage and draws on a hardware layer.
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

                    // setProgress takes 0 to 10000, so the WebView's 0 to 100 is multiplied by
                    // 100: 45% becomes 4500.
                    Main.this.activity.setProgress(progress * 100);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Links handled outside the page: tel: links open the dialer, and any other valid URL
            // goes to an external app. Only URLs that URLUtil rejects are loaded inside webView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                logLoading("shouldOverrideUrlLoading");
                try {
                    // Matches "tel:" anywhere in the URL, not only as a scheme. The URL is kept in
                    // phoneCallUrl so the call can go ahead after the permission result; the link
                    // counts as handled meanwhile, so the WebView does not load it.
                    if(url.contains("tel:") ) {
                        phoneCallUrl = url;
                        isActionDial = true;

                        if (!PermissionChecker.Companion.checkPhoneCallPermission(mContext)) {
                            requestPhoneCallPermission();
                            return true;
                        }
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                        return true;
                    }

                    // A valid URL whose ACTION_VIEW finds no app throws, reaches the catch below,
                    // and is then loaded inside the WebView instead.
                    if(URLUtil.isValidUrl(url)) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                        return true;
                    }
                } catch(ActivityNotFoundException e) {
                    // When no dialer is found, the tel: link is tried as a direct call, which
                    // needs the call-phone permission.
                    if(url.contains("tel:")) {
                        phoneCallUrl = url;
                        Intent telIntent = new Intent(Intent.ACTION_CALL);
                        telIntent.setData(Uri.parse(url));
                        if (!PermissionChecker.Companion.checkPhoneCallPermission(mContext)) {
                            requestPhoneCallPermission();
                            return true;
                        }
                        try {
                            startActivity(telIntent);
                        } catch (ActivityNotFoundException noCallApp) {
                            // No app on the phone places calls either; the link is dropped.
                        }
                        return true;
                    }
                }
                // Clearing pageLoaded before the load makes scripts queue until this page
                // finishes.
                pageLoaded = false;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                // Handles messages from the launching intent first, then posts webViewPageLoaded
                // so the queue is flushed once this callback has returned.
                handleMessages();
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

    /**
     * Shows the accuracy of the last fix once a second, starting 5 s after setup. The finally
     * block reschedules even when a pass fails, so the loop never stops.
     */
    private void calculateUpdateLocAge() {
        tmUpdateLocAge = new Runnable() {
            public void run() {
                try {
                    float curLocAccuracy;
                    synchronized(Main.this) {
                        curLocAccuracy = Main.this.curLocAccuracy;
                    }
                    // Age in whole seconds from getGpsAge.
                    curLocAge = getGpsAge();
                    // Shows "n/a" when the clock puts the fix more than 60 s in the future, when
                    // it is older than LOC_VALID_MAX_SEC, or when it is less accurate than
                    // LOC_VALID_MAX_ACC.
                    if ((curLocAge < -60) || (curLocAge > Config.LOC_VALID_MAX_SEC) || (curLocAccuracy > Config.LOC_VALID_MAX_ACC)) {
                        tvGpsAge.setText("n/a");
                    } else {
                        // The field shows the accuracy truncated to an int, e.g. 12.7 m becomes
                        // "12".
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
        mHandler.postDelayed(tmUpdateLocAge, 5000);
    }

    /**
     * Translates to the stored language when it differs from the phone language. A stored language
     * equal to the phone's is dropped and the phone language used; with none stored, the phone
     * language is used.
     */
    private void processTranslation() {
        String phoneLang = Locale.getDefault().getLanguage().toUpperCase();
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

    /**
     * On a locale change, English is applied and stored at once; other languages are first checked
     * against the server list when a company URL can be built. Returning to the stored language
     * deletes the stored choice and applies it as current.
     */
    private void toggleLanguage(String storedLang, String phoneSelectedLang) {
        if (!phoneSelectedLang.equals(storedLang)) {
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

    /**
     * Re-registers EventBus, which onPause unregistered. If the language changed while away, the
     * UI is retranslated and the page reloaded; otherwise the swipe device resumes and the page's
     * doResume runs.
     */
    @Override
    protected void onResume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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

        // An incoming TwilioPhone call carried by the intent starts ringing, but only when
        // TwilioPhone is activated.
        if ((Constants.getIsTwilloActivated()) && (TwilioPhone.getInstance(getApplicationContext()).handleIncomingIntent(getIntent()))) {
            handleIncomingTwilioCall();
        }
        super.onResume();
    }

    /**
     * Pauses the swipe device and the page and stops EventBus delivery while in the background. It
     * also stops the 10-second GPS loop, which onStart starts again.
     */
    @Override // pause
    protected void onPause() {
        if (swipeDevice != null) {
            swipeDevice.onPause(this);
        }
        webView.loadUrl("javascript:doPause()");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (gpsHandler != null && runnable != null) {
            gpsHandler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    /**
     * Releases what onCreate set up: receivers, TTS, the TwilioPhone instance, the presenter
     * subscription, pending handler tasks and the call-state listeners. It also unbinds the GPS
     * service and dismisses tracked dialogs before the base class finishes.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (swipeDevice != null) {
            swipeDevice.onDestroy(this);
        }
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
        if (serviceCheckRunnable != null) {
            gpsServiceCheckHandler.removeCallbacks(serviceCheckRunnable);
        }
        if (registeredCallStateListener != null) {
            phoneMgr.unregisterTelephonyCallback(registeredCallStateListener);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && phoneMgr != null) {
            phoneMgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        androidUtils.unBindService();
        if (gen != null) {
            gen.clearActiveViews();
        }

        for (AlertDialog dialog : dialogs) {
            dialog.dismiss();
        }
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);

        super.onDestroy();
    }

    public boolean isEnableMockMonitor() {
        return enableMockMonitor;
    }

    /**
     * English uses the built-in strings; any other language is loaded through Translator.
     */
    private void translateLanguage(String selectedLanguage, boolean isCurrentLanguage) {
        if ("EN".equals(selectedLanguage)) {
            translateStaticElements();
        } else {
            initTranslation(selectedLanguage, isCurrentLanguage);
        }
    }

    /**
     * On success the language is stored unless it is already the current one, the UI is
     * retranslated, and the page reloads except in universal builds. On error the retry with "EN"
     * reuses this callback, so its success runs with the original lang and currLang values.
     */
    private void initTranslation(final String lang, final boolean currLang) {

        Translator.init(this, lang, true, new Translator.InitCallback() {

            @Override
            public void success() {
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
                Translator.init(mContext, "EN", false, this);
            }
        });
    }

    /**
     * Scanner failures all reach the page as a card error, with the message escaped by jsLiteral.
     */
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
        // Common builds the script from the scan result; it goes through javascript(), so it waits
        // for the page if needed.
        Common.Companion.onCardScanned(cardScanActivityResult, data -> {
            javascript(data);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void userCanceled(@NonNull String s) {
        javascript("showCCErrorHandling('','true','" + jsLiteral(s) + "')");
    }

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

    /**
     * Plain error dialog with translated title and prefix; it is not tracked in dialogs.
     */
    private void showErrorDlg(String error) {
        new AlertDialog.Builder(activity)
                .setTitle(Translator.translate("Error"))
                .setMessage(Translator.translate("Error : ") + error)
                .setNeutralButton("OK", (dialog, which) -> {
                })
                .show();
    }

    /**
     * Resumes whatever flow opened another screen, keyed by its request code. Several cases return
     * from the system settings screens opened by navigateToPermissionSettings.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A signature result needs a job id, otherwise an error is shown. With one, any fare
            // checkbox choices are logged, a driver signature also logs its date, and the email
            // confirmation follows.
            case SIGNATURE_REQUEST_CODE: {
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
                // The upload service starts after every signature result, even without a job id.
                Intent i = new Intent(this, SignatureUploadService.class);
                i.putExtra("DEVICE_ID", C2DMessaging.getDeviceId(mContext));
                startService(i);
                break;
            }
            case SETTINGS_REQUEST_CODE: {
                String action = null;
                if (data != null) {
                    action = data.getStringExtra("action");
                }
                // Logging out from settings restarts login.
                if (action != null && "logout".equals(action)) {
                    presenter.initLogin();
                }
                break;
            }
            case LOCATION_UPDATE_REQ_CODE: {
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
            case INSTALL_UKNOWN_APP: {
                // Back from allowing installs from unknown sources, the update is tried again.
                updateApp();
                break;
            }
            case Common.GET_IMAGE_REQUEST_CODE:
                // The camera screen leaves its image with the presenter as Base64. An image is
                // sent to React in a JSON string; none tells React the camera went back.
                String dataBitmap = presenter.getBase64Image();
                if (dataBitmap != null && !dataBitmap.isEmpty()) {
                    LsDocumentImageObj lsDocumentImageObj = new LsDocumentImageObj(dataBitmap);
                    String script = "onNativeCaptureImage('" + gson.toJson(lsDocumentImageObj) + "')";
                    reactJsDocWebView.loadUrl("javascript:" + script);
                } else {
                    executeReactJsDocScript("handleCamera('back')");
                }
                break;
            case Common.REQUEST_CAMERA_PERMISSION_CODE:
                // Back from the camera permission screen: open the camera the page asked for.
                if (PermissionChecker.Companion.checkCameraPermission(this)) {
                    onNativeHandleCamera(pendingCameraConfig);
                } else {
                    executeReactJsDocScript("handleCamera('back')");
                }
                break;
            case Common.REQUEST_ALL_PERMISSION_CODE:
            case Common.REQUEST_PHONE_PERMISSION_CODE: {
                // When permissions are granted, a pending company registration resumes, or the
                // React view is set up again without reloading. Otherwise the permission screen
                // reopens and the page stays blocked.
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
            // Back from the app settings screen opened by a permission warning, the action that
            // needed the permission is retried.
            case READ_PHONE_STATE_CODE:
            case RECORD_AUDIO_REQ_CODE:
            case PHONE_CALL_REQ_CODE:
                // The phone-state code resumes a pending registration or rechecks phone state for
                // login.
                if (requestCode == READ_PHONE_STATE_CODE) {
                    registerEventBus();
                    if(checkCompanyDeviceAuthObj != null && !checkCompanyDeviceAuthObj.isEmpty()){
                        onReactJsCompanyRegistration(checkCompanyDeviceAuthObj);
                    }
                    else {
                        checkPhoneStateInitLogin();
                    }
                } else if (requestCode == RECORD_AUDIO_REQ_CODE) {
                    // For the microphone, the flags pick whether the card reader, the voice
                    // request or the voice call goes on.
                    if (isCardReaderMicPermission) {
                        initiateCardReader();
                    } else if (isReqVoicePermission) {
                        reqVoice();
                    } else {
                        checkPermissionAndAcceptCall();
                    }
                } else {
                    // The call-phone code asks again if still missing, otherwise places the
                    // waiting call.
                    if (!PermissionChecker.Companion.checkPhoneCallPermission(mContext)) {
                        requestPhoneCallPermission();
                    } else {
                        initiatePhoneCall();
                    }
                }
                break;
            case DISPLAY_OVER_OTHER_APP:
                // The overlay result blocks or unblocks the page, then resumes registration or
                // reruns the permission chain.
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
            case SCAN_CARD_CODE:
                // Only a result the scanner recognizes is parsed; it reports back through the
                // handler methods.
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
        // A charge submitted from a file ends the same way as any other charge.
        onCcChargeFinish(ccObj);
    }

    /**
     * A good charge leads to the email confirmation directly when the result says no signature is
     * needed; otherwise it opens the signature screen, using the stored HTML once if the page sent
     * some. A failed charge sends the details to the page's error handler. Either way the swipe
     * screen is left and the spinner hidden.
     */
    private void onCcChargeFinish(CcChargeObj ccObj) {
        String error = ccObj.getError();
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
                // A null signature flag counts as required.
                if (ccObj.getRequireSignature() != null && !ccObj.getRequireSignature()) { // No signature needed, go directly to email
                    showEmailConfScreen();
                } else {
                    if (webViewHTML.equals("")) {
                        getSignature(id);
                    } else {
                        getWebViewHTMLSignature(id, webViewHTML);
                        webViewHTML = "";
                    }
                }
            } else {
                // Every value is escaped with jsLiteral before going into the page's error call;
                // the second argument says whether the card was declined.
                String jsCall = "showCCErrorHandling('" + jsLiteral(id) + "','"
                        + isDeclined + "','" + jsLiteral(error) + "','"
                        + jsLiteral(ccObj.getCcNo()) + "','" + jsLiteral(ccObj.getCcExp()) + "','"
                        + jsLiteral(ccObj.getCcTrackData()) + "')";
                jsCall = jsCall.replace("\n", " ").replace("\r", " ");

                javascript(jsCall);
                showWebView();
            }
        }
        presenter.jsSetOnSwipeScreen(id, "false");
        presenter.jsHideSpinner();
    }

    /**
     * Speaks only when the "jobVoice" setting is on, which is the default. After one second the
     * alarm is stopped and the text spoken with QUEUE_FLUSH, which drops anything still queued.
     */
    private void speakWords(final String speech) {

        if(preferences.getBoolean("jobVoice",true)) {
            try {
                if(myTTS != null) {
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

    /**
     * Back stops the swipe reader if it is running and leaves navigation to the page; the activity
     * itself does not finish here.
     */
    @Override
    public void onBackPressed() {
        if (onSwipeScreen) {
            onSwipeScreen = false;
            swipeDevice.stopSwipeCard(this);
        }
        javascript("mobileGoBack()");
    }

    private void updateGpsEvery10Sec() {
        // The task reposts whatever the runnable field holds, so removing that field's callbacks
        // in onPause ends the chain.
        gpsHandler.postDelayed(runnable = () -> {
            updateGps();
            gpsHandler.postDelayed(runnable, TIME_DELAY);
        }, TIME_DELAY);
    }

    private void gpsServiceChecker(int time) {
        if (Constants.isIsEnableAndroidGpsServiceLog()) {
            gpsServiceCheckHandler.postDelayed(serviceCheckRunnable = () -> {
                Common.Companion.checkWhetherServiceIsRunningAndUpdateToServer(this);
                gpsServiceCheckHandler.postDelayed(serviceCheckRunnable, time);
            }, time);
        }
    }

    /**
     * Picks the newer of the GPS client's location and the fused one and sends it to the page
     * unless sending is off or the provider is mock. It uses loadUrl directly, not the queue;
     * webViewPageLoaded calls it again once the page is ready.
     */
    private void updateGps() {
        try {
            Location liveLocation = GPSJsonRpcClient.getCurLocation();
            if (liveLocation == null || (fusedLocation != null && fusedLocation.getTime() > liveLocation.getTime())) {
                liveLocation = fusedLocation;
            }

            if (liveLocation != null) {
                String provider = GPSJsonRpcClient.getLocationProvider(liveLocation);
                if (Gen.sendGPSDataToServer && !MOCK_PROVIDER.equals(provider)) {
                    String script = "if (window.updateGpsData !== undefined) window.updateGpsData('" +
                                    liveLocation.getLatitude() + "','" + liveLocation.getLongitude() + "','" +
                                    liveLocation.getTime() + "')";
                    webView.loadUrl("javascript:" + script);
                }
            }
        } catch (Exception e) {
            // Failures are logged with error code 44.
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
        if (!PermissionChecker.Companion.checkMicPermission(mContext)) {
            isReqVoicePermission = true;
            requestMicPermission();
        } else {
            reqVoice();
        }
    }

    private void requestMicPermission() {
        // The answer arrives in onRequestPermissionsResult, where the card-reader and voice flags
        // decide what follows.
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_REQ_CODE);
    }

    @Override
    public void sendDriverPanic() {
        DrawableCompat.setTint(
                btnReqVoice.getDrawable(),
                ContextCompat.getColor(this, android.R.color.holo_red_dark)
        );
        DriverPanic.sendDriverPanic(this, true);
    }

    /**
     * Converts dp to px as dp × densityDpi / 160 and truncates: 2 dp at 320 dpi gives 4 px.
     */
    public static int convertDpToPixel(float dp, Context context) {
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    /**
     * Sets icons and button tint for day or night mode. It does nothing once the activity is
     * finishing.
     */
    public void setButtonColorMode(ColorMode colorMode) {
        if (!isFinishing()) {
            ColorStateList btnTint = ColorStateList.valueOf(Color.LTGRAY);

            switch (colorMode) {
                case DAY_MODE:
                    btnTint = ColorStateList.valueOf(Color.LTGRAY);
                    btnReqVoice.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_headphones_svg));
                    btnSettings.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_settings_svg));
                    btnRefresh.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_refresh_svg));
                    btnZoomIn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_asc_svg));
                    btnZoomOut.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_desc_svg));
                    btnInvert.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_invert_svg));
                    break;
                case NIGHT_MODE:
                    btnTint = ColorStateList.valueOf(Color.DKGRAY);
                    btnReqVoice.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_headphones_svg_night));
                    btnSettings.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_settings_svg_night));
                    btnRefresh.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_refresh_svg_night));
                    btnZoomIn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_asc_svg_night));
                    btnZoomOut.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_desc_svg_night));
                    btnInvert.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_invert_svg_night));
                    break;
            }

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                // Background tint is not applied here, so swap the whole background drawable
                Drawable buttonBackground = getDrawable(
                        colorMode == ColorMode.DAY_MODE ? R.drawable.control_button_background_light : R.drawable.control_button_background_dark);
                btnReqVoice.setBackground(buttonBackground);
                btnRefresh.setBackground(buttonBackground);
                btnSettings.setBackground(buttonBackground);
                btnZoomIn.setBackground(buttonBackground);
                btnZoomOut.setBackground(buttonBackground);
                btnInvert.setBackground(buttonBackground);
            } else {
                ViewCompat.setBackgroundTintList(btnReqVoice, btnTint);
                ViewCompat.setBackgroundTintList(btnRefresh, btnTint);
                ViewCompat.setBackgroundTintList(btnSettings, btnTint);
                ViewCompat.setBackgroundTintList(btnZoomIn, btnTint);
                ViewCompat.setBackgroundTintList(btnZoomOut, btnTint);
                ViewCompat.setBackgroundTintList(btnInvert, btnTint);
            }
        }
    }


    /**
     * Paints the status bar. Gray restores the default button backgrounds; any other color paints
     * the buttons flat in that color too.
     */
    private void setTitleBackgroundColor(final int color) {
        if (panelStatus != null && panelBottom != null)
        {
            panelStatus.setBackgroundColor(color);

            if (color == Color.GRAY) {
                btnReqVoice.setBackgroundResource(android.R.drawable.btn_default);
                btnRefresh.setBackgroundResource(android.R.drawable.btn_default);
                btnSettings.setBackgroundResource(android.R.drawable.btn_default);
                btnZoomIn.setBackgroundResource(android.R.drawable.btn_default);
                btnZoomOut.setBackgroundResource(android.R.drawable.btn_default);
                btnInvert.setBackgroundResource(android.R.drawable.btn_default);
            } else {
                btnReqVoice.setBackgroundColor(color);
                btnRefresh.setBackgroundColor(color);
                btnSettings.setBackgroundColor(color);
                btnZoomOut.setBackgroundColor(color);
                btnZoomIn.setBackgroundColor(color);
                btnInvert.setBackgroundColor(color);
            }
        }
    }


    // LOGGING ///////////////////////////////////////////////////////////////////
    protected void logLoading(String msg) {
        Log.d("kuku", msg);
    }


    private void showEmailConfScreen() {
        // jsString JSON-quotes the id, so a job id 42 gives showEmailConf("42").
        javascript("showEmailConf(" + jsString(jobId) + ")");
        showWebView();
    }

    private void logFareCheckboxResults(String jobId, String checkedValuesWithDelimeter) {
        javascript("logFareCheckboxResults(" + jsString(jobId) + ", " + jsString(checkedValuesWithDelimeter) + ")");
    }

    private static String jsString(String value) {
        return new Gson().toJson(String.valueOf(value));
    }

    private void logDriverSignDate() {
        javascript("logDriverSignDate()");
    }

    /**
     * Shows a dialog that cannot be cancelled, with three translated steps and buttons for
     * location settings, the maps site and an activity restart.
     */
    private void showGpsNotSetUpDialog() {
        View gpsMessage = LayoutInflater.from(this).inflate(R.layout.gpswarningdialog, null);

        //prepare and translate layout elements
        TextView tv_gpsWarningText1 = gpsMessage.findViewById(R.id.gpswarningtext1);
        TextView tv_gpsWarningText2 = gpsMessage.findViewById(R.id.gpswarningtext2);
        TextView tv_gpsWarningText3 = gpsMessage.findViewById(R.id.gpswarningtext3);
        TextView tv_gpsWarningSetting1 = gpsMessage.findViewById(R.id.gpswarningsetting1);
        TextView tv_gpsWarningSetting2 = gpsMessage.findViewById(R.id.gpswarningsetting2);
        TextView tv_gpsWarningSetting3 = gpsMessage.findViewById(R.id.gpswarningsetting3);

        tv_gpsWarningText1.setText(Translator.translate("\n1. Please make sure your Location settings are set to HIGH ACCURACY.\n"));
        tv_gpsWarningText2.setText(Translator.translate("\n2. Make sure your MAPS app is set to access the device GPS location.\nOpen Maps and click the   icon. Wait for your location to show as a BLUE dot on the map.\n"));
        tv_gpsWarningText3.setText(Translator.translate("\n3. Restart the driver app\n"));
        tv_gpsWarningSetting1.setText(Translator.translate("Click to access: "));
        tv_gpsWarningSetting2.setText(Translator.translate("Click to access: "));
        tv_gpsWarningSetting3.setText(Translator.translate("Click to: "));

        // Put the location icon into the blank spot of the second instruction
        ImageSpan span = new ImageSpan(this, R.drawable.ic_my_location);
        SpannableString spannable = new SpannableString(tv_gpsWarningText2.getText());
        // Offset 94 is the first of the blanks in the English text of step 2. The span replaces
        // that character with the location icon, so a translation must keep a blank at that
        // offset.
        spannable.setSpan(span, 94, 95, 0);
        tv_gpsWarningText2.setText(spannable);

        Button gpsSettings1 = gpsMessage.findViewById(R.id.gpswarningbutton1);
        Button gps_maps2 = gpsMessage.findViewById(R.id.gpswarningbutton2);
        Button gps_restart3 = gpsMessage.findViewById(R.id.gpswarningbutton3);
        gpsSettings1.setText(Translator.translate("Settings"));
        gpsSettings1.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
        gps_maps2.setText(Translator.translate("Maps"));
        gps_maps2.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://maps.google.com/"))));
        gps_restart3.setText(Translator.translate("Restart"));
        gps_restart3.setOnClickListener(v -> restartActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Translator.translate("Unable to access GPS data"))
                .setCancelable(false)
                .setView(gpsMessage);
        gpsAlert = builder.show();
        dialogs.add(gpsAlert);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void displayCompErrorDialog(IMainUI.ValueCallback loginValueCallback, String errorMessage) {
        // The company error dialog offers "Retry", which reopens company entry.
        compNameError(errorMessage, "Retry", true, loginValueCallback);
        hideSpinner();
    }

    /**
     * Only when compDlg is true does the button reopen the company name dialog; otherwise it just
     * closes.
     */
    private void compNameError(String messg, String txt, final boolean compDlg, IMainUI.ValueCallback loginValueCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Translator.translate(messg));
        builder.setCancelable(false);
        builder.setPositiveButton(Translator.translate(txt), (dialog, which) -> {
            if (compDlg)
                setEnterCompNameDialog(loginValueCallback);
        });
        AlertDialog dialog = builder.show();
        dialogs.add(dialog);
    }

    /**
     * Asks for a company name. With an activation token the name goes to the waiting login
     * callback; without one, the device id and name go to the React page to resolve. The callback
     * is stored so a later token from React can complete the step.
     */
    private void setEnterCompNameDialog(IMainUI.ValueCallback loginValueCallback) {
        this.mCurrentLoginUICallback = loginValueCallback;
        final UserInfo userInfo = presenter.getUserInfo();
        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Translator.translate("Enter company name"));
        builder.setCancelable(false);
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        // Show keyboard
        input.requestFocus();
        // The keyboard is shown 120 ms later, once the dialog window can take focus.
        gpsHandler.postDelayed(() -> {
            if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }, 120);

        final String tokenId = presenter.getActivationTokenId();
        builder.setPositiveButton(Translator.translate("Connect"), (dialog, which) -> {
            if (!tokenId.isEmpty()) {
                loginValueCallback.onEvent(input.getText().toString());
            } else {
                String devId;
                if (userInfo.getDeviceId() != null) {
                    devId = userInfo.getDeviceId();
                } else {
                    devId = getStoredDeviceId();
                }
                RequestLoginIdTokenObj m = new RequestLoginIdTokenObj(devId, input.getText().toString());
                String json = gson.toJson(m);
                String url = "onNativeCompanyShortName('" + json + "')";
                reactJsDocWebView.loadUrl("javascript:" + url);
            }
        });
        // Enter runs the same action as Connect and consumes the key, but leaves the dialog open.
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!tokenId.isEmpty()) {
                    loginValueCallback.onEvent(input.getText().toString());
                } else {
                    String devId;
                    if (userInfo.getDeviceId() != null) {
                        devId = userInfo.getDeviceId();
                    } else {
                        devId = getStoredDeviceId();
                    }
                    RequestLoginIdTokenObj m = new RequestLoginIdTokenObj(devId, input.getText().toString());
                    String json = gson.toJson(m);
                    String url = "onNativeCompanyShortName('" + json + "')";
                    reactJsDocWebView.loadUrl("javascript:" + url);
                }
                return true;
            }
            return false;
        });
        AlertDialog dialog = builder.show();
        dialogs.add(dialog);
    }


    /**
     * Retranslates fixed labels and menu items on the UI thread, so it can be called from
     * Translator callbacks. Menu items are skipped until the menu exists, and the page history is
     * cleared at the end.
     */
    private void translateStaticElements() {
        runOnUiThread(() -> {
            Log.i("trtr", "Starting static element translation");

            // Title
            Main.this.setTitle(Translator.translate("Driver Dispatch Application"));

            // Left panel
            ((TextView) findViewById(R.id.tvSwipeMessage)).setText(Translator.translate("Please Swipe Your Card.."));

            // Right panel
            ((TextView) findViewById(R.id.TextView01)).setText(Translator.translate("Connecting..."));

            // On Voucher Dialog
            ((Button) findViewById(R.id.buttonBackVoucher)).setText(Translator.translate("Done"));

            // On call Dialog
            ((TextView) findViewById(R.id.onHoldMsgText)).setText(Translator.translate("On Hold (In Call)"));

            // Incoming Call Dialog
            ((Button) findViewById(R.id.btnPTTAccept)).setText(Translator.translate("Answer"));
            ((Button) findViewById(R.id.btnPTTDeny)).setText(Translator.translate("Reject"));

            // On Call Panel

            ToggleButton btnBluetooth = findViewById(R.id.btnBluetooth);
            btnBluetooth.setTextOff(Translator.translate("Bluetooth"));
            btnBluetooth.setTextOn(Translator.translate("Bluetooth ON"));

            ToggleButton btnSpeaker = findViewById(R.id.btnSpeaker);
            btnSpeaker.setTextOff(Translator.translate("Speaker"));
            btnSpeaker.setTextOn(Translator.translate("Speaker ON"));

            ((Button) findViewById(R.id.btnHngUp)).setText(Translator.translate("End Call"));

            //
            // Menu items
            //
            if (mMenu != null) {
                MenuItem refreshMenuItem = mMenu.findItem(R.id.refresh);
                if (refreshMenuItem != null)
                    refreshMenuItem.setTitle(Translator.translate("Refresh"));
                MenuItem settingsMenuItem = mMenu.findItem(R.id.settings);
                if (settingsMenuItem != null)
                    settingsMenuItem.setTitle(Translator.translate("Settings"));
            }

            webView.clearHistory();
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public void displayActivationDialog(final IMainUI.ValueCallback loginValueCallback) {
        // Shows the activation code dialog; the code entered is stored as the verification and
        // passed to the login callback.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(() -> {
                ActivationDialog dialog = new ActivationDialog(Main.this, tokenId -> {
                    C2DMessaging.setVerification(getBaseContext(), tokenId);
                    loginValueCallback.onEvent(tokenId);
                });
                dialog.show();
            });
        }
    }

    /**
     * Applies the day or night colors to the splash and restarts login, which leads to
     * loadServerMainUrl.
     */
    private void loadMainUrl() {
        setDarkModeSplash();

        panelBottom.setBackgroundColor(presenter.getIsNightMode() ? Color.BLACK : Color.WHITE);

        presenter.initLogin();

        // When DEBUG_GPS is on, debugGpsSetting 0 to 4 picks one of five preset coordinate pairs
        // and names it in a dialog; other values leave the debug coordinates alone.
        if (Config.DEBUG_GPS == true) {
            switch (Config.debugGpsSetting) {
                case 0:
                    Config.debugGpsLat = Config.debugGpsLat_205_3rdAve;
                    Config.debugGpsLng = Config.debugGpsLng_205_3rdAve;
                    showErrorDlg("DEBUGGING GPS: ZONE 102 (1 Example St)");
                    break;
                case 1:
                    Config.debugGpsLat = Config.debugGpsLat_924_2ndAve;
                    Config.debugGpsLng = Config.debugGpsLng_924_2ndAve;
                    showErrorDlg("DEBUGGING GPS: ZONE 106 (2 Example Ave)");
                    break;
                case 2:
                    Config.debugGpsLat = Config.debugGpsLat_550_Sylvan_EnglewoodCliffs;
                    Config.debugGpsLng = Config.debugGpsLng_550_Sylvan_EnglewoodCliffs;
                    showErrorDlg("DEBUGGING GPS: EXAMPLE CO (3 Example Blvd, Exampletown)");
                    break;
                case 3:
                    Config.debugGpsLat = Config.debugGpsLat_711_Lima_BuenosAires;
                    Config.debugGpsLng = Config.debugGpsLng_711_Lima_BuenosAires;
                    showErrorDlg("DEBUGGING GPS: ARGENTINA (4 Example Rd)");
                    break;
                case 4:
                    Config.debugGpsLat = Config.debugGpsLat_527_East117St;
                    Config.debugGpsLng = Config.debugGpsLng_527_East117St;
                    showErrorDlg("DEBUGGING GPS: NYC-EAST HARLEM (5 Example Pl)");
                    break;
            }
        }
    }

    @Override
    public void loadServerMainUrl() {
        isMainLoaded = false;
        webView.stopLoading();
        panelBottom.setBackgroundColor(presenter.getIsNightMode() ? Color.BLACK : Color.WHITE);

        String loadUrl = "";

        if (Config.getServerUrls() != null) {
            loadUrl = Config.getServerUrls().SERVER_MAIN_URL;
        }
        if (loadUrl != null && !loadUrl.isEmpty()) {
            pageLoaded = false;
            if (!activity.isFinishing()) {
                String finalUrl = gen.getParsedUrl(loadUrl);

                activity.runOnUiThread(() -> {
                    showSplashScreen("Loading...");
                    webView.loadUrl(finalUrl);
                });
            }
        }
    }

    @Override
    public void displayErrorMessage(String error) {
        showSplashScreen(error);
        hideSpinner();
    }

    @Override
    public void showConnectionError() {
        showSplashScreen("No connection.. Hit [REFRESH] to retry");
    }

    @Override
    public void updateDevice(SwipeDevice device) {
        swipeDevice = device;
    }


    /**
     * Runs when the main page says it has loaded: progress set to its 10000 maximum, colors
     * applied, the page shown, then loading of the location-dependent work and a GPS push. In
     * debug mode a dialog offers to turn debug off, and the debug and map icons are shown.
     */
    private void afterPageLoaded() {
        logLoading("PAGE LOADED");
        isMainLoaded = true;

        activity.setProgress(10000);
        activity.setTitle(R.string.app_name);

        setDarkMode();
        showWebView();

        initiateLoadingOther();

        updateGps();

        if (Config.IS_DEBUG) {
            alertDialog(getResources().getString(R.string.debug_mode_message), "Example Debug", true, "Real Driver", DialogCancelType.TURN_OFF_DEBUG);
            setupDebugIcon(true);
            displayLsMapIcon(true);
        } else {
            setupDebugIcon(false);
            displayLsMapIcon(false);
        }
    }

    /**
     * The map icon opens LsMap and is visible only in debug mode.
     */
    private void displayLsMapIcon(boolean isDebug) {
        if (lsMapBt != null) {
            lsMapBt.setVisibility(isDebug ? View.VISIBLE : View.GONE);
            lsMapBt.setOnClickListener(v -> startActivity(new Intent(Main.this, LsMap.class)));
        }
    }

    private void setupDebugIcon(boolean isDebug) {
        if (debugIconView != null) {
            debugIconView.setVisibility(isDebug ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Pushes app facts and server URLs to the page, checks the React token and reapplies the zoom.
     * Unless a token revalidation is running, it then checks for updates and fetches the server
     * parameters that configure panic, logging, ETA and the GPS service.
     */
    private void loadOther() {

        javascript("setAppUniversal('" + Config.isUniversal() + "')");

        javascript("setAppVersion('" + (Config.IS_DEBUG ? "XX" : Config.APP_VERSION) + "')");

        javascript("setAndroidSDKVersion('" + Build.VERSION.SDK_INT + "')");

        javascript("setDeviceInfo('" + Config.getOsVersion() + "')");

        // The backup URLs are sent while the backup server is in use.
        Config.ServerUrls serverUrls = (Config.isUsingBackupUrl) ? Config.backupServerUrls : Config.mainServerUrls;

        // When serverUrls is null all four arguments are empty strings.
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
        // Resends the saved zoom so a reloaded page starts at it.
        ZoomWebView(zoomLevel);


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
                // Applies server settings: mock monitoring, PTT auto-accept as a sticky event, the
                // voice button, and the logging switches.
                Main.this.enableMockMonitor = paramsObj.isMonitorMockLocation();
                EventBus.getDefault().postSticky(new PTTVoiceCallEVent(paramsObj.isAutoAcceptPtt()));
                if (paramsObj.isShowReqVoice()) {
                    btnReqVoice.setVisibility(View.VISIBLE);
                } else {
                    btnReqVoice.setVisibility(View.INVISIBLE);
                }
                Constants.setIsServerLoggingEnabled(paramsObj.isUseServerLogging());
                Constants.setIsLogGoogleDrive(paramsObj.isLogGoogleDir());
                Constants.setIsEnableAndroidGpsServiceLog(paramsObj.isEnableAndroidGpsServiceLog());

                isDriverPanicEnabled = paramsObj.isDriverPanicEnabled();

                // RAW is used unless the server names another GPS mode.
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

                // Starts the GPS service in the chosen mode, then pauses GPS when the driver is
                // not working.
                androidUtils.startService(driverGpsModeType);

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

    /**
     * Maps the server's mode names "Raw", "Debug" and "DeviceProcess"; any other name throws
     * IllegalStateException.
     */
    private DriverGpsModeType getDriverGpsModeType(String mode) {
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
        // From API 23 on, the page setup and GPS status wait for the location permission; without
        // it GPS is marked paused and nothing loads.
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
        // Asks for phone state and phone numbers together; the first result decides.
        requestPermissions(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS"}, READ_PHONE_STATE_CODE);
    }

    private void requestPhoneCallPermission() {
        requestPermissions(new String[]{"android.permission.CALL_PHONE"}, PHONE_CALL_REQ_CODE);
    }

    private void requestNotificationPermission() {
        requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, POST_NOTIFICATION_REQ_CODE);
    }

    /**
     * Handles answers to requestPermissions. An empty result array, as for a cancelled request,
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        if (requestCode == POST_NOTIFICATION_REQ_CODE) {
            // Notification denied shows a warning with a settings link; granted continues to the
            // phone-state check.
            if (grantResult.length > 0) {
                if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                    //User denied or cancelled
                    permissionWarnDialog((PermissionChecker.PermissionType.NOTIFICATION));
                } else {
                    checkPhoneStateInitLogin();
                }
            }
        }

        if (requestCode == LOCATION_UPDATE_REQ_CODE) {
            // On Q and later the second result, background location, decides; below that the first
            // does. A denial is logged and opens the permission screen.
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
        } else if (requestCode == READ_PHONE_STATE_CODE) {
            // EventBus is registered before the phone-state result is handled.
            registerEventBus();
            if (grantResult.length > 0) {
                if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                    //User denied or cancelled
                    AnalyticUtils.logEvent(mContext, "PHONE_STATE", "PHONE", "Denied");
                    permissionWarnDialog(PermissionChecker.PermissionType.PHONE_STATE);
                } else {
                    // Granted: login or React info, call-state watching from S on, then login
                    // starts.
                    loginOrProvideInfoToReact();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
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
                        registerCallStateListener(callStateListener);
                    }

                    //login after get the Phone Status permission
                    presenter.initLogin();
                }
            }

        } else if (requestCode == RECORD_AUDIO_REQ_CODE) {
            if (grantResult.length > 0) {
                if (grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                    //User denied or cancelled
                    logPermissionEvents("MIC_PERMISSION", "Denied");
                    permissionWarnDialog(PermissionChecker.PermissionType.MIC);
                } else {
                    // Granted microphone: the card reader and voice flags pick what starts; with
                    // neither set, the pending voice call is accepted.
                    if (isCardReaderMicPermission) {
                        startCardReader();
                    } else if (isReqVoicePermission) {
                        reqVoice();
                    } else {
                        initiateVoiceCall();
                    }
                }
            }
        } else if (requestCode == PHONE_CALL_REQ_CODE) {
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

    /**
     * Opens the dialer for the waiting tel: URL when it came from a page link, otherwise places
     * the call directly.
     */
    private void initiatePhoneCall() {
        Intent intent;
        if (isActionDial) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneCallUrl));
        } else {
            intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(phoneCallUrl));
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException noPhoneApp) {
            // No app on the phone dials or places calls; the link is dropped.
        }
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(Main.this);
    }


    /**
     * Replaces the current alert with a warning for the given permission whose positive button
     * opens settings. The NOTIFICATION case logs under the same content name as the install case.
     */
    private void permissionWarnDialog(PermissionChecker.PermissionType type) {
        if (alert != null) {
            alert.dismiss();
            dialogs.remove(alert);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch (type) {
            case LOCATION: {
                displayPermissionDialog(builder, getLocationWarning(), LOCATION_UPDATE_REQ_CODE, "LOCATION_PERMISSION");
                break;
            }

            case MIC: {
                displayPermissionDialog(builder, getResources() != null ? getResources().getString(R.string.mic_permission_message) : "", RECORD_AUDIO_REQ_CODE, "MIC_PERMISSION");
                break;
            }

            case PHONE_STATE: {
                displayPermissionDialog(builder, getResources() != null ? getResources().getString(R.string.phone_state_permission) : "", READ_PHONE_STATE_CODE, "PHONE_STATE");
                break;
            }

            case PHONE_CALL: {
                displayPermissionDialog(builder, getResources() != null ? getResources().getString(R.string.phone_call_permission) : "", PHONE_CALL_REQ_CODE, "PHONE_CALL");
                break;
            }

            case DISPLAY_OVER_APPS: {
                displayPermissionDialog(builder, getResources() != null ? getResources().getString(R.string.display_over_app_message) : "", DISPLAY_OVER_OTHER_APP, "DISPLAY_OVER_OTHER_APPS");
                break;
            }

            case INSTALL_UNKNOWN_SOURCE_APP: {
                displayPermissionDialog(builder, getResources() != null ? getResources().getString(R.string.install_unknown_app_disabled) : "", INSTALL_UKNOWN_APP, "INSTALL_APP_FROM_UNKNOWN_SOURCE");
                break;
            }

            case NOTIFICATION: {
                displayPermissionDialog(builder, getResources() != null ? getResources().getString(R.string.notification_permission) : "", POST_NOTIFICATION_REQ_CODE, "INSTALL_APP_FROM_UNKNOWN_SOURCE");
                break;
            }
        }

        alert = builder.create();
        dialogs.add(alert);

        alert.show();
        Button button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        Common.Companion.setCustomPositiveBtDialog(button);
    }

    /**
     * Open Setting goes to the settings screen with the request code, so onActivityResult resumes
     * the flow. Cancel runs a per-code action: phone state and notification show the same warning
     * again, so cancelling keeps asking; location refreshes the GPS display, overlay reruns the
     * chain, and microphone declines PTT.
     */
    private void displayPermissionDialog(AlertDialog.Builder builder, String warningMessage, int reqCode, String logContent) {
        builder.setTitle(Translator.translate("Permission Required"))
                .setMessage(Translator.translate(warningMessage))
                .setCancelable(false)
                .setPositiveButton("Open Setting", (dialog1, which) -> {
                    if (!activity.isFinishing()) {
                        navigateToPermissionSettings(dialog1, reqCode);
                    }
                })
                .setNegativeButton("Cancel", (dialog12, which) -> {
                    switch (reqCode) {
                        case LOCATION_UPDATE_REQ_CODE: {
                            updateGpsStatus();
                            break;
                        }

                        case DISPLAY_OVER_OTHER_APP: {
                            checkDisplayOverOtherAppPermission();
                            break;
                        }

                        case RECORD_AUDIO_REQ_CODE: {
                            pttDeny(null);
                            break;
                        }

                        case READ_PHONE_STATE_CODE: {
                            permissionWarnDialog(PermissionChecker.PermissionType.PHONE_STATE);
                            break;
                        }

                        case POST_NOTIFICATION_REQ_CODE: {
                            permissionWarnDialog(PermissionChecker.PermissionType.NOTIFICATION);
                            break;
                        }
                    }
                    logPermissionEvents(logContent, "Cancelled");
                    dialog12.dismiss();
                });
    }

    private void logPermissionEvents(String content, String value) {
        // Logs the permission event with the stored device id.
        AnalyticUtils.logEvent(mContext, content, getStoredDeviceId(), value);
    }

    private String getStoredDeviceId() {
        // Falls back to "" when no device id is stored.
        return preferences.getString("deviceId", ""); //default to get it from preferences
    }

    /**
     * Every code except the overlay one opens this app's details screen; the overlay code opens
     * the overlay permission screen. Either way the result comes back under reqCode.
     */
    private void navigateToPermissionSettings(DialogInterface dialog, int reqCode) {
        if (reqCode != DISPLAY_OVER_OTHER_APP) {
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

    /**
     * Sets the GPS icon and text by precedence: a provider not available is red; paused is gray;
     * GPS off is red; a mock fix is red and hides the page; otherwise green. It then tells the
     * page which GPS features are enabled.
     */
    public synchronized void updateGpsStatus() {
        boolean isPaused = Constants.isIsGpsPaused();

        ivGpsStatus.setVisibility(View.VISIBLE);
        try {
            Log.i("GPS LOCATION REPO", "updateGpsStatus " + (isPaused ? "Pause " : "Resume"));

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
                    MOCK_PROVIDER.equals(GPSJsonRpcClient.getLocationProvider(GPSJsonRpcClient.getCurLocation()))) {

                // The mock alert shows once until a real fix resets the flag.
                if (!mockLocationAlertDialog) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setTitle("Alert");
                    builder.setMessage("Mock GPS location is enabled on your device. Disable it, or application will work incorrectly");
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    mockLocationAlertDialog = true;
                }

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
            // Without location permission the page is told GPS is unavailable through the queue;
            // with it the job and WL GPS flags go straight to the page.
            if (!PermissionChecker.Companion.checkLocPermission(mContext)) {
                String script = "setGpsEnabled('false','false','unavailable');";
                javascript(script);
            } else {
                String script = "setGpsEnabled('" + (androidUtils.isJobGpsEnabled() ? "true" : "false") + "','"
                        + (androidUtils.isWLGpsEnabled() ? "true" : "false") + "','" + "')";
                webView.loadUrl("javascript:" + script);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpdateGps() {
        updateGps();
    }

    /**
     * Whole seconds since the last accepted fix: 12,900 ms gives 12. With no fix, curLocTime -1
     * makes it count from the epoch.
     */
    public long getGpsAge() {
        long ageMs = (System.currentTimeMillis() - curLocTime);
        return ageMs / (1000);
    }

    /**
     * Results carrying an error are ignored. Otherwise both scripts are built with escaped values
     * and the page runs updateJobEta when it defines it, else updateGoogleDir. A null display time
     * is sent as a bare null.
     */
    private synchronized void updateGoogleDir(DirObj o) {
        if (!"".equals(o.getError())) return;
        try {
            String isoTime = o.toDisplayTime();
            if (isoTime != null)
                isoTime = "'" + escapeJsString(isoTime) + "'";
            String updateJobEtaScript = "updateJobEta('" + escapeJsString(o.getJobId())
                    + "','" + escapeJsString(o.getTime()) + "'"
                    + "," + (isoTime) + ""
                    + ",'" + escapeJsString(o.getLatLng()) + "'"
                    + ",'" + (o.isUseForBid() ? "true" : "false") + "'"
                    + ",'" + (o.getFlags() == null ? "" : escapeJsString(o.getFlags())) + "'"
                    + ");";

            String updateGoogleDirScript = "updateGoogleDir('" + escapeJsString(o.getToken())
                    + "','" + escapeJsString(o.getJobId())
                    + "','" + escapeJsString(o.getTime()) + "'"
                    + ",'" + escapeJsString(o.getDistance()) + "'"
                    + ",'" + escapeJsString(o.getLatLng()) + "'"
                    + ");";
            String script = "if(typeof updateJobEta != 'undefined') " + updateJobEtaScript + " else " + updateGoogleDirScript;
            javascript(script);
        } catch (Throwable e) {
            // The failure log includes the object's JSON, or the exception class name if JSON
            // building fails too, under code 9999.
            String logJsonObj = "";
            try {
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

    /**
     * When the engine is ready, the default locale is used if the voice supports it. Missing voice
     * data opens the installer; any exception nulls myTTS, and speakWords then stays silent.
     */
    public void setupTts() {

        myTTS = new TextToSpeech(Main.this,
                status -> {
                    if (status == TextToSpeech.SUCCESS) {
                        int result;
                        try {
                            Locale locale = Locale.getDefault();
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
                            myTTS = null;
                        }
                    }
                });
    }

    @Override
    public void setGpsPause(boolean isPause) {
        // Pauses or resumes GPS by broadcast on the main handler.
        gpsSetPause(mHandler, isPause);
    }

    /**
     * Sends "gps.action" with "gpsoff" or "gpson" on the given handler; the package is set so only
     * this app receives it.
     */
    private void gpsSetPause(Handler mHandler, final boolean isPause) {
        mHandler.post(() -> {
            Intent intent = new Intent();
            String pkgName = getPackageName();
            intent.setPackage(pkgName);
            intent.setAction("gps.action");
            intent.putExtra("data.type", isPause ? "gpsoff" : "gpson");
            sendBroadcast(intent);
        });
    }

    //endregion

    private void gpsSendReq(Handler mHandler) {
        // Asks the GPS component for a location with a "gpsreq" broadcast.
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
        // Asks for the latest location with a "gpslatest" broadcast.
        Runnable runnable = () -> {
            Intent addIntent = new Intent();
            addIntent.setPackage(getPackageName());
            addIntent.setAction("gps.action");
            addIntent.putExtra("data.type", "gpslatest");
            sendBroadcast(addIntent);
        };
        mHandler.post(runnable);
    }

    /**
     * Remembers the URL and client name, registers this activity as all four TwilioPhone
     * listeners, then logs in.
     */
    public void setupTwilioPhone(String twilioURL, String driverWapPhoneNumber) {
        lastTwilioURL = twilioURL;
        lastClientName = driverWapPhoneNumber;
        TwilioPhone.getInstance(this.getApplicationContext()).setListeners(this, this, this, this);
        TwilioPhone.getInstance(this.getApplicationContext()).login(lastTwilioURL, lastClientName, true, true, true);
    }

    /**
     * Handles a message carried by the activity's intent after each page load. The "data.type"
     * extra is removed first so a later reload does not repeat it. gps, registrationId and
     * gpsalert types are handled here; action URLs containing 'refresh' or 'update' reload or
     * check for updates; the rest become alerts.
     */
    private void handleMessages() {
        Intent i = this.activity.getIntent();
        if (i.getExtras() != null) {
            if (i.getExtras().containsKey("data.type")) {
                try {
                    final String type = i.getExtras().getString("data.type");
                    i.removeExtra("data.type");
                    String message = i.getExtras().getString("data.message");
                    String callBackUrl = i.getExtras().getString("data.call_back_url");
                    String actionUrl = i.getExtras().getString("data.action_url");
                    String logId = i.getExtras().getString("logId", "");

                    // True only when the message is "null" and the action URL exists and contains
                    // ".jsp".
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

                        // The quotes are part of the match, so the action URL must contain
                        // 'refresh' with its single quotes, in any case.
                        if (actionUrl != null && actionUrl.toLowerCase(Locale.US).indexOf("'refresh'") >= 0) {
                            presenter.setRefreshCompUrl(true);
                            this.refreshView();
                            return;
                        }

                        if (actionUrl != null && actionUrl.toLowerCase(Locale.US).indexOf("'update'") >= 0) {
                            AppVersion av = new AppVersion(this.activity, this.gen, false);
                            av.checkUpdates(1000, true);
                            return;
                        }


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
     * Falls back to "Turn on GPS" when resources are not available.
     */
    private String getLocationWarning() {
        if (getResources() != null) {
            return getResources().getString(R.string.location_permission_required_api_q_over);
        } else {
            return "Turn on GPS";
        }
    }

    /**
     * Cancels notification 1350 and then opens the GPS options.
     */
    private void dismissGpsAlert() {
        try {
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null)
                nm.cancel(1350);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gpsJsonRpcClient.showGpsOptions(this);
    }

    /**
     * Marks the phone call state; the PTT panel changes only while a PTT session runs. Ending the
     * call reapplies the last speaker mode.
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
     * Online hides the red indicator and resets the loading text. Offline shows the red indicator,
     * or a red toast if the view is missing, and hides the spinner.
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

    /**
     * Mobile data counts as online; Wi-Fi must also pass the presenter's reachability check. The
     * one-element array lets the retry lambda write the result.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final boolean[] isConnected = {false};
        if (connManager != null) { //We need to check if there is an usable network connection
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isWifiConnected = wifiInfo != null && wifiInfo.isConnected();
            boolean isMobileConnected = mobileInfo != null && mobileInfo.isConnected();
            if (isMobileConnected) { //as primary connection
                isConnected[0] = true;
            } else if (isWifiConnected) {//but could be wifi with no connection
                isConnected[0] = presenter.checkIfNetConnected();
            }
        }
        // While offline, the runnable re-checks and redraws the indicator every 5000 ms,
        // rescheduling itself until a check finds a connection. Any pending ping is removed
        // first, so only one runs at a time.
        if (null != pingRunnable) {
            // Any earlier retry is removed, so only one retry chain runs.
            pingHandler.removeCallbacks(pingRunnable);
        }
        if (!isConnected[0]) {
            // Example: offline at t=0 retries at 5 s and 10 s; online at 10 s redraws the view and
            // stops the chain.
            pingRunnable = () -> {
                isConnected[0] = presenter.checkIfNetConnected();
                setConnectionErrorView(isConnected[0]);
                if (!isConnected[0]) {
                    pingHandler.postDelayed(pingRunnable, 5000);
                }
            };
            pingHandler.postDelayed(pingRunnable, 5000);
        }
        return isConnected[0];
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleIntent(intent);
    }

    /**
     * Dispatches on the intent's action and "action" extra: a push message, logout, company
     * switch, manage documents, or else a deep link or an embedded message.
     */
    private void handleIntent(Intent intent) {
        String action = null;
        String activity = null;
        Uri referralLoginUrl = intent.getData();
        if (intent != null) {
            activity = intent.getStringExtra("action");
            action = intent.getAction();
        }
        if (null != action && action.equals("fire.msg")) {
            //noinspection unchecked
            onNewFirebaseMessageReceived(new FirebaseMessageEvent((HashMap<String, String>) intent.getSerializableExtra("data")));
        } else if (null != activity && "logout".equals(activity)) {
            // Logout clears sticky events. Without a main URL it clears local data and shows the
            // React login at once.
            EventBus.getDefault().removeAllStickyEvents();
            isDriverSignedOut = true;
            String serverUrl =  "";
            if(Config.getServerUrls()!=null){
                serverUrl = Config.getServerUrls().SERVER_MAIN_URL;
            }
            if(null == serverUrl || serverUrl.isEmpty()){
                presenter.clearLocalData();
                runOnUiThread(() -> setupLsnReactView(true));
            } else {
                // A second logout within 10 seconds shows "Waiting for server": one at 4 s gives
                // 4000/1000 = 4 < 10. Otherwise the page is asked to sign out, and it answers
                // through onJsConfimSignOut.
                if(null != signOutAttempt && (new Date().getTime() - signOutAttempt.getTime()) / 1000 < 10){
                    compNameError("Waiting for server", "OK", false, null);
                    isDriverSignedOut = false;
                } else {
                    signOutAttempt = new Date();
                    if (webView != null) {
                        webView.loadUrl("javascript:if(typeof window.requestSignOut != 'undefined') window.requestSignOut(); else window.mainJs.JsConfirmSignOut();");
                    }
                }
            }
        } else if (null != activity && !activity.isEmpty() && activity.equals("switch_company_without_logout_attempt")) {
            // A company switch keeps the current system company for React, clears local data and
            // rebuilds the React view.
            loggedInCompBeforeTransfer = presenter.getSelectedCompanyObj().getSystem_comp();
            presenter.clearLocalData();
            isSwitchCompany = true;
            isManageBaseDocument = false;
            runOnUiThread(() -> setupLsnReactView(true));

        } else if (null != activity && !activity.isEmpty() && activity.equals("manageReactBaseDoc")) {
            // Opens the manage-document page without a reload.
            isSwitchCompany = false;
            isManageBaseDocument = true;
            runOnUiThread(() -> setupLsnReactView(false));

        } else {
            // Other intents replace the activity's intent, so handleMessages and later page loads
            // see it.
            this.activity.setIntent(intent);
            if (Intent.ACTION_VIEW.equals(action) && referralLoginUrl != null) {
                // Stores the "ref" parameter of a link whose scheme and host match the app's deep
                // link; other VIEW links are ignored.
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
        // Runs on the main-thread handler.
        this.mHandler.post(r);
    }

    @SuppressWarnings("unused")
    public void postDelayed(Runnable r, int delay) {
        this.mHandler.postDelayed(r, delay);
    }

    /**
     * Empty types are dropped. Gen shows the alert in the page, and notification alerts are
     * suppressed when the server's showNotifyAlert is off.
     */
    private void getNextMessage(final C2DMessaging.AlertInfo ai) {
        if ("".equals(ai.type)) {
            return;
        } else {
            try {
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
        // The menu is kept so translateStaticElements can retitle its items.
        this.mMenu = menu;
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        this.translateStaticElements();

        return true;
    }

    /**
     * Returning false hides the menu while the swipe screen is up.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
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
        // Any other item is reported handled unless it has a submenu.
        return !item.hasSubMenu();
    }

    private void ZoomOutWebView() {
        this.ZoomWebView(this.zoomLevel - 1);
    }

    private void ZoomInWebView() {
        this.ZoomWebView(this.zoomLevel + 1);
    }

    /**
     * Levels outside 6 to 15 are ignored. A valid level is saved and sent as a scale: 12 becomes
     * zoom('1.2').
     */
    private void ZoomWebView(int zoomLevel) {
        if (zoomLevel < 6 || zoomLevel > 15) {
            return;
        }
        this.setZoomLevel(zoomLevel);
        preferences.edit().putInt(ZOOM_LEVEL_x10_PREF, zoomLevel).apply();
        javascript("zoom('" + (zoomLevel / 10f) + "')");
    }

    private void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
        // Wide viewport is on only below level 10.
        this.webView.getSettings().setUseWideViewPort(zoomLevel < 10.0);
    }

    protected void InvertWebView() {
        // Inverting waits for the main page; it flips the page, the night mode, the button colors
        // and a sticky DarkModeEvent.
        if (!isMainLoaded) return;
        javascript("invert()");
        presenter.toggleNightMode();
        processScreenMode();
    }

    private void processScreenMode() {
        boolean isNightMode = presenter.getIsNightMode();
        this.panelBottom.setBackgroundColor(isNightMode ? Color.BLACK : Color.WHITE);
        this.setButtonColorMode(isNightMode ? ColorMode.NIGHT_MODE : ColorMode.DAY_MODE);
        EventBus.getDefault().postSticky(new DarkModeEvent(isNightMode));
    }

    /**
     * Offers to uninstall every installed package whose name contains this app's package name
     * without being equal to it, one prompt each.
     */
    private void removeOldApp() {
        List<PackageInfo> pkgAppsList = getPackageManager().getInstalledPackages(0);
        String oldPkg = "";
        for (int i = 0; i < pkgAppsList.size(); i++) {
            PackageInfo pkgInfo = pkgAppsList.get(i);
            if (pkgInfo.packageName.contains(getPackageName()) && !pkgInfo.packageName.equals(getPackageName())) {
                oldPkg = pkgInfo.packageName;

                if (!oldPkg.isEmpty()) {
                    Intent deleteIntent = new Intent(Intent.ACTION_DELETE);
                    deleteIntent.setData(Uri.parse("package:" + oldPkg));
                    startActivity(deleteIntent);
                }
            }
        }
    }

    protected void reqVoice() {
        // Old variants of the app are offered for removal before the voice request goes to the
        // page.
        removeOldApp();
        javascript("reqVoice()");
    }

    @SuppressWarnings("unused")
    private void updateGoogleApiKeyDriverViewer(String key) {
        // Passes the key to the page inside single quotes.
        javascript("updateGoogleApiKeyWeb('" + key + "')");
    }

    /**
     * Removing the dialog makes the next showDialog rebuild it in onCreateDialog, so the picker
     * gets the current default time each time.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        try {
            removeDialog(id);
        } catch (Exception e) {
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Builds dialogs for showDialog: update prompt, progress spinners, company picker, activation
     * placeholder and the two time pickers. Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog d;
        switch (id) {
            case UPDATE_NEW_VERSION_ID: {
                // Tells the page the server's version and this app's version before asking.
                javascript("setAppVersionServer('" + Config.newVerNum + "')");
                javascript("setAppVersion('" + (Config.IS_DEBUG ? "XX" : Config.APP_VERSION) + "')");
                d = new AlertDialog.Builder(this)
                        .setTitle(Translator.translate("Update new version ?") + " (" + Config.APP_VERSION + "->" + Config.newVerNum + ")")
                        .setPositiveButton(Translator.translate("Update"), (dialog, whichButton) -> {
                            Looper mainLooper = mContext.getMainLooper();
                            if (null != mainLooper) {
                                // The update runs on the main looper after the button handler
                                // returns.
                                Handler h = new Handler(mainLooper);
                                h.post(this::updateApp);
                            }
                        })
                        .setNegativeButton(Translator.translate("Cancel"), (dialog, whichButton) -> {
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
            case COMPANY_PICKER_ID:
                tvLoading.setText("");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String[] choices = new String[this.companyChoices.length];
                for (int i = 0; i < this.companyChoices.length; i++) {
                    choices[i] = this.companyChoices[i].getName();
                }
                d = builder.setTitle(companyPickerText)
                        .setItems(choices, (dialog, item) -> {
                        })
                        .create();
                break;
            case ACTIVATION_CODE_ID:
                tvLoading.setText("");
                d = new AlertDialog.Builder(this).create();
                break;
            case Main.MORNING_JOB_TIME_DIALOG:
                // The picker defaults to 7:00; "08:30" parses to 8 and 30. Text too short or not
                // numeric keeps the default.
                int timeSetHour = 7;
                int timeSetMinute = 0;
                try {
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
                            // Set raises the flag and then forwards the click, so the time
                            // listener runs and sends the script.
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
                // The dropoff picker starts at the current time.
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



    /**
     * Install permission comes first; a universal build then updates to the announced version
     * number.
     */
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
     * Schedules Main to start 100 ms later with an alarm, then ends the process.
     * FLAG_CANCEL_CURRENT replaces any earlier pending restart.
     */
    public static void restartApp(Context c){
        PendingIntent mPendingIntent = PendingIntent.getActivity(c, 123456,
                new Intent(c, Main.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Objects.requireNonNull(mgr).set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }

    /**
     * Remembers the job, lets the page know whether printing is possible, and starts the reader.
     */
    private void swipeCard(final String id) {
        jobId = id;
        EventBus.getDefault().post(new WebViewEvent(WebViewEvents.SET_GWT_CAN_PRINT));
        if (swipeDevice != null) {
            swipeDevice.startSwipeCard(Main.this);
        }
    }

    private void testSwipeCard(final String jobId, final boolean acceptCard) {
        // Picks one of two fixed card numbers depending on acceptCard and charges it with a fixed
        // expiry, requiring a signature.
        String mockCardNo = acceptCard ? "4111111111111111" : "4111111111111112";
        String mockExp = "10/15";
        chargeCc(jobId, "", mockCardNo, mockExp, true);
    }
    private void startCardReader() {
        if (swipeDevice!=null) {
            swipeDevice.startSwipeCard(this);
        }
    }
    /**
     * The reader needs the microphone permission; if it is missing, the flag makes the permission
     * result start it.
     */
    private void initiateCardReader(){
        if(!PermissionChecker.Companion.checkMicPermission(mContext)){
            isCardReaderMicPermission = true;
            requestMicPermission();
        }else{
            startCardReader();
        }
    }
    /**
     * Opens the signature screen for the job; its result returns under SIGNATURE_REQUEST_CODE.
     */
    private void getSignature(final String jobId) {
        Intent i = new Intent(Main.this, Signature.class);
        i.putExtra(Signature.JobIdKey, jobId);
        startActivityForResult(i, SIGNATURE_REQUEST_CODE);
    }
    private void getWebViewHTMLSignature(final String jobId, String webViewHTML) {
        Intent i = new Intent(Main.this, Signature.class);
        i.putExtra(Signature.JobIdKey, jobId);
        i.putExtra(Signature.webViewHTMLKey, webViewHTML);
        startActivityForResult(i, SIGNATURE_REQUEST_CODE);
    }
    private void getCheckBoxSignature(final String jobId, String tolls, String stops, String parking, String waitTime, boolean estimatedCharges) {
        Intent i = new Intent(Main.this, Signature.class);
        i.putExtra(Signature.JobIdKey, jobId);
        i.putExtra(Signature.TollsKey, tolls);
        i.putExtra(Signature.ParkingKey, parking);
        i.putExtra(Signature.WaitTimeKey, waitTime);
        i.putExtra(Signature.StopsKey, stops);
        i.putExtra(Signature.EstimatedCharges, estimatedCharges);
        startActivityForResult(i, SIGNATURE_REQUEST_CODE);
    }
    /**
     * Charges with track data only, requiring a signature.
     */
    public void chargeCc(final String jobId, final String ccTrackData) {
        chargeCc(jobId, ccTrackData, "", "",true);

    }
    @Deprecated
    private void chargeCcManually(final String jobId, final String ccTrackData, final String ccNo, final String ccExp, String ccCvv, String ccZipCode) {
        presenter.submitChargeCcManually(jobId, ccTrackData, ccNo, ccExp, C2DMessaging.getDeviceId(this), ccCvv, ccZipCode);
    }
    private void chargeCc(final String jobId, final String ccTrackData, final String ccNo, final String ccExp, boolean requireSignature) {
        presenter.submitChargeCcc(jobId, (!ccTrackData.contains("@ElementExpress@"))?filterString(ccTrackData):ccTrackData, ccNo, ccExp, C2DMessaging.getDeviceId(this),requireSignature);
    }
    /**
     * Keeps the HTML for the signature screen shown after a good charge.
     */
    private void chargeCcWebViewHTML(final String jobId, final String ccTrackData, final String ccNo, final String ccExp, final String webViewHTML) {
        this.webViewHTML = webViewHTML;
        presenter.submitChargeCcWebViewHTML(jobId,  (!ccTrackData.contains("@ElementExpress@"))?filterString(ccTrackData):ccTrackData, ccNo, ccExp, C2DMessaging.getDeviceId(this));
    }
    public void chargeCcEncryptedTrackData(final String jobId, final String maskedCCNum, final String ccExpDtm, final String ccTrackData) {
        presenter.submitChargeCcEncryptedTrackData(jobId, ccTrackData, maskedCCNum, ccExpDtm, C2DMessaging.getDeviceId(this));
    }
    /**
     * Keeps only letters, digits, ; % = ^ ? / and space: "%B12^X?\n" becomes "%B12^X?".
     */
    private String filterString(String origString)
    {
        char [] origCharA = origString.toCharArray();
        StringBuilder filteredString = new StringBuilder();
        for(char s : origCharA)
        {
            if(String.valueOf(s).matches("[a-zA-Z0-9;%=^?/ ]*"))
            {
                filteredString.append(s);
            }
        }
        return filteredString.toString();
    }

    /**
     * With a logged-in user, the stored device id goes straight to the callback. Otherwise a
     * dialog asks for it; Cancel leaves a hint to retry with Refresh.
     */
    private void getNumber(IMainUI.ValueCallback callback) {
        UserInfo userInfo = LoginState.INSTANCE.getUser();
        if ( userInfo != null) {
            if (callback != null) callback.onEvent(userInfo.getDeviceId());
        } else {
            showSplashScreen("Connecting...");
            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.deviceid, null);
            AppCompatEditText userInput = promptsView.findViewById(R.id.enter_device_id_edit_text);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(Translator.translate("Enter device ID"));
            builder.setView(promptsView);

            builder.setPositiveButton("OK", (dialogInterface, i) -> {
                if (callback != null) callback.onEvent(userInput.getText().toString());
            });

            builder.setNegativeButton(Translator.translate("Cancel"), (dialogInterface, i) -> {
                showSplashScreen("Hit Refresh to enter device id.");
                hideSpinner();
            });

            builder.show();
        }
    }

    private void handleSettings() {
        Intent i = new Intent(Main.this, AppSettings.class);
        // NEW_TASK is set because the application context starts the settings screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }

    public boolean isOnSwipeScreen() {
        return this.onSwipeScreen;
    }

    /**
     * The message is always updated; if the splash is already visible, the other panels are left
     * as they are.
     */
    protected void showSplashScreen(final String msg) {
        try {
            if (!"".equals(msg))
                tvLoading.setText(Translator.translate(msg));
            else
                tvLoading.setText("");

            if (splashView.isShown()) return;
            splashView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            swipeCCardView.setVisibility(View.INVISIBLE);
            voucherView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows only the main page among the four panels.
     */
    protected void showWebView() {
        try {
            webView.setVisibility(View.VISIBLE);
            splashView.setVisibility(View.INVISIBLE);
            swipeCCardView.setVisibility(View.INVISIBLE);
            voucherView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void showVoucherView() {
        // Shows only the voucher panel among the four panels.
        try {
            swipeCCardView.setVisibility(View.INVISIBLE);
            splashView.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.INVISIBLE);
            voucherView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Voucher URL: base plus path plus "?jobId=<job>.<time>", e.g. job 42 and time 1700 give
     * ?jobId=42.1700. Without a base URL the image has an empty source.
     */
    private void showVoucherImage(String jobId, String authenticationTime) {
        String voucherUrl = "";
        if (Config.getServerUrls() != null)
            voucherUrl = Config.getServerUrls().SERVER_RPC_VOUCHER_URL + Common.Companion.getVoucherUrlPath();

        if (voucherUrl != null && !voucherUrl.isEmpty())
            voucherUrl += "?jobId=" + jobId + "." + authenticationTime;
        String voucherImageHTML = "<img src='" + voucherUrl + "' width='100%' />";
        webViewVoucher.loadData(voucherImageHTML, "text/html", "utf-8");
        showVoucherView();
    }
    /**
     * Receipt URL: base plus billing id, receipt number and time as query parameters; shown in the
     * voucher panel.
     */
    private void showBasePaymentReceiptImage(String drvrBlngId, String receiptNum, String authenticationTime){
        String receiptUrl = "";
        if (Config.getServerUrls() != null)
            receiptUrl = Config.getServerUrls().SERVER_RPC_BASE_PAYMENT_RECEIPT_URL;

        if (receiptUrl != null && !receiptUrl.isEmpty())
            receiptUrl += "?drvrBlngId=" + drvrBlngId + "&receiptNum=" + receiptNum
                    + "&authenticationTime=" + authenticationTime;
        String receiptImageHTML = "<img src='" + receiptUrl + "' width='100%' />";
        webViewVoucher.loadData(receiptImageHTML, "text/html", "utf-8");
        showVoucherView();
    }

    /**
     * Printing needs a reader that is also a PrintDevice.
     */
    private boolean canPrint() {
        return swipeDevice != null && swipeDevice instanceof PrintDevice;
    }

    private void print(String stringToPrint) {
        String printString = stringToPrint;
        // An empty request prints the last charge receipt.
        if (canPrint())	{
            if ("".equals(printString)) printString = ccReceipt;
            ((PrintDevice) swipeDevice).print(printString, this);
        }
    }

    public void setGWTCanPrint() {
        boolean canPrint = canPrint();
        // Tells the page whether the reader can print.
        javascript("setCanPrint('" + Boolean.toString(canPrint) + "')");
    }

    ////// JlimoJavaScriptInterfaceListener ////////

    @Override
    public void onShowVoucherImage(String jobId, String authenticationTime) {
        showVoucherImage(jobId, authenticationTime);
    }

    @Override
    public void onShowBasePaymentReceiptImage(String drvrBlngId, String receiptNum, String authenticationTime) {
        showBasePaymentReceiptImage(drvrBlngId, receiptNum, authenticationTime);
    }

    @Override
    public void onWebPageLoadFinished() {
        // The page calls this through the JavaScript interface once it has loaded.
        afterPageLoaded();
    }

    @Override
    public void onJsReportBadEta(String entry) {
        // Shows the bad-ETA report in a plain OK dialog on the handler thread.
        handler.post(() -> alertDialog(entry, "OK", false, "", DialogCancelType.NONE));
    }

    @Override
    public void onGpsSetPause(Handler gpsHandler, boolean isPause) {
        gpsSetPause(gpsHandler, isPause);
    }

    @Override
    public void onUpdateGpsStatus(String val) {
        updateGpsStatus();
    }

    @Override
    public void onGetLatestGps(Handler gpsHandler) {
        gpsGetLatest(gpsHandler);
    }

    @Override
    public void onStopAlarm() {
        gen.getSoundHelper().stopAlarm();
    }

    @Override
    public void onCheckAppVersion() {
        appVer.checkUpdates(1000);
    }

    @Override
    public void onPlaySound(String path) {
        gen.getSoundHelper().playSound(path);
    }

    @Override
    public void onSpeakWords(String val) {
        speakWords(val);
    }

    @Override
    public void onJsShowGpsOption(boolean showDialog) {
        // With showDialog, missing location permission or battery exemption opens the permission
        // screen, and GPS off shows a dialog. Without it, GPS off opens the GPS options, GPS on
        // refreshes, and missing permission opens settings.
        boolean isBackgroundLocPermissionOK = PermissionChecker.Companion.checkLocPermission(mContext);
        boolean isBatteryOptimizationOff = PermissionChecker.Companion.isAppWhitelistedFromBatteryOptimization(mContext);
        boolean isGpsOn = androidUtils.isGpsEnabled();
        if (showDialog) {
            if(null != activity && !activity.isFinishing()){
                activity.runOnUiThread(() -> {
                    if (isBackgroundLocPermissionOK) {
                        if (!isGpsOn) {
                            new AlertDialog.Builder(Main.this)
                                    .setTitle(Translator.translate("GPS is off. "))
                                    .setMessage(Translator.translate(getLocationWarning()))
                                    .setNeutralButton("OK", (dialog, which) -> {
                                        gpsJsonRpcClient.showGpsOptions(Main.this);
                                    })
                                    .show();
                        }
                        if(!isBatteryOptimizationOff) {
                            startPermissionActivity(PermissionType.MULTIPLE);
                        }
                    } else {
                        startPermissionActivity(PermissionType.MULTIPLE);
                    }
                });
            }
        } else {
            if (isBackgroundLocPermissionOK ) {
                if (!isGpsOn) {
                    gpsJsonRpcClient.showGpsOptions(Main.this);
                } else {
                    refreshView();
                }
            } else {
                navigateToPermissionSettings(null, LOCATION_UPDATE_REQ_CODE);
            }
        }
    }
    private void requestLocPermission(){
        String []  permissionsArray;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
             permissionsArray = new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            };
        }else{
            permissionsArray = new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        }
        requestPermissions(permissionsArray,LOCATION_UPDATE_REQ_CODE);
    }
    @Override
    public void onJsEnterNumeric() {
        // With a null callback the entered id is not passed on.
        getNumber(null);
    }
    @Override
    public void onGetSignature(String jobId) {
        getSignature(jobId);
    }

    @Override
    public void onGetWebViewHtmlSignature(String jobId, String webViewHTML) {
        getWebViewHTMLSignature(jobId, webViewHTML);
    }

    @Override
    public void onGetCheckBoxSignature(String jobId, String tolls, String stops, String parking, String waitTime, boolean estimatedCharges) {
        getCheckBoxSignature( jobId,  tolls,  stops,  parking,  waitTime,  estimatedCharges);
    }

    @Override
    public void onJsPrint(String printString) {
        print(printString);
    }

    @Override
    public void onSwipeCard(String jobId) {
        swipeCard(jobId);
    }

    @Override
    public void onStartCardReader() {
        initiateCardReader();
    }
    @Override
    public void onTestSwipeCard(String jobId, boolean acceptCard) {
        testSwipeCard(jobId, acceptCard);
    }

    @Override
    public void onChargeCc(String jobId, String ccTrackData, String ccNo, String ccExp, boolean requireSignature) {
        chargeCc(jobId, ccTrackData, ccNo, ccExp, requireSignature);
    }

    @Override
    public void onChargeCcWebViewHTML(String jobId, String ccTrackData, String ccNo, String ccExp, String webViewHTML) {
        chargeCcWebViewHTML(jobId, ccTrackData, ccNo, ccExp, webViewHTML);
    }

    @Override
    public void onJsNavigateNew() {
        mHandler.post(() -> {
            presenter.onNavigate(activity, NavigationType.NAVIGATE_NEW, "");
        });
    }
    @Override
    public void onOpenMaps(String navigationJSON) {
        presenter.onNavigate(activity, NavigationType.GOOGLE, navigationJSON);
    }

    @Override
    public void onOpenWaze(String navigationJSON) {
        presenter.onNavigate(activity, NavigationType.WAZE, navigationJSON);
    }
    @Override
    public void onShowErrorDlg(String message) {
        runOnUiThread(() -> showErrorDlg(message));
    }
    @Override
    public void onJsShowTimePicker(String deptTime) {
        // The time picker is shown on the UI thread with the page's time as default.
        this.defaultMorningTime = deptTime;
        // Android 8+ routes the picker's Set button past the listener that raises this flag.
        this.setMorningJobTime = true;
        runOnUiThread(() -> showDialog(MORNING_JOB_TIME_DIALOG));
    }
    @Override
    public void onJsSetOnSwipeScreen(String jobKey, String setOn) {
        // Entering the swipe screen starts the reader for the job; leaving it stops the reader.
        this.onSwipeScreen = "true".equals(setOn);
        if (this.onSwipeScreen)
            swipeCard(jobKey);
        else {
            // Also need to stop the swipe device
            if (swipeDevice!=null) swipeDevice.stopSwipeCard(this);
        }
    }
    @Override
    public void onJsWebViewHtmlOnSwipeScreen(String jobKey, String webViewHTML, String setOn) {
        // Keeps the HTML for the signature step, and asks for the microphone before starting the
        // reader.
        this.webViewHTML = webViewHTML;
        this.onSwipeScreen = "true".equals(setOn);
        if (this.onSwipeScreen){
            if(!PermissionChecker.Companion.checkMicPermission(mContext)){
                isCardReaderMicPermission = true;
                requestMicPermission();
            }else
                swipeCard(jobKey);
        }else {
            // Also need to stop the swipe device
            if (swipeDevice!=null) swipeDevice.stopSwipeCard(this);
        }
    }

    @Override
    public void onJsConfimSignOut() {
        presenter.clearLocalData();
        if (isDriverSignedOut) {
            presenter.clearAdditionalLocalData();
            isDriverSignedOut = false;
        }
        postDelayed(() -> {
            EventBus.getDefault().removeAllStickyEvents();
            runOnUiThread(() -> setupLsnReactView(true));
            androidUtils.resetMBind();
        }, 1000);
    }
    /**
     * On API 30 and later, reports true when the system bars or display cutout take any inset.
     * Below that it reads the attached windows through reflection and reports true if any is an
     * application window, panel or attached dialog; a failed read gives false.
     */
    public boolean isDialogOpen()
    {
        WindowManager manager = ((WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE));

        if (null != manager) {
            if (Build.VERSION.SDK_INT >= 30) {
                WindowInsets windowInsets = manager.getCurrentWindowMetrics().getWindowInsets();
                Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
                return insets.left > 0 || insets.top > 0 || insets.right > 0 || insets.bottom > 0;
            } else {
                // Older APIs: read the attached windows' attributes through reflection
                List<WindowManager.LayoutParams> windowManagerLayoutParams = new ArrayList<>();
                try {
                    Field mGlobal = manager.getClass().getDeclaredField("mGlobal");
                    mGlobal.setAccessible(true);
                    Object object = mGlobal.get(manager);
                    Field mRoot = object.getClass().getDeclaredField("mRoots");
                    mRoot.setAccessible(true);
                    for (Object root : (List<?>) mRoot.get(object)) {
                        Field mWindowAttributes = root.getClass().getDeclaredField("mWindowAttributes");
                        mWindowAttributes.setAccessible(true);
                        windowManagerLayoutParams.add((WindowManager.LayoutParams) mWindowAttributes.get(root));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (WindowManager.LayoutParams layoutParams : windowManagerLayoutParams) {
                    if (layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION
                            || layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                            || layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void restartActivity() {
        // Finishes this instance and starts a new Main.
        finish();
        this.startActivity(new Intent(this, Main.class));
    }

    /**
     * The presenter builds the reader for the named type and reports it back through updateDevice;
     * the swipe screen is marked closed.
     */
    @Override
    public void onCreateSwipeDevice(String currentType) {
        try {
            this.swipeDeviceCurrentType =currentType;
            this.presenter.initReaderTask(this,currentType,this.swipeDevice);
            this.onSwipeScreen = false;
        }catch (Throwable th){
            Toast.makeText(mContext, "onCreateSwipeDevice " + th.getMessage(), Toast.LENGTH_SHORT).show();
            th.printStackTrace();
        }
    }

    @Override
    public void onJsRefreshWebView() {
        refreshView();
    }

    @Override
    public void onSetupTwilloPhone(String twilioURL, String driverWapPhoneNumber) {
        setupTwilioPhone(twilioURL,driverWapPhoneNumber);
    }

    @Override
    public void onSetCallingCustomer() {
        setCallingCustomer();
    }

    @Override
    public void onOpenPopUpMenu(String jobId, String questions) {
        openPopUpMenu(jobId, questions);
    }

    @Override
    public void onJsSwipeCardAmount(String jobKey, String amt) {
        this.presenter.swipeCardAmount(jobKey, amt);
    }

    @Override
    @Deprecated
    public void onChargeCcManually(String jobId, String ccTrackData, String ccNo, String ccExp, String ccCvv, String ccZipCode) {
        chargeCcManually(jobId, ccTrackData, ccNo, ccExp, ccCvv, ccZipCode);
    }

    @Override
    public void onJsFocusById(String elementId) {
        // Focuses the element 100 ms later, once the page has applied its changes; the id is
        // placed in quotes as given.
        mHandler.postDelayed(() -> javascript("document.getElementById('"+elementId+"').focus()"), 100);
    }

    @Override
    public void onSetErrorText(String message) {
        // Always sets the error_refresh string, whatever message is passed.
        if (null != tvLoading) tvLoading.setText(getResources().getText(R.string.error_refresh));
    }

    @Override
    public void onJsShowSpinner() {
        // The spinner hides itself after 10 seconds even if no hide call comes.
        mHandler.post(() -> {
            if (useProgressLayout) {
                try {
                    progressLayout.setVisibility(View.VISIBLE);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            } else {
                pg.show();
            }
        });
        mHandler.postDelayed(this::onJsHideSpinner, 10000);
    }

    @Override
    public void onJsHideSpinner() {
        mHandler.post(() -> {
            // Hides both the layout spinner and the dialog, whichever was in use.
            progressLayout.setVisibility(View.GONE);
            if (null != pg) pg.hide();
        });
    }

    @Override
    public void onJsWebViewScrollTop() {
        // Scrolls the main page back to the top.
        mHandler.post(()-> webView.scrollTo(0,0));
    }

    @Override
    public void onUpdateGoogleApiKeyDriverViewer(String googleApiKeyWeb) {
        updateGoogleApiKeyDriverViewer(googleApiKeyWeb);
    }

    @Override
    public void onJsIsSignatureCollected(String jobId, String callback) {
        // Tells the page whether the job's signature is stored, echoing the callback name it gave.
        boolean signatureSaved = gen.isSignatureCollected(jobId);
        String saved = signatureSaved ? "true" : "false";
        String script = "signatureCollectedResult('" + saved + "','" + callback + "')";
        javascript(script);
    }

    @Override
    public void onJsGpsForceService() {
        // Reruns loadOther to restart the GPS service from fresh parameters.
        loadOther();
    }

    @Override
    public void onJsReactCCForm(String ccFormData) {
        launchReactCCForm(ccFormData);
    }

    /**
     * Reads the token JSON from React. Onboarding clears the React cache and history. A waiting
     * company dialog callback gets the company short name and ends here; otherwise device id and
     * SMS check are stored, the main UI shown and the React login processed.
     */
    @Override
    public void onJsNativeIdTokenReceived(String activationJson) {
        LoginTokenObj loginTokenObj = gson.fromJson(activationJson, LoginTokenObj.class);
        if (loginTokenObj.getHasOnboarding()) {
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
     * Stores the registration JSON so permission results can resume with it. It saves the device,
     * verification, token and company in the presenter, then checks overlay and phone-state
     * permissions; once both are granted, login starts and call state is watched.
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

        // Overlay permission comes first from Android M on; the page stays blocked until it is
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
                registerCallStateListener(callStateListener);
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
                    // Cleared once login starts in this branch so later permission results do not
                    // redo registration.
                    checkCompanyDeviceAuthObj = null;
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
                        registerCallStateListener(callStateListener);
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

    /**
     * Camera config waiting for the camera permission result.
     */
    private String pendingCameraConfig;

    @Override
    public void onNativeHandleCamera(String ccFormData) {
        // With the permission, the camera screen opens for a result and React is told it opened;
        // without it, the config is kept and the permission screen opened.
        if (PermissionChecker.Companion.checkCameraPermission(this)) {
            final Intent intent = new Intent(this, LSCameraActivity.class);
            intent.putExtra(Common.CAMERA_CONFIG_OBJ_INTENT_KEY, ccFormData);
            startActivityForResult(intent, Common.GET_IMAGE_REQUEST_CODE);
            executeReactJsDocScript("handleCamera('open')");
        } else {
            pendingCameraConfig = ccFormData;
            startPermissionActivity(PermissionType.CAMERA);
        }
    }

    @Override
    public float getCurLocAccuracy() {
        return this.curLocAccuracy;
    }

    @Override
    public float getCurLocAge() {
        // Reports the age of the last fix in whole seconds.
        return getGpsAge();
    }

    @Override
    public void refreshParams(String selectedCompanyName, String deviceId) {
        // Refreshes server parameters in the background with the auth key from resources.
        String authKey = getResources().getString(R.string.auth_key);
        presenter.refreshParamsOnBackground(authKey, selectedCompanyName, deviceId);
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Starts the 10-second GPS push; onPause stops it.
        updateGpsEvery10Sec();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public enum ColorMode {DAY_MODE, NIGHT_MODE};

    /**
     * Applies night or day colors to the splash and tells the page.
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

    /**
     * Night mode gives a black splash with white text; day gives white with black.
     */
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


    /**
     * The status is placed inside single quotes as given.
     */
    public void setSwipeStatus(String str) {
        javascript("setSwipeStatus('" + str + "')");
    }

    public void postNewSwipeStatus(final String msg) {
        // Shows the status 200 ms later on the main handler.
        mHandler.postDelayed(new DoShowMessage(msg), 200);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Reacts to settings changes: navigation is sent to the page, a new reader type restarts the
     * app after 100 ms, debug rebuilds URLs and reloads, a device id updates the login state. A
     * new company with no stored language asks the server which languages it supports.
     */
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
                if ("DONTHAVE".equals(preferences.getString("language", "DONTHAVE"))) {
                    if (getCompUrlConfig() != null) {
                        getCompUrlConfig().buildCompUrl();
                    }
                    final String lang = Locale.getDefault().getLanguage().toUpperCase();
                    requestValidLangList(lang);
                }
                break;
        }
    }

    /**
     * Loads the server's language list. If it contains lang, the translation starts; if not, a
     * toast names the phone language as unsupported. An empty list or an error does nothing.
     */
    private void requestValidLangList(final String lang) {

        Translator.requestLangList(mContext, new Translator.LangListCallback() {

            @Override
            public void loaded(final LngMapObj lngMap) {

                Log.i("trtr", "lang list successfully loaded");
                runOnUiThread(() -> {
                    if (lngMap.getLangKeys().size() != 0) {
                        if (lngMap.getLangKeys().contains(lang)) {
                            initTranslation(lang, false);

                        } else {
                            CharSequence text = mContext.getResources().getString(R.string.language_not_supported);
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

    /**
     * Returns a URL builder for the selected company, or null when there is no company or system
     * company.
     */
    private CompUrlConfiguration getCompUrlConfig() {
        final CompInfoObj obj = presenter.getSelectedCompanyObj();
        if (obj != null && obj.getSystem_comp() != null) {
            return new CompUrlConfiguration(obj);
        }
        return null;
    }

    /**
     * Rebuilds the company URLs for the new debug setting before reloading the main page.
     */
    private void setupDebug() {
        if (getCompUrlConfig() != null) {
            getCompUrlConfig().buildCompUrl();
        }
        loadServerMainUrl();
    }

    /**
     * Hides the PTT panel, stops ringing, ends the PTT session and hangs up any TwilioPhone call.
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
            // Unchecking either toggle returns audio to the earpiece.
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
     * The mode is kept so pauseCall can apply it again. It goes to PTT when running, otherwise to
     * a connected TwilioPhone call.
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
     * Shows at most one of the speaker and Bluetooth toggles checked, matching the mode.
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


    public static void notifyStart(final Context context,String fbNotificationMsg,HashMap<String,String> fbMessageMap) {
        // Shows a notification with the given title and message map.
        new NotificationManagerUtils().createNotification(context,fbNotificationMsg,true,fbMessageMap);
    }

    /**
     * With an address, connects a PTT session to the server in action; its callbacks broadcast
     * "voice.action" states back to alertReceiver. With a null address, it applies such a state:
     * connected, voicemode or terminated.
     */
    public void handleVoice(final String address, final String action, final String callbackUrl, final Context context, final String state) {
        try {
            if (address == null) {
                if ("connected".equals(state)) {
                    pttConnected = true;
                    // The caller name is the URL-decoded callback URL, or "Dispatcher" when empty.
                    String callerName = callbackUrl != null && callbackUrl.length() > 0 ? URLDecoder.decode(callbackUrl) : Translator.translate("Dispatcher");
                    missedCallText = Translator.translate("Missed Call from: ") + callerName;
                    pttInfoText.setText(Translator.translate("Call from: ") + callerName);
                    pttInfo.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    if (v != null) {
                        v.vibrate(1500);
                    }
                    // Rings for the driver to answer when the call was not marked accept and
                    // auto-accept is off, or during a phone call, or without microphone
                    // permission. Otherwise a tone plays and the call is accepted when it ends.
                    if (!"accept".equals(action) && !isPTTAutoAcceptEnabled() || inCall || !PermissionChecker.Companion.checkMicPermission(mContext)  ) {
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
                    // For voicemode, action holds the mode name; null gives "", which valueOf
                    // rejects, and the exception is logged below.
                    final VoiceReceiverAndroid.Mode mode = VoiceReceiverAndroid.Mode.valueOf(action == null ? "" : action);
                    setModeButtons(mode);
                } else if ("terminated".equals(state)) {
                    panelPTT.setVisibility(View.INVISIBLE);
                    panelPTTCall.setVisibility(View.INVISIBLE);
                    // Ended calls show the missed-call text unless the driver took the call. The
                    // error sound plays if the call had connected, and the wake lock is released.
                    pttInfoText.setText(callAccepted ? "" : missedCallText);
                    pttInfo.setVisibility(callAccepted ? View.INVISIBLE : View.VISIBLE);
                    if (ringtone != null && ringtone.isPlaying()) {
                        ringtone.stop();
                    }
                    if (pttConnected) {
                        gen.getSoundHelper().playSound("error");
                    }
                    pttConnected = false;
                    if (wakeLock != null) {
                        wakeLock.release();
                    }
                }
            } else {
                if (action == null) throw new Exception("Invalid server URL");
                String url = action.contains("http://") ? action : "http://" + action;
                Uri uri = Uri.parse(url);

                String host = uri.getHost();
                int port = uri.getPort();
                if (port == -1) throw new Exception("Invalid port number");

                boolean autoaccept = uri.isHierarchical() && uri.getQueryParameter("autoaccept") != null;

                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                if (pm != null) {
                    // Wakes the screen for the call for up to 10 minutes.
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "jlimo_driver_app:voice");
                    wakeLock.acquire(WAKE_WAIT_TIME);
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
                callAccepted = true;
                // callAccepted is true while connecting and reset when connected, so the
                // terminated state can tell whether the driver took the call.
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
     * The SCO state goes to PTT when it runs, otherwise to TwilioPhone when it is activated with a
     * valid token.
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
        // A negative request code starts the screen with no result returned.
        startActivityForResult(intent, -1);
    }

    /**
     * Stops ringing and starts voice unless a phone call is active or PTT stopped, in which case
     * the call is declined.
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

    /**
     * With no flag set, the microphone result continues with initiateVoiceCall.
     */
    private void checkPermissionAndAcceptCall() {
        if (!PermissionChecker.Companion.checkMicPermission(mContext))  {
            requestMicPermission();
        } else {
            initiateVoiceCall();
        }
    }

    /**
     * A pending TwilioPhone call takes precedence over PTT.
     */
    private void initiateVoiceCall() {
        if (TwilioPhone.getInstance(getApplicationContext()).hasPendingConnection()) {
            acceptTwilioCall();
        } else if (pttClient != null) {
            acceptCall();
        }
    }

    public void pttDeny(View view) {
        // Declines a pending TwilioPhone call, otherwise hangs up PTT.
        if (TwilioPhone.getInstance(getApplicationContext()).hasPendingConnection()) {
            denyTwilioCall();
        } else {
            hangUp(view);
        }
    }

/**
 * Off unless the driver turned on PTT auto-accept.
 */
private boolean isPTTAutoAcceptEnabled() {
    return preferences.getBoolean("pttAutoAccept", false);
}

/**
 * The PGSwipe callbacks are forwarded to the current reader, which must be a PGSwipe for the cast
 * to hold.
 */
@Override
public void onDeviceActivationFinished(PGSwipeDevice pgSwipeDevice) {
    ((PGSwipe) swipeDevice).onDeviceActivationFinished(pgSwipeDevice);
}

@Override
public void onDeviceConnected(PGSwipeDevice pgSwipeDevice) {
    ((PGSwipe) swipeDevice).onDeviceConnected(pgSwipeDevice);
}

@Override
public void onDeviceDeactivated(PGSwipeDevice pgSwipeDevice) {
    ((PGSwipe) swipeDevice).onDeviceDeactivated(pgSwipeDevice);
}

@Override
public void onDeviceDisconnected(PGSwipeDevice pgSwipeDevice) {
    ((PGSwipe) swipeDevice).onDeviceDisconnected(pgSwipeDevice);
}

@Override
public void onDeviceReadyForSwipe(PGSwipeDevice pgSwipeDevice) {
    ((PGSwipe) swipeDevice).onDeviceReadyForSwipe(pgSwipeDevice);
}

@Override
public void onDeviceUnreadyForSwipe(PGSwipeDevice pgSwipeDevice, PGSwipeDevice.ReasonUnreadyForSwipe reasonUnreadyForSwipe) {
    ((PGSwipe) swipeDevice).onDeviceUnreadyForSwipe(pgSwipeDevice, reasonUnreadyForSwipe);
}

@Override
public void onSwipedCard(PGSwipedCard pgSwipedCard, PGSwipeDevice pgSwipeDevice) {
    ((PGSwipe) swipeDevice).onSwipedCard(pgSwipedCard, pgSwipeDevice);
}

public void setAutoAcceptVoice(boolean enabled) {
    // Stores the driver's PTT auto-accept choice.
    preferences.edit().putBoolean("pttAutoAccept", enabled).apply();
}

/**
 * Rings and vibrates for 3.5 s, then shows the customer call panel.
 */
private void handleIncomingTwilioCall() {

    Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
    ringtone = RingtoneManager.getRingtone(getApplicationContext(), alert);
    ringtone.play();

    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    if (vibrator != null) {

        vibrator.vibrate(3500);
    }

    setCallFromCustomer();

}

/**
 * Stops the ring and vibration before answering.
 */
private void acceptTwilioCall() {

    stopRingtoneAndVibration();
    TwilioPhone.getInstance(getApplicationContext()).acceptConnection();

}

private void denyTwilioCall() {
    // Declines the incoming call and hides the call panels.
    TwilioPhone.getInstance(getApplicationContext()).ignoreIncomingConnection();
    hideCallAlert();
}

/**
 * Hangs up only a connected call.
 */
private void disconnectTwilioCall() {
    if (TwilioPhone.getInstance(getApplicationContext()).isConnected()) {
        TwilioPhone.getInstance(getApplicationContext()).disconnect();
        hideCallAlert();
    }
}

private void hideCallAlert() {

    stopRingtoneAndVibration();

    // Posted to mHandler because TwilioPhone callbacks may not come on the main thread.
    mHandler.post(() -> {
        pttInfo.setVisibility(View.INVISIBLE);
        panelPTTCall.setVisibility(View.INVISIBLE);
        panelPTT.setVisibility(View.INVISIBLE);
    });
}

private void setCallFromCustomer() {

    mHandler.post(() -> {
        panelPTT.setVisibility(View.INVISIBLE);
        panelPTTCall.setVisibility(View.VISIBLE);
        pttInfo.setVisibility(View.VISIBLE);
        // The incoming panel reads "Call from: Customer".
        pttInfoText.setText(Translator.translate(("Call from: ")) + "Customer");
    });
}

private void setMissedCallFromCustomer() {

    stopRingtoneAndVibration();

    mHandler.post(() -> {
        panelPTTCall.setVisibility(View.INVISIBLE);
        panelPTT.setVisibility(View.INVISIBLE);

        pttInfo.setVisibility(View.VISIBLE);
        // The banner stays visible with "Missed Call from: Customer".
        pttInfoText.setText(Translator.translate(("Missed Call from: ")) + "Customer");
    });
}

private void setCallingCustomer() {
    // Shows the in-call panel while the customer is being called, with the banner hidden.
    mHandler.post(() -> {
        panelPTTCall.setVisibility(View.INVISIBLE);
        panelPTT.setVisibility(View.VISIBLE);
        pttInfo.setVisibility(View.INVISIBLE);

        pttInfoText.setText(Translator.translate(("In Call with ")) + "Customer");
    });
}

/**
 * Shows the in-call panel and the "In Call with Customer" banner.
 */
private void setInCallWithCustomer() {

    mHandler.post(() -> {
        panelPTTCall.setVisibility(View.INVISIBLE);
        panelPTT.setVisibility(View.VISIBLE);
        pttInfoText.setText(Translator.translate(("In Call with ")) + "Customer");

        pttInfo.setVisibility(View.VISIBLE);
    });
}

private void stopRingtoneAndVibration() {

    if (ringtone != null && ringtone.isPlaying()) {
        ringtone.stop();
    }

    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    // Cancels any vibration in progress.
    v.cancel();
}

@Override
public void onIncomingConnectionDisconnected() {
    // A call that ends before being answered is shown as missed.
    setMissedCallFromCustomer();
}

@Override
public void onConnectionConnected() {
    setInCallWithCustomer();

}

@Override
public void onConnectionFailedConnecting(Exception cause) {
    // A failed call hides the call UI and logs the cause, or a fixed text when none is given.
    hideCallAlert();
    if (cause != null) Log.e(TAG, cause.getLocalizedMessage());
    else Log.e(TAG, "Unable to establish outgoing call");

}

@Override
public void onConnectionDisconnected() {
    hideCallAlert();
}

@Override
public void onConnectionFailed(Exception cause) {

    if (cause != null) Log.e(TAG, cause.getLocalizedMessage());
    else Log.e(TAG, "Connection Failed");

}

@Override
public void onDeviceStoppedListening(Exception cause) {
    if (cause != null) Log.e(TAG, cause.getLocalizedMessage());
    else Log.e(TAG, "Device stopped listening");

}

@Override
public void onModeChanged(final VoiceReceiverAndroid.Mode currentMode) {
    // Mode changes from TwilioPhone update the toggles on the main thread.
    mHandler.post(() -> setModeButtons(currentMode));
}

	// The RFID reader types the card code as digit keys followed by Enter
	private void onKeyDownInt(int keyCode, KeyEvent event) {

		// Example: keys 1, 2, 3 then Enter send "123" and reset the code. Enter with no digits
		// does nothing, and non-digit keys are ignored.
		String charKey = "";

		switch (keyCode) {
			case KeyEvent.KEYCODE_0:
				charKey ="0";
				break;
			case KeyEvent.KEYCODE_1:
				charKey ="1";
				break;
			case KeyEvent.KEYCODE_2:
				charKey ="2";
				break;
			case KeyEvent.KEYCODE_3:
				charKey ="3";
				break;
			case KeyEvent.KEYCODE_4:
				charKey ="4";
				break;
			case KeyEvent.KEYCODE_5:
				charKey ="5";
				break;
			case KeyEvent.KEYCODE_6:
				charKey ="6";
				break;
			case KeyEvent.KEYCODE_7:
				charKey ="7";
				break;
			case KeyEvent.KEYCODE_8:
				charKey ="8";
				break;
			case KeyEvent.KEYCODE_9:
				charKey ="9";
				break;
		}

		if (keyCode == KeyEvent.KEYCODE_ENTER) {

		if (rfidCode != null && rfidCode.length() > 0) {
			logRFIDCard(rfidCode, C2DMessaging.getDeviceId(this));
			rfidCode = "";
			return;
		}

	} else if (!charKey.isEmpty()) rfidCode = rfidCode + charKey;

}//eof onKeyDownInt

/**
 * Gson serializes these fields by name as the card log record sent to the server.
 */
public class LogRFIDCard {
	private String deviceId;
	private String cardRFIDCode;
	private long timestamp;
	
	private double lat;
	private double lng;
	
	public LogRFIDCard(String deviceId, String cardRFIDCode, long timestamp, double lat, double lng) {
		super();
		this.deviceId = deviceId;
		this.cardRFIDCode = cardRFIDCode;
		this.timestamp =timestamp;
		this.lat = lat;
		this.lng = lng;
	}

}//eof class 


/**
 * Sends one "logrfidcard" call with the record as a JSON string inside the parameters. It carries
 * the current time and the last latitude and longitude, -1 without a fix. Without a GPS RPC URL
 * nothing is sent, and results go to logRFIDCardCallback.
 */
private void logRFIDCard(String rfidCode, String deviceId) {
	
	
	JsonRpcClient.Call logRfidCardCall = null;
	
	try {
		logRfidCardCall = new JsonRpcClient.Call("logrfidcard");
		
		
		JSONObject loginParams = new JSONObject();
		
		LogRFIDCard logRfidCard = new LogRFIDCard(deviceId, rfidCode, new Date().getTime(), curLat, curLng);
		
		//Google Gson serializer
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
		String logRfidCardStr = gson.toJson(logRfidCard);
		
		loginParams.put("logrfidcard", logRfidCardStr);
		
		logRfidCardCall.setParams(loginParams);

		
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
	final List<JsonRpcClient.Call> calls = new ArrayList<>();
	calls.add(logRfidCardCall);

	String url = "";
	if (Config.getServerUrls() != null) url = Config.getServerUrls().SERVER_RPC_GPS_URL;
	if (url == null || url.isEmpty()) return;
	(new AuthenticatedJsonRpcJavaClient(url)).callBatch(calls, logRFIDCardCallback);

}

/**
 * With RFID on, every key-down from a physical device goes to the RFID buffer and is consumed,
 * including non-digit keys. Device id 0 marks events that came from no physical device.
 */
@Override
public boolean dispatchKeyEvent(KeyEvent event) {
    // Key events from an external RFID reader are consumed here
    if (androidUtils != null && androidUtils.isRFIDEnabled() && event.getDeviceId() > 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
        onKeyDownInt(event.getKeyCode(), event);
        return true;
    }
    return super.dispatchKeyEvent(event);
}

public void hideSpinner() {
    // The page spinner is hidden through the presenter 10 ms later.
    mHandler.postDelayed(() -> presenter.jsHideSpinner(), 10);
}

/**
 * Builds the GPS upload failure text from translated reasons; reason 2 is the Play services
 * message.
 */
private String setGpsFailDialogText() {
    return "\n" + Translator.translate("Repeat failure may result in removal from zone and skip of work assignment.")
            + "\n\n" + Translator.translate("GPS upload could have failed due to any of the following reasons")
            + "\n\n1. " + Translator.translate("No internet connection.")
            + "\n\n2. " + updatePlayServiceErr()
            + "\n\n3. " + Translator.translate("Battery saver app is on - disable system battery saver")
            + "\n\n4. " + Translator.translate("Third party battery and/or performance app is installed - uninstall or disable any related settings for this app");
}

private String updatePlayServiceErr() {
    return Translator.translate("'Google Play Service' is disabled or not up to date") + "\n\n"
            + Translator.translate("Restarting the app may resolve the issue or") + " "
            + Translator.translate("go to device setting and enable 'Google Play Service'.");
}

private boolean updatePlayService() {
    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
    if (resultCode != ConnectionResult.SUCCESS) {
        if (apiAvailability.isUserResolvableError(resultCode)) {
            apiAvailability.getErrorDialog(this, resultCode, 9000).show();
        } else if (!psErrDisp) {
            compNameError(updatePlayServiceErr(), "OK", false, null);
            psErrDisp = true;
        }
        return false;
    }
    return true;
}

private boolean failedToStartGpsUpload(GpsUploadEvent logLocEvent) {
    return logLocEvent.isGpsLocNotInit() && logLocEvent.getLastUpdateDtm() > 30000;
}

	private boolean isGpsLogStale(GpsUploadEvent logLocEvent) {
		long dtmNow = new Date().getTime();
		final int alertInterval = 3 * 60 * 1000;
		if ((dtmNow - logLocEvent.getLastUpdateDtm()) > alertInterval) return true;
		return false;
	}


/**
 * Tones are 2 minutes apart, or 5 minutes once 3 have played. Six quiet minutes reset the count.
 * The first tone plays at once because the last tone time starts at -1. Example: tones at 0, 2 and
 * 4 min, then the next at 9 min.
 */
private void playGpsUplodFailedTone(){
	long currentTime=System.currentTimeMillis();
	long toneInterval= currentTime-lastGpsFailToneTime;
	if(toneInterval> (6 * 60 * 1000)) consecutiveGpsFailTones =0;

	// back off to a longer interval after repeated tones
	final int restInterval= consecutiveGpsFailTones >=3? (5 * 60 * 1000): 2 * 60 * 1000;

	if(playGpsUploadFailTone && toneInterval > restInterval)
	{
		Beeper beeper = new Beeper();
		beeper.playBeep();
		lastGpsFailToneTime=currentTime;
		consecutiveGpsFailTones++;
	}
}

private boolean isGoogleApiAvailabilityOk(){
	return googleApiAvOk;
}



    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUniMagConfigProfileEvent(UniMagConfigProfileEvent event){
        presenter.storeUniMagConfigProfile(event.getProfile());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoChipCardEvent(GoChipCardEvent event) {
        if(event != null) {
            if (event.getEvents().equals(SCAN_STARTED)) {
                postNewSwipeStatus(SWIPE_STATUS_PREPARING);
            }else if (event.getEvents().equals(PRESENT_CARD) || event.getEvents().equals(CARD_INSERT_SWIPE)) {
                postNewSwipeStatus(SWIPE_STATUS_READY_FOR_EMV);
            }else if (event.getEvents().equals(INSERT_SWIPE_OR_TRY_ANOTHER_CARD)){
                postNewSwipeStatus(GO_CHIP_RETRY_MESSAGE);
            }else if (event.getEvents().equals(DECLINED)){
                javascript("showCCErrorHandling('','true','DECLINED')");

            } else if (event.getEvents().equals(GOING_ONLINE)) {
                postNewSwipeStatus(SWIPE_STATUS_CARD_PROCESSING);
            }else if (event.getEvents().equals(DISCONNECTED)){
                if(!isTransactionProcess) {
                    javascript("showCCErrorHandling('','true','GO_CHIP_DISCONNECTED')");
                }
            }else if (event.getEvents().equals(BATTERY_LOW)){
                javascript("showCCErrorHandling('','true','BATTERY_LOW')");

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFbMessagingNotSupported (MessageNotSupportedEvent event){
        if(event.isFbMessageNotSupported()){
            String message = (getResources() != null) ? getResources().getString(R.string.messaging_not_supported):"";
            Snackbar snackbar = displayMessage(panicLayoutMain, message, true);
            snackbar.setAction(R.string.m_not_supported_ok, view -> {
                Toast.makeText(this, R.string.closing_the_app, Toast.LENGTH_SHORT).show();
                handler.postDelayed(this::finish, 3000);
            });
        }
    }

    /**
     * Indefinite snackbar, red for errors and black otherwise, with white action text.
     */
    private Snackbar displayMessage(View parentView, String message, boolean errorMsg) {
        Snackbar snackbar = Snackbar.make(parentView, message, Snackbar.LENGTH_INDEFINITE);
        View sbView = snackbar.getView();
        int color = (errorMsg) ? R.color.red : R.color.black;
        sbView.setBackgroundColor(ContextCompat.getColor(mContext, color));
        snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.white));
        snackbar.show();
        return snackbar;
    }

    // Subscribe to receive messages in main thread
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoChipSalesResponseEvent(GoChipSaleResponseEvent event){
        // The sticky event is removed first so re-registering in onResume does not deliver it
        // again. An approved sale, code "A", sends the quoted results to the page, opens the email
        // confirmation for the current job and disconnects the terminal. A missing required field
        // ends with a JSONException and nothing sent.
        EventBus.getDefault().removeStickyEvent(event);
        if(event.isSaleResponse()){
            try{
                JSONObject jsonObject = new JSONObject(event.getSalesResult());
                String uniqueRef = jsonObject.getString("uniqueRef");
                String authorizedAmt = jsonObject.getString("authorizedAmount");
                String approvalCode = jsonObject.getString("approvalCode");
                String cardNumber = jsonObject.getString("cardNumber");
                String avsResponseCode = jsonObject.getString("avsResponseCode");
                String bankResponseCode = jsonObject.has("bankResponseCode") ? jsonObject.getString("bankResponseCode"):"";
                String expiryDate = jsonObject.getString("expiryDate");
                String dateTime = jsonObject.getString("dateTime");
                String code = jsonObject.getString("code");

                if(code.equals("A")){
                    isTransactionProcess = true;
                    String ccres = "ccProcessedRef(" + JSONObject.quote(uniqueRef) + "," + JSONObject.quote(authorizedAmt) + ","
                            + JSONObject.quote(approvalCode) + "," + JSONObject.quote(cardNumber) + "," + JSONObject.quote(avsResponseCode) + ","
                            + JSONObject.quote(bankResponseCode) + "," + JSONObject.quote(expiryDate) + "," + JSONObject.quote(dateTime) + ")";
                    this.javascript(ccres);
                    String showEmailConf = "showEmailConf('" + Constants.getCurrentJobId() + "')";
                    this.javascript(showEmailConf);
                    AndroidTerminal.getInstance().disconnectDevice();
                }

            }catch (JSONException e){
                e.printStackTrace();
            }

        }

    }

    // Subscribe to receive messages in main thread
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoChipSignatureClickedEvent(GoChipSignatureEvent event){
        // Both cancel and submit raise the shared flag; cancel also asks the reader to wait for
        // the card again.
        if(event != null) {
            if (event.isCancelClicked()){
                isGoChipSignatureCancelClicked = true;
                postNewSwipeStatus(SWIPE_STATUS_READY_FOR_EMV);
            }

            if (event.isSubmitClicked()){
                isGoChipSignatureCancelClicked = true;
            }


        }
    }

    // Subscribe to receive messages in main thread
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoChipSignatureRequired(GoChipSignatureRequiredEvent event){
        // With the flag down, a required signature is processed and the flag raised. With it up,
        // this event is skipped and the flag lowered.
        if(!isGoChipSignatureCancelClicked) {
            isGoChipSignatureCancelClicked = true;
            if(event != null) {
                if (event.isSignatureRequired()) {
                    presenter.processSignature(event.getCoreSignature());
                }
            }
        }else{
            isGoChipSignatureCancelClicked = false;
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoChipErrorEvent(GoChipErrorEvent event){
        // The sticky error is removed so it is not shown again. A missing message becomes "Unknown
        // Error"; "Order Already Processed" sets that status and tells the page the error is not
        // retryable.
        EventBus.getDefault().removeStickyEvent(event);
        if(event != null){
            if(event.isError()){
                String errorMessage = "Unknown Error";
                if(event.getErrorMessage() != null && !event.getErrorMessage().isEmpty()){
                    errorMessage = event.getErrorMessage();
                }

                final String finalErrMsg = errorMessage;
                handler.post(() -> {
                    boolean isOrderAlreadyProccessed = false;
                    if (finalErrMsg.equals(ORDER_PROCESSED_MESSAGE)){
                        postNewSwipeStatus(ORDER_PROCESSED_MESSAGE);
                        isOrderAlreadyProccessed = true;
                    }

                    alertDialog("Swipe Device: " + finalErrMsg, "OK", false,"", Main.DialogCancelType.NONE);
                    String showDsp = "showCCErrorHandling('','"+!isOrderAlreadyProccessed+"'," + JSONObject.quote(finalErrMsg) + ")";
                    Main.this.javascript(showDsp);
                });

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothDeviceConnected(BluetoothDeviceConnectedEvent event){

        // A connected reader asks the page for the swipe amount when the page defines
        // reqSwipeAmount.
        if (event.isDeviceConnected()){
            postNewSwipeStatus(SWIPE_STATUS_CONNECTED);

            String reqSwipeAmt = "if(typeof window.reqSwipeAmount != 'undefined') window.reqSwipeAmount()";
            this.javascript(reqSwipeAmt);

        } else {
            postNewSwipeStatus(SWIPE_STATUS_NOT_CONNECTED);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFirebaseMessageReceived(FirebaseMessageEvent event){

        // The event's arrays run in parallel, so index i picks one message; the message array sets
        // the count.
        for(int i=0; i<event.getMessage().length; i++) {
            MessageReceiver.createMessage(mContext, event.getMessage()[i], event.getCallbackURL()[i],
                event.getActionURL()[i], event.getType()[i], event.getLogId()[i], event.getInput());
        }

    }



    private enum DialogCancelType {
        NONE,
        TURN_OFF_DEBUG
    }

    /**
     * Restarts the app when the reader type changes in settings.
     */
    private class RestartRunnable implements Runnable {

        @Override
        public void run() {
            restartApp(mContext);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFirebaseToken(FirebaseNewTokenEvent newFirebaseTokenEvent) {
        // Saves a new push token.
        new PushNotificationUtils(mContext).savePushNotificationToken(newFirebaseTokenEvent.getToken());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGoogleDir(UpdateGoogleDirEvent googleDirEvent) {
        // Passes direction results to updateGoogleDir.
        updateGoogleDir(googleDirEvent.getDirObj());
    }

    //This is the event bus listener for getting the Google API Key from the server
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoogleApiKeyRecvEvent(GoogleApiKeyRecvEvent googleApiKeyRecvEvent) {
        // if no ID / API key failure, then try again in 30 seconds
        // otherwise, re-check every 15 min
        long refreshTimeMs = 900000;
        // A key result with credentials is sent to the page and checked again in 15 minutes
        // (900000 ms); one without credentials retries in 30 seconds (30000 ms).
        if (googleApiKeyRecvEvent.getCredentials() == null)
            refreshTimeMs = 30000;
        else
            updateGoogleApiKeyDriverViewer(googleApiKeyRecvEvent.getGoogleApiKey());

        // Any pending refresh is replaced, so one refresh task is waiting at a time.
        synchronized (refreshHandler) {
            if (refreshParamsTask != null)
                refreshHandler.removeCallbacks(refreshParamsTask);
            refreshParamsTask = () -> {
                presenter.refreshParams();
                refreshParamsTask = null;
            };
            refreshHandler.postDelayed(refreshParamsTask, refreshTimeMs);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent webViewEvent) {
        // Answers the can-print request posted by swipeCard.
        switch (webViewEvent.getEventType()) {
            case SET_GWT_CAN_PRINT:
                this.setGWTCanPrint();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsWarningEvent(GpsWarningEvent gpsWarningEvent) {
        // Shows the GPS setup help, or dismisses it when the warning clears.
        if (gpsWarningEvent.showWarning()) {
            showGpsNotSetUpDialog();
        } else {
            if (gpsAlert != null)
                gpsAlert.dismiss();
        }
    }

    /**
     * Runs off the main thread. A start for the new service binds it; a terminate for the new or
     * old service unbinds it; a start for "GpsLoggerService" starts that service. Other cases do
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGpsServiceEvent(GpsServiceEvent gpsServiceEvent) {
        Log.i("GPS LOCATION REPO", "AU - onGpsServiceEvent " + gpsServiceEvent.getGpsServiceObj().getServiceName() + " " + (gpsServiceEvent.getGpsServiceObj().isTerminate() ? "Stop" : "start"));
        GpsServiceObj gpsServiceObj = gpsServiceEvent.getGpsServiceObj();
        if (gpsServiceObj.getServiceName().equals(Common.NEW_GPS_SERVICE) && !gpsServiceObj.isTerminate()) {
            ServiceConnection lsGpsServiceCon = androidUtils.getLsGpsServiceCon();
            Intent intent = new Intent(Main.this, LsGpsService.class);
            bindService(intent, lsGpsServiceCon, BIND_AUTO_CREATE);
            return;
        } else if (gpsServiceObj.getServiceName().equals(Common.NEW_GPS_SERVICE) && gpsServiceObj.isTerminate()) {
            unbindService(androidUtils.getLsGpsServiceCon());
            return;
        } else if (gpsServiceObj.getServiceName().equals(Common.OLD_GPS_SERVICE) && gpsServiceObj.isTerminate()) {
            unbindService(androidUtils.getOldGpsServiceCon());
            return;
        } else if (gpsServiceObj.getServiceName().equals("GpsLoggerService") && !gpsServiceObj.isTerminate()) {
            startService(new Intent(Main.this, GPSLoggerService.class));
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsUploadFailEvent(GpsUploadEvent gpsUploadEvent) {
        final EditText gpsUploadFailTv = findViewById(R.id.gpsIndicationText1);

        // A failed or stale upload shows the red banner once and plays a tone on each event.
        // Recovery hides the banner and lets tones play again.
        if (presenter.checkIfGpsUploadFailedOrStaled(gpsUploadEvent)) {
            if (gpsUploadFailTv.getVisibility() != View.VISIBLE && isGoogleApiAvailabilityOk()) {
                gpsUploadFailTv.setBackgroundColor(Color.RED);
                gpsUploadFailTv.setTextColor(Color.WHITE);
                gpsUploadFailTv.setGravity(Gravity.CENTER);
                gpsUploadFailTv.setVisibility(View.VISIBLE);
                // Touching the banner mutes the tone and opens a dialog that can dismiss the
                // banner or restart the activity.
                gpsUploadFailTv.setOnTouchListener((view, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        playGpsUploadFailTone = false;
                        View dialogView = LayoutInflater.from(Main.this).inflate(R.layout.gpsuploadfaildialog, null);
                        ((TextView) dialogView.findViewById(R.id.gpsuploadfaildialog1)).setText(setGpsFailDialogText());
                        new AlertDialog.Builder(Main.this)
                                .setTitle("GPS Upload Failed")
                                .setView(dialogView)
                                .setCancelable(false)
                                .setNegativeButton("Dismiss", (di, i) -> {
                                    if (gpsUploadFailTv.getVisibility() == View.VISIBLE)
                                        gpsUploadFailTv.setVisibility(View.GONE);
                                    di.dismiss();
                                })
                                .setPositiveButton("Restart now", (di, i) -> {
                                    di.dismiss();
                                    restartActivity();
                                }).show();
                    }
                    return false;
                });
            }
            playGpsUplodFailedTone();
        } else {
            (findViewById(R.id.gpsIndicationText1)).setVisibility(View.GONE);
            playGpsUploadFailTone = true;
        }
    }


    /**
     * Shows the text with " (more)" added and its last six characters, "(more)", colored blue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsIndicationTextUpdateEvent(GpsIndicationTextUpdateEvent gpsIndicationTextUpdateEvent) {
        EditText gpsIndicationText1 = findViewById(R.id.gpsIndicationText1);
        String textToBeDisplayed = gpsIndicationTextUpdateEvent.getUpdateText() + " (more)";
        Spannable spannableString = new SpannableString(textToBeDisplayed);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.BLUE)), textToBeDisplayed.length() - 6, textToBeDisplayed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        gpsIndicationText1.setText(spannableString);


    }

    @Override
    public void refreshView() {
        // On the handler: checks the network, clears the page's view, cache, form data, history
        // and find matches, then reloads through login.
        handler.post(() -> {
            networkChangeUpdate(mContext);
            webView.clearView();
            webView.clearCache(true);      // true also removes the disk cache files

            // Removes saved form auto-fill data
            webView.clearFormData();
            webView.clearHistory();
            webView.clearMatches();

            loadMainUrl();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEtaReportCollected(ReportEtaEvent etaEvent) {
        // Stores the ETA matrix for each job with the current time, prunes stored results, then
        // tells the page which jobs have ETA details, e.g. ['a','b'].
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
        // GPS events redraw the status indicator.
        updateGpsStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppVersionEvent(AppVersionEvent appVersionEvent) {
        // Compares the reported version with this one as integers and shows the dialog the
        // controller builds, replacing the current alert.
        ManageAppController appController = new ManageAppController(
                this,
                Integer.parseInt(Objects.requireNonNull(appVersionEvent.getAppVersion())),
                Integer.parseInt(Config.APP_VERSION)
        );

        appController.handleAppInteraction(alertBuilder -> {
            alert = alertBuilder.create();
            dialogs.add(alert);
            alert.show();
            return null;
        });
    }

    /**
     * Answers the page with only those requested jobs that have stored ETA results; when there are
     * none, no call is made.
     */
    @Override
    public void addJobsWithEtaDetails(String jobs) {
        List<LSMatrixRes> list = Constants.getLsMatrixList(jobs);
        List<String> jobList = new ArrayList<>();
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
        // Confirms the feedback with an OK dialog.
        alertDialog("Feedback submitted successfully", "OK", false, "", DialogCancelType.NONE);
    }

    /**
     * Replaces the current alert with a message dialog that cannot be cancelled. The negative
     * button is added only when asked for and runs the cancel action; the custom positive style
     * applies only without it.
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
                    if (!activity.isFinishing())
                        di.dismiss();
                });

        if (isNegativeBt) {
            builder.setNegativeButton(negativeBtMessage, (di, id) -> dialogCancelActions(cancelType));
        }

        alert = builder.create();
        dialogs.add(alert);
        alert.show();

        if (!isNegativeBt) {
            Button dialogPositiveBuild = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            Common.Companion.setCustomPositiveBtDialog(dialogPositiveBuild);
        }
    }

    /**
     * The debug cancel turns debug off in settings, which onSharedPreferenceChanged acts on, and
     * hides the map icon.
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
        // Opens the job's question pop-up.
        Intent intent = new Intent(this, JLimoPopUpWindow.class);
        intent.putExtra("jobId", jobNo);
        intent.putExtra("questions", questions);
        startActivity(intent);
    }

    @Override
    public void processSignature(CoreSignature mCoreSettings) {
        // Opens the GoChip signature screen with the reader's signature settings.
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
        // Stores the ad opt-out choice in the shared settings file.
        SharedPreferences sharedpreferences = getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        sharedpreferences.edit().putBoolean("adOptOut", value).apply();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUIEvent(MainUIEventDispatcher loginEvent) {
        switch (loginEvent.getMainUIType()) {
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
                loadServerMainUrl();
                break;
            default:
                break;
        }
    }

    @Override
    public void registerNetConBroadcast() {
        // From API 33 on, the connectivity receiver is registered as not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void requestNewReactJsToken() {
        // Asks the React page to refresh its token.
        executeReactJsDocScript("onUpdateRefreshToken()");
    }

    @Override
    public void redirectToReactJsLoginPage(String driverId) {
        // Shows the React view and reloads its login page; the flag makes the next loadOther stop
        // after pushing its configuration.
        if (reactJsDocWebView.getVisibility() == View.INVISIBLE) {
            reactJsDocWebView.setVisibility(View.VISIBLE);
        }
        isRevalidatingReactJsToken = true;
        loadDocReactJs(driverId, false, false);
    }

    @Override
    public void onReactJsLogOut() {
        // A React logout counts as started by the driver, so the additional data is cleared too.
        isDriverSignedOut = true;
        onJsConfimSignOut();
    }

    @Override
    public void onUpdateUserAuthCredentials(UserInfo userInfo) {
        presenter.updateUserAuthCredentials(userInfo);
    }

    @Override
    public void onShowWebView() {
        // Shows the React document view and hides the main page.
        enableUI(false);
    }

    @Override
    public void onJsRequestReferral() {
        // Sends a stored deep-link referral to React; an empty referral sends nothing.
        String deepLinkRef = presenter.getDeepLinkRef();

        if (!deepLinkRef.isEmpty()) {
            DeepLinkObj refObj = new DeepLinkObj(deepLinkRef);
            executeReactJsDocScript("getReferralInvoke('" + gson.toJson(refObj) + "')");
        }
    }

    @Override
    public void onJsDeleteReferral() {
        presenter.removeDeepLinkRef();
    }

    @Override
    public void onJsAndroidUpdateRequired(String appServerVersion, String message) {
        // Builds the update dialog from the server's version and message on the UI thread,
        // replacing the current alert.
        ManageAppController appController = new ManageAppController(
                this,
                Integer.parseInt(Objects.requireNonNull(appServerVersion)),
                Integer.parseInt(Config.APP_VERSION)
        );

        appController.setServerMessage(message);
        runOnUiThread(() -> appController.handleAppInteraction(alertBuilder -> {
            alert = alertBuilder.create();
            dialogs.add(alert);
            alert.show();
            return null;
        }));
    }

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
     * Posted by postNewSwipeStatus to show a status on the page later.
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
     * Reader types by the name stored in the swipeDeviceChoice setting, each with the class that
     * drives it.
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
            // The match ignores case, so "idtech" gives UniMagSwipe.class; a null name gives null.
            if (name != null) {
                for (SwipeDeviceType swipeDevices : SwipeDeviceType.values()) {
                    if (name.equalsIgnoreCase(swipeDevices.swipeDeviceName))
                        return swipeDevices.getSwipeDeviceClass();
                }
            }
            return null;
        }
    }
}//eof main
