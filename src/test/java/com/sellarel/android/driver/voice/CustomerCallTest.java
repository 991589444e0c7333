/*
 * Runs a signed-in Main against a TelephonyServer and drives calls from both sides. Outgoing calls
 * go through the page's Js bridge methods. Incoming calls go through ring(), which waits for the
 * activity start that the server's ring produces and hands that intent to the running screen.
 * Progress is read from the call panel text via PushToTalkTest.info and from the server's map of
 * call states, polling with AppRun.until for up to five seconds.
 */
package com.sellarel.android.driver.voice;

import android.content.Intent;
import android.view.View;

import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.Main;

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

    /**
     * The driver's number is both registered as the phone and rung, while the customer's number is
     * the far end of every call.
     */
    private static final String DRIVER = "+12125550100";
    private static final String CUSTOMER = "+12125550177";

    /** The customer calls: the phone brings the app to the front, as Android delivers it to Main (singleTop). */
    private static String ring(TelephonyServer telephony) throws Exception {
        String call = telephony.ring(DRIVER, CUSTOMER);
        // A one-element array lets the polling lambda keep the intent it finds, since a lambda
        // cannot assign a local variable.
        Intent[] launch = new Intent[1];
        AppRun.until(() -> (launch[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        // Android pauses the activity before onNewIntent and resumes it afterwards, and these
        // controller calls reproduce that order.
        AppRun.launched().pause();
        AppRun.launched().newIntent(launch[0]);
        AppRun.launched().resume();
        // A short pass lets the app react to the intent before the caller reads the panel.
        AppRun.pass(300);
        return call;
    }

    @Test
    public void customerCallsAreMadeAcceptedEndedOrMissed() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        try (TelephonyServer telephony = new TelephonyServer("telephony.example", 0)) {
            // The token is valid for 3600000 ms (one hour), far longer than the test runs.
            String token = telephony.issueToken(DRIVER, 3600000);
            AppRun.fromPage(page -> page.JsSetupTwilioPhone(token, DRIVER));
            // The outgoing call below is only placed after the server reports the driver's number
            // listening.
            assertTrue(AppRun.until(() -> telephony.isListening(DRIVER), 5000));

            AppRun.fromPage(page -> page.JsTwilioCall(CUSTOMER));
            assertTrue(AppRun.until(() -> "In Call with Customer".equals(PushToTalkTest.info(main)), 5000));
            assertTrue(telephony.getCallStates().containsValue("connected"));
            main.findViewById(R.id.btnHngUp).performClick();
            // After the hang-up, the server must drop the connected state and the talk panel must
            // be hidden.
            assertTrue(AppRun.until(() -> !telephony.getCallStates().containsValue("connected"), 5000));
            AppRun.pass(300);
            assertFalse(main.findViewById(R.id.panelPTT).getVisibility() == View.VISIBLE);
            // Clearing earlier starts leaves only the launch caused by ring() for it to find.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

            String call = ring(telephony);
            assertEquals("Call from: Customer", PushToTalkTest.info(main));
            assertTrue(main.findViewById(R.id.panelPTTCall).getVisibility() == View.VISIBLE);
            main.findViewById(R.id.btnPTTAccept).performClick();
            assertTrue(AppRun.until(() -> "In Call with Customer".equals(PushToTalkTest.info(main)), 5000));
            assertEquals("connected", telephony.getCallStates().get(call));
            // When the far end ends an accepted call, the panel text clears to "" rather than
            // reporting a miss.
            telephony.hangUp(call);
            assertTrue(AppRun.until(() -> "".equals(PushToTalkTest.info(main)), 5000));

            String missed = ring(telephony);
            assertEquals("Call from: Customer", PushToTalkTest.info(main));
            // Ending a call that was never accepted makes the app report it as missed.
            telephony.hangUp(missed);
            assertTrue(AppRun.until(() -> "Missed Call from: Customer".equals(PushToTalkTest.info(main)), 5000));
        }
    }
}
