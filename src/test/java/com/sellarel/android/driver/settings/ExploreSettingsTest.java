package com.sellarel.android.driver.settings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;

import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.AppSettings;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.dispatch.DispatchServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreSettingsTest {
    @Test
    public void explore() throws Exception {
        DispatchServer server = AppRun.server();
        AppRun.phone(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS);
        Application app = RuntimeEnvironment.getApplication();
        JsonObject comp = server.data().getAsJsonArray("companies").get(0).getAsJsonObject();
        app.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit()
                .putString("deviceId", AppRun.KNOWN_DEVICE).putString("CompInfoObj", comp.toString())
                .putString("access_token", "a1").putString("refresh_token", "r1").commit();
        Main main = (Main) AppRun.launch().get();
        AppRun.idle(3000);
        System.out.println("URLS " + (Config.getServerUrls() == null ? null : Config.getServerUrls().SERVER_RPC_URL));
        server.clearReceived();
        main.btnSettings.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("NEXT " + next);
        AppSettings settings = Robolectric.buildActivity(AppSettings.class, next).setup().get();
        AppRun.idle(3000);
        print(settings.getPreferenceScreen(), "");
        for (DispatchServer.Received r : server.received()) System.out.println("RECV " + r.host + r.path + " " + r.method + " " + r.call);
        View root = settings.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/wsettings-explore.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(Preference p, String ind) {
        System.out.println(ind + p.getClass().getSimpleName() + " " + p.getKey() + " '" + p.getTitle() + "' '" + p.getSummary() + "' en=" + p.isEnabled());
        if (p instanceof PreferenceGroup) {
            PreferenceGroup g = (PreferenceGroup) p;
            for (int i = 0; i < g.getPreferenceCount(); i++) print(g.getPreference(i), ind + " ");
        }
    }
}
