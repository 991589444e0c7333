/*
 * Robolectric tests that drive a signed-in Main from outside: touch gestures, new intents, key
 * events from an external device, connectivity changes, and calls through the page bridge via
 * AppRun.fromPage. Each test then checks the resulting views, preferences, started activities and
 * the requests the DispatchServer recorded. Most tests call server.clearReceived() first, so
 * server.calls and panicStates see only what that test caused. The helpers circle, tap and
 * readerKey feed events to the window's decor view. networkLost and networkBack rewrite the
 * ConnectivityManager shadow and notify its registered callbacks, and networkBack needs the
 * connected info the first networkLost returned.
 */
package com.sellarel.android.driver.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;

import stubs.dispatch.DispatchServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main's other jobs: panic, app update, sign-out, switch company, RFID, the page's helpers. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Test
    public void circleOnTheScreenRaisesAndEndsThePanic() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        DispatchServer server = AppRun.server();
        // Clears earlier requests so panicStates reads only the states this gesture sends.
        server.clearReceived();
        View screen = main.getWindow().getDecorView();
        View statusBar = main.findViewById(R.id.panelStatus);
        // A clockwise circle followed by a tap raises the panic; the counter-clockwise circle
        // below ends it.
        circle(screen, true);
        tap(screen);
        AppRun.pass(1000);
        // While the panic is raised, the status bar is yellow and the name text is green; once it
        // ends, the bar turns gray.
        assertEquals(Color.YELLOW, ((ColorDrawable) statusBar.getBackground()).getColor());
        assertEquals(main.getColor(R.color.green), ((TextView) main.findViewById(R.id.tvName)).getCurrentTextColor());
        circle(screen, false);
        AppRun.pass(1000);
        assertEquals(Color.GRAY, ((ColorDrawable) statusBar.getBackground()).getColor());
        // The server must have received the raise state twice and then the end state twice, in
        // that order.
        assertEquals(List.of("A", "A", "E", "E"), MainEventsTest.panicStates(server));
    }

    @Test
    public void newerVersionOnTheServerLeadsToTheUpdateDialogAndTheDownloadedApksInstall() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        DispatchServer server = AppRun.server();
        JsonObject versions = server.data().getAsJsonObject("appVersions");
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);  // the driver lets the app install
        // the phone's player plays the update alarm to its end
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> new Thread(() -> {
            try {
                for (int i = 0; i < 500 && shadow.getState() != ShadowMediaPlayer.State.STARTED; i++) {
                    Thread.sleep(10);
                }
                Thread.sleep(300);
                shadow.setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
            } catch (InterruptedException ignored) {
            }
        }).start());
        // Changes to the server's data hold that object's monitor, so they don't interleave with
        // other code synchronizing on it.
        synchronized (server.data()) {
            // Version "2" on the server against the installed 1 is what makes the dialog title end
            // in "(1->2)".
            versions.addProperty("universalappversion", "2");
        }
        try {
            // the APK comes first with its length, then chunked without it
            for (boolean chunked : new boolean[]{false, true}) {
                synchronized (server.data()) {
                    versions.addProperty("apkChunked", chunked);
                }
                AppRun.fromPage(JLimoJavaScriptInterface::JsCheckAppVersion);
                AppRun.pass(2500);
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertTrue(shadowOf(dialog).getTitle().toString(), shadowOf(dialog).getTitle().toString().endsWith("(1->2)"));
                // The positive button accepts the update and starts the download.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                Intent install = null;
                // Polls for up to 300 rounds of AppRun.pass(100) and stops at the first started
                // activity found.
                for (int i = 0; i < 300 && install == null; i++) {  // a first TLS connection of the JVM may be slow
                    AppRun.pass(100);
                    install = shadowOf(main).getNextStartedActivity();
                }
                // The install intent carries the APK MIME type.
                assertEquals("application/vnd.android.package-archive", install.getType());
                File apk = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "jlimo.apk");
                // The downloaded file opens as a zip whose version.txt entry reads "2", the
                // version the server offered.
                try (ZipFile zip = new ZipFile(apk)) {
                    assertEquals("2", new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes()));
                }
            }
        } finally {
            // Setting the version back to "" and dropping apkChunked, even after a failed
            // assertion, keeps later tests from being offered this update.
            synchronized (server.data()) {
                versions.addProperty("universalappversion", "");
                versions.remove("apkChunked");
            }
        }
    }

    @Test
    public void updateRequiredByThePageShowsTheSwitchDialogWithItsMessage() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        // The page asks for an update with a version and a message; the message must appear
        // unchanged in the dialog.
        AppRun.fromPage(page -> page.JsAndroidUpdateRequired("999", "Please use the fleet app"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Switch App", shadowOf(dialog).getTitle().toString());
        assertEquals("Please use the fleet app", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click left on the main looper before the started activity is read.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(main).getNextStartedActivity();
        // Confirming opens the other app's store listing by its market URI.
        assertEquals("market://details?id=com.sellarel.android.google.lsndriver", store.getDataString());
    }

    @Test
    public void signOutClearsTheLoginAndLoadsTheLoginPage() throws Exception {
        // a driver whose login of an earlier run is kept on the phone
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // Starts with a stored login for KNOWN_DEVICE and all permissions, then waits for the page
        // to load.
        AppRun.startReturning(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS);
        Main main = AppRun.pageLoaded();
        DispatchServer server = AppRun.server();
        server.clearReceived();
        // the settings screen's sign-out; the page confirms through the bridge
        AppRun.launched().newIntent(new Intent(main, Main.class).putExtra("action", "logout"));
        // Waits up to 2000 for the app to send the page a script calling requestSignOut();
        // sign-out goes on only when the page calls JsConfirmSignOut back.
        assertTrue(AppRun.until(() -> AppRun.scripts.stream().anyMatch(script -> script.contains("requestSignOut()")), 2000));
        AppRun.fromPage(JLimoJavaScriptInterface::JsConfirmSignOut);
        AppRun.pass(2000);
        // None of the four login keys may remain in the preferences.
        for (String key : new String[]{"CompInfoObj", "access_token", "refresh_token", "deviceId"}) {
            assertFalse(key, AppRun.prefs().contains(key));
        }
        // After sign-out, the react web view replaces the main page and loads the login route.
        WebView react = main.findViewById(R.id.react_js_doc_webView_id);
        assertTrue(react.isShown());
        assertFalse(AppRun.page().isShown());
        assertTrue(shadowOf(react).getLastLoadedUrl().startsWith("http://docs.example:8091/react/login"));
        // The device is registered once more, this time with an empty registration token.
        JsonObject register = server.calls("devices.register").get(0).getAsJsonObject("device");
        assertEquals("", register.get("registration_token").getAsString());
    }

    @Test
    public void switchCompanyClearsTheCompanyAndHandsItToTheCompanyPage() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        // Switching company is asked for by an intent action, without signing out.
        AppRun.launched().newIntent(new Intent(main, Main.class)
                .putExtra("action", "switch_company_without_logout_attempt"));
        AppRun.pass(500);
        // The stored company is removed from the preferences.
        assertFalse(AppRun.prefs().contains("CompInfoObj"));
        WebView react = main.findViewById(R.id.react_js_doc_webView_id);
        assertTrue(react.isShown());
        // The react page receives a javascript call to onNativeAddDriverToCompanyList with a JSON
        // object; a failure shows the URL that was loaded.
        assertTrue(shadowOf(react).getLastLoadedUrl(),
                shadowOf(react).getLastLoadedUrl().startsWith("javascript:onNativeAddDriverToCompanyList('{"));
        // The handed-over object contains the text "DEMO".
        assertTrue(shadowOf(react).getLastLoadedUrl().contains("DEMO"));
    }

    @Test
    public void cardTypedByTheRfidReaderReachesTheServerWithThePosition() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);  // its params enable the reader (data.json)
        DispatchServer server = AppRun.server();
        server.clearReceived();
        // A fresh GPS fix is broadcast first, so the card report can carry its latitude and
        // longitude.
        Location fix = new Location("gps");
        fix.setLatitude(40.75);
        fix.setLongitude(-73.99);
        fix.setTime(System.currentTimeMillis());
        new JLimoBroadcastReceiver().broadcastLocation(fix, main, false);
        AppRun.pass(200);
        View screen = main.getWindow().getDecorView();
        for (char digit : "0045127".toCharArray()) {
            // Maps each digit character to its key code: for '4', KEYCODE_0 + ('4' - '0') gives
            // KEYCODE_4, since the digit key codes run consecutively.
            readerKey(screen, KeyEvent.KEYCODE_0 + digit - '0');
        }
        // Enter ends the card number and sends it.
        readerKey(screen, KeyEvent.KEYCODE_ENTER);
        AppRun.pass(1000);
        // The logrfidcard request carries the card as a JSON string under the same name, so it is
        // parsed a second time.
        JsonObject card = JsonParser.parseString(server.calls("logrfidcard").get(0).get("logrfidcard").getAsString()).getAsJsonObject();
        assertEquals("0045127", card.get("cardRFIDCode").getAsString());
        assertEquals(AppRun.KNOWN_DEVICE, card.get("deviceId").getAsString());
        // Coordinates are compared with the broadcast fix to within 1e-6 degrees.
        assertEquals(40.75, card.get("lat").getAsDouble(), 1e-6);
        assertEquals(-73.99, card.get("lng").getAsDouble(), 1e-6);
    }

    @Test
    public void pageHelpersShowSpinnerErrorTimePickerAndImages() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        View spinner = main.findViewById(R.id.main_activity_progress_layout);
        // Show and hide act on the progress layout at once, with no time passed between each call
        // and its check.
        AppRun.fromPage(JLimoJavaScriptInterface::JsShowSpinner);
        assertTrue(spinner.isShown());
        AppRun.fromPage(JLimoJavaScriptInterface::JsHideSpinner);
        assertFalse(spinner.isShown());

        ShadowGeocoder.setIsPresent(false);  // the phone has no geocoder service
        AppRun.fromPage(page -> page.JsShowMap("Nowhere In Particular"));
        // Without a geocoder, the map request ends in a dialog whose message starts with "Error :
        // ".
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error : "));

        AppRun.fromPage(page -> page.JsShowTimePicker("06:45"));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Confirming the picker unchanged sends the preset time back to the page as
        // requestMorningJob('06:45').
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("requestMorningJob('06:45')", AppRun.lastScript());

        WebView voucher = main.findViewById(R.id.webViewVoucher);
        // The voucher web view replaces the main page; its loaded HTML holds the image URL, with
        // the job id and time joined by a dot.
        AppRun.fromPage(page -> page.JsShowVoucherImage("J77", "1700000000"));
        assertTrue(voucher.isShown());
        assertFalse(AppRun.page().isShown());
        assertTrue(shadowOf(voucher).getLastLoadData().data,
                shadowOf(voucher).getLastLoadData().data.contains("/JlimoImageServer/GetVoucherImage?jobId=J77.1700000000'"));
        // The receipt image reuses the same web view, with billing id, receipt number and time as
        // query parameters.
        AppRun.fromPage(page -> page.JsShowBasePaymentReceiptImage("B5", "R9", "1700000001"));
        assertTrue(shadowOf(voucher).getLastLoadData().data.contains("?drvrBlngId=B5&receiptNum=R9&authenticationTime=1700000001'"));
        // The voucher view's back button brings the main page back.
        main.findViewById(R.id.buttonBackVoucher).performClick();
        assertTrue(AppRun.page().isShown());
    }

    @Test
    public void pageNavigatesSpeaksAndPlaysSounds() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        // The address is URL-encoded in the navigation URI, a space as %20 and & as %26, and the
        // intent is aimed at the maps app's package.
        AppRun.fromPage(page -> page.JsNavigatePreset("5 Example Pl & Main"));
        AppRun.pass(100);
        Intent maps = shadowOf(main).getNextStartedActivity();
        assertEquals("google.navigation:q=5%20Example%20Pl%20%26%20Main", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        AppRun.fromPage(JLimoJavaScriptInterface::JsNavigateNew);
        AppRun.pass(100);
        assertEquals("geo:0,0", shadowOf(main).getNextStartedActivity().getDataString());  // no maps app here

        AppRun.fromPage(page -> page.JsSpeekWords("Job seven assigned"));
        // Waits 1500 for the speech engine before reading the last spoken text.
        AppRun.pass(1500);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Job seven assigned", shadowOf(tts).getLastSpokenText());

        AppRun.fromPage(page -> page.JsPlaySound("error"));
        // The sound named "error" plays TONE_PROP_NACK as its first tone.
        assertEquals(ToneGenerator.TONE_PROP_NACK, ShadowToneGenerator.getPlayedTones().get(0).type());
    }

    @Test
    public void deepLinkReferralIsHandedToTheReactPageUntilItIsDeleted() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        WebView react = main.findViewById(R.id.react_js_doc_webView_id);
        // A view intent whose ref query parameter gives the referral code FRIEND42.
        AppRun.launched().newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("limosystripbiddriverapp://driverapp.example/join?ref=FRIEND42")));
        AppRun.fromPage(react, JLimoJavaScriptInterface::JsRequestReferral);
        // When the react page asks, the code comes back as JSON through getReferralInvoke.
        assertEquals("javascript:getReferralInvoke('{\"referral\":\"FRIEND42\"}')", shadowOf(react).getLastLoadedUrl());
        // Loading about:blank marks the view, so any later script load would replace it as the
        // last URL.
        react.loadUrl("about:blank");
        AppRun.fromPage(react, JLimoJavaScriptInterface::JsDeleteReferral);
        AppRun.fromPage(react, JLimoJavaScriptInterface::JsRequestReferral);
        // After JsDeleteReferral, a request loads nothing, so the marker stays the last URL.
        assertEquals("about:blank", shadowOf(react).getLastLoadedUrl());
    }

    @Test
    public void phoneLinkDialsAfterTheCallPermissionAndWithoutAPhoneAppIsDropped() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        WebView page = AppRun.page();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // With CALL_PHONE denied, the client still claims the tel: link and asks for that
        // permission instead of dialing.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:2125550199"));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // a phone (a tablet) with no app that dials or places calls
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity handles.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Delivers the grant the way a permission result arrives.
        main.onRequestPermissionsResult(12, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The link is still claimed, and the activity doesn't finish when no app can take the
        // call.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:2125550199"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void numericEntryAskedByThePageOfASignedInDriverKeepsTheScreen() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        // A numeric entry asked for by the page leaves the main page shown and the activity
        // running.
        AppRun.fromPage(JLimoJavaScriptInterface::JsEnterNumeric);
        assertTrue(AppRun.page().isShown());
        assertFalse(main.isFinishing());
    }

    @Test
    public void lostNetworkShowsTheRedConnectionBar() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        // Keeps the connected mobile info that networkLost returns, to hand it to networkBack.
        NetworkInfo mobile = networkLost();
        TextView bar = main.findViewById(R.id.networkIndicationText);
        assertTrue(bar.isShown());
        // The bar shows the internet_connection_failed string while offline.
        assertEquals(main.getString(R.string.internet_connection_failed), bar.getText().toString());
        networkBack(mobile);
        assertFalse(bar.isShown());
    }

    @Test
    public void pingEndsOnceTheNetworkIsBackOrTheServerAnswers() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        TextView loading = main.findViewById(R.id.TextView01);
        TextView bar = main.findViewById(R.id.networkIndicationText);
        // Only the first loss's return is kept: the second call returns the already disconnected
        // info, which networkBack could not reconnect with.
        NetworkInfo mobile = networkLost();
        networkLost();
        networkBack(mobile);
        // After two losses and one return, an alert from the page still leads within 5500 to
        // error_refresh on the loading text.
        AppRun.fromPage(page -> page.alert("Job J5 was taken back"));
        AppRun.pass(5500);
        assertEquals(main.getString(R.string.error_refresh), loading.getText().toString());

        // This time the network is not given back; the bar hides only after the ping gets its
        // answer.
        networkLost();
        assertTrue(bar.isShown());
        AppRun.pass(5500);  // the ping reaches the dispatch server
        assertFalse(bar.isShown());
        // After that answer, the page's alert again sets error_refresh on the loading text.
        AppRun.fromPage(page -> page.alert("Job J6 was taken back"));
        AppRun.pass(5500);
        assertEquals(main.getString(R.string.error_refresh), loading.getText().toString());
    }

    /** The phone loses its mobile network (and has no Wi-Fi): the mobile network's info as it was. */
    private static NetworkInfo networkLost() throws InterruptedException {
        ConnectivityManager connectivity = connectivity();
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The mobile info becomes DISCONNECTED and the Wi-Fi info null, so no network reads as
        // connected.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // Each callback registered with the manager hears onLost; AppRun.pass(300) then lets the
        // app react.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        AppRun.pass(300);
        // On a second call in a row, this earlier info is already the disconnected one.
        return mobile;
    }

    private static void networkBack(NetworkInfo mobile) throws InterruptedException {
        ConnectivityManager connectivity = connectivity();
        // Restores the given mobile info, then calls onAvailable on each registered callback.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        AppRun.pass(300);
    }

    private static ConnectivityManager connectivity() {
        // Read from the application context on each call; networkLost and networkBack both go
        // through it.
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    /** A finger going once round a circle of 100 px: clockwise or counter-clockwise on screen. */
    private static void circle(View screen, boolean clockwise) throws InterruptedException {
        // All 37 events share the down time of the gesture's start.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 36; i++) {
            // Steps of π/18 (10°) for i = 0..36 make one full turn; screen y grows downward, so
            // positive angles go clockwise on screen.
            double angle = (clockwise ? 1 : -1) * i * Math.PI / 18;
            // The circle is centered at (160, 200) with radius 100, so i = 0 and i = 36 both land
            // at (260, 200).
            float x = (float) (160 + 100 * Math.cos(angle));
            float y = (float) (200 + 100 * Math.sin(angle));
            // The first point is ACTION_DOWN, the last ACTION_UP and the rest moves; event times
            // are 20 ms apart, 720 ms in all.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 36 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, x, y, 0));
        }
        AppRun.pass(100);
    }

    private static void tap(View screen) {
        long down = SystemClock.uptimeMillis();
        // A tap at the circle's center, with down and up 50 ms apart at one point.
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 160, 200, 0));
    }

    /** A key typed by the RFID reader, an external keyboard (a device id above 0). */
    private static void readerKey(View screen, int keyCode) {
        long now = SystemClock.uptimeMillis();
        // Down and up share the same times; the seventh argument, 7, is the device id.
        screen.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0, 0, 7, 0));
        screen.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0, 0, 7, 0));
    }
}
