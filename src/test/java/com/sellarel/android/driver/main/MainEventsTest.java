/*
 * Signs in the known device and drives the main screen with key events on the window, a push, long
 * presses on the voice button and location broadcasts through JLimoBroadcastReceiver. The checks
 * cover the script sent to the page, the alert dialog and its broadcast, the driverPanic calls the
 * server recorded, and the GPS age text.
 */
package com.sellarel.android.driver.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.dispatch.DispatchServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** How the main screen answers the back key, an alert push, a long press on the voice button and a stale GPS fix. */
@RunWith(RobolectricTestRunner.class)
public class MainEventsTest {

    @Test
    public void backKeyReachesThePage() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        View window = main.getWindow().getDecorView();
        // A full press is sent, down then up, before the script is checked.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("mobileGoBack()", AppRun.lastScript());
        // The back key goes to the page instead of closing the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void alertPushShowsWhileMainIsOpen() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        AppRun.fromPage(page -> page.JsPlayAlarmsAndShowMessages("false"));
        AppRun.push("data.type", "alert", "data.message", "Pick up at 5 Example Pl");
        AppRun.pass(200);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pick up at 5 Example Pl", shadowOf(alert).getMessage().toString());
        // Android hands a broadcast addressed to a component to that component alone (Robolectric does not)
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only the action.alert broadcasts are checked, and each must carry no explicit
            // component.
            if ("action.alert".equals(sent.getAction())) {
                assertNull(sent.getComponent());
            }
        }
    }

    @Test
    public void longPressOnVoiceButtonTogglesPanicWhenParamsEnableIt() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);  // its params enable panic (data.json)
        DispatchServer server = AppRun.server();
        server.clearReceived();
        View voice = main.findViewById(R.id.btnReqVoice);
        longPress(voice);
        longPress(voice);
        // Two long presses give two panic calls, with status "A" and then "E".
        assertEquals(List.of("A", "E"), panicStates(server));
    }

    @Test
    public void staleFixShowsNotAvailable() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        TextView age = main.findViewById(R.id.tvGpsAge);
        Location fix = new Location("gps");
        fix.setLatitude(40.75);
        fix.setLongitude(-73.99);
        fix.setAccuracy(12);
        // The fix is ten minutes old.
        fix.setTime(System.currentTimeMillis() - 10 * 60_000);
        new JLimoBroadcastReceiver().broadcastLocation(fix, main, false);
        // Six seconds give the screen time to refresh and show the fix as unavailable.
        AppRun.pass(6000);
        assertEquals("n/a", age.getText().toString());
        // The same Location is sent again stamped with the current time, and its 12 m accuracy
        // then shows as "12".
        fix.setTime(System.currentTimeMillis());
        new JLimoBroadcastReceiver().broadcastLocation(fix, main, false);
        AppRun.pass(1500);
        assertEquals("12", age.getText().toString());
    }

    private static void longPress(View view) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The view is held for a second between down and up, longer than the platform's long-press
        // timeout. The 3.5 s after release lets the panic call reach the server.
        AppRun.pass(1000);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppRun.pass(3500);
    }

    static List<String> panicStates(DispatchServer server) {
        List<String> states = new ArrayList<>();
        for (JsonObject call : server.calls("driverPanic")) {
            // driverPanicMsgObj holds a JSON string inside the call, so it is parsed again to read
            // its status.
            states.add(JsonParser.parseString(call.get("driverPanicMsgObj").getAsString())
                    .getAsJsonObject().get("status").getAsString());
        }
        return states;
    }
}
