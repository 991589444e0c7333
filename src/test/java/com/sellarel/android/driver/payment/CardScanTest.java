package com.sellarel.android.driver.payment;

import android.view.ViewGroup;
import android.widget.EditText;

import com.getbouncer.cardscan.ui.CardScanActivity;
import com.sellarel.android.driver.AppRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page asks the camera scanner for a card: a scanned card fills the page's card fields, a
 * cancelled scan reaches the page's error handling.
 */
@RunWith(RobolectricTestRunner.class)
public class CardScanTest {

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    private static ActivityController<CardScanActivity> scanner(PageRun run, ShadowActivity.IntentForResult[] request) throws Exception {
        run.bridge(() -> run.page.JsScanCCNative());
        request[0] = shadowOf(run.main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(CardScanActivity.class, request[0].intent).setup();
    }

    @Test
    public void scannedCardFillsThePageAndCancelReachesItsErrorHandling() throws Exception {
        PageRun run = PageRun.start(AppRun.ALL_PERMISSIONS);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];

        ActivityController<CardScanActivity> scan = scanner(run, request);
        ViewGroup screen = (ViewGroup) ((ViewGroup) scan.get().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) screen.getChildAt(0)).setText("4111 1111 1111 1111  12/27  123");
        screen.getChildAt(2).performClick();
        run.away(() -> shadowOf(run.main).receiveResult(request[0].intent, shadowOf(scan.get()).getResultCode(),
                shadowOf(scan.get()).getResultIntent()));
        assertEquals(21521, request[0].requestCode);
        assertNotNull(run.scripts.toString(), run.await("saveCCScanInfo('4111111111111111','12/27','123')", 1000));

        ActivityController<CardScanActivity> cancelled = scanner(run, request);
        cancelled.get().onBackPressed();
        run.away(() -> shadowOf(run.main).receiveResult(request[0].intent, shadowOf(cancelled.get()).getResultCode(),
                shadowOf(cancelled.get()).getResultIntent()));
        assertNotNull(run.await("showCCErrorHandling('','true','Card scan canceled')", 1000));
    }
}
