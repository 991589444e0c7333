/*
 * Robolectric test of the ReactCCForm screen that the dispatch page opens with JsRactCCForm. The
 * test signs in, makes the page call, and builds the screen Main started. It then finds the
 * screen's WebView by walking the window's views and checks the loaded URL, the holder's size,
 * JavaScript and the "reactCCForm" bridge. Finally it calls the bridge's JsOnCancelled from
 * another thread and shows that back no longer finishes the screen.
 */
package com.sellarel.android.driver.compose;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.activities.newccform.ReactCCForm;
import com.sellarel.android.driver.settings.SettingsRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card form the dispatch page opens in a screen of its own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ReactCCFormTest {

    /**
     * Depth-first, returning the first WebView found in child order, or null if there is none; the
     * loop condition rechecks for ViewGroup, so any other view ends the search there.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void thePageOpensItsCardFormWithItsOwnBridge() throws Exception {
        AppRun.signedIn(AppRun.KNOWN_DEVICE);
        // The form URL carries the job id in its query and must be loaded unchanged.
        String form = "http://docs.example:8091/react/ccform?jobId=J1001";
        AppRun.fromPage(page -> page.JsRactCCForm(form));
        ReactCCForm screen = SettingsRun.open(ReactCCForm.class).setup().get();
        AppRun.pass(500);
        AppRun.screenshot(screen, "card-form");

        WebView web = webView(screen.getWindow().getDecorView());
        assertEquals(form, shadowOf(web).getLastLoadedUrl());
        // The web view's holder fills the screen (Robolectric's web view itself measures nothing).
        View content = screen.findViewById(android.R.id.content);
        View holder = (View) web.getParent();
        // The sizes are compared as "WxH" strings so a failure shows both sizes at once.
        assertEquals(content.getWidth() + "x" + content.getHeight(), holder.getWidth() + "x" + holder.getHeight());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        Object bridge = shadowOf(web).getJavascriptInterface("reactCCForm");
        // The bridge is called by method name through reflection and from a thread other than the
        // test's, as a page's call would arrive; join waits for the call before the clock is
        // advanced.
        Thread cancel = new Thread(() -> {
            try {
                bridge.getClass().getMethod("JsOnCancelled").invoke(bridge);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        cancel.start();
        cancel.join();
        AppRun.pass(300);
        // Once the page says the driver cancelled, back stays on the form for the page to close it.
        screen.getOnBackPressedDispatcher().onBackPressed();
        // The screen stays open: after the page's cancel, closing the form is left to the page.
        assertFalse(screen.isFinishing());
    }
}
