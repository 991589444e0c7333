package com.sellarel.android.driver.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.Date;
import java.util.function.Consumer;

import stubs.dispatch.DispatchServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Main as a driver who logged in on an earlier day finds it (test support): the stored login
 * (device, company, tokens) on a phone whose SIM the stand-in knows, the launcher started, the
 * dispatch page loaded and telling the app so through its bridge.
 */
final class MainRun {

    /** The started activity's controller, to hand it intents as Android does. */
    static ActivityController<? extends Activity> controller;

    private MainRun() {
    }

    static Main start(String line) throws Exception {
        DispatchServer server = AppRun.server();
        AppRun.newProcess();
        AppRun.phone(line, AppRun.ALL_PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit()
                .putString("deviceId", line)
                .putString("CompInfoObj", server.data().getAsJsonArray("companies").get(0).toString())
                .putString("access_token", token(line)).putString("refresh_token", token(line)).commit();
        controller = AppRun.launch();
        Main main = (Main) controller.get();
        WebView page = page(main);
        for (int i = 0; i < 100 && !String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("http"); i++) {
            AppRun.pass(200);
        }
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        fromPage(main, JLimoJavaScriptInterface::JsSetPageLoaded);
        fromPage(main, JLimoJavaScriptInterface::JsHideSpinner);
        AppRun.pass(2000);
        return main;
    }

    /** A login token of the React login for the line, valid for a day. */
    private static String token(String line) {
        return JWT.create().withSubject(line).withExpiresAt(new Date(System.currentTimeMillis() + 86_400_000L))
                .sign(Algorithm.HMAC256("stand-in"));
    }

    static WebView page(Main main) {
        return main.findViewById(R.id.webView1);
    }

    /** The page's call into the app, made on a thread of its own as the bridge's are. */
    static void fromPage(Main main, Consumer<JLimoJavaScriptInterface> call) throws InterruptedException {
        fromPage(page(main), call);
    }

    static void fromPage(WebView page, Consumer<JLimoJavaScriptInterface> call) throws InterruptedException {
        JLimoJavaScriptInterface bridge = (JLimoJavaScriptInterface) shadowOf(page).getJavascriptInterface("mainJs");
        Thread thread = new Thread(() -> call.accept(bridge));
        thread.start();
        thread.join();
        ShadowLooper.idleMainLooper();
    }

    /** The last script the app ran in the dispatch page. */
    static String lastScript(Main main) {
        ShadowLooper.idleMainLooper();
        return shadowOf(page(main)).getLastLoadedUrl();
    }
}
