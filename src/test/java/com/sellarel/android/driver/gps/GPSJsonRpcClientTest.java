package com.sellarel.android.driver.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.location.Location;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.data.model.GpsResBody;
import com.sellarel.android.driver.gps.obj.GpsLocObj;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.dispatch.DispatchServer;

/**
 * GPS uploads from the client to the stand-in GPS server (DIAL7 set: http://gps.example:8091/jsonrpc).
 */
@RunWith(RobolectricTestRunner.class)
public class GPSJsonRpcClientTest {

    private DispatchServer server;
    private Context context;
    private final AtomicReference<GPSJsonRpcClient.GpsUploadListener.UploadType> type = new AtomicReference<>();
    private final AtomicReference<GpsResBody> body = new AtomicReference<>();

    private final GPSJsonRpcClient.GpsUploadListener listener = (uploadType, date, list, resBody) -> {
        body.set(resBody);
        type.set(uploadType);
    };

    @Before
    public void setUp() {
        server = DispatchServer.start();
        server.clearReceived();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit()
                .putString("deviceId", "2125550100").putString("verification", "ANDROID_TEL").commit();
        Config.isUsingBackupUrl = false;
        Config.initUrls(Config.ServerUrl.DIAL7);
    }

    @After
    public void tearDown() {
        Config.SERVER = Config.ServerUrl.UNIVERSAL;
        Config.mainServerUrls = null;
        Config.backupServerUrls = null;
    }

    private void await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (type.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static GpsLocObj fix() {
        Location location = new Location("gps");
        location.setLatitude(40.7484);
        location.setLongitude(-73.9857);
        location.setAccuracy(6f);
        location.setTime(1718000000000L);
        return GPSJsonRpcClient.getGpsObj(location);
    }

    @Test
    public void aRefusedUploadIsAServerError() throws Exception {
        context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE).edit()
                .putString("verification", "WRONG").commit();

        new GPSJsonRpcClient(context, false, listener).uploadGpsLocObj(fix());
        await();

        assertEquals(GPSJsonRpcClient.GpsUploadListener.UploadType.FAILED_ERROR_400_500, type.get());
        assertNull(body.get());
    }

    @Test
    public void noServerIsANetworkError() throws Exception {
        Config.mainServerUrls.SERVER_RPC_GPS_URL = "http://gps.example:1/jsonrpc";

        new GPSJsonRpcClient(context, false, listener).uploadGpsLocObj(fix());
        await();

        assertEquals(GPSJsonRpcClient.GpsUploadListener.UploadType.FAILED_NET_ERROR, type.get());
    }
}
