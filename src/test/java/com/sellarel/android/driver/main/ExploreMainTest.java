package com.sellarel.android.driver.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.dispatch.DispatchServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreMainTest {
    @Test
    public void explore() throws Exception {
        DispatchServer server = AppRun.server();
        AppRun.phone(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS);
        Application app = RuntimeEnvironment.getApplication();
        JsonObject comp = server.data().getAsJsonArray("companies").get(0).getAsJsonObject();
        app.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit()
                .putString("deviceId", AppRun.KNOWN_DEVICE).putString("CompInfoObj", comp.toString())
                .putString("access_token", "a1").putString("refresh_token", "r1").commit();
        Activity activity = AppRun.launch().get();
        AppRun.idle(5000);
        View root = activity.getWindow().getDecorView();
        print(root, "");
        for (DispatchServer.Received r : server.received()) System.out.println("RECV " + r.host + r.path + " " + r.method + " " + r.call);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/wmain-explore.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view, String ind) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String extra = view instanceof WebView ? " url=" + shadowOf((WebView) view).getLastLoadedUrl()
                : view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        System.out.println(ind + view.getClass().getSimpleName() + " " + id + " vis=" + view.getVisibility() + " " + view.getWidth() + "x" + view.getHeight() + extra);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), ind + " ");
        }
    }
}
