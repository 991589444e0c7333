package com.sellarel.android.driver.utils.eta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Constants;
import com.sellarel.android.driver.GoogleDir;
import com.sellarel.android.driver.alerts.DirObj;
import com.sellarel.android.driver.alerts.DirParamObj;
import com.sellarel.android.driver.alerts.DirResObj;
import com.sellarel.android.driver.data.api.ETACalculationDataService;
import com.sellarel.android.driver.data.model.ETACalculationObj;
import com.sellarel.android.driver.data.model.etamatrix.request.Destination;
import com.sellarel.android.driver.data.model.etamatrix.request.EtaCalculationLogReqObj;
import com.sellarel.android.driver.data.remote.eta.EtaCalculationRepo;
import com.sellarel.android.driver.eventbus.event.GoogleApiKeyRecvEvent;
import com.sellarel.android.driver.eventbus.event.UpdateGoogleDirEvent;
import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.dispatch.DispatchServer;

/**
 * Job and bid ETAs as the stand-in computes them (great-circle distance at 40 km/h), the parsing
 * of a bid list, failures, and the company key call.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class EtaTest {

    private static final String ORIGIN = "40.7484,-73.9857";

    private final Map<String, DirObj> etas = new ConcurrentHashMap<>();
    private final AtomicReference<GoogleApiKeyRecvEvent> keys = new AtomicReference<>();

    @Subscribe
    public void onDir(UpdateGoogleDirEvent event) {
        etas.put(event.getDirObj().getJobId(), event.getDirObj());
    }

    @Subscribe
    public void onKeys(GoogleApiKeyRecvEvent event) {
        keys.set(event);
    }

    @Before
    public void setUp() {
        DispatchServer.start();
        EventBus.getDefault().register(this);
        Config.isUsingBackupUrl = false;
        Config.initUrls(Config.ServerUrl.DIAL7);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        Config.SERVER = Config.ServerUrl.UNIVERSAL;
        Config.mainServerUrls = null;
        Config.backupServerUrls = null;
    }

    /** Minutes at 40 km/h over the great-circle distance, as the stand-in computes them. */
    private static int minutes(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double meters = 2 * 6371009.0 * Math.asin(Math.sqrt(a));
        return (int) Math.round(Math.round(meters / (40000.0 / 3600.0)) / 60.0);
    }

    private void awaitEtas(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (etas.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private static EtaRepoController controller() {
        ETACalculationDataService service = new Retrofit.Builder()
                .baseUrl(Config.REST_API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ETACalculationDataService.class);
        return new EtaRepoController(new EtaCalculationRepo(service));
    }

    private static ETACalculationObj etaObj(String url) {
        return new ETACalculationObj("NEW", "demo-eta-key", url, url, url, url);
    }

    @Test
    public void aBidListIsParsed() throws Exception {
        EtaCalculationLogReqObj req = new BidListParser().createEtaCalculationLogReqObj(ORIGIN,
                "//tok7,J1,40.758,-73.9855//tok7,J2,Main St",
                "&_carId=77&_jobs=40.7580%2C-73.9855%40J1%401700000000%7CMain+St%40J2%401700000001%40x%40Pier+9%26_more");

        assertEquals("tok7", req.getReqId());
        assertEquals(ORIGIN, req.getOrigin().getAddrStr());
        assertEquals("77", req.getOrigin().getCarId());
        List<Destination> destinations = req.getDestinations();
        assertEquals(2, destinations.size());
        assertEquals("40.758,-73.9855", destinations.get(0).getAddrStr());
        assertEquals("J1", destinations.get(0).getJobId());
        assertEquals("1700000000", destinations.get(0).getTimeStamp());
        assertEquals("Main St", destinations.get(1).getAddrStr());
        assertEquals("Pier 9", destinations.get(1).getAddrStrX1());
    }

    @Test
    public void theMatrixServiceGivesEachBidItsEta() throws Exception {
        EtaCalculationLogReqObj req = new BidListParser().createEtaCalculationLogReqObj(ORIGIN,
                "//tok1,J1,40.758,-73.9855", "&_carId=77&_jobs=40.758%2C-73.9855%40J1%401700000000");

        controller().getETAMatrix(false, true, etaObj("http://api.example:8091/api/eta"), req, true);
        awaitEtas(1);

        DirObj eta = etas.get("J1");
        assertEquals(minutes(40.7484, -73.9857, 40.758, -73.9855), eta.getTime());
        assertEquals("tok1", eta.getToken());
        assertTrue(eta.isUseForBid());
        assertEquals("40.7484,-73.9857|40.758,-73.9855", eta.getLatLng());
        assertEquals("", eta.getError());
    }

    @Test
    public void anUnreachableMatrixServiceReportsEachJobFailed() throws Exception {
        EtaCalculationLogReqObj req = new BidListParser().createEtaCalculationLogReqObj(ORIGIN,
                "//tok1,J1,40.758,-73.9855", "&_jobs=40.758%2C-73.9855%40J1%401700000000%7C40.7%2C-74.0%40J2%401700000001");

        controller().getETAMatrix(false, false, etaObj("http://api.example:1/api/eta"), req, true);
        awaitEtas(2);

        assertEquals(-1, etas.get("J1").getTime());
        assertEquals(-1, etas.get("J2").getTime());
    }

    @Test
    public void directionsGiveEachJobItsEta() {
        DirParamObj[] reqs = {
                new DirParamObj("tok2", "J5", 40.8800, -73.9500, 40.7484, -73.9857),
                new DirParamObj("tok2", "J6", "Main St", 40.7484, -73.9857)};

        DirResObj res = new GoogleDir().getGoogleDirs(reqs, ORIGIN, RuntimeEnvironment.getApplication(), false, "");

        assertEquals("", res.getError());
        assertEquals(minutes(40.7484, -73.9857, 40.88, -73.95), res.getDirObj()[0].getTime());
        assertEquals("tok2", res.getDirObj()[0].getToken());
        assertEquals(-1, res.getDirObj()[1].getTime());
        assertEquals("J6", res.getDirObj()[1].getJobId());
    }

    @Test
    public void directionsWithoutServerFailEachJob() {
        Config.mainServerUrls.SERVER_BASE_URL = "http://dispatch.example:1/";
        DirParamObj[] reqs = {new DirParamObj("tok3", "J7", 40.88, -73.95, 40.7484, -73.9857)};

        DirResObj res = new GoogleDir().getGoogleDirs(reqs, ORIGIN, RuntimeEnvironment.getApplication(), false, "");

        assertEquals(-1, res.getDirObj()[0].getTime());
        assertNull(res.getDirObj()[0].toDisplayTime());
    }

    @Test
    public void theCompanyKeysReachConfig() {
        GoogleApiKeyProvider provider = new GoogleApiKeyProvider();

        assertTrue(provider.fetchGoogleApiKey("101", "DEMO", "placeholder"));

        assertEquals("demo-google-web-key", Config.GOOGLE_API_KEY_JS);
        assertEquals("demo-geo-key", Config.credentials.getSellarelGeoApiKey());
        assertEquals("demo-google-web-key", keys.get().getGoogleApiKey());
        assertEquals(1700000000000L, Constants.getLastRefreshTimeStamp());
    }

    @Test
    public void aWrongAuthKeyGivesNoKeys() {
        assertTrue(!new GoogleApiKeyProvider().fetchGoogleApiKey("101", "DEMO", "wrong"));

        assertNull(keys.get().getCredentials());
    }
}
