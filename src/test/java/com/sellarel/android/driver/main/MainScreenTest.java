/*
 * Robolectric tests, under native graphics, of the signed-in Main screen. The first test checks
 * which views are shown and saves a screenshot. The second clicks the zoom, invert and refresh
 * buttons, then checks the scripts sent to the page, the stored preferences, the icons and the
 * reload.
 */
package com.sellarel.android.driver.main;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.dispatch.DispatchServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after the start: its views, and what its buttons row does (settings: AppSettings' tests). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    @Test
    public void screenShowsPageButtonsRowAndIndicators() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        for (int id : new int[]{R.id.webView1, R.id.panelBottom, R.id.panelStatus, R.id.btnReqVoice, R.id.btnRefresh,
                R.id.btnSettings, R.id.btnZoomOut, R.id.btnZoomIn, R.id.btnInvert, R.id.tvGpsStatus, R.id.ivGpsStatus}) {
            // A failure names the view by its resource entry name.
            assertTrue(main.getResources().getResourceEntryName(id), main.findViewById(id).isShown());
        }
        // The splash screen and the react web view are hidden once the driver is signed in.
        assertFalse(main.findViewById(R.id.splashScreen).isShown());
        // the layout is inflated after super.onCreate installed AppCompat's view factory, so its widgets are AppCompat ones
        assertTrue(main.findViewById(R.id.tvName) instanceof AppCompatTextView);
        assertFalse(main.findViewById(R.id.react_js_doc_webView_id).isShown());
        AppRun.screenshot(main, "main-screen");
    }

    @Test
    public void buttonsZoomWithinTheLimitsInvertThePageAndReloadTheMainUrl() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        main.findViewById(R.id.btnZoomIn).performClick();
        assertEquals("zoom('1.1')", AppRun.lastScript());
        // zoomLevelX10 stores the zoom times ten: one click in from 10 gives 11, sent to the page
        // as zoom('1.1').
        assertEquals(11, AppRun.prefs().getInt("zoomLevelX10", 0));
        // Ten clicks out from 11 would reach 1, but the level stops at 6, so 0.6 is the lower
        // limit.
        for (int i = 0; i < 10; i++) {
            main.findViewById(R.id.btnZoomOut).performClick();
        }
        assertEquals("zoom('0.6')", AppRun.lastScript());
        assertEquals(6, AppRun.prefs().getInt("zoomLevelX10", 0));
        assertTrue(AppRun.page().getSettings().getUseWideViewPort());

        // Invert toggles is_night_mode, sends invert(), switches the button icons to their night
        // drawables and turns the bottom panel black; a second click switches back.
        main.findViewById(R.id.btnInvert).performClick();
        assertEquals("invert()", AppRun.lastScript());
        assertTrue(AppRun.prefs().getBoolean("is_night_mode", false));
        assertEquals(R.drawable.ic_invert_svg_night, icon(main, R.id.btnInvert));
        assertEquals(R.drawable.ic_settings_svg_night, icon(main, R.id.btnSettings));
        assertEquals(Color.BLACK, ((ColorDrawable) main.findViewById(R.id.panelBottom).getBackground()).getColor());
        main.findViewById(R.id.btnInvert).performClick();
        assertFalse(AppRun.prefs().getBoolean("is_night_mode", true));
        assertEquals(R.drawable.ic_invert_svg, icon(main, R.id.btnInvert));

        DispatchServer server = AppRun.server();
        server.clearReceived();
        // Refresh shows "Connecting..." at once, registers the device again and reloads the main
        // page with the device id in the query.
        main.findViewById(R.id.btnRefresh).performClick();
        assertEquals("Connecting...", ((TextView) main.findViewById(R.id.TextView01)).getText().toString());
        AppRun.pass(3000);
        assertFalse(server.calls("devices.register").isEmpty());
        String reloaded = shadowOf(AppRun.page()).getLastLoadedUrl();
        assertTrue(reloaded, reloaded.startsWith("http://dispatch.example:8091/driver/index.html?deviceid=" + AppRun.KNOWN_DEVICE));
    }


    private static int icon(Main main, int button) {
        // Returns the resource id the drawable was created from, so icons compare by resource
        // rather than by drawable object.
        return shadowOf(((ImageButton) main.findViewById(button)).getDrawable()).getCreatedFromResId();
    }
}
