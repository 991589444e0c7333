/*
 * Checks the camera card scan from request to result. The page's JsScanCCNative call makes Main
 * start CardScanActivity for result, and the test builds that activity from the captured intent.
 * The scan's result is handed back to Main while Main is away. A filled scan must reach the page
 * as saveCCScanInfo with the spaces removed, and a back press as showCCErrorHandling.
 */
package com.sellarel.android.driver.payment;

import android.view.ViewGroup;
import android.widget.EditText;

import com.getbouncer.cardscan.ui.CardScanActivity;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;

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

    /**
     * Stores the start request in the caller's array. The test can then feed the result back
     * against the same intent and check its request code.
     */
    private static ActivityController<CardScanActivity> scanner(Main main, ShadowActivity.IntentForResult[] request) throws Exception {
        AppRun.fromPage(page -> page.JsScanCCNative());
        request[0] = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(CardScanActivity.class, request[0].intent).setup();
    }

    @Test
    public void scannedCardFillsThePageAndCancelReachesItsErrorHandling() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];

        ActivityController<CardScanActivity> scan = scanner(main, request);
        // The scanner's first content view holds a text field at child 0 and the clicked control
        // at child 2. The card is typed with spaces, which the page's result must not carry.
        ViewGroup screen = (ViewGroup) ((ViewGroup) scan.get().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) screen.getChildAt(0)).setText("4111 1111 1111 1111  12/27  123");
        screen.getChildAt(2).performClick();
        PaymentRun.away(() -> shadowOf(main).receiveResult(request[0].intent, shadowOf(scan.get()).getResultCode(),
                shadowOf(scan.get()).getResultIntent()));
        // Pins the request code Main passes when it starts the scanner.
        assertEquals(21521, request[0].requestCode);
        assertNotNull(AppRun.scripts.toString(), AppRun.await("saveCCScanInfo('4111111111111111','12/27','123')", 1000));

        ActivityController<CardScanActivity> cancelled = scanner(main, request);
        // Back on the scanner ends it without a card; the page gets an empty job and the cancel
        // message.
        cancelled.get().onBackPressed();
        PaymentRun.away(() -> shadowOf(main).receiveResult(request[0].intent, shadowOf(cancelled.get()).getResultCode(),
                shadowOf(cancelled.get()).getResultIntent()));
        assertNotNull(AppRun.await("showCCErrorHandling('','true','Card scan canceled')", 1000));
    }
}
