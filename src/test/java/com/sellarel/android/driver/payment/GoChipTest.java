package com.sellarel.android.driver.payment;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.sellarel.android.driver.AppRun;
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
        PageRun run = PageRun.start(AppRun.ALL_PERMISSIONS);
        BluetoothDevice reader = PageRun.paired("GoChip 7731")[0];

        run.bridge(() -> run.page.JsSetupWorldNetSecret("T1001", "worldnet-shared"));
        run.bridge(() -> run.page.JsSetSwipeDeviceChoices(new String[]{"GoChip"}));
        run.bridge(() -> run.page.JsSetOnSwipeScreen("J1001", "true"));
        assertNotNull(run.await("if(typeof window.reqSwipeAmount != 'undefined') window.reqSwipeAmount()", 5000));
        assertNotNull(run.await("setSwipeStatus('Connected.')", 5000));

        run.bridge(() -> run.page.JsSwipeCardAmount("J1001", "45.50"));
        assertNotNull(run.await("setSwipeStatus('Please Swipe or insert your card.')", 5000));
        PageRun.send(reader, ";4111111111111112=2712101?");
        assertNotNull(run.await("showCCErrorHandling('','true','DECLINED')", 5000));

        run.bridge(() -> run.page.JsSwipeCardAmount("J1001", "45.50"));
        PageRun.send(reader, ";4111111111111111=2712101?");
        Intent[] started = new Intent[1];
        assertTrue(run.until(() -> (started[0] = shadowOf(run.main).getNextStartedActivity()) != null, 5000));
        Intent signing = started[0];
        assertEquals(GoChipSignature.class.getName(), signing.getComponent().getClassName());
        run.away(() -> {
            ActivityController<GoChipSignature> screen = Robolectric.buildActivity(GoChipSignature.class, signing).setup();
            PageRun.sign(screen.get().findViewById(R.id.gochip_signature_pad));
            screen.get().findViewById(R.id.gochip_signature_submit_bt).performClick();
            assertTrue(screen.get().isFinishing());
        });

        String sale = run.await("ccProcessedRef(", 5000);
        assertTrue(sale, sale.matches("ccProcessedRef\\(\"[0-9A-F]{16}\",\"45.50\",\"\\d+\",\"\\*{12}1111\",\"Y\",\"00\",\"1227\",\"[-0-9T:]+\"\\)"));
        assertNotNull(run.await("showEmailConf('J1001')", 5000));
    }
}
