/*
 * Robolectric tests of PermissionActivity, which Main opens with a "permission_type" extra naming
 * what is missing. opened skips any screens Main started with another type and builds the first
 * match. allow grants whatever the screen last requested and reports the result back to it. The
 * tests grant different permissions before Main starts, which decides the type: none gives
 * "MULTIPLE", a missing phone permission gives "PHONE", and a page camera request gives "CAMERA".
 * Each test ends by passing the screen's result to Main and checking what Main does next: loading
 * the dispatch page, or opening the camera with the page's config.
 */
package com.sellarel.android.driver.compose;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.activities.camera.LSCameraActivity;
import com.sellarel.android.driver.activities.permission.PermissionActivity;
import com.sellarel.android.driver.settings.SettingsRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The permission screen Main opens when the app lacks a permission, and what Main does once it closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PermissionActivityTest {

    /** The permission screen Main started for this type (screens it started for others before are passed over). */
    private static PermissionActivity opened(String type) {
        // Each open takes the next screen Main started; calling equals on the wanted type keeps a
        // missing extra from throwing.
        ActivityController<PermissionActivity> screen;
        do {
            screen = SettingsRun.open(PermissionActivity.class);
        } while (!type.equals(screen.getIntent().getStringExtra("permission_type")));
        return screen.setup().get();
    }

    /** The driver allows what the system asked for, and the system answers the screen. */
    private static void allow(Activity screen) throws InterruptedException {
        // The permissions are granted on the application first, so later checks by the screen see
        // them as held; then the screen receives one PERMISSION_GRANTED per permission, with the
        // request code it used.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        AppRun.pass(300);
    }

    @Test
    public void grantingEveryRowReturnsToMainWhichCarriesOn() throws Exception {
        // With no permissions granted before start, Main asks for all of them on one screen of
        // type "MULTIPLE".
        Main main = (Main) ComposeRun.startReturningDriver().get();
        PermissionActivity screen = opened("MULTIPLE");
        View window = screen.getWindow().getDecorView();
        AppRun.screenshot(screen, "permissions");
        // Header, icon description, instructions, one row per permission and the button, in
        // reading order.
        assertEquals(Arrays.asList("Permissions", "App icon", "The app needs these permissions to work. Tap each one to allow it.",
                "Display Over Other Apps", "Receive Notifications", "Make and Manage Phone Calls", "Access Device Location",
                "Disable Battery Optimization", "Continue"), ComposeRun.texts(window));

        // The overlay row opens the system settings screen for overlays rather than a runtime
        // prompt.
        ComposeRun.tap(window, "Display Over Other Apps");
        ShadowActivity.IntentForResult overlay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // Overlays are allowed before the result arrives, and the result is RESULT_CANCELED; the
        // row therefore counts as allowed only if the screen checks the overlay state itself
        // rather than the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        AppRun.pass(300);
        ComposeRun.tap(window, "Receive Notifications");
        allow(screen);
        ComposeRun.tap(window, "Make and Manage Phone Calls");
        allow(screen);
        // Android 11 and later ignore background location asked with foreground, and fine without coarse.
        ComposeRun.tap(window, "Access Device Location");
        // Only fine and coarse location are asked for together here.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        allow(screen);
        ComposeRun.tap(window, "Disable Battery Optimization");
        ShadowActivity.IntentForResult battery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.intent.getAction());
        // As with overlays, the state changes before the result, so the screen can check whether
        // the package is ignoring battery optimizations.
        shadowOf(screen.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(screen.getPackageName(), true);
        shadowOf(screen).receiveResult(battery.intent, Activity.RESULT_OK, null);
        AppRun.pass(300);

        // With every row allowed, Continue finishes the screen with RESULT_OK.
        ComposeRun.tap(window, "Continue");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        WebView dispatch = main.findViewById(R.id.webView1);
        // Until Main receives the result, the dispatch web view has loaded no http page.
        assertFalse(shadowOf(dispatch).getLastLoadedUrl().startsWith("http"));
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
        AppRun.pass(2000);
        // After the result and a 2000 ms pass, Main loads the dispatch page with the known device
        // id in its query.
        assertTrue(shadowOf(dispatch).getLastLoadedUrl().startsWith("http://dispatch.example:8091/driver/index.html?deviceid="
                + AppRun.KNOWN_DEVICE));
    }

    @Test
    public void aDenialExplainsAndOffersTheSettings() throws Exception {
        // Overlays and notifications are already allowed, so the phone permission is the one Main
        // sends the driver to this screen for.
        ShadowSettings.setCanDrawOverlays(true);
        ComposeRun.startReturningDriver(Manifest.permission.POST_NOTIFICATIONS);
        PermissionActivity screen = opened("PHONE");
        View window = screen.getWindow().getDecorView();
        // Continue without granting keeps the screen open and shows a reminder.
        ComposeRun.tap(window, "Continue");
        assertTrue(ComposeRun.texts(window).contains("Please allow every permission in the list"));

        ComposeRun.tap(window, "Make and Manage Phone Calls");
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // One PERMISSION_DENIED per requested permission; this row's request is expected to hold
        // two.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppRun.pass(300);
        Dialog explanation = ShadowDialog.getLatestDialog();
        View dialog = explanation.getWindow().getDecorView();
        assertEquals(Arrays.asList("Permission required", "App needs access to Make and Manage Phone Calls to operate properly",
                "Settings"), ComposeRun.texts(dialog));
        // The dialog's only button opens this app's details page in the system settings, addressed
        // by a "package:" URI.
        ComposeRun.tap(dialog, "Settings");
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
    }

    @Test
    public void cameraPermissionGrantedOpensTheCameraThePageAskedFor() throws Exception {
        // Overlay, notification and both phone permissions are granted, so the page's camera
        // request is what leads Main to open a "CAMERA" screen.
        ShadowSettings.setCanDrawOverlays(true);
        Main main = (Main) ComposeRun.startReturningDriver(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS).get();
        String config = "{\"mode\":\"back\",\"ratio\":\"1.5\",\"title\":\"Front of driver license\"}";
        AppRun.fromPage(SettingsRun.loginPage(), page -> page.JsNativeHandleCamera(config));
        AppRun.idle(300);
        PermissionActivity screen = opened("CAMERA");
        View window = screen.getWindow().getDecorView();
        AppRun.screenshot(screen, "permission-camera");
        // This screen shows a close control, a title, an explanation and a single button, unlike
        // the row list.
        assertEquals(Arrays.asList("Close", "Camera access",
                "Allow the camera and microphone so you can take photos of your documents.", "Enable"), ComposeRun.texts(window));
        ComposeRun.tap(window, "Enable");
        // The camera is requested together with audio recording.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        allow(screen);
        assertTrue(screen.isFinishing());

        // Once Main has the screen's result, it opens the camera with the page's config string
        // unchanged in the "camera_config_obj" extra.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
        AppRun.idle(300);
        assertEquals(config, SettingsRun.open(LSCameraActivity.class).getIntent().getStringExtra("camera_config_obj"));
    }
}
