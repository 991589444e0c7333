package com.sellarel.android.driver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.dispatch.DispatchServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as its driver starts it, for the tests and the start command: the stand-in dispatch
 * server running, the phone as Robolectric (the host) shows it to the app, and the launcher
 * activity started as Android starts it.
 */
public final class AppRun {

    /** A device the stand-in server knows (stubs/dispatch-server/data.json). */
    public static final String KNOWN_DEVICE = "2125550100";

    private AppRun() {
    }

    public static DispatchServer server() {
        return DispatchServer.start();
    }

    /** The SIM's line number, and the permissions the driver has granted the app. */
    public static void phone(String lineNumber, String... granted) {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number(lineNumber);
        shadowOf(app).grantPermissions(granted);
    }

    /** Every runtime permission the app asks for, as a driver who allowed them all. */
    public static final String[] ALL_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};

    /** Starts the package's launcher activity the way the home screen does. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activityClass, launcher).setup();
    }

    /** Runs the main looper while the app's background work (network, timers) goes on. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * What the React login page (react_js_doc_webView_id) does once the driver signed in with a
     * company, on the bridge thread: it hands over the driver's credentials (JsReactAuthCredentials,
     * with the access and refresh tokens its auth server issued: JWTs valid for an hour and a day),
     * then the token object that starts the app's login (JsNativeIdToken).
     */
    public static void pageSignIn(Activity main, String deviceId, String compShortName) throws InterruptedException {
        android.webkit.WebView page = main.findViewById(R.id.react_js_doc_webView_id);
        com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface bridge =
                (com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface) shadowOf(page).getJavascriptInterface("mainJs");
        String credentials = "{\"deviceId\":\"" + deviceId + "\",\"isSMSVerified\":true,\"accessToken\":\""
                + jwt(deviceId, 3600) + "\",\"refreshToken\":\"" + jwt(deviceId, 86400) + "\"}";
        String token = "{\"drvrUniqueId\":\"" + deviceId + "\",\"isSMSVerified\":true,\"compShortName\":\""
                + compShortName + "\",\"compName\":\"\",\"driverAppUrl\":\"\",\"id_token\":\"id-" + deviceId + "\"}";
        Thread thread = new Thread(() -> {
            bridge.JsReactAuthCredentials(credentials);
            bridge.JsNativeIdToken(token);
        }, "JavaBridge");
        thread.start();
        thread.join();
    }

    private static String jwt(String subject, int seconds) {
        return com.auth0.jwt.JWT.create().withSubject(subject)
                .withExpiresAt(new java.util.Date(System.currentTimeMillis() + seconds * 1000L))
                .sign(com.auth0.jwt.algorithms.Algorithm.HMAC256("react-auth"));
    }

    /**
     * Call before launch(): the app's process-wide state as a new process has it. Robolectric
     * makes a new Application per test in the same JVM, so statics of earlier tests are still there.
     */
    public static void newProcess() throws ReflectiveOperationException {
        set(com.sellarel.android.driver.utils.sharedpref.SharedPrefService.class, null, "instance", null);
        set(org.greenrobot.eventbus.EventBus.class, null, "defaultInstance", null);
        for (String count : new String[]{"created", "started", "resumed"}) {
            set(ApplicationLifecycleManager.class, ApplicationLifecycleManager.getInstance(), count, 0);
        }
        com.sellarel.android.driver.data.model.login.LoginState.INSTANCE.setUser(null);
        Config.mainServerUrls = null;
        Config.backupServerUrls = null;
        Config.isUsingBackupUrl = false;
        com.sellarel.android.driver.gps.GPSJsonRpcClient.setCurLocation(null);
        Constants.setGpsPaused(false);
        Constants.setLocationProviderStatus(android.location.LocationProvider.AVAILABLE, "");
        // Android names the app's process after its package (WorkManager runs work only there).
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
    }

    private static void set(Class<?> type, Object target, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Lets millis of the phone's time pass: the main looper runs and its clock advances with real time. */
    public static void pass(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
