/*
 * Robolectric tests that open the pickup name sign the way the page does and check its text,
 * colours and requested orientation. Each test calls showFromPage, which starts the app, has the
 * page call JsShowNamePlacard, and builds the activity from the intent that call started. The
 * default shared preferences are the only input that differs between the two tests: with nothing
 * stored the sign is white on black and turns with the sensor, and with both flags stored it is
 * black on white and held in portrait. The server both tests rely on is started once for the
 * class.
 */
package com.sellarel.android.driver.activities;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The page's pickup sign: the passenger's name, large, styled by the two "Name Sign" settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NamePlacardTest {

    /**
     * Runs once before either test, so both share the one server rather than starting their own.
     */
    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    /**
     * The order matters: the app must be started before the page can call the bridge, and the
     * activity is built only from the intent that call started, so it sees the same extras a real
     * launch would carry.
     */
    private static NamePlacard showFromPage(String company, String first, String last) throws Exception {
        AppRun.start(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS);
        AppRun.fromPage(page -> page.JsShowNamePlacard(company, first, last));
        return Robolectric.buildActivity(NamePlacard.class, AppRun.started(NamePlacard.class)).setup().get();
    }

    private static int background(NamePlacard placard) {
        // The cast assumes the root view's background is a plain ColorDrawable; any other drawable
        // would make this throw ClassCastException rather than fail an assertion.
        return ((ColorDrawable) placard.findViewById(R.id.name_placard_root_id).getBackground()).getColor();
    }

    @Test
    public void thePlacardShowsTheNamesItWasGiven() throws Exception {
        NamePlacard placard = showFromPage("Demo Cars", "Ada", "Lovelace");
        AppRun.screenshot(placard, "name-placard");

        TextView name = placard.findViewById(R.id.name_placard_name_id);
        // The first and last names arrive separately and are shown joined by one space: "Ada" and
        // "Lovelace" give "Ada Lovelace".
        assertEquals("Ada Lovelace", name.getText().toString());
        assertEquals("Demo Cars", ((TextView) placard.findViewById(R.id.name_placard_company_id)).getText().toString());
        assertEquals(Color.WHITE, name.getCurrentTextColor());
        assertEquals(Color.BLACK, background(placard));
        // With neither preference stored, the sign follows the sensor fully, so it can turn upside
        // down to face someone standing opposite.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, placard.getRequestedOrientation());
    }

    @Test
    public void theSettingsMakeItBlackOnWhiteAndKeepTheTextFromTurning() throws Exception {
        // As the settings screen's "Do not flip text" and "Black on white" boxes store them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("doNotFlipText", true).putBoolean("blackOnWhite", true).commit();
        // The preferences are committed before the activity is built, so it reads them during
        // setup; writing them afterwards would leave this sign on the defaults.
        NamePlacard placard = showFromPage("Demo Cars", "Grace", "Hopper");
        AppRun.screenshot(placard, "name-placard-settings");

        TextView name = placard.findViewById(R.id.name_placard_name_id);
        assertEquals("Grace Hopper", name.getText().toString());
        assertEquals(Color.BLACK, name.getCurrentTextColor());
        assertEquals(Color.WHITE, background(placard));
        // "doNotFlipText" pins the sign to portrait in place of the full sensor orientation the
        // first test expects.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, placard.getRequestedOrientation());
    }
}
