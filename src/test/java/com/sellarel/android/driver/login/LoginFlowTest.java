/*
 * Starts the app for a phone line with all permissions, signs in through the login page's bridge
 * and follows the resulting calls on the dispatch server: the login lookup, devices.register and
 * getparams. Each test checks where the flow ends: the dispatch page in the main WebView, an error
 * message, an activation-code or company-name dialog, or the permission screen. The helpers poll
 * with time limits. start clears the server's record, so counts include only calls made after the
 * app has started.
 */
package com.sellarel.android.driver.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.activities.permission.PermissionActivity;
import com.sellarel.android.driver.dialog.ActivationDialog;
import com.sellarel.android.driver.eventbus.event.DeviceNotRegisteredEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import stubs.dispatch.CoreMethods;
import stubs.dispatch.DispatchServer;

/**
 * Login and device registration from the app's start: the React login page's bridge calls lead
 * through LoginFlow and RegisterDevice to the stand-in and, once registered, to the dispatch page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Only a prefix of the dispatch page URL, because query parameters follow it and the tests
     * match with startsWith.
     */
    private static final String DISPATCH_PAGE = "http://dispatch.example:8091/driver/index.html";

    private DispatchServer server;
    private Activity main;

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @Before
    public void setUp() {
        server = AppRun.server();
    }

    private void start(String line) throws Exception {
        main = AppRun.start(line, AppRun.ALL_PERMISSIONS).get();
        // The 500 ms pause lets the calls made at start-up finish before the record is cleared, so
        // they are not counted.
        AppRun.pass(500);
        server.clearReceived();
    }

    private String dispatchPage() throws InterruptedException {
        // String.valueOf turns a null page URL into "null", so the condition does not throw before
        // any page has loaded.
        AppRun.until(() -> String.valueOf(AppRun.pageUrl()).startsWith(DISPATCH_PAGE), 8000);
        return AppRun.pageUrl();
    }

    private void waitFor(String method, int count) throws InterruptedException {
        // Waits up to 8 s for at least count calls, then 300 ms more for the app to handle the
        // reply.
        AppRun.until(() -> server.calls(method).size() >= count, 8000);
        AppRun.pass(300);
    }

    private List<JsonObject> registrations() {
        return server.calls("devices.register");
    }

    private static String device(JsonObject call, String key) {
        return call.getAsJsonObject("device").get(key).getAsString();
    }

    private <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Returns the first shown dialog of the type that is still open, skipping dismissed
            // ones, or null if there is none.
            if (type.isInstance(dialog) && !shadowOf(dialog).hasBeenDismissed()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    @Test
    public void knownDeviceRegistersAndTheDispatchPageLoads() throws Exception {
        start(AppRun.KNOWN_DEVICE);
        WebView loginPage = main.findViewById(R.id.react_js_doc_webView_id);
        // The login page is loaded with the device's line as the deviceid query parameter.
        assertEquals("http://docs.example:8091/react/login?deviceid=2125550100", shadowOf(loginPage).getLastLoadedUrl());

        AppRun.pageSignIn(AppRun.KNOWN_DEVICE, "demo");

        String url = dispatchPage();
        assertTrue(url, url.startsWith(DISPATCH_PAGE + "?deviceid=2125550100&verification=ANDROID_TEL"));
        // The lookup is matched by request path among all received requests, and get() fails the
        // test if there was none.
        DispatchServer.Received lookup = server.received().stream()
                .filter(r -> "/driverlogin/login".equals(r.path)).findFirst().get();
        assertEquals("demo", device(lookup.call, "company"));
        assertEquals("id-2125550100", device(lookup.call, "id_token"));
        JsonObject registration = registrations().get(registrations().size() - 1);
        // The line, entered without a country code, is registered with a "+1" prefix.
        assertEquals("+12125550100", device(registration, "device_id"));
        // Exactly one getparams call follows a successful registration.
        assertEquals(1, server.calls("getparams").size());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.webView1).getVisibility());
    }

    @Test
    public void unknownDeviceGetsTheServersError() throws Exception {
        start("2125550199");

        AppRun.pageSignIn("2125550199", "demo");
        // The error is checked only after a second registration call has reached the server.
        waitFor("devices.register", 2);

        // The screen shows the server's error text with the prefixed device id.
        assertEquals("Device +12125550199 not set up", ((TextView) main.findViewById(R.id.TextView01)).getText().toString());
        // The not-registered state is posted as a sticky event, so it can be read after the fact.
        assertTrue(EventBus.getDefault().getStickyEvent(DeviceNotRegisteredEvent.class).isDeviceNotRegistered());
        assertTrue(server.calls("getparams").isEmpty());
        // After the error, the main WebView is sent the resume script.
        assertEquals("javascript:doResume()", shadowOf((WebView) main.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void activationCodeFromTheDialogIsSentBack() throws Exception {
        start("2125550122");

        AppRun.pageSignIn("2125550122", "demo");
        waitFor("devices.register", 2);
        ActivationDialog dialog = shown(ActivationDialog.class);

        ((EditText) shadowOf(dialog).getView()).setText("4321");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        String url = dispatchPage();
        // Index 2 is the third registration, the one that carries the code typed into the dialog.
        JsonObject resent = registrations().get(2);
        assertEquals("4321", device(resent, "verification"));
        assertTrue(url, url.startsWith(DISPATCH_PAGE + "?deviceid=2125550122"));
        // No company dialog is left open, and the device's verification is kept for its company.
        assertNull(shown(AlertDialog.class));
        // The verification kept under the upper-cased company key is not the typed 4321.
        assertEquals("K7Q2-0122", AppRun.prefs().getString("verification:DEMO", ""));
    }

    @Test
    public void unknownCompanyOrAFailedLookupAsksForTheCompanyName() throws Exception {
        start(AppRun.KNOWN_DEVICE);
        JsonArray companies = server.data().getAsJsonArray("companies");
        JsonObject broken = new JsonObject();  // no "enabled": the login server fails on it
        broken.addProperty("shortName", "acme");
        // The broken company is added to the shared server data and removed in finally, so other
        // tests see the list unchanged.
        companies.add(broken);
        try {
            // "nosuch" matches no company, so the company dialog appears after a single
            // registration call.
            AppRun.pageSignIn(AppRun.KNOWN_DEVICE, "nosuch");
            waitFor("devices.register", 1);
            AlertDialog dialog = shown(AlertDialog.class);
            assertEquals("Enter company name", shadowOf(dialog).getTitle().toString());

            ((EditText) shadowOf(dialog).getView()).setText("acme");
            // "acme" exists but makes the login server fail, so the same dialog comes back after
            // the second registration.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor("devices.register", 2);
            dialog = shown(AlertDialog.class);
            assertEquals("Enter company name", shadowOf(dialog).getTitle().toString());

            ((EditText) shadowOf(dialog).getView()).setText("demo");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } finally {
            companies.remove(broken);
        }

        assertTrue(dispatchPage().startsWith(DISPATCH_PAGE));
        // The third registration carries the company typed last.
        assertEquals("demo", device(registrations().get(2), "company"));
    }

    @Test
    public void paramsThatDoNotReadEndInAnErrorAfterTheRetries() throws Exception {
        start(AppRun.KNOWN_DEVICE);
        JsonObject params = CoreMethods.findDevice(server, AppRun.KNOWN_DEVICE).getAsJsonObject("params");
        // "soon" replaces a boolean, so the params cannot be read. The finally block puts true
        // back for the other tests.
        params.addProperty("hasjob", "soon");
        try {
            AppRun.pageSignIn(AppRun.KNOWN_DEVICE, "demo");
            TextView error = main.findViewById(R.id.TextView01);
            AppRun.until(() -> "Could not load parameters".equals(error.getText().toString()), 8000);
            // The extra second confirms that no further retry changes the error or the call count.
            AppRun.pass(1000);
            assertEquals("Could not load parameters", error.getText().toString());
            // Four getparams calls in all are made before the error stays.
            assertEquals(4, server.calls("getparams").size());
        } finally {
            params.addProperty("hasjob", true);
        }
    }

    @Test
    public void companyDeviceAuthLogsInOnceOverlaysAreAllowed() throws Exception {
        start(AppRun.KNOWN_DEVICE);
        WebView loginPage = main.findViewById(R.id.react_js_doc_webView_id);
        // deepCopy keeps the added properties out of the server's company data.
        JsonObject auth = server.data().getAsJsonArray("companies").get(0).getAsJsonObject().deepCopy();
        auth.addProperty("compShortName", "demo");
        auth.addProperty("drvrAppUrl", "");
        auth.addProperty("idToken", "id-2125550100");
        auth.addProperty("password", "ANDROID_TEL");
        auth.addProperty("phoneNum", AppRun.KNOWN_DEVICE);
        auth.addProperty("isSMSVerified", true);
        // This bridge call signs in directly, without the login page's sign-in, and first opens
        // the permission screen.
        AppRun.fromPage(loginPage, page -> page.JsCompanyDeviceAuth(auth.toString()));

        Intent permission = AppRun.started(PermissionActivity.class);
        // Nothing is registered while the overlay permission is still missing.
        assertTrue(registrations().isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        // The overlay permission is granted before the result is delivered, so the flow continues
        // to registration and the dispatch page.
        shadowOf(main).receiveResult(permission, Activity.RESULT_OK, null);

        assertTrue(dispatchPage().startsWith(DISPATCH_PAGE + "?deviceid=2125550100&verification=ANDROID_TEL"));
        assertEquals("ANDROID_TEL", device(registrations().get(registrations().size() - 1), "verification"));
    }
}
