package com.sellarel.android.driver.gps;

import android.location.Location;
import android.os.SystemClock;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.newgps.providers.FusedLocationProvider;
import com.sellarel.android.driver.newgps.service.LsGpsService;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** Test support for the GPS and ETA jobs: the fused provider's fixes as the device gives them, and their upload. */
public final class GpsRun {

    private GpsRun() {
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
