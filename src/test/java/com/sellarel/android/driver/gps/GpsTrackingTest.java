/*
 * Signs in the known device, starts LsGpsService and feeds fused fixes through GpsRun, then checks
 * the server-side upload and the main screen's GPS status text and icon after each step. The steps
 * depend on one another: a real fix, a mock fix, a pause and resume from the page bridge, then a
 * disabled GPS provider. The test ends by checking that destroying the service releases its wake
 * lock.
 */
package com.sellarel.android.driver.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.LocationManager;
import android.os.PowerManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;
import com.sellarel.android.driver.newgps.service.LsGpsService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * GPS tracking from the app's start with the default params (GPS active, mode DeviceProcess):
 * the device's fixes reach the stand-in GPS server, the main screen's GPS status follows them, and
 * the page's pause / resume (gps.action gpsoff / gpson) stops and restarts tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsTrackingTest {

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void assertStatus(Activity main, int text, int icon) {
        assertEquals(main.getString(text), text(main, R.id.tvGpsStatus));
        // Compares the resource id the status icon's drawable was created from, not the image
        // itself.
        assertEquals(icon, shadowOf(((ImageView) main.findViewById(R.id.ivGpsStatus)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fixesReachTheServerAndTheStatusFollowsPauseAndResume() throws Exception {
        Activity main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        LsGpsService gps = AppRun.startedService(LsGpsService.class);

        GpsRun.fix(gps, 40.7484, -73.9857, 12.6f, false);
        JsonObject sent = GpsRun.uploaded(40.7484);

        assertNotNull(sent);
        assertEquals(-73.9857, sent.get("longitude").getAsDouble(), 1e-7);
        // Idling past a second gives the screen time to refresh. The fix's 12.6 m accuracy then
        // shows as "12".
        AppRun.idle(1100);
        assertEquals("12", text(main, R.id.tvGpsAge));
        assertStatus(main, R.string.gps, R.drawable.greenicon);

        // A mock fix is still uploaded, but the status turns to the mock text with the red icon.
        GpsRun.fix(gps, 40.7490, -73.9850, 8f, true);
        assertNotNull(GpsRun.uploaded(40.7490));
        assertStatus(main, R.string.gps_mock, R.drawable.redicon);

        AppRun.fromPage(page -> page.JsGpsSetPause(true));
        AppRun.idle(500);
        assertStatus(main, R.string.gps_off, R.drawable.grayicon);
        // After the pause the fused callback is gone, and fusedCallback returns null once its
        // polling runs out.
        assertNull(GpsRun.fusedCallback(gps));

        AppRun.fromPage(page -> page.JsGpsSetPause(false));
        AppRun.idle(500);
        // After resuming, a callback is registered again, and a new fix flows through to the
        // server and turns the status green.
        GpsRun.fix(gps, 40.7580, -73.9855, 9f, false);
        assertNotNull(GpsRun.uploaded(40.7580));
        assertStatus(main, R.string.gps, R.drawable.greenicon);

        // With the GPS provider disabled and the status requested from the page, the status shows
        // the off text with the red icon, unlike the gray icon of a pause.
        shadowOf(main.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppRun.fromPage(JLimoJavaScriptInterface::JsGetGpsStatus);
        AppRun.idle(500);
        assertStatus(main, R.string.gps_off, R.drawable.redicon);

        // The service's end lets the CPU sleep again.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The service holds a wake lock while it runs.
        assertTrue(lock.isHeld());
        gps.onDestroy();
        assertFalse(lock.isHeld());
    }
}
