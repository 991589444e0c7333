/*
 * Robolectric tests of the shuttle job list screen, opened through the page's JsOnViewShuttleJobs
 * call. openFromPage starts the app, makes the page call, and builds ShuttleJobs from the intent
 * that call started. The first test follows the back path: back does not finish the screen but
 * runs goBackClicked() in the page, and only the page's JsGoBack call on the "ShuttleJobs" bridge
 * finishes it. The second test shows that a file URL is neither loaded nor given the bridge.
 */
package com.sellarel.android.driver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobs;
import com.sellarel.android.driver.javascriptinterface.shuttle.ShuttleJobJavaScriptInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The dispatch page opens the shuttle job list in its own screen; the list's back link closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShuttleJobsTest {

    /**
     * An http URL with a query string; the test compares it character for character with what the
     * web view loaded, so the screen must load it unchanged.
     */
    private static final String SHUTTLE_URL = "http://dispatch.example:8091/shuttle/jobs?route=7";

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    /**
     * The same start, page call and build sequence as the sign test; AppRun.started supplies the
     * intent the page's call produced for ShuttleJobs.
     */
    private static ShuttleJobs openFromPage(String url) throws Exception {
        AppRun.start(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS);
        AppRun.fromPage(page -> page.JsOnViewShuttleJobs(url));
        Intent intent = AppRun.started(ShuttleJobs.class);
        return Robolectric.buildActivity(ShuttleJobs.class, intent).setup().get();
    }

    @Test
    public void thePageOpensTheShuttleJobsAndTheirBackLinkClosesThem() throws Exception {
        ShuttleJobs shuttle = openFromPage(SHUTTLE_URL);
        WebView web = shuttle.findViewById(R.id.activity_shuttlejobs_webview_id);
        // The shadow records the last URL handed to the web view, so this confirms the page's URL
        // was loaded as given.
        assertEquals(SHUTTLE_URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        AppRun.screenshot(shuttle, "shuttle-jobs");

        // Back asks the page, which answers through its "ShuttleJobs" bridge.
        shuttle.onBackPressed();
        // Back is routed into the page as a javascript: URL, and the screen stays open until the
        // page answers.
        assertEquals("javascript:goBackClicked();", shadowOf(web).getLastLoadedUrl());
        assertFalse(shuttle.isFinishing());
        ShuttleJobJavaScriptInterface bridge =
                (ShuttleJobJavaScriptInterface) shadowOf(web).getJavascriptInterface("ShuttleJobs");
        // The page's answer is simulated by calling JsGoBack through AppRun.bridge; only after
        // AppRun.idle(100) is the activity expected to be finishing.
        AppRun.bridge(bridge::JsGoBack);
        AppRun.idle(100);
        assertTrue(shuttle.isFinishing());
    }

    @Test
    public void aLinkThatIsNotAWebPageIsNotOpened() throws Exception {
        // A file: URL is rejected: no URL is recorded as loaded and no "ShuttleJobs" interface is
        // attached, so both lookups return null.
        ShuttleJobs shuttle = openFromPage("file:///sdcard/shuttle.html");
        WebView web = shuttle.findViewById(R.id.activity_shuttlejobs_webview_id);
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface("ShuttleJobs"));
    }
}
