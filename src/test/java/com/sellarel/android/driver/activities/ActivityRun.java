package com.sellarel.android.driver.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;

import java.io.File;
import java.io.FileOutputStream;

/** Test support of this package: the dispatch page's bridge, screens started, screenshots. */
final class ActivityRun {

    private ActivityRun() {
    }

    /** The app started afresh (a new process) on the stand-in's known phone: its Main. */
    static Activity launchMain() throws Exception {
        AppRun.newProcess();
        AppRun.phone(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS);
        return AppRun.launch().get();
    }

    /** The bridge the dispatch page (Main's web view) calls as "mainJs". */
    static JLimoJavaScriptInterface mainJs(Activity main) {
        WebView page = main.findViewById(R.id.webView1);
        return (JLimoJavaScriptInterface) shadowOf(page).getJavascriptInterface("mainJs");
    }

    /** A page call: made on a bridge thread, as the WebView makes it. */
    static void fromPage(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
    }

    /** The next activity the given one started, which must be of the given class. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
