/*
 * Each test starts Main for the known device, makes the page call JsInitCampaigns with a driver's
 * JSON, waits for Main to start Campaign, builds that activity from the captured intent and works
 * on the ad page the ViewPager shows. The first test checks the number of ads and the dial and
 * view intents the page's buttons start. The second checks that an opt-out reaches the server and
 * the preferences, shrinks the pager, and that a later init starts no campaign screen.
 */
package com.sellarel.android.driver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.activities.campaign.Campaign;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.dispatch.DispatchServer;

/**
 * The page starts the driver's ad campaigns (JsInitCampaigns); today's ads from the stand-in page
 * through the campaign screen, where a call dials the ad's number and an opt-out reaches the
 * server and Main.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CampaignTest {

    /**
     * Static and fetched once for the class; both tests read its record.
     */
    private static DispatchServer server;

    @BeforeClass
    public static void startServer() {
        server = AppRun.server();
    }

    /**
     * Kept so the opt-out test can check afterwards that Main started no further activity.
     */
    private Activity main;

    /** Today's ads of the driver, as the campaign screen the page's call started shows them. */
    private Campaign adsFor(String driverInfo) throws Exception {
        main = AppRun.start(AppRun.KNOWN_DEVICE, AppRun.ALL_PERMISSIONS).get();
        AppRun.fromPage(page -> page.JsInitCampaigns(driverInfo));
        // Polls up to 50 times with 100 idle each; peek leaves the intent queued, so the start can
        // still be read from it.
        for (int i = 0; i < 50 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            AppRun.idle(100);
        }
        Intent intent = AppRun.started(Campaign.class);
        // Robolectric does not launch started activities itself, so the campaign screen is built
        // here from the intent Main sent.
        Campaign campaign = Robolectric.buildActivity(Campaign.class, intent).setup().get();
        AppRun.idle(200);
        return campaign;
    }

    /** A view of the ad page the pager shows. */
    private static View page(Campaign campaign, int id) {
        ViewPager pager = campaign.findViewById(R.id.campaign_view_pager_id);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages lie side by side, so the shown one is the child whose left edge equals the
            // pager's scroll offset: with pages of width w, item 1 sits at left w while scrollX is
            // w.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void todaysAdsPageThroughAndACallDialsTheAdsNumber() throws Exception {
        Campaign campaign = adsFor("{\"driverId\":\"2125550100\",\"compId\":\"101\"}");
        ViewPager pager = campaign.findViewById(R.id.campaign_view_pager_id);
        assertEquals(2, pager.getAdapter().getCount());
        AppRun.screenshot(campaign, "campaign");

        page(campaign, R.id.campaign_item_call_bt_id).performClick();
        // getNextStartedActivity consumes the intent, so the next call below sees the view intent,
        // not this dial.
        Intent dial = shadowOf(campaign).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:2125550199", dial.getDataString());

        page(campaign, R.id.pager_item_campaign_desc_view_id).performClick();
        Intent web = shadowOf(campaign).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://api.example:8091/api/campaign/page/fuel", web.getDataString());

        // Jumps without animation; the idle lets layout place the page before page() compares
        // offsets.
        pager.setCurrentItem(1, false);
        AppRun.idle(100);
        assertEquals(View.GONE, page(campaign, R.id.campaign_item_call_bt_id).getVisibility());
    }

    @Test
    public void anOptOutReachesTheServerAndMain() throws Exception {
        String driverInfo = "{\"driverId\":\"2125550101\",\"compId\":\"101\"}";
        Campaign campaign = adsFor(driverInfo);
        // Clearing here means the optout check below sees only requests made after the click.
        server.clearReceived();

        page(campaign, R.id.pager_item_dont_show_text_view_id).performClick();
        // The stored adOptOut flag marks the end of the opt-out round trip; waits up to 50 idles
        // of 100.
        for (int i = 0; i < 50 && !AppRun.prefs()
                .getBoolean("adOptOut", false); i++) {
            AppRun.idle(100);
        }

        assertTrue(server.received().stream().anyMatch(r -> r.path.equals("/api/campaign/optout")));
        assertTrue(AppRun.prefs().getBoolean("adOptOut", false));
        ViewPager pager = campaign.findViewById(R.id.campaign_view_pager_id);
        // The opted-out ad leaves the pager, going from two pages to one, while the screen stays
        // open.
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(campaign.isFinishing());

        // The server keeps it: the driver's next start shows no ads.
        AppRun.fromPage(page -> page.JsInitCampaigns(driverInfo));
        // A fixed wait, since nothing is expected to arrive; a null next intent means Main started
        // no campaign screen.
        AppRun.idle(1500);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
