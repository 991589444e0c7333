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
}
