package com.sellarel.android.driver;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stand-in dispatch server, lets Robolectric (the app's host
 * here) create the application from the manifest and launch the launcher activity as Android
 * would on a phone whose SIM the stand-in knows, runs the loopers a while, then prints what the
 * screen shows and writes a screenshot to target/start.png. It is a launcher, not a test: surefire
 * does not pick it up (AppStartTest runs the same start as a test).
 */
public final class Start {

    public static void main(String[] args) {
        AndroidRuntimeListener.install();
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void start() throws Exception {
            // The React login page's calls once the driver has signed in there (the host runs no
            // page), then the dispatch page's report that it has loaded.
            Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
            String dispatchPage = AppRun.pageUrl();
            System.out.println("Dispatch page (webView1): " + dispatchPage);
            assertTrue("the dispatch page after login", dispatchPage.startsWith("http://dispatch.example:8091/driver/index.html?deviceid=" + AppRun.KNOWN_DEVICE));
            System.out.println("Screen of " + main.getClass().getName() + ":");
            print(main.getWindow().getDecorView());
            AppRun.screenshot(main, "start");
            System.out.println("Screenshot: target/start.png");
            assertEquals(View.VISIBLE, AppRun.page().getVisibility());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println("  WebView " + view.getResources().getResourceEntryName(view.getId())
                    + (url != null && url.startsWith("javascript:") ? ", last script run: " : " loaded ") + url);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
