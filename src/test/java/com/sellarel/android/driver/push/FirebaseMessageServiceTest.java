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
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.gps.GPSLoggerService;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;
import com.sellarel.android.driver.service.FirebaseMessageService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    private DispatchServer server;
    private ActivityController<? extends Activity> controller;
    private Activity main;

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppRun.newProcess();
        AppRun.phone(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS);
        controller = AppRun.launch();
        main = controller.get();
        AppRun.pass(500);
        server.clearReceived();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void signIn() throws InterruptedException {
        AppRun.pageSignIn(main, AppRun.KNOWN_DEVICE, "demo");
        waitFor("getparams", 1);
        AppRun.pass(300);
        server.clearReceived();
    }

    private void waitFor(String method, int count) throws InterruptedException {
        for (int i = 0; i < 80 && server.calls(method).size() < count; i++) {
            AppRun.pass(100);
        }
    }

    private void push(String... keysAndValues) throws Exception {
        RemoteMessage.Builder message = new RemoteMessage.Builder("dispatch@fcm.googleapis.com").setMessageId("m" + System.nanoTime());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        Thread firebase = new Thread(() -> service.onMessageReceived(message.build()), "Firebase-Messaging");
        firebase.start();
        firebase.join();
        AppRun.pass(300);
    }

    /** Android hands the intent the app started to Main, which is singleTop. */
    private void deliverStartedIntent() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(main.getClass().getName(), started.getComponent().getClassName());
        controller.newIntent(started);
    }

    @Test
    public void inTheBackgroundAMessageBecomesANotificationAndItsReceiptIsLogged() throws Exception {
        signIn();
        controller.pause().stop();

        push("data.type", "alert", "data.message", "Pickup at 5th Ave", "logId", "77", "wakeup", "false");
        waitFor("notiflog", 1);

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
        JLimoJavaScriptInterface page = (JLimoJavaScriptInterface) shadowOf((WebView) main.findViewById(R.id.webView1)).getJavascriptInterface("mainJs");
        page.JsPlayAlarmsAndShowMessages("true");
        long sent = System.currentTimeMillis() - 1500;

        push("data.type", "alert", "data.message", "Job 12 assigned@@" + sent, "data.action_url", "javascript:getNewJob()");
        deliverStartedIntent();
        waitFor("driverwapalert", 1);

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Job 12 assigned", shadowOf(alert).getMessage().toString());
        JsonObject report = server.calls("driverwapalert").get(0).getAsJsonObject("driverWapAlertObj");
        assertEquals(String.valueOf(sent), report.get("timestamp").getAsString());
        assertTrue(report.get("systemTimeWhenMsgArrived").getAsLong() >= sent);
        assertEquals(AppRun.KNOWN_DEVICE, report.get("deviceId").getAsString());
    }

    @Test
    public void gpsCommandsReachTheGpsService() throws Exception {
        signIn();
        LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildService(GPSLoggerService.class).create();
        assertFalse(shadowOf(location).getLocationUpdateListeners().isEmpty());

        push("data.type", "gps", "data.message", "gpsoff");

        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aVoiceCallWakesTheAppAndOpensTheCallPanel() throws Exception {
        signIn();
        controller.pause().stop();
        try (VoiceServer voice = new VoiceServer(0)) {
            push("data.type", "voice", "data.message", "dispatch-7", "data.action_url", "voice.example:" + voice.getPort(),
                    "data.call_back_url", "Dispatcher%20Ann");
            controller.restart().start();
            deliverStartedIntent();
            controller.resume();
            for (int i = 0; i < 50 && main.findViewById(R.id.panelPTTCall).getVisibility() != View.VISIBLE; i++) {
                AppRun.pass(100);
            }

            assertEquals(List.of("dispatch-7"), voice.getSessions());
            assertEquals(View.VISIBLE, main.findViewById(R.id.panelPTTCall).getVisibility());
            assertEquals("Call from: Dispatcher Ann", ((TextView) main.findViewById(R.id.onHoldMsgText)).getText().toString());
        }
    }

    @Test
    public void aNewTokenIsStoredAndSentWithTheNextRegistration() throws Exception {
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        Thread firebase = new Thread(() -> service.onNewToken("token-2"), "Firebase-Messaging");
        firebase.start();
        firebase.join();
        AppRun.pass(300);

        signIn();

        JsonObject device = null;
        for (com.google.gson.JsonElement d : server.data().getAsJsonArray("devices")) {
            if (AppRun.KNOWN_DEVICE.equals(d.getAsJsonObject().get("deviceId").getAsString())) {
                device = d.getAsJsonObject();
            }
        }
        assertEquals("[FIRE]token-2", device.get("registration_token").getAsString());
    }
}
