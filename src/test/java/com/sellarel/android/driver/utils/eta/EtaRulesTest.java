/*
 * Checks three pieces the ETA job uses, each in a fresh app process with the test server started
 * and the DIAL7 URLs set. BidListParser builds the matrix request, GoogleDir is tried against an
 * unreachable server, and GoogleApiKeyProvider is given a wrong auth key. The test instance
 * registers on the default EventBus before each test and unregisters after, so onKeys catches the
 * GoogleApiKeyRecvEvent that the provider posts.
 */
package com.sellarel.android.driver.utils.eta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.GoogleDir;
import com.sellarel.android.driver.alerts.DirParamObj;
import com.sellarel.android.driver.alerts.DirResObj;
import com.sellarel.android.driver.data.model.etamatrix.request.Destination;
import com.sellarel.android.driver.data.model.etamatrix.request.EtaCalculationLogReqObj;
import com.sellarel.android.driver.eventbus.event.GoogleApiKeyRecvEvent;
import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the ETA job rests on: how a bid list from the page is parsed into the matrix request,
 * directions when the server can't be reached, and a refused company key call.
 */
@RunWith(RobolectricTestRunner.class)
public class EtaRulesTest {

    /**
     * The last key event delivered. It stays null until one is posted.
     */
    private final AtomicReference<GoogleApiKeyRecvEvent> keys = new AtomicReference<>();

    @Subscribe
    public void onKeys(GoogleApiKeyRecvEvent event) {
        keys.set(event);
    }

    @Before
    public void setUp() throws Exception {
        AppRun.newProcess();
        AppRun.server();
        EventBus.getDefault().register(this);
        Config.initUrls(Config.ServerUrl.DIAL7);
    }

    @After
    public void tearDown() {
        // JUnit makes a new instance for each test, so unregistering keeps an old instance from
        // receiving events meant for the next one.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aBidListIsParsed() throws Exception {
        // J1 has coordinates. J2 is "Main St", with an extra field after @x@ that is cut at the
        // encoded &. The last entry, bad@J3, does not become a destination, which leaves 2.
        EtaCalculationLogReqObj req = new BidListParser().createEtaCalculationLogReqObj("40.7484,-73.9857",
                "//tok7,J1,40.758,-73.9855//tok7,J2,Main St",
                "&_carId=77&_jobs=40.7580%2C-73.9855%40J1%401700000000%7CMain+St%40J2%401700000001%40x%40Pier+9%26_more"
                        + "%7Cbad%40J3");

        assertEquals("tok7", req.getReqId());
        assertEquals("40.7484,-73.9857", req.getOrigin().getAddrStr());
        assertEquals("77", req.getOrigin().getCarId());
        List<Destination> destinations = req.getDestinations();
        assertEquals(2, destinations.size());
        // 40.7580 comes back as 40.758, so the coordinate is printed as a number rather than kept
        // as sent.
        assertEquals("40.758,-73.9855", destinations.get(0).getAddrStr());
        assertEquals("J1", destinations.get(0).getJobId());
        assertEquals("1700000000", destinations.get(0).getTimeStamp());
        assertNull(destinations.get(0).getAddrStrX1());
        assertEquals("Main St", destinations.get(1).getAddrStr());
        assertEquals("Pier 9", destinations.get(1).getAddrStrX1());
    }

    @Test
    public void directionsWithoutServerFailEachJob() {
        // A base URL on port 1 of an example host, so the directions request cannot succeed.
        Config.mainServerUrls.SERVER_BASE_URL = "http://dispatch.example:1/";
        DirParamObj[] reqs = {new DirParamObj("tok3", "J7", 40.88, -73.95, 40.7484, -73.9857)};

        DirResObj res = new GoogleDir().getGoogleDirs(reqs, "40.7484,-73.9857", RuntimeEnvironment.getApplication(), false, "");

        // The failure is reported per job, as time -1 with the job id kept, while the overall
        // error stays empty.
        assertEquals("", res.getError());
        assertEquals(-1, res.getDirObj()[0].getTime());
        assertEquals("J7", res.getDirObj()[0].getJobId());
    }

    @Test
    public void aWrongAuthKeyGivesNoKeys() {
        // A wrong key makes the fetch return false, but an event is still posted, carrying null
        // credentials.
        assertFalse(new GoogleApiKeyProvider().fetchGoogleApiKey("101", "DEMO", "wrong"));

        assertNull(keys.get().getCredentials());
    }
}
