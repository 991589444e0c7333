/*
 * Drives the settings screen and checks that its choices land in the app's shared preferences,
 * reach Main's page or placard, or hand off to system screens and services. Each test signs in on
 * the known device through AppRun and opens the screen with SettingsRun.openSettings, which clicks
 * Main's settings button and sets up the activity that click started. Rows are then clicked with
 * SettingsRun.tap. Results are read back from AppRun.prefs(), the preference objects or the
 * Robolectric shadows. Shared state that a test changes, such as the server's device params and
 * Config.IS_DEBUG, is put back in a finally block so later tests start from the same point.
 */
package com.sellarel.android.driver.settings;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.AppSettings;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.activities.NamePlacard;
import com.sellarel.android.driver.cc.SignatureUploadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings the screen keeps on the phone for Main and the other screens, and those it hands to the system. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsLocalTest {

    /**
     * The Robolectric application. It is used to find the signature folder and to read the
     * activities the app started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test. Every sign-in below talks to this server, and the tests later
     * call AppRun.server() again to reach its data and received requests.
     */
    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @Test
    public void checkboxesReachMainsPreferences() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        AppSettings settings = SettingsRun.openSettings(main);
        // Each key is tapped once. Its stored value is read with the old state as the default, so
        // a key the tap never wrote reads as unchanged and fails the check.
        for (String key : new String[]{"nav", "checkboxPrefWaze", "checkboxPrefJobSounds", "snapshotSoundSwitch",
                "jobVoice", "pttAutoAccept"}) {
            boolean before = ((CheckBoxPreference) settings.findPreference(key)).isChecked();
            SettingsRun.tap(settings, key);
            assertEquals(key, !before, AppRun.prefs().getBoolean(key, before));
        }
        // Of these keys, only one change is expected to reach the dispatch page. The last URL that
        // page loaded must be the navigate-on-accept call with 'false', so none of the later taps
        // may load anything into it.
        WebView dispatch = main.findViewById(R.id.webView1);
        assertEquals("javascript:setNavigateOnAccept('false')", shadowOf(dispatch).getLastLoadedUrl());
    }

    @Test
    public void aCompanyThatForcesVoiceAcceptLocksAutoAcceptOn() throws Exception {
        // Edits the first device's params in the server's data before sign-in, so the app receives
        // forceAcceptVoice with its settings.
        JsonObject params = AppRun.server().data().getAsJsonArray("devices").get(0).getAsJsonObject().getAsJsonObject("params");
        params.addProperty("forceAcceptVoice", true);
        try {
            AppSettings settings = SettingsRun.openSettings(AppRun.signedIn(AppRun.KNOWN_DEVICE));
            CheckBoxPreference autoAccept = (CheckBoxPreference) settings.findPreference("pttAutoAccept");
            // Once the company forces it, the auto-accept box is checked and disabled, so the
            // driver cannot clear it. It is also stored as true without any tap, and the read uses
            // false as its default to prove this.
            assertTrue(autoAccept.isChecked());
            assertFalse(autoAccept.isEnabled());
            assertTrue(AppRun.prefs().getBoolean("pttAutoAccept", false));
        } finally {
            // Removes the flag from the shared server data even when an assertion fails, so later
            // sign-ins get the usual params.
            params.remove("forceAcceptVoice");
        }
    }

    @Test
    public void rotationSwitchLocksTheScreenAndStaysOnReopening() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        AppSettings settings = SettingsRun.openSettings(main);
        // By default the rotation lock is on, and the settings activity itself asks for portrait.
        assertTrue(((CheckBoxPreference) settings.findPreference("disableRotation")).isChecked());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());
        SettingsRun.tap(settings, "disableRotation");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, settings.getRequestedOrientation());
        // A newly built settings activity keeps no state from the first one, so its full-sensor
        // orientation must come from the stored choice.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, SettingsRun.openSettings(main).getRequestedOrientation());
    }

    @Test
    public void sevenTapsOnTheVersionRevealTheDebugSwitch() throws Exception {
        AppSettings settings = SettingsRun.openSettings(AppRun.signedIn(AppRun.KNOWN_DEVICE));
        View footer = settings.findViewById(R.id.app_settings_footer_container_id);
        TextView hint = settings.findViewById(R.id.app_setting_tap_message_view_id);
        // Three taps leave the hint hidden. The fourth shows "3 more", so seven taps in all are
        // needed.
        for (int tap = 1; tap <= 3; tap++) {
            footer.performClick();
        }
        assertEquals(View.GONE, hint.getVisibility());
        footer.performClick();
        assertEquals("Tap 3 more times to become debugger", hint.getText().toString());
        // The debug row is not in the screen before the seventh tap.
        assertEquals(null, settings.findPreference("appDebugger"));
        // The last three taps turn on debugging, which shows in the hint text, the enableDebug
        // checkbox, its stored value and the static Config.IS_DEBUG.
        try {
            footer.performClick();
            footer.performClick();
            footer.performClick();
            assertEquals("Debugging option is activated", hint.getText().toString());
            assertTrue(((CheckBoxPreference) settings.findPreference("enableDebug")).isChecked());
            assertTrue(AppRun.prefs().getBoolean("enableDebug", false));
            assertTrue(Config.IS_DEBUG);
        } finally {
            // Config.IS_DEBUG is a static flag that the next test in the same process would see,
            // so it is cleared here whatever the asserts did.
            Config.IS_DEBUG = false;
        }
    }

    @Test
    public void standardSoundOffLetsTheDriverPickARingtone() throws Exception {
        AppSettings settings = SettingsRun.openSettings(AppRun.signedIn(AppRun.KNOWN_DEVICE));
        // Each pair is a "standard sound" checkbox and the ringtone row it controls. The ringtone
        // row stays disabled while the standard sound is on.
        for (String[] sound : new String[][]{{"jobAssignAlarmStandard", "jobAssignAlarmRingtone"},
                {"alertStandardSound", "alertRingtoneSound"}}) {
            assertFalse(settings.findPreference(sound[1]).isEnabled());
            // Unchecking the standard sound stores false, which is read with true as the default,
            // and enables the ringtone row.
            SettingsRun.tap(settings, sound[0]);
            assertFalse(AppRun.prefs().getBoolean(sound[0], true));
            assertTrue(settings.findPreference(sound[1]).isEnabled());

            SettingsRun.tap(settings, sound[1]);
            // The ringtone row starts the system picker for a result. The test takes that intent
            // from the activity's shadow.
            ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
            assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
            Uri picked = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            // Sends the default alarm URI back as if the driver had picked it. RESULT_OK is the
            // constant AppSettings inherits from Activity.
            shadowOf(settings).receiveResult(picker.intent, AppSettings.RESULT_OK,
                    new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
            // This host's ringtones have no title: the app keeps the device's alarm ("Unknown").
            assertEquals("Unknown", AppRun.prefs().getString(sound[1], ""));
            // After a pick, the summary says a device ringtone is in use.
            assertEquals("Play alarm from device ringtones", settings.findPreference(sound[1]).getSummary());
        }
    }

    @Test
    public void signaturesLeftOnThePhoneAreUploadedAgain() throws Exception {
        // Puts a small PNG in the app's signature folder before the screen opens, so the screen
        // finds an unsent signature. The part of the file name before the dash is the job id that
        // the list item shows.
        File signature = new File(Gen.getSignatureDir(app), "J1001-1700000000000.png");
        try (FileOutputStream out = new FileOutputStream(signature)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppSettings settings = SettingsRun.openSettings(AppRun.signedIn(AppRun.KNOWN_DEVICE));
        // This summary appears because the folder holds at least one file.
        assertEquals("You have signature that are not submitted.", settings.findPreference("retrySignatureUpload").getSummary());
        SettingsRun.tap(settings, "retrySignatureUpload");
        // The retry row opens a list of pending signatures, and its positive button starts the
        // upload.
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(list).getItems()[0].toString().startsWith("Job J1001 ("));
        list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Requests are cleared only after the click has settled. Then the started
        // SignatureUploadService is run, so the first recorded request comes from that service.
        AppRun.idle(300);
        AppRun.server().clearReceived();
        AppRun.startedService(SignatureUploadService.class);
        // The file being deleted within 5 s marks the upload as finished. After that, the first
        // request the server received must be the signature upload path.
        assertTrue(AppRun.until(() -> !signature.exists(), 5000));
        assertEquals("/JlimoImageServer/UploadSignature", AppRun.server().received().get(0).path);
    }

    @Test
    public void gpsAndRegistrationGoToTheSystem() throws Exception {
        AppSettings settings = SettingsRun.openSettings(AppRun.signedIn(AppRun.KNOWN_DEVICE));
        SettingsRun.tap(settings, "gpsSettings");
        // The location settings intent is read from the application's shadow, which records the
        // activities the app started.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // A new registration starts with a new token from Firebase; a host without Play services gets none.
        ShadowLog.clear();
        SettingsRun.tap(settings, "registerDevice");
        // Gives the token request 2 s to run and fail.
        AppRun.pass(2000);
        assertTrue(ShadowLog.getLogsForTag("com.sellarel.android.driver.login.services.FirebaseTokenService").get(0).msg
                .contains("MISSING_INSTANCEID_SERVICE"));
    }

    @Test
    public void nameSignOptionsStyleThePlacard() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        AppSettings settings = SettingsRun.openSettings(main);
        // Both placard options are changed from their defaults before the page asks for a placard.
        SettingsRun.tap(settings, "doNotFlipText");
        SettingsRun.tap(settings, "blackOnWhite");
        // The placard request is made the way Main's page makes it, through AppRun.fromPage.
        AppRun.fromPage(page -> page.JsShowNamePlacard("Demo Cars", "Ada", "Lovelace"));
        NamePlacard placard = SettingsRun.open(NamePlacard.class).setup().get();
        // With both options changed, the placard's root background is white and the placard asks
        // for portrait.
        assertEquals(Color.WHITE, ((ColorDrawable) placard.findViewById(R.id.name_placard_root_id).getBackground()).getColor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, placard.getRequestedOrientation());
    }
}
