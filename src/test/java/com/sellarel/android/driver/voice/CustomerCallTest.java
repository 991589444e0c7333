package com.sellarel.android.driver.voice;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.payment.PageRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.telephony.TelephonyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls with the customer through the telephony stand-in: the page sets the phone up and calls
 * the customer; the customer's calls ring, are accepted, and end, or are missed.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerCallTest {

    private static final String DRIVER = "+12125550100";
    private static final String CUSTOMER = "+12125550177";

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    private static String info(PageRun run) {
        return run.main.findViewById(R.id.onHoldMsg).getVisibility() == View.VISIBLE
                ? ((TextView) run.main.findViewById(R.id.onHoldMsgText)).getText().toString() : "";
    }

    /** The customer calls: the phone brings the app to the front, as Android delivers it to Main (singleTop). */
    private static String ring(PageRun run, TelephonyServer telephony) throws Exception {
        String call = telephony.ring(DRIVER, CUSTOMER);
        Intent[] launch = new Intent[1];
        run.until(() -> (launch[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        run.controller.pause();
        run.controller.newIntent(launch[0]);
        run.controller.resume();
        run.pass(300);
        return call;
    }

    @Test
    public void customerCallsAreMadeAcceptedEndedOrMissed() throws Exception {
        PageRun.ringtone();
        PageRun run = PageRun.start(AppRun.ALL_PERMISSIONS);
        try (TelephonyServer telephony = new TelephonyServer("telephony.example", 0)) {
            String token = telephony.issueToken(DRIVER, 3600000);
            run.bridge(() -> run.page.JsSetupTwilioPhone(token, DRIVER));
            assertTrue(run.until(() -> telephony.isListening(DRIVER), 5000));

            run.bridge(() -> run.page.JsTwilioCall(CUSTOMER));
            assertTrue(run.until(() -> "In Call with Customer".equals(info(run)), 5000));
            assertTrue(telephony.getCallStates().containsValue("connected"));
            run.main.findViewById(R.id.btnHngUp).performClick();
            assertTrue(run.until(() -> !telephony.getCallStates().containsValue("connected"), 5000));
            run.pass(300);
            assertFalse(run.main.findViewById(R.id.panelPTT).getVisibility() == View.VISIBLE);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

            String call = ring(run, telephony);
            assertEquals("Call from: Customer", info(run));
            assertTrue(run.main.findViewById(R.id.panelPTTCall).getVisibility() == View.VISIBLE);
            run.main.findViewById(R.id.btnPTTAccept).performClick();
            assertTrue(run.until(() -> "In Call with Customer".equals(info(run)), 5000));
            assertEquals("connected", telephony.getCallStates().get(call));
            telephony.hangUp(call);
            assertTrue(run.until(() -> "".equals(info(run)), 5000));

            String missed = ring(run, telephony);
            assertEquals("Call from: Customer", info(run));
            telephony.hangUp(missed);
            assertTrue(run.until(() -> "Missed Call from: Customer".equals(info(run)), 5000));
        }
    }
}
