/*
 * Enables debug mode, opens the debug map from Main's map icon and hands the map a GoogleMap whose
 * delegates are proxies that record every call in mapCalls. The test then feeds fixes into
 * LsGpsService and checks the map's best polyline, the points of the last addPolyline call and the
 * count of camera calls. After the hide-polyline and free-world buttons are toggled, the track
 * must keep growing while no further drawing or camera calls are recorded.
 */
package com.sellarel.android.driver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.activities.map.LsMap;
import com.sellarel.android.driver.gps.GpsRun;
import com.sellarel.android.driver.newgps.service.LsGpsService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The debug map (debug mode's map icon on Main) follows the GPS service's filtered track. Google
 * Maps' own service can't run here: the map the test hands over records the calls it gets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LsMapTest {

    /** What the map was asked to do: method name, then its arguments. */
    private final List<Object[]> mapCalls = Collections.synchronizedList(new ArrayList<>());

    /**
     * The server must be running before Main starts and talks to it.
     */
    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    /**
     * A dynamic proxy for an interface: Object's equals and hashCode go by identity, and toString
     * gives the type name. Every other call is recorded as its name followed by its arguments. An
     * interface return gets a fresh recorder, so objects returned by the map record their calls
     * too; boolean returns false, int 0, float 0f, and anything else null.
     */
    private Object recorder(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? (Object) (proxy == args[0])
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getName();
            }
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            if (args != null) {
                Collections.addAll(call, args);
            }
            mapCalls.add(call.toArray());
            Class<?> result = method.getReturnType();
            if (result.isInterface()) {
                return recorder(result);
            }
            if (result == boolean.class) {
                return false;
            }
            return result == int.class ? (Object) 0 : result == float.class ? (Object) 0f : null;
        });
    }

    /**
     * Copies the matching calls while holding the list's lock, as iterating a synchronizedList
     * requires; call[0] is the method name.
     */
    private List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        synchronized (mapCalls) {
            for (Object[] call : mapCalls) {
                if (call[0].equals(name)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    @Test
    public void theDebugMapDrawsTheFilteredGpsTrack() throws Exception {
        // Debug mode is what makes the map icon visible, as asserted below.
        AppRun.prefs().edit().putBoolean("enableDebug", true).commit();
        Activity main = AppRun.start(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS).get();
        AppRun.fromPage(page -> page.JsSetPageLoaded());
        AppRun.idle(100);
        View mapIcon = main.findViewById(R.id.activity_main_ls_map_view_id);
        assertEquals(View.VISIBLE, mapIcon.getVisibility());
        mapIcon.performClick();
        LsMap map = Robolectric.buildActivity(LsMap.class, AppRun.started(LsMap.class)).setup().get();
        AppRun.idle(200);
        AppRun.screenshot(map, "ls-map");

        // What the Maps service does once the map is ready.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) recorder(ICameraUpdateFactoryDelegate.class));
        // Called directly, as the Maps service would once the map is ready; the map's drawing
        // calls land in mapCalls.
        map.onMapReady(new GoogleMap((IGoogleMapDelegate) recorder(IGoogleMapDelegate.class)));
        ServiceController<LsGpsService> gpsService =
                Robolectric.buildService(LsGpsService.class, new Intent().setAction("START")).create().startCommand(0, 1);
        LsGpsService gps = gpsService.get();

        // Two fixes in each ~1 km cell: leaving a cell puts its averaged point on the track.
        GpsRun.fix(gps, 40.7484, -73.9857, 5f, false);
        GpsRun.fix(gps, 40.7486, -73.9855, 5f, false);
        GpsRun.fix(gps, 40.7580, -73.9855, 5f, false);
        GpsRun.fix(gps, 40.7582, -73.9853, 5f, false);
        // First cell averages the first two fixes to 40.7485; the third fix leaves it. Fixes three
        // and four average to 40.7581, and this fifth fix leaves that cell, so the track holds two
        // points.
        GpsRun.fix(gps, 40.7680, -73.9820, 5f, false);

        assertEquals(2, map.getListOfBestPolyline().size());
        assertEquals(40.7485, map.getListOfBestPolyline().get(0).latitude, 0.001);
        assertEquals(40.7581, map.getListOfBestPolyline().get(1).latitude, 0.001);
        List<Object[]> lines = calls("addPolyline");
        // Index 0 of a record is the method name, so index 1 holds the PolylineOptions passed.
        List<LatLng> drawn = ((PolylineOptions) lines.get(lines.size() - 1)[1]).getPoints();
        assertEquals(map.getListOfBestPolyline(), drawn);
        // Recorded for comparison after free world is switched on.
        int moves = calls("moveCamera").size() + calls("animateCamera").size();
        assertTrue(moves > 0);

        // "Hide polyline" and "free world": the track still grows, but is not drawn, and the
        // camera stays where the driver left it.
        map.findViewById(R.id.enable_disable_polyLine_bt_id).performClick();
        map.findViewById(R.id.enable_free_world_bt_id).performClick();
        // Each button's text flips to its opposite action.
        assertEquals(map.getString(R.string.show_polylines), ((TextView) map.findViewById(R.id.enable_disable_polyLine_bt_id)).getText().toString());
        assertEquals(map.getString(R.string.disable_free_world), ((TextView) map.findViewById(R.id.enable_free_world_bt_id)).getText().toString());
        int polylines = calls("addPolyline").size();
        GpsRun.fix(gps, 40.7682, -73.9822, 5f, false);
        // The first of these stays in the 40.768 cell; this one leaves it, adding a third averaged
        // point near 40.7681.
        GpsRun.fix(gps, 40.7780, -73.9790, 5f, false);
        assertEquals(3, map.getListOfBestPolyline().size());
        assertEquals(polylines, calls("addPolyline").size());
        assertEquals(moves, calls("moveCamera").size() + calls("animateCamera").size());
        // Stops the service built for this test.
        gpsService.destroy();
    }
}
