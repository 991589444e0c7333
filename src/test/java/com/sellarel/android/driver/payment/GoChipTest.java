/*
 * Runs one EMV sale from start to finish over a paired Bluetooth reader. The page sets the
 * terminal secret, selects the reader and opens the swipe screen, and the app asks the page for
 * the amount once connected. Each amount call is followed by one card line sent over the reader's
 * serial link. A declined number yields showCCErrorHandling. An approved one starts
 * GoChipSignature, whose submission leads to ccProcessedRef and showEmailConf.
 */
package com.sellarel.android.driver.payment;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignature;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A GoChip EMV sale: the page gives the terminal's credentials, picks the GoChip reader and,
 * once the reader is connected, the amount; the card is declined or approved with the
 * cardholder's signature, and the page gets the sale.
 */
@RunWith(RobolectricTestRunner.class)
public class GoChipTest {

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @Test
    public void goChipSaleIsDeclinedOrSignedAndApproved() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        BluetoothDevice reader = PaymentRun.paired("GoChip 7731")[0];

        AppRun.fromPage(page -> page.JsSetupWorldNetSecret("T1001", "worldnet-shared"));
        AppRun.fromPage(page -> page.JsSetSwipeDeviceChoices(new String[]{"GoChip"}));
        AppRun.fromPage(page -> page.JsSetOnSwipeScreen("J1001", "true"));
        // The typeof guard keeps the call harmless on a page without reqSwipeAmount. The amount is
        // sent only after both this request and the Connected status.
        assertNotNull(AppRun.await("if(typeof window.reqSwipeAmount != 'undefined') window.reqSwipeAmount()", 5000));
        assertNotNull(AppRun.await("setSwipeStatus('Connected.')", 5000));

        AppRun.fromPage(page -> page.JsSwipeCardAmount("J1001", "45.50"));
        assertNotNull(AppRun.await("setSwipeStatus('Please Swipe or insert your card.')", 5000));
        // This number differs from the approved one only in its last digit and is declined.
        PaymentRun.send(reader, ";4111111111111112=2712101?");
        assertNotNull(AppRun.await("showCCErrorHandling('','true','DECLINED')", 5000));

        // The decline ended the first attempt, so a new amount is given before the next card.
        AppRun.fromPage(page -> page.JsSwipeCardAmount("J1001", "45.50"));
        PaymentRun.send(reader, ";4111111111111111=2712101?");
        Intent[] started = new Intent[1];
        // GoChipSignature is started without a result request, so the plain started-activity list
        // is polled.
        assertTrue(AppRun.until(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 5000));
        Intent signing = started[0];
        assertEquals(GoChipSignature.class.getName(), signing.getComponent().getClassName());
        PaymentRun.away(() -> {
            ActivityController<GoChipSignature> screen = Robolectric.buildActivity(GoChipSignature.class, signing).setup();
            PaymentRun.sign(screen.get().findViewById(R.id.gochip_signature_pad));
            screen.get().findViewById(R.id.gochip_signature_submit_bt).performClick();
            // Submitting a signed pad must finish the screen by itself.
            assertTrue(screen.get().isFinishing());
        });

        String sale = AppRun.await("ccProcessedRef(", 5000);
        // The sale's arguments are a 16-character uppercase hex reference, the amount as sent, a
        // numeric field, the masked card keeping its last four digits, Y, 00, the expiry as month
        // then year (the track's 2712 becomes 1227), and a timestamp.
        assertTrue(sale, sale.matches("ccProcessedRef\\(\"[0-9A-F]{16}\",\"45.50\",\"\\d+\",\"\\*{12}1111\",\"Y\",\"00\",\"1227\",\"[-0-9T:]+\"\\)"));
        assertNotNull(AppRun.await("showEmailConf('J1001')", 5000));

        // The sale and the decline reach the page once, not again each time Main comes back.
        AppRun.scripts.clear();
        // An empty away only pauses, stops, restarts and resumes Main. Any ccProcessedRef or
        // showCCErrorHandling seen now would be a replay.
        PaymentRun.away(() -> { });
        assertTrue(AppRun.scripts.toString(), AppRun.scripts.stream()
                .noneMatch(s -> s.startsWith("ccProcessedRef(") || s.startsWith("showCCErrorHandling(")));
    }
}
