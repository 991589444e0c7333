/*
 * Runs the app's ETA path for two devices whose company params pick different ETA modes. Each test
 * signs in, gives LsGpsService one GPS fix and makes page calls for directions or bid lists. It
 * then reads the updateJobEta scripts the app ran on the page and the requests the server
 * received. Expected minutes are recomputed here by minutes() with the same formula and origin the
 * server uses, so a change to the fix position must also be made there.
 */
package com.sellarel.android.driver.utils.eta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.gps.GpsRun;
import com.sellarel.android.driver.newgps.service.LsGpsService;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.dispatch.DispatchServer;

/**
 * ETAs the dispatch page asks for, from the app's start with an ETA mode in the params: device
 * 2125550133 (mode BOTH: directions give the page its ETAs, the bid list also goes to the ETA
 * matrix service) and 2125550144 (mode NEW: the matrix service alone; its bid-list URL is down).
 * The stand-in computes each time from the device's position (great circle at 40 km/h).
 */
@RunWith(RobolectricTestRunner.class)
public class EtaJobTest {

    /**
     * A bid list in the page's //reqId,jobId,lat,lng form: request t2, job B1.
     */
    private static final String BIDS = "//t2,B1,40.7061,-74.0087";
    /**
     * URL-encoded bid details: car 77 and one _jobs entry of the form lat,lng@jobId@time.
     */
    private static final String BID_DETAILS = "&_carId=77&_jobs=40.7061%2C-74.0087%40B1%401700000000";

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    /** Minutes from the device (40.7484,-73.9857) as the stand-in computes them. */
    private static String minutes(double lat, double lng) {
        // A haversine distance from the fixed origin, using a mean earth radius of 6371009 m.
        double dLat = Math.toRadians(lat - 40.7484);
        double dLon = Math.toRadians(lng + 73.9857);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(40.7484)) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
        double meters = 2 * 6371009.0 * Math.asin(Math.sqrt(a));
        // 40 km/h is 40000/3600, about 11.11 m/s. Metres divided by that and rounded give seconds,
        // and seconds/60 rounded gives minutes. For example, 2000 m gives 180 s, which gives 3
        // min.
        return String.valueOf(Math.round(Math.round(meters / (40000.0 / 3600.0)) / 60.0));
    }

    /** The page's updateJobEta call for the job: its arguments as sent. */
    private static String etaCall(List<String> runs, String jobId) {
        // Returns the argument list of the first script that calls updateJobEta for the job. That
        // is the text between "updateJobEta(" and the next ");", so updateJobEta('J1','5',…);
        // gives 'J1','5',….
        for (String run : runs) {
            int at = run.indexOf("updateJobEta('" + jobId + "'");
            if (at >= 0) {
                return run.substring(at + "updateJobEta(".length(), run.indexOf(");", at));
            }
        }
        // The failure message lists every script, which shows what the page did receive.
        throw new AssertionError("no ETA for " + jobId + " in " + runs);
    }

    private static void startedWithPosition(String device) throws Exception {
        AppRun.signedIn(device);
        // ETAs are measured from the device's position, so a fix at the origin that minutes() uses
        // is given first.
        GpsRun.fix(AppRun.startedService(LsGpsService.class), 40.7484, -73.9857, 10f, false);
    }

    @Test
    public void jobAndBidListsGetTheStandInsEtasAndTheKeyReachesThePage() throws Exception {
        startedWithPosition("2125550133");

        // J2 has a street address instead of coordinates, and the checks below expect -1 and null
        // for it.
        AppRun.fromPage(page -> page.JsGetGoogleDir("//t1,J1,40.758,-73.9855//t1,J2,Pier 9"));
        AppRun.fromPage(page -> page.JsGetDir(BIDS, true, BID_DETAILS));
        // The company info leads to the key fetch whose web key appears in the page's
        // updateGoogleApiKeyWeb script.
        AppRun.fromPage(page -> page.JsSetCompInfo("DEMO", "101"));
        AppRun.pass(5000);
        // The same list is read again after the B2 call further down, so later scripts must land
        // in it.
        List<String> runs = AppRun.scripts;

        assertTrue(etaCall(runs, "J1"), etaCall(runs, "J1").startsWith("'J1','" + minutes(40.758, -73.9855) + "',"));
        // The call ends with origin|destination, 'false' and an empty last argument for this job
        // list.
        assertTrue(etaCall(runs, "J1"), etaCall(runs, "J1").endsWith("'40.7484,-73.9857|40.758,-73.9855','false',''"));
        assertTrue(etaCall(runs, "J2"), etaCall(runs, "J2").startsWith("'J2','-1',null,"));
        assertTrue(etaCall(runs, "B1"), etaCall(runs, "B1").startsWith("'B1','" + minutes(40.7061, -74.0087) + "',"));
        // The bid-list ETA carries 'true' where the job list had 'false'.
        assertTrue(etaCall(runs, "B1"), etaCall(runs, "B1").contains(",'true',"));
        assertTrue(runs.toString(), runs.contains("updateGoogleApiKeyWeb('demo-google-web-key')"));
        DispatchServer.Received bid = null;
        // Keeps the last request to the ETA_BID matrix path. Its JSON body is the matrix request
        // built from BIDS and BID_DETAILS.
        for (DispatchServer.Received r : AppRun.server().received()) {
            if (r.path.endsWith("/creds/matrix/demo-eta-key/ETA_BID")) {
                bid = r;
            }
        }
        JsonObject sent = JsonParser.parseString(bid.body).getAsJsonObject();
        assertEquals("40.7484,-73.9857", sent.getAsJsonObject("origin").get("addrStr").getAsString());
        assertEquals("77", sent.getAsJsonObject("origin").get("carId").getAsString());
        assertEquals("t2", sent.get("reqId").getAsString());
        JsonObject destination = sent.getAsJsonArray("destinations").get(0).getAsJsonObject();
        assertEquals("40.7061,-74.0087", destination.get("addrStr").getAsString());
        assertEquals("B1", destination.get("jobId").getAsString());

        // A directions call with the extra true argument gives a B2 ETA ending in 'true', with the
        // same origin|destination form.
        AppRun.fromPage(page -> page.JsGetGoogleDir("//t4,B2,40.7061,-74.0087", true));
        AppRun.pass(3000);
        assertTrue(etaCall(runs, "B2"), etaCall(runs, "B2").endsWith("'40.7484,-73.9857|40.7061,-74.0087','true',''"));
    }

    @Test
    public void theMatrixServiceGivesBidEtasAndADownServiceMinusOne() throws Exception {
        startedWithPosition("2125550144");

        AppRun.fromPage(page -> page.JsGetDir(BIDS, true, BID_DETAILS));
        AppRun.fromPage(page -> page.JsGetDir("//t3,J1,40.758,-73.9855", false,
                "&_jobs=40.758%2C-73.9855%40J1%401700000000"));
        AppRun.pass(4000);
        List<String> runs = AppRun.scripts;

        assertTrue(etaCall(runs, "B1"), etaCall(runs, "B1").startsWith("'B1','" + minutes(40.7061, -74.0087) + "',"));
        assertTrue(etaCall(runs, "B1"), etaCall(runs, "B1").endsWith("'40.7484,-73.9857|40.7061,-74.0087','true',''"));
        // J1 gets -1 and null, the failure result when no ETA comes back.
        assertTrue(etaCall(runs, "J1"), etaCall(runs, "J1").startsWith("'J1','-1',null,"));
    }
}
