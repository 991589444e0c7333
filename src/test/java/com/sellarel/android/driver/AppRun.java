package com.sellarel.android.driver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationProvider;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.dispatch.DispatchServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as its driver starts it, for the tests and the start command: the stand-in dispatch
 * server running, the phone as Robolectric (the host) shows it to the app, the launcher activity
 * started as Android starts it, the pages' calls into the app, and what the dispatch page receives.
 */
public final class AppRun {

    /** A device the stand-in server knows (stubs/dispatch-server/data.json). */
    public static final String KNOWN_DEVICE = "2125550100";

    /** The app's stored settings: the preferences file that SharedPrefService keeps. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
    }

    /** How many observers watch the app's process lifecycle (ProcessLifecycleOwner). */
    public static int appWatchers() {
        return ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount();
    }

    /** Every runtime permission the app asks for, as a driver who allowed them all. */
    public static final String[] ALL_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};

    /** Each script the app ran in the dispatch page (webView1) since the last launch, in order. */
    public static final List<String> scripts = new ArrayList<>();

    private static ActivityController<? extends Activity> launched;
    private static String lastUrl;
    private static String pageUrl;
    private static HandlerThread javaBridge;

    private AppRun() {
    }

    /** The stand-in dispatch server, started on first use. */
    public static DispatchServer server() {
        return DispatchServer.start();
    }

    /** The SIM's line number, the permissions the driver has granted the app, and the phone's default ringtone. */
    public static void phone(String lineNumber, String... granted) {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number(lineNumber);
        shadowOf(app).grantPermissions(granted);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Call before the app starts: the app's process-wide state as a new process has it. Robolectric
     * makes a new Application per test in the same JVM, so statics of earlier tests are still there.
     */
    public static void newProcess() throws ReflectiveOperationException {
        launched = null;
        scripts.clear();
        set(com.sellarel.android.driver.utils.sharedpref.SharedPrefService.class, null, "instance", null);
        set(org.greenrobot.eventbus.EventBus.class, null, "defaultInstance", null);
        for (String count : new String[]{"created", "started", "resumed"}) {
            set(ApplicationLifecycleManager.class, ApplicationLifecycleManager.getInstance(), count, 0);
        }
        com.sellarel.android.driver.data.model.login.LoginState.INSTANCE.setUser(null);
        Config.SERVER = Config.ServerUrl.UNIVERSAL;
        Config.mainServerUrls = null;
        Config.backupServerUrls = null;
        Config.isUsingBackupUrl = false;
        Config.useGoogleApiKey = Config.useGoogleTraffic = Config.useGoogleOneYearHack = Config.useSellarelUtils = false;
        Config.GOOGLE_API_KEY = Config.GOOGLE_API_CLIENT_ID = Config.GOOGLE_API_CHANNEL = Config.GOOGLE_API_KEY_JS = "";
        Config.googleTrafficModel = Config.etaFormatString = "";
        Config.credentials = new Config.Credentials("");
        Config.LOC_VALID_MAX_SEC = 120;
        Config.LOC_VALID_MAX_ACC = 100;
        Config.logException = false;
        Config.showPref_Nav = true;
        Constants.setCurrentJobId("");
        Constants.setTwilloActivation(false);
        Constants.setLastRefreshTimeStamp(0);
        Constants.setLocationProviderStatus(LocationProvider.AVAILABLE, "");
        Constants.setGpsPaused(false);
        Constants.setIsEnableAndroidGpsServiceLog(false);
        Constants.setIsServerLoggingEnabled(false);
        Constants.setIsLogGoogleDrive(false);
        Constants.setErrorMessage("");
        Constants.setErrorCode("");
        ((Map<?, ?>) get(Constants.class, "lsMatrixMap")).clear();
        Gen.showNotifications = true;
        Gen.sendGPSDataToServer = true;
        set(com.sellarel.android.driver.allshared.Translator.class, null, "translations", java.util.Collections.emptyMap());
        set(com.sellarel.android.driver.allshared.Translator.class, null, "currentLangCode", "EN");
        set(AndroidUtils.class, null, "curDriverGpsModeType", null);
        com.sellarel.android.driver.gps.GPSJsonRpcClient.setCurLocation(null);
        com.sellarel.android.driver.gps.GPSLoggerService.fusedLocation = null;
        ((kotlinx.coroutines.flow.MutableStateFlow<?>) get(com.sellarel.android.driver.newgps.service.LsGpsService.class, "_currentLoc")).setValue(null);
        for (String last : new String[]{"lastCompanyId", "lastCompanyName", "lastAuth"}) {
            set(com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider.class, null, last, null);
        }
        // The card reader the page chose, the company, and the open Main of an earlier test.
        Main.DEFAULT_SWIPE_DEVICE_TYPE = Main.SwipeDeviceType.IDTECH.getSwipeDeviceName();
        Main.swipeDeviceChoices = new String[]{Main.DEFAULT_SWIPE_DEVICE_TYPE};
        Main.swipeDeviceCurrentType = Main.DEFAULT_SWIPE_DEVICE_TYPE;
        Main.compName = Main.compId = Main.enteredComp = "";
        Main.notificationService = "G";
        Main.signOutAttempt = null;
        set(Main.class, null, "defaultInstance", null);
        // The devices' SDKs keep the phone's one telephony link, card reader, terminal and printer.
        Object phone = get(com.twilio.TwilioPhone.class, "instance");
        if (phone != null) {
            ((com.twilio.TwilioPhone) phone).setInstanceNull();
        }
        set(IDTech.MSR.uniMag.uniMagReader.class, null, "armed", null);
        set(com.roam.reader.RamblerReader.class, null, "started", null);
        set(com.SafeWebServices.PaymentGateway.PGSwipeDevice.class, null, "armed", null);
        set(com.payments.core.admin.AndroidTerminal.class, null, "instance", null);
        set(com.sellarel.android.driver.cc.BluetoothAZTPrinter.class, null, "connected", false);
        set(com.sellarel.android.driver.cc.BluetoothAZTPrinter.class, null, "main", null);
        set(com.sellarel.android.driver.cc.BluetoothAZTPrinter.class, null, "printer", null);
        // Android names the app's process after its package (WorkManager runs work only there).
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
    }

    private static void set(Class<?> type, Object target, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static Object get(Class<?> type, String staticField) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(staticField);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Starts the package's launcher activity the way the home screen does. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        server();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        scripts.clear();
        lastUrl = pageUrl = null;
        launched = Robolectric.buildActivity(activityClass, launcher);
        return launched.setup();
    }

    /** The app started in a new process on a phone with this line that granted these permissions. */
    public static ActivityController<? extends Activity> start(String lineNumber, String... granted) throws Exception {
        newProcess();
        phone(lineNumber, granted);
        return launch();
    }

    /**
     * The app started in a new process by a driver who logged in on an earlier day, on a phone that
     * granted these permissions: the stored login (device, company, tokens), then the launcher.
     */
    public static ActivityController<? extends Activity> startReturning(String lineNumber, String... granted) throws Exception {
        newProcess();
        phone(lineNumber, granted);
        String token = jwt(lineNumber, 86400);
        prefs().edit()
                .putString("deviceId", lineNumber)
                .putString("CompInfoObj", server().data().getAsJsonArray("companies").get(0).toString())
                .putString("access_token", token).putString("refresh_token", token).commit();
        return launch();
    }

    /** The app started anew on the line's phone with every permission; the driver signs in on the login page. */
    public static Main signedIn(String lineNumber) throws Exception {
        start(lineNumber, ALL_PERMISSIONS);
        pass(500);
        pageSignIn(lineNumber, "demo");
        return pageLoaded();
    }

    /** The activity last launched, to pause, stop or hand intents to as Android does. */
    public static ActivityController<? extends Activity> launched() {
        return launched;
    }

    /**
     * What the React login page (react_js_doc_webView_id) does once the driver signed in with a
     * company: it hands over the driver's credentials (JsReactAuthCredentials, with the access and
     * refresh tokens its auth server issued: JWTs valid for an hour and a day), then the token
     * object that starts the app's login (JsNativeIdToken).
     */
    public static void pageSignIn(String deviceId, String compShortName) throws InterruptedException {
        pageSignIn(deviceId, compShortName, false);
    }

    /** As pageSignIn, for a company with document onboarding or without (the login page says which). */
    public static void pageSignIn(String deviceId, String compShortName, boolean onboarding) throws InterruptedException {
        String credentials = "{\"deviceId\":\"" + deviceId + "\",\"isSMSVerified\":true,\"accessToken\":\""
                + jwt(deviceId, 3600) + "\",\"refreshToken\":\"" + jwt(deviceId, 86400) + "\"}";
        String token = "{\"drvrUniqueId\":\"" + deviceId + "\",\"isSMSVerified\":true,\"compShortName\":\""
                + compShortName + "\",\"compName\":\"\",\"driverAppUrl\":\"\",\"id_token\":\"id-" + deviceId + "\""
                + (onboarding ? ",\"hasOnboarding\":true}" : "}");
        fromPage(launched.get().findViewById(R.id.react_js_doc_webView_id), page -> {
            page.JsReactAuthCredentials(credentials);
            page.JsNativeIdToken(token);
        });
    }

    private static String jwt(String subject, int seconds) {
        return com.auth0.jwt.JWT.create().withSubject(subject)
                .withExpiresAt(new java.util.Date(System.currentTimeMillis() + seconds * 1000L))
                .sign(com.auth0.jwt.algorithms.Algorithm.HMAC256("react-auth"));
    }

    /**
     * Waits for the dispatch page's URL in webView1, then reports it loaded as a phone does: the
     * WebView's page-finished call, then the page's own JsSetPageLoaded and JsHideSpinner.
     */
    public static Main pageLoaded() throws InterruptedException {
        WebView page = page();
        until(() -> pageUrl != null && pageUrl.startsWith("http"), 20000);
        shadowOf(page).getWebViewClient().onPageFinished(page, pageUrl);
        fromPage(JLimoJavaScriptInterface::JsSetPageLoaded);
        fromPage(JLimoJavaScriptInterface::JsHideSpinner);
        pass(2000);
        return (Main) launched.get();
    }

    /** The dispatch page: the web view webView1 of the activity last launched. */
    public static WebView page() {
        return launched.get().findViewById(R.id.webView1);
    }

    /** The last page URL (not a script) the app loaded in the dispatch page. */
    public static String pageUrl() {
        runDue();
        return pageUrl;
    }

    /** A call of the dispatch page into the app (its "mainJs" bridge); see bridge(). */
    public static void fromPage(Consumer<JLimoJavaScriptInterface> call) throws InterruptedException {
        fromPage(page(), call);
    }

    /** A call of the given page into the app through its "mainJs" bridge; see bridge(). */
    public static void fromPage(WebView page, Consumer<JLimoJavaScriptInterface> call) throws InterruptedException {
        JLimoJavaScriptInterface mainJs = (JLimoJavaScriptInterface) shadowOf(page).getJavascriptInterface("mainJs");
        bridge(() -> call.accept(mainJs));
    }

    /**
     * A page's call into the app, made as WebView makes it: on its JavaBridge thread (a looper
     * thread; a Java exception goes back to the page's script), then 300 ms pass.
     */
    public static void bridge(Runnable call) throws InterruptedException {
        if (javaBridge == null || !javaBridge.isAlive()) {
            javaBridge = new HandlerThread("JavaBridge");
            javaBridge.start();
        }
        CountDownLatch done = new CountDownLatch(1);
        new Handler(javaBridge.getLooper()).post(() -> {
            try {
                call.run();
            } catch (RuntimeException e) {
                System.err.println("Java exception was raised during method invocation:");
                e.printStackTrace();
            } finally {
                done.countDown();
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the page's call did not return");
        }
        pass(300);
    }

    /** A push message of the dispatch server, delivered to the app's FirebaseMessageService as Firebase does (on its own thread). */
    public static void push(String... keysAndValues) throws InterruptedException {
        com.google.firebase.messaging.RemoteMessage.Builder message =
                new com.google.firebase.messaging.RemoteMessage.Builder("dispatch@fcm.googleapis.com").setMessageId("m" + System.nanoTime());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        com.sellarel.android.driver.service.FirebaseMessageService service =
                Robolectric.buildService(com.sellarel.android.driver.service.FirebaseMessageService.class).create().get();
        Thread firebase = new Thread(() -> service.onMessageReceived(message.build()), "Firebase-Messaging");
        firebase.start();
        firebase.join();
        pass(300);
    }

    /** The last script the app ran in the dispatch page (due main-looper work run first). */
    public static String lastScript() {
        runDue();
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    /** Lets the phone's time pass until the page got a script starting with start, at most millis: the first such, or null. */
    public static String await(String start, long millis) throws InterruptedException {
        String[] found = new String[1];
        until(() -> {
            for (String script : scripts) {
                if (script.startsWith(start)) {
                    found[0] = script;
                    return true;
                }
            }
            return false;
        }, millis);
        return found[0];
    }

    /** Lets the phone's time pass until the condition holds, at most millis: whether it holds. */
    public static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            pass(100);
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper while the app's background work (network, timers) goes on; its clock stands still. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            runDue();
            Thread.sleep(50);
        }
        runDue();
    }

    /** Lets millis of the phone's time pass: the main looper runs and its clock advances with real time. */
    public static void pass(long millis) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 50) {
            long end = SystemClock.uptimeMillis() + 50;
            runDue();
            for (long next; (next = looper.getNextScheduledTaskTime().toMillis()) != 0 && next <= end; runDue()) {
                SystemClock.setCurrentTimeMillis(next);
            }
            SystemClock.setCurrentTimeMillis(end);
            runDue();
            Thread.sleep(50);
        }
    }

    /** Runs the main looper's due tasks one at a time, noting what the dispatch page loads. */
    private static void runDue() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        note();
        while (!looper.isIdle()) {
            looper.runOneTask();
            note();
        }
    }

    private static void note() {
        WebView page = launched == null ? null : launched.get().findViewById(R.id.webView1);
        String url = page == null ? null : shadowOf(page).getLastLoadedUrl();
        if (url != lastUrl && url != null) {
            if (url.startsWith("javascript:")) {
                scripts.add(url.substring("javascript:".length()));
            } else {
                pageUrl = url;
            }
        }
        lastUrl = url;
    }

    /** The intent of the next activity of this class that the app started (others it started before are passed over). */
    public static Intent started(Class<? extends Activity> activityClass) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && activityClass.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(activityClass.getSimpleName() + " was not started");
    }

    /** Creates and starts the service of this class that the app started (others it started are passed over), as Android does. */
    public static <T extends Service> T startedService(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Draws the activity's window into target/name.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
