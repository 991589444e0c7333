/*
 * Runs GPSLoggerService and FusedLocationService under Robolectric against the test dispatch
 * server. Fixes are injected through the shadow location manager, and the uploads helper advances
 * the main looper in 10 s steps until the server has recorded enough updategps calls. gps.action
 * broadcasts with data.type gpsoff, gpson or gpsrestart switch tracking. The first test checks
 * that fix coordinates reach the server and that a pause stops uploads. The second checks the
 * fused service's foreground state and the removal of the last_gps_update_time preference.
 */
package com.sellarel.android.driver.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Constants;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowLocationManager;

import stubs.dispatch.DispatchServer;

/**
 * The GPS logger (the RAW mode's service): fixes from the device's location manager reach the
 * stand-in GPS server with their coordinates; "gpsoff" pauses tracking and "gpson" resumes it.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSLoggerServiceTest {

    private DispatchServer server;
    private Application app;
    private ShadowLocationManager locationManager;
    private ServiceController<GPSLoggerService> controller;

    @Before
    public void setUp() throws Exception {
        AppRun.newProcess();
        server = AppRun.server();
        // The server is shared between tests, so calls recorded earlier are dropped before this
        // test counts any.
        server.clearReceived();
        app = RuntimeEnvironment.getApplication();
        AppRun.prefs().edit()
                .putString("deviceId", "2125550111").putString("verification", "ANDROID_TEL").commit();
        Config.initUrls(Config.ServerUrl.DIAL7);
        // Permissions are granted and both providers enabled before create(), so the service
        // starts with location access available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        controller = Robolectric.buildService(GPSLoggerService.class).create();
    }

    @After
    public void tearDown() {
        // Destroying the service after each test means the next test does not start with this one
        // still running.
        controller.destroy();
    }

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(8f);
        location.setTime(System.currentTimeMillis());
        // Wall-clock time and elapsed realtime are both set to now, so the fix counts as fresh by
        // either clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Runs upload ticks (10 s each) until the server holds count updategps calls, at most five. */
    private List<JsonObject> uploads(int count) throws InterruptedException {
        // Each tick advances the main looper 10 s, then polls for up to 2 s of real time in 20 ms
        // sleeps. There are at most five ticks, so waiting for one call while paused gives up
        // after 50 simulated seconds and returns an empty list.
        for (int tick = 0; tick < 5 && server.calls("updategps").size() < count; tick++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            long end = System.currentTimeMillis() + 2000;
            while (server.calls("updategps").size() < count && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        }
        // Returns every recorded call, which may be more than count, or fewer if the ticks ran
        // out.
        return server.calls("updategps");
    }

    private static double latitudeOf(JsonObject call) {
        // Reads the latitude of the first fix in the call's gps array.
        return call.getAsJsonArray("gps").get(0).getAsJsonObject().get("latitude").getAsDouble();
    }

    private void gpsAction(String type) {
        // The broadcast is limited to the app's own package, and idling the main looper delivers
        // it before the caller asserts.
        app.sendBroadcast(new Intent("gps.action").setPackage(app.getPackageName()).putExtra("data.type", type));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fixesReachTheServerUntilGpsOffAndAgainAfterGpsOn() throws Exception {
        locationManager.simulateLocation(fix(40.7484, -73.9857));
        ShadowLooper.idleMainLooper();
        List<JsonObject> calls = uploads(1);
        assertFalse(calls.isEmpty());
        assertEquals(40.7484, latitudeOf(calls.get(calls.size() - 1)), 1e-9);
        // The client also keeps the last location it received, which is readable without going
        // through the server.
        assertEquals(40.7484, GPSJsonRpcClient.getCurLocation().getLatitude(), 1e-9);

        gpsAction("gpsoff");
        // The record is cleared after the pause, so any later updategps call would be an upload
        // made while paused.
        server.clearReceived();
        assertTrue(Constants.isIsGpsPaused());
        locationManager.simulateLocation(fix(40.7000, -74.0000));
        ShadowLooper.idleMainLooper();
        // Five ticks with no call show that the fix simulated during the pause was not uploaded.
        assertTrue(uploads(1).isEmpty());

        gpsAction("gpson");
        assertFalse(Constants.isIsGpsPaused());
        locationManager.simulateLocation(fix(40.8000, -73.9000));
        ShadowLooper.idleMainLooper();
        calls = uploads(1);
        // the tick at resumption may still send the fix kept from the pause; the next carries the new one
        for (int i = 0; i < 3 && !calls.isEmpty() && latitudeOf(calls.get(calls.size() - 1)) != 40.8; i++) {
            // Each round waits for one call more than are already recorded, for at most three
            // rounds, and stops once the newest call carries 40.8.
            calls = uploads(calls.size() + 1);
        }
        assertFalse(calls.isEmpty());
        assertEquals(40.8, latitudeOf(calls.get(calls.size() - 1)), 1e-9);
    }

    @Test
    public void fusedServiceStopsOnGpsOffStartsOnGpsOnAndRestartsOnTheMainThread() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Collects RxJava errors that no subscriber handled, so the test can assert that the
        // restart raised none.
        RxJavaPlugins.setErrorHandler(errors::add);
        // Baseline number of app watchers, compared again after the fused service is destroyed.
        int watchers = AppRun.appWatchers();
        ServiceController<FusedLocationService> fused = Robolectric.buildService(FusedLocationService.class).create();
        SharedPreferences prefs = AppRun.prefs();
        try {
            // The start command its own update request sends keeps it in foreground, no client being bound.
            fused.startCommand(0, 1);
            AppRun.idle(500);
            assertFalse(shadowOf(fused.get()).isForegroundStopped());

            // The preference is seeded first, so its removal shows that gpsoff clears it.
            prefs.edit().putLong("last_gps_update_time", 1L).commit();
            gpsAction("gpsoff");
            assertTrue(shadowOf(fused.get()).isForegroundStopped());
            assertFalse(prefs.contains("last_gps_update_time"));

            gpsAction("gpson");
            assertFalse(shadowOf(fused.get()).isForegroundStopped());

            prefs.edit().putLong("last_gps_update_time", 1L).commit();
            // gpsrestart also clears the preference and leaves the service in the foreground. The
            // 500 ms idle lets the restart finish before the checks.
            gpsAction("gpsrestart");
            AppRun.idle(500);
            assertFalse(prefs.contains("last_gps_update_time"));
            assertFalse(shadowOf(fused.get()).isForegroundStopped());
            // The message shows the collected errors if any occurred.
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            fused.destroy();
            // Resetting in finally removes the error handler even when an assertion fails.
            RxJavaPlugins.reset();
        }
        // Once destroyed, the service no longer watches the app.
        assertEquals(watchers, AppRun.appWatchers());
    }
}
