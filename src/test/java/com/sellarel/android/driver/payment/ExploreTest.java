package com.sellarel.android.driver.payment;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void explore() throws Exception {
        AppRun.phone(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit()
                .putString("CompInfoObj", AppRun.server().data().getAsJsonArray("companies").get(0).toString()).commit();
        Activity main = AppRun.launch().get();
        AppRun.idle(6000);
        WebView web = main.findViewById(R.id.webView1);
        System.out.println("URL " + shadowOf(web).getLastLoadedUrl() + " vis " + web.getVisibility());
        System.out.println("JS " + shadowOf(web).getJavascriptInterface("mainJs"));
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        AppRun.idle(2000);
        System.out.println("URL " + shadowOf(web).getLastLoadedUrl());
    }
}
