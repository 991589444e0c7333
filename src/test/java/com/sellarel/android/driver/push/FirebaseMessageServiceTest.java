/*
 * Delivers dispatch push messages through AppRun.push and checks what each message type leads to.
 * Alerts become a notification while Main is stopped, or a dialog while it is open, and receipts
 * go to the server. A gps command stops the location service's updates, and a voice message opens
 * the call panel against a local voice server. setUp starts Main on the known device with all
 * permissions and clears the server's log. Most tests then sign in through the page and clear it
 * again, so each check sees only the traffic the push caused.
 */
package com.sellarel.android.driver.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.gps.GPSLoggerService;
import com.sellarel.android.driver.service.FirebaseMessageService;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.dispatch.DispatchServer;
import stubs.voice.VoiceServer;

/**
 * Push messages from the dispatch server, delivered to the app's FirebaseMessageService as
 * Firebase delivers them (on its own thread), to a driver who signed in on this phone.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageServiceTest {

    /**
     * Set afresh by setUp for each test: controller drives Main's lifecycle and main is its
     * activity.
     */
    private DispatchServer server;
    private ActivityController<? extends Activity> controller;
    private Activity main;

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    /**
     * The half-second pass lets Main's start-up requests land before clearReceived, so later
     * calls() checks do not count them.
     */
    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        controller = AppRun.start(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS);
        main = controller.get();
        AppRun.pass(500);
        server.clearReceived();
    }

    /**
     * Waits up to eight seconds for a getparams request, then gives follow-up requests a short
     * pass before clearing.
     */
    private void signIn() throws InterruptedException {
        AppRun.pageSignIn(AppRun.KNOWN_DEVICE, "demo");
        AppRun.until(() -> !server.calls("getparams").isEmpty(), 8000);
        AppRun.pass(300);
        server.clearReceived();
    }

    @Test
    public void inTheBackgroundAMessageBecomesANotificationAndItsReceiptIsLogged() throws Exception {
        signIn();
        // Stopping Main puts the app in the background, where the alert must become a notification
        // rather than a dialog.
        controller.pause().stop();

        // Arguments are key/value pairs; logId 77 must come back in the notiflog receipt as a
        // number, together with the device's phone number.
        AppRun.push("data.type", "alert", "data.message", "Pickup at 5th Ave", "logId", "77", "wakeup", "false");
        AppRun.until(() -> !server.calls("notiflog").isEmpty(), 8000);

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Pickup at 5th Ave", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        JsonObject receipt = server.calls("notiflog").get(0).getAsJsonObject("args");
        assertEquals(77, receipt.get("logId").getAsInt());
        assertEquals(AppRun.KNOWN_DEVICE, receipt.get("phoneNum").getAsString());
    }

    @Test
    public void withMainOpenAnAlertShowsAndItsTimeStampIsReported() throws Exception {
        signIn();
        AppRun.fromPage(page -> page.JsPlayAlarmsAndShowMessages("true"));
        // The sent time is set 1.5 s in the past and appended after @@. The dialog shows only the
        // text before @@, and the report carries that time unchanged plus an arrival time no
        // earlier than it.
        long sent = System.currentTimeMillis() - 1500;

        AppRun.push("data.type", "alert", "data.message", "Job 12 assigned@@" + sent, "data.action_url", "javascript:getNewJob()");
        // The intent started for Main's class is handed to the running Main as a new intent, which
        // brings the push to the open screen.
        controller.newIntent(AppRun.started(main.getClass()));
        AppRun.until(() -> !server.calls("driverwapalert").isEmpty(), 8000);

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Job 12 assigned", shadowOf(alert).getMessage().toString());
        JsonObject report = server.calls("driverwapalert").get(0).getAsJsonObject("driverWapAlertObj");
        assertEquals(String.valueOf(sent), report.get("timestamp").getAsString());
        assertTrue(report.get("systemTimeWhenMsgArrived").getAsLong() >= sent);
        assertEquals(AppRun.KNOWN_DEVICE, report.get("deviceId").getAsString());

        // an alert that carries no action URL shows all the same
        AppRun.push("data.type", "alert", "data.message", "Job 13 cancelled");
        controller.newIntent(AppRun.started(main.getClass()));
        AppRun.pass(500);
        assertEquals("Job 13 cancelled", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void gpsCommandsReachTheGpsService() throws Exception {
        signIn();
        LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider enabled, the created service registers a location listener. The
        // gpsoff push must have removed every listener by the time push returns.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildService(GPSLoggerService.class).create();
        assertFalse(shadowOf(location).getLocationUpdateListeners().isEmpty());

        AppRun.push("data.type", "gps", "data.message", "gpsoff");

        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aVoiceCallWakesTheAppAndOpensTheCallPanel() throws Exception {
        signIn();
        controller.pause().stop();
        // Port 0 gives the voice server a free port, which goes into the action URL. The caller
        // name travels URL-encoded in call_back_url and must show decoded, with %20 as a space.
        try (VoiceServer voice = new VoiceServer(0)) {
            AppRun.push("data.type", "voice", "data.message", "dispatch-7", "data.action_url", "voice.example:" + voice.getPort(),
                    "data.call_back_url", "Dispatcher%20Ann");
            // Main comes back through restart, start, a new intent and resume, the order for a
            // stopped activity reopened with an intent. The voice server must then hold exactly
            // the one session named by the message.
            controller.restart().start();
            controller.newIntent(AppRun.started(main.getClass()));
            controller.resume();
            AppRun.until(() -> main.findViewById(R.id.panelPTTCall).getVisibility() == View.VISIBLE, 5000);

            assertEquals(List.of("dispatch-7"), voice.getSessions());
            assertEquals(View.VISIBLE, main.findViewById(R.id.panelPTTCall).getVisibility());
            assertEquals("Call from: Dispatcher Ann", ((TextView) main.findViewById(R.id.onHoldMsgText)).getText().toString());
        }
    }

    @Test
    public void aDestroyedServiceNoLongerWatchesTheApp() {
        // Counts the watchers before and after one create and destroy cycle; equal counts mean
        // destroy removes what create added.
        int watchers = AppRun.appWatchers();
        Robolectric.buildService(FirebaseMessageService.class).create().destroy();
        assertEquals(watchers, AppRun.appWatchers());
    }

    @Test
    public void aNewTokenIsStoredAndSentWithTheNextRegistration() throws Exception {
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        // onNewToken runs on a named thread and is joined, so the token is handled off the main
        // thread. The pass lets anything it posted to the main thread run before sign-in.
        Thread firebase = new Thread(() -> service.onNewToken("token-2"), "Firebase-Messaging");
        firebase.start();
        firebase.join();
        AppRun.pass(300);

        signIn();

        JsonObject device = null;
        // Searches the server's device list for the known device; if several match, the last one
        // is kept.
        for (com.google.gson.JsonElement d : server.data().getAsJsonArray("devices")) {
            if (AppRun.KNOWN_DEVICE.equals(d.getAsJsonObject().get("deviceId").getAsString())) {
                device = d.getAsJsonObject();
            }
        }
        // The token stored earlier is sent at the next sign-in with a [FIRE] prefix.
        assertEquals("[FIRE]token-2", device.get("registration_token").getAsString());
    }
}
