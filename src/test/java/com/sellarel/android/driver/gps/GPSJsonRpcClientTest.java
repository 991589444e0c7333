/*
 * Drives one GPS upload through GPSJsonRpcClient twice and records the UploadType its listener
 * reports. The first upload carries a wrong verification value, which the server refuses. The
 * second is sent to a GPS URL on a port where no server answers, and the listener has to report a
 * network failure instead.
 */
package com.sellarel.android.driver.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.location.Location;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.data.model.GpsResBody;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Failed GPS uploads from the client to the stand-in GPS server (DIAL7 set:
 * http://gps.example:8091/jsonrpc): a refused upload and an unreachable server are told apart.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSJsonRpcClientTest {

    /**
     * Atomic references hold the listener's results because the callback may run on a thread other
     * than the test's.
     */
    private final AtomicReference<GPSJsonRpcClient.GpsUploadListener.UploadType> type = new AtomicReference<>();
    private final AtomicReference<GpsResBody> body = new AtomicReference<>();

    private final GPSJsonRpcClient.GpsUploadListener listener = (uploadType, date, list, resBody) -> {
        body.set(resBody);
        type.set(uploadType);
    };

    private void upload(Context context) throws InterruptedException {
        Location location = new Location("gps");
        location.setLatitude(40.7484);
        location.setLongitude(-73.9857);
        location.setAccuracy(6f);
        location.setTime(1718000000000L);
        // Clearing the type before each upload lets the wait below detect this upload's callback
        // rather than the one from the previous upload.
        type.set(null);
        new GPSJsonRpcClient(context, false, listener).uploadGpsLocObj(GPSJsonRpcClient.getGpsObj(location));
        // Waits up to 10 s for the callback. If none comes, the type stays null and the assertion
        // after the call fails.
        AppRun.until(() -> type.get() != null, 10000);
    }

    @Test
    public void aRefusedUploadIsAServerErrorAndNoServerANetworkError() throws Exception {
        AppRun.newProcess();
        AppRun.server();
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the client reads the wrong verification on its first
        // request.
        AppRun.prefs().edit()
                .putString("deviceId", AppRun.KNOWN_DEVICE).putString("verification", "WRONG").commit();
        Config.initUrls(Config.ServerUrl.DIAL7);

        upload(context);
        assertEquals(GPSJsonRpcClient.GpsUploadListener.UploadType.FAILED_ERROR_400_500, type.get());
        // A refused upload gives the listener no response body.
        assertNull(body.get());

        // Only the GPS RPC URL is overwritten after initUrls, so just the next upload is
        // redirected to a port where nothing answers.
        Config.mainServerUrls.SERVER_RPC_GPS_URL = "http://gps.example:1/jsonrpc";
        upload(context);
        assertEquals(GPSJsonRpcClient.GpsUploadListener.UploadType.FAILED_NET_ERROR, type.get());
    }
}
