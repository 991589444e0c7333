/*
 * Opens the settings screen from Main and checks the settings whose effect reaches the server or
 * Main. The checks cover row and footer text, translation, update checks, the device id dialog,
 * the card reader choice, ads and opt-out, and the document and company pages. Tests sign in with
 * AppRun, open the screen through SettingsRun.openSettings and click rows with SettingsRun.tap.
 * Server effects are read from the requests or calls AppRun.server() recorded. Main's effects are
 * read from its WebView's last loaded URL or its static fields. State changed for one test, such
 * as the translator's language, the server's app version and the ad opt-out, is restored so the
 * next test starts the same way.
 */
package com.sellarel.android.driver.settings;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.ListPreference;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.AppSettings;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.activities.campaign.Campaign;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.data.model.CampaignObj;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen as Main opens it, and its settings that reach the stand-in server or Main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSettingsTest {

    /**
     * Used only to put the Translator back to English after the language test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @Test
    public void mainsMenuAndButtonOpenTheScreen() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        // The menu item and the button each start AppSettings. SettingsRun.open takes the menu's
        // start without setting it up, so openSettings then works on the start from the button
        // click.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        SettingsRun.open(AppSettings.class);
        AppSettings settings = SettingsRun.openSettings(main);

        TextView footer = settings.findViewById(R.id.app_settings_footer_title_view_id);
        // The footer shows the app's version line, and the deviceId row shows the device that
        // signed in.
        assertEquals("Driver v1", footer.getText().toString());
        assertEquals("Reset Registration Id", settings.findPreference("registerDevice").getTitle());
        assertEquals(AppRun.KNOWN_DEVICE, settings.findPreference("deviceId").getSummary());
        View root = settings.getWindow().getDecorView();
        // Draws the whole window into a bitmap and writes it to target/settings.png. The class's
        // NATIVE graphics mode is what makes the drawing produce real pixels. Nothing is asserted
        // on the image.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void languageFromServersListTranslatesTheScreen() throws Exception {
        AppSettings settings = SettingsRun.openSettings(AppRun.signedIn(AppRun.KNOWN_DEVICE));
        // Clears earlier requests so the translations lookup below sees only the call this choice
        // makes.
        AppRun.server().clearReceived();
        SettingsRun.tap(settings, "langList");
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 in this list is Español, which the next click picks.
        assertArrayEquals(new CharSequence[]{"English", "Español", "Français"}, shadowOf(list).getItems());
        try {
            shadowOf(list).clickOnItem(1);
            AppRun.idle(2000);
            // Picking Spanish requests translations with lang ES. It also re-labels the screen's
            // title and dialog button and stores ES under "language".
            assertEquals("ES", AppRun.server().calls("translations").get(0).get("lang").getAsString());
            ListPreference language = (ListPreference) settings.findPreference("langList");
            assertEquals("Idioma", language.getTitle());
            assertEquals("Cancelar", language.getNegativeButtonText());
            assertEquals("ES", AppRun.prefs().getString("language", ""));
        } finally {
            // Re-initialises the Translator to EN with empty callbacks, so later tests in the
            // process read English text.
            Translator.init(app, "EN", false, new Translator.InitCallback() {
                public void success() {
                }

                public void error(String msg) {
                }
            });
        }
    }

    @Test
    public void checkUpdatesReportsTheServersVersion() throws Exception {
        AppSettings settings = SettingsRun.openSettings(AppRun.signedIn(AppRun.KNOWN_DEVICE));
        // The first check runs against the server's current version. It shows the "checking" toast
        // and then reports no update, with 1 in brackets.
        SettingsRun.tap(settings, "checkUpdates");
        AppRun.pass(1500);
        assertTrue(ShadowToast.showedToast("Checking for updates..."));
        assertEquals("No updates available (1)", ShadowToast.getTextOfLatestToast());

        // The update alarm plays to its end on the phone's player before the update question.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Every new player gets a thread that polls every 10 ms, at most 500 times (about 5 s),
        // until the app starts playback, and then sets the player to PLAYBACK_COMPLETED. The media
        // info above gives each source a 300 ms duration and no preparation delay.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> new Thread(() -> {
            try {
                for (int i = 0; i < 500 && shadow.getState() != ShadowMediaPlayer.State.STARTED; i++) {
                    Thread.sleep(10);
                }
                shadow.setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
            } catch (InterruptedException ignored) {
            }
        }).start());
        // Raising the server's version to 2 makes the next check find a newer version than the
        // app's 1, as the dialog title "1->2" shows.
        JsonObject versions = AppRun.server().data().getAsJsonObject("appVersions");
        versions.addProperty("universalappversion", "2");
        try {
            SettingsRun.tap(settings, "checkUpdates");
            AppRun.pass(1500);
            assertEquals("Update new version ? (1->2)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        } finally {
            // Sets the shared server data back to an empty version string, so later tests don't
            // get the update dialog.
            versions.addProperty("universalappversion", "");
        }
    }

    @Test
    public void deviceIdUnderTenDigitsIsRefusedAndAValidOneRestartsMainWithIt() throws Exception {
        // Starts a fresh process on a phone set up with no number, then launches Main directly
        // instead of signing in.
        AppRun.newProcess();
        AppRun.phone("", AppRun.ALL_PERMISSIONS);
        Main main = (Main) AppRun.launch().get();
        AppRun.idle(1000);
        AppSettings settings = SettingsRun.openSettings(main);
        assertEquals("N/A", settings.findPreference("deviceId").getSummary());

        // Nine digits: the app refuses them with a toast, and no deviceId key is written at all.
        enterDeviceId(settings, "212555010");
        assertEquals("Not a valid number", ShadowToast.getTextOfLatestToast());
        assertFalse(AppRun.prefs().contains("deviceId"));

        // A valid id is stored and the settings screen finishes itself.
        enterDeviceId(settings, AppRun.KNOWN_DEVICE);
        assertEquals(AppRun.KNOWN_DEVICE, AppRun.prefs().getString("deviceId", ""));
        assertTrue(settings.isFinishing());
        // Sets up the Main that the settings screen started. Its page URL must end with the new id
        // as the deviceid parameter.
        Main restarted = SettingsRun.open(Main.class).setup().get();
        AppRun.idle(1000);
        WebView page = restarted.findViewById(R.id.react_js_doc_webView_id);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("deviceid=" + AppRun.KNOWN_DEVICE));
    }

    /**
     * Clicks the deviceId row, types into the dialog's standard edit field and presses the
     * positive button. It then waits 300 ms for the screen to act on the value.
     */
    private static void enterDeviceId(AppSettings settings, String id) throws InterruptedException {
        SettingsRun.tap(settings, "deviceId");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(android.R.id.edit)).setText(id);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
    }

    @Test
    public void readerChosenHereBecomesMainsReader() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        // The page sets the reader choices before the screen opens, so the reader list shows
        // exactly these two.
        AppRun.fromPage(page -> page.JsSetSwipeDeviceChoices(new String[]{"IDTech", "MagTek"}));
        AppSettings settings = SettingsRun.openSettings(main);
        SettingsRun.tap(settings, "swipeDeviceChoice");
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"IDTech", "MagTek"}, shadowOf(list).getItems());
        // Item 1 is MagTek, and it is stored as the reader choice.
        shadowOf(list).clickOnItem(1);
        AppRun.idle(300);
        assertEquals("MagTek", AppRun.prefs().getString("swipeDeviceChoice", ""));

        // Main restarts the app on this change; the new process starts Main again.
        AppRun.launch();
        // swipeDeviceCurrentType is static on Main, and after the relaunch it holds the stored
        // choice.
        assertEquals("MagTek", Main.swipeDeviceCurrentType);
    }

    @Test
    public void todaysAdsAndOptingOut() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        // The page starts campaigns with the known device and company 101, then waits 1.5 s for
        // the app to fetch them.
        AppRun.fromPage(page -> page.JsInitCampaigns("{\"deviceId\":\"" + AppRun.KNOWN_DEVICE + "\",\"compId\":\"101\"}"));
        AppRun.idle(1500);
        // Takes the Campaign start that follows init, so the later
        // SettingsRun.open(Campaign.class) returns the one the showCampaign tap starts.
        SettingsRun.open(Campaign.class);
        AppSettings settings = SettingsRun.openSettings(main);
        SettingsRun.tap(settings, "showCampaign");
        AppRun.idle(1500);
        Intent ads = SettingsRun.open(Campaign.class).getIntent();
        // The Campaign screen receives its ads as a parcelable list extra. The first one is the ad
        // the server has for today.
        ArrayList<CampaignObj> shown = ads.getParcelableArrayListExtra("CAMPAIGN_OBJ_LIST");
        assertEquals("Fuel discount this week", shown.get(0).getTitle());
        assertTrue(settings.isFinishing());

        settings = SettingsRun.openSettings(main);
        AppRun.server().clearReceived();
        SettingsRun.tap(settings, "adOptOut");
        AppRun.idle(1500);
        try {
            // Opting out is a POST to the campaign opt-out path. After it, showCampaign is
            // disabled with an opt-out summary and adOptOut is stored as true.
            assertEquals("/api/campaign/optout POST", AppRun.server().received().get(0).path + " "
                    + AppRun.server().received().get(0).method);
            assertFalse(settings.findPreference("showCampaign").isEnabled());
            assertEquals("You have opt out of ads", settings.findPreference("showCampaign").getSummary());
            assertTrue(AppRun.prefs().getBoolean("adOptOut", false));
        } finally {
            // A second tap opts back in, so the server and prefs don't carry the opt-out into
            // other tests. The check after the finally block confirms showCampaign is enabled
            // again.
            SettingsRun.tap(settings, "adOptOut");
            AppRun.idle(1500);
        }
        assertTrue(settings.findPreference("showCampaign").isEnabled());
    }

    @Test
    public void documentsAndSwitchCompanyTakeMainToTheirPages() throws Exception {
        // Signs in through the login page for a company with document onboarding, as SettingsRun
        // sets it up.
        Main main = SettingsRun.startLoggedInWithOnboarding();
        WebView page = main.findViewById(R.id.react_js_doc_webView_id);
        AppSettings settings = SettingsRun.openSettings(main);
        // The documents row finishes the screen and starts Main. Passing that intent to the
        // running Main's onNewIntent makes its page load the managedoc route.
        SettingsRun.tap(settings, "manageBaseDocuments");
        assertTrue(settings.isFinishing());
        main.onNewIntent(SettingsRun.open(Main.class).getIntent());
        // The assertion message is the loaded URL, so a failure shows what the page actually
        // opened.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/react/managedoc"));

        settings = SettingsRun.openSettings(main);
        SettingsRun.tap(settings, "switchCompany");
        // switchCompany also starts Main. After its intent is delivered and 500 ms pass, the page
        // runs the add-driver-to-company call.
        main.onNewIntent(SettingsRun.open(Main.class).getIntent());
        AppRun.idle(500);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("onNativeAddDriverToCompanyList"));
    }
}
