package com.sellarel.android.driver.newgps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonObject;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.newgps.providers.FusedLocationProvider;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import stubs.dispatch.DispatchServer;

/**
 * The filtered GPS service: a fix handed to the fused provider's callback (Play services' own
 * service is absent here) is stored and uploaded to the stand-in GPS server.
 */
@RunWith(RobolectricTestRunner.class)
public class LsGpsServiceTest {

    private DispatchServer server;
    private ServiceController<LsGpsService> controller;

    @Before
    public void setUp() {
        server = DispatchServer.start();
        server.clearReceived();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit()
                .putString("deviceId", "2125550100").putString("verification", "ANDROID_TEL").commit();
        Config.isUsingBackupUrl = false;
        Config.initUrls(Config.ServerUrl.DIAL7);
        controller = Robolectric.buildService(LsGpsService.class, new Intent().setAction("START")).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        Config.SERVER = Config.ServerUrl.UNIVERSAL;
        Config.mainServerUrls = null;
        Config.backupServerUrls = null;
    }

    /** The callback the service's provider registered with the fused location client. */
    private LocationCallback callback() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        Field field = FusedLocationProvider.class.getDeclaredField("locationCallback");
        field.setAccessible(true);
        Object provider = controller.get().iFusedLocationProvider;
        while (field.get(provider) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return (LocationCallback) field.get(provider);
    }

    @Test
    public void aFixReachesTheServer() throws Exception {
        Location fix = new Location("fused");
        fix.setLatitude(40.7484);
        fix.setLongitude(-73.9857);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());

        callback().onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        for (int tick = 0; tick < 5 && server.calls("updategps").isEmpty(); tick++) {
            Thread.sleep(500);
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            long end = System.currentTimeMillis() + 2000;
            while (server.calls("updategps").isEmpty() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        }

        List<JsonObject> calls = server.calls("updategps");
        assertFalse(calls.isEmpty());
        JsonObject sent = calls.get(0).getAsJsonArray("gps").get(0).getAsJsonObject();
        assertEquals(40.7484, sent.get("latitude").getAsDouble(), 1e-6);
        assertEquals(-73.9857, sent.get("longitude").getAsDouble(), 1e-6);
    }
}
