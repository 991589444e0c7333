package com.sellarel.android.driver.gps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;
import com.sellarel.android.driver.newgps.providers.FusedLocationProvider;
import com.sellarel.android.driver.newgps.service.LsGpsService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test support for the GPS and ETA jobs: the app started and signed in from its login page, the
 * dispatch page's calls and what the page is sent, the services Android creates, device fixes.
 */
public final class GpsRun {

    private static HandlerThread bridge;

    private GpsRun() {
    }

    /** A new app process on the device: the driver signs in on the login page, the dispatch page loads. */
    public static Activity signedIn(String device) throws Exception {
        AppRun.newProcess();
        AppRun.phone(device, AppRun.ALL_PERMISSIONS);
        Activity main = AppRun.launch().get();
        AppRun.pass(500);
        // The login page hands over the driver's session tokens and the signed-in driver.
        String token = JWT.create().withSubject(device).withExpiresAt(new Date(System.currentTimeMillis() + 3600000L))
                .sign(Algorithm.HMAC256("stand-in"));
        JLimoJavaScriptInterface login = (JLimoJavaScriptInterface) shadowOf((WebView) main.findViewById(R.id.react_js_doc_webView_id))
                .getJavascriptInterface("mainJs");
        fromPage(login, js -> js.JsLoadFromReactJS("{\"deviceId\":\"" + device + "\",\"isSMSVerified\":true,\"compId\":\"demo\","
                + "\"accessToken\":\"" + token + "\",\"refreshToken\":\"" + token + "\"}"));
        AppRun.pageSignIn(main, device, "demo");
        WebView page = page(main);
        for (int i = 0; i < 100 && !String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("http://dispatch.example"); i++) {
            AppRun.pass(100);
        }
        // Robolectric's WebView loads nothing: the page finishing is reported as the WebView does.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        fromPage(main, JLimoJavaScriptInterface::JsSetPageLoaded);
        AppRun.pass(1500);
        return main;
    }

    public static WebView page(Activity main) {
        return main.findViewById(R.id.webView1);
    }

    /** A call of the page into the app, made on the WebView's bridge thread (a looper thread). */
    public static void fromPage(Activity main, Consumer<JLimoJavaScriptInterface> call) throws InterruptedException {
        fromPage((JLimoJavaScriptInterface) shadowOf(page(main)).getJavascriptInterface("mainJs"), call);
    }

    private static void fromPage(JLimoJavaScriptInterface mainJs, Consumer<JLimoJavaScriptInterface> call) throws InterruptedException {
        if (bridge == null || !bridge.isAlive()) {
            bridge = new HandlerThread("JavaBridge");
            bridge.start();
        }
        CountDownLatch done = new CountDownLatch(1);
        new Handler(bridge.getLooper()).post(() -> {
            call.accept(mainJs);
            done.countDown();
        });
        done.await(10, TimeUnit.SECONDS);
    }

    /** The JavaScript the page is sent while the app runs for millis (each loadUrl once). */
    public static List<String> pageRuns(Activity main, long millis) throws InterruptedException {
        List<String> runs = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String last = shadowOf(page(main)).getLastLoadedUrl();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            while (!looper.isIdle()) {
                looper.runOneTask();
                String url = shadowOf(page(main)).getLastLoadedUrl();
                if (url != last && url != null && url.startsWith("javascript:")) {
                    runs.add(url.substring("javascript:".length()));
                }
                last = url;
            }
            Thread.sleep(20);
        }
        return runs;
    }

    /** Creates and starts the service the app started, as Android does. */
    public static <T extends Service> T startedService(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** The callback LsGpsService registered with Play services' fused location client (null: none). */
    public static LocationCallback fusedCallback(LsGpsService service) throws Exception {
        Field field = FusedLocationProvider.class.getDeclaredField("locationCallback");
        field.setAccessible(true);
        for (int i = 0; i < 50 && field.get(service.iFusedLocationProvider) == null; i++) {
            AppRun.idle(100);
        }
        return (LocationCallback) field.get(service.iFusedLocationProvider);
    }

    /** A fix of the device as the fused provider delivers it. */
    public static void fix(LsGpsService service, double lat, double lng, float accuracy, boolean mock) throws Exception {
        Location fix = new Location("fused");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(accuracy);
        fix.setMock(mock);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fusedCallback(service).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        AppRun.idle(300);
    }

    /** Lets upload periods (10 s each) pass until the stand-in got a fix at lat; that fix, or null. */
    public static JsonObject uploaded(double lat) throws InterruptedException {
        for (int tick = 0; tick < 6; tick++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            for (int i = 0; i < 40; i++) {
                AppRun.idle(50);
                for (JsonObject call : AppRun.server().calls("updategps")) {
                    JsonObject fix = call.getAsJsonArray("gps").get(0).getAsJsonObject();
                    if (Math.abs(fix.get("latitude").getAsDouble() - lat) < 1e-7) {
                        AppRun.idle(300);
                        return fix;
                    }
                }
            }
        }
        return null;
    }
}
