/*
 * Each test signs in, gives the GPS service a fix at ORIGIN, sets the company, has the page ask
 * for the ETAs of two jobs, then reports a bad ETA and builds the popup from the intent Main
 * started. pick clicks a row of one of the popup's RecyclerViews, and reportOf polls the server's
 * data until a report for a given job shows up. The tests cover picking a status and then a
 * navigation type, closing with the close button, and reporting a job whose ETA was never
 * computed.
 */
package com.sellarel.android.driver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpWindow;
import com.sellarel.android.driver.gps.GpsRun;
import com.sellarel.android.driver.newgps.service.LsGpsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.dispatch.DispatchServer;

/**
 * The page reports a bad ETA of a job whose ETA the app computed: the popup lists the statuses,
 * then the navigation types; the pick goes to the stand-in with the job's matrix; cancel gives the
 * page the job's ETA details back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JLimoPopUpWindowTest {

    /**
     * Matches the fix given to the GPS service, and must come back as location1 of the report's
     * detailed matrix.
     */
    private static final String ORIGIN = "40.7484,-73.9857";
    /**
     * In the first test, status row 0 ("Too late") switches the header to "Compare to", and
     * navigation row 1 ("Waze") completes the answer "Too late;Waze;".
     */
    private static final String QUESTIONS = "badEta|Too late;Too early@x@Compare to|Google;Waze";

    private DispatchServer server;
    /**
     * Kept as a controller so tests can later pause and stop the popup.
     */
    private ActivityController<JLimoPopUpWindow> popup;

    /** The popup for a job, after the app computed the ETAs of two jobs (job ids unused elsewhere). */
    private void reportBadEtaOf(String reported, String questions, String job, String otherJob) throws Exception {
        server = AppRun.server();
        AppRun.signedIn(AppRun.KNOWN_DEVICE);
        // Places the device at ORIGIN with accuracy 10, so the ETA requests start from that
        // position.
        GpsRun.fix(AppRun.startedService(LsGpsService.class), 40.7484, -73.9857, 10f, false);
        // The company's keys, then the page's ETA request for two jobs, from the device's position.
        AppRun.fromPage(page -> page.JsSetCompInfo("DEMO", "101"));
        // Two entries of the form "//tok,job,lat,lng": the reported job and a second one, so the
        // computed results hold more than the reported job.
        AppRun.fromPage(page -> page.JsGetGoogleDir("//tok," + job + ",40.758,-73.9855//tok," + otherJob + ",40.7061,-74.0087"));
        // Gives the ETA requests 2000 to complete before the report is made.
        AppRun.pass(2000);

        AppRun.fromPage(page -> page.JsReportBadEta(reported, questions));
        popup = Robolectric.buildActivity(JLimoPopUpWindow.class, AppRun.started(JLimoPopUpWindow.class)).setup();
        AppRun.idle(100);
    }

    private void pick(int listId, int row) {
        // RecyclerView binds rows only during layout, so idling first keeps
        // findViewHolderForAdapterPosition from returning null.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = popup.get().findViewById(listId);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Lets the click's posted work run before the caller checks the popup.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Polls up to 100 times with 100 idle each, locking the server's JsonObject while it walks
     * etaReports; returns the first report whose jobId matches.
     */
    private JsonObject reportOf(String jobId) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            JsonObject data = server.data();
            synchronized (data) {
                if (data.has("etaReports")) {
                    for (int r = 0; r < data.getAsJsonArray("etaReports").size(); r++) {
                        JsonObject report = data.getAsJsonArray("etaReports").get(r).getAsJsonObject();
                        if (report.get("jobId").getAsString().equals(jobId)) {
                            return report;
                        }
                    }
                }
            }
            AppRun.idle(100);
        }
        throw new AssertionError("no report of " + jobId);
    }

    @Test
    public void theChosenStatusAndTheJobsMatrixReachTheServer() throws Exception {
        reportBadEtaOf("J41", QUESTIONS, "J41", "J42");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AppRun.screenshot(popup.get(), "bad-eta-report");
        // Choosing a status hides the status list and shows the navigation list under the next
        // header.
        pick(R.id.pop_up_eta_statusmenu_recycler_view_id, 0);
        assertEquals("Compare to", ((TextView) popup.get().findViewById(R.id.pop_up_window_header_id)).getText().toString());
        assertEquals(View.GONE, popup.get().findViewById(R.id.pop_up_eta_statusmenu_recycler_view_id).getVisibility());
        AppRun.screenshot(popup.get(), "bad-eta-report-compare");
        pick(R.id.pop_up_nav_type_recycler_view_id, 1);

        JsonObject report = reportOf("J41");
        assertEquals("Too late;Waze;", report.get("answer").getAsString());
        assertEquals(AppRun.KNOWN_DEVICE, report.get("deviceId").getAsString());
        JsonArray results = report.getAsJsonObject("report").getAsJsonArray("results");
        JsonObject seen = results.get(0).getAsJsonObject().getAsJsonArray("matrix").get(0).getAsJsonObject();
        assertEquals("J41", seen.get("jobId").getAsString());
        // The report's distance must be the dist_meters of the job's entry in the results matrix.
        assertEquals(seen.get("dist_meters").getAsString(), report.get("distance").getAsString());
        JsonObject detailed = report.getAsJsonObject("report").getAsJsonObject("detailedResult")
                .getAsJsonArray("matrix").get(0).getAsJsonObject();
        assertEquals(ORIGIN, detailed.get("location1").getAsString());

        // Submitting finishes the popup asynchronously; waits up to 50 idles of 100.
        for (int i = 0; i < 50 && !popup.get().isFinishing(); i++) {
            AppRun.idle(100);
        }
        assertTrue(popup.get().isFinishing());
        // Once the popup is paused and stopped, the latest dialog must carry the success message.
        popup.pause().stop();
        AppRun.idle(100);
        AlertDialog feedback = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Feedback submitted successfully", shadowOf(feedback).getMessage().toString());
    }

    @Test
    public void cancelGivesThePageTheJobsEtaDetailsBack() throws Exception {
        reportBadEtaOf("J43", QUESTIONS, "J43", "J44");
        popup.get().findViewById(R.id.jlimo_pop_up_window_close_bt_id).performClick();
        assertTrue(popup.get().isFinishing());
        popup.pause().stop();
        AppRun.idle(100);
        // Closing must hand the page only the reported job, J43, and not the other job, J44.
        assertEquals("if(typeof window.addJobsWithEtaDetails != 'undefined') window.addJobsWithEtaDetails(['J43'])",
                AppRun.lastScript());
    }

    @Test
    public void withoutAHeaderOfItsOwnTheDefaultIsShown() throws Exception {
        // The header between "@x@" and "|" is empty, and J47 is neither of the jobs whose ETAs are
        // requested, J45 and J46.
        reportBadEtaOf("J47", "badEta|Too late;Too early@x@|Google;Waze", "J45", "J46");
        pick(R.id.pop_up_eta_statusmenu_recycler_view_id, 0);
        assertEquals("Compare to", ((TextView) popup.get().findViewById(R.id.pop_up_window_header_id)).getText().toString());
        pick(R.id.pop_up_nav_type_recycler_view_id, 0);
        // The app computed no ETA of this job, so there is nothing to report: the popup asks for a resend and closes.
        assertTrue(popup.get().isFinishing());
    }
}
