/*
 * Drives Main through card charges from start to finish. Each test signs in on the known device,
 * feeds a card through the jack reader or through the page's retry calls, then checks what the
 * dispatch server received and which page scripts ran. A swipe reaches the server as chargecc with
 * the raw track data. The server's answer decides the next step: the Signature activity started
 * for result, showEmailConf, or showCCErrorHandling with the job, a flag, the message and the card
 * fields. Results of started activities go back through PaymentRun.away, so Main passes through
 * pause, stop, restart and resume around them.
 */
package com.sellarel.android.driver.payment;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.cc.Signature;
import com.sellarel.android.driver.cc.SignatureUploadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Collections;

import IDTech.MSR.uniMag.uniMagReader;
import stubs.dispatch.DispatchServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card charge of a job's fare: a card read on the app's default reader (IDTech UniMag in the
 * jack) or typed on the page goes to the stand-in server, whose answer leads to the signature
 * screen, the e-mail confirmation or the page's error handling.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardChargeTest {

    /**
     * Both tracks of one card: track 1 runs from % to the first ?, track 2 from ; to the last ?.
     * The expiry digits 2712 are what the typed retries give as 12/27.
     */
    static final String CARD = "%B4111111111111111^DOE/JOHN^2712101?;4111111111111111=2712101?";

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    /**
     * Sets the audio manager's wired headset flag before any swipe, for the reader in the jack.
     * Clearing the received requests afterwards drops the sign-in traffic, so
     * calls("chargecc").get(0) is this test's first charge.
     */
    private static Main startWithReaderInJack() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        AppRun.server().clearReceived();
        return main;
    }

    /**
     * A swipe on J1001 must be charged and must start Signature for result. Signing there brings
     * Main back to the e-mail confirmation, and the upload service later sends the saved signature
     * and empties the signature directory.
     */
    @Test
    public void swipedCardIsChargedSignedForAndTheSignatureUploaded() throws Exception {
        Main main = startWithReaderInJack();
        DispatchServer server = AppRun.server();

        AppRun.fromPage(page -> page.JsSetOnSwipeScreen("J1001", "true"));
        uniMagReader.swipe(CARD);
        // A one-element array, so the lambda polled by until can keep the intent it found; the
        // same poll both waits for the start and captures it.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(AppRun.until(() -> (started[0] = shadowOf(main).getNextStartedActivityForResult()) != null, 5000));

        JsonObject charge = server.calls("chargecc").get(0);
        assertEquals("J1001", charge.get("jobId").getAsString());
        assertEquals(CARD, charge.get("trackData").getAsString());
        ShadowActivity.IntentForResult signing = started[0];
        assertEquals(Signature.class.getName(), signing.intent.getComponent().getClassName());
        assertEquals("J1001", signing.intent.getStringExtra(Signature.JobIdKey));

        // The signature screen is built and driven while Main is stopped. Its result code and
        // intent are then handed to Main through receiveResult before Main resumes.
        PaymentRun.away(() -> {
            ActivityController<Signature> screen = Robolectric.buildActivity(Signature.class, signing.intent).setup();
            PaymentRun.sign(screen.get().findViewById(R.id.signature_pad));
            screen.get().findViewById(R.id.signature_done_bt).performClick();
            shadowOf(main).receiveResult(signing.intent, shadowOf(screen.get()).getResultCode(),
                    shadowOf(screen.get()).getResultIntent());
        });
        // Passing the scripts as the message shows everything the page got if the confirmation
        // never arrives.
        assertNotNull(AppRun.scripts.toString(), AppRun.await("showEmailConf(\"J1001\")", 2000));

        // Once the service runs, the upload is checked three ways: the job id in the
        // uploaded_signatures set, no file left in the signature directory, and the upload path as
        // the server's last request.
        AppRun.startedService(SignatureUploadService.class);
        assertTrue(AppRun.until(() -> uploaded().contains("J1001"), 5000));
        assertEquals(0, new File(Gen.getSignatureDir(main)).list().length);
        assertEquals("/JlimoImageServer/UploadSignature", server.received().get(server.received().size() - 1).path);
    }

    /**
     * Reads the uploaded job ids from the default preferences. It gives an empty set while nothing
     * is stored, so the until poll keeps waiting.
     */
    private static java.util.Set<String> uploaded() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getStringSet("uploaded_signatures", Collections.emptySet());
    }

    /**
     * Each failed charge must end in showCCErrorHandling. Its arguments are the job, 'true' except
     * for the unknown job where it is 'false', the server's message, and the card data the attempt
     * used. A swipe echoes its track data; a typed retry echoes its number and expiry.
     */
    @Test
    public void declinesAndFailedChargesReachThePagesErrorHandling() throws Exception {
        Main main = startWithReaderInJack();

        // J1003's fare is above the stand-in's card limit.
        AppRun.fromPage(page -> page.JsSetOnSwipeScreen("J1003", "true"));
        uniMagReader.swipe(CARD);
        assertEquals("showCCErrorHandling('J1003','true','Card declined','','','\\u0025B4111111111111111^DOE/JOHN^2712101?;4111111111111111=2712101?')",
                AppRun.await("showCCErrorHandling('J1003'", 5000));

        // Retries typed on the page: a number failing the card check, then one the driver takes
        // without signature (J1001 would ask one), then a job the server does not know.
        AppRun.fromPage(page -> page.JsRetryCC("J1002", "", "4111111111111112", "12/27"));
        assertEquals("showCCErrorHandling('J1002','true','Card declined','4111111111111112','12/27','')",
                AppRun.await("showCCErrorHandling('J1002'", 5000));
        AppRun.fromPage(page -> page.JsRetryCCSig("J1001", "", "4111111111111111", "12/27", false));
        assertNotNull(AppRun.await("showEmailConf(\"J1001\")", 5000));
        // Null proves the charge went straight to confirmation without starting the Signature
        // activity.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        AppRun.fromPage(page -> page.JsRetryCC("J9999", "", "4111111111111111", "12/27"));
        assertEquals("showCCErrorHandling('J9999','false','Unknown job J9999','4111111111111111','12/27','')",
                AppRun.await("showCCErrorHandling('J9999'", 5000));

        // Back on the swipe screen stops the reader: a card swiped after it is not charged.
        int charges = AppRun.server().calls("chargecc").size();
        AppRun.fromPage(page -> page.JsSetOnSwipeScreen("J1002", "true"));
        // Back is pressed while the swipe screen is open. The charge count taken before must not
        // change a second after the swipe, and mobileGoBack shows the back press reached the page.
        main.onBackPressed();
        uniMagReader.swipe(CARD);
        AppRun.pass(1000);
        assertEquals(charges, AppRun.server().calls("chargecc").size());
        assertTrue(AppRun.scripts.contains("mobileGoBack()"));
    }

    /**
     * J1002 is charged and confirmed first, and the scripts are cleared. The later showEmailConf
     * wait can then only match the one that follows the signature result.
     */
    @Test
    public void fareCheckboxResultsOfTheSignatureScreenReachThePage() throws Exception {
        Main main = startWithReaderInJack();
        AppRun.fromPage(page -> page.JsRetryCC("J1002", "", "4111111111111111", "12/27"));
        assertNotNull(AppRun.await("showEmailConf(\"J1002\")", 5000));
        AppRun.scripts.clear();

        // With these arguments the screen must show the estimated warning and hide the stops
        // checkbox. Only tolls is checked, so the logged result carries tolls true and waitTime
        // false.
        AppRun.fromPage(page -> page.JsGetCheckBoxSignatureWithEstimatedWarning("J1002", "5.00", "", "", "10 min"));
        ShadowActivity.IntentForResult signing = shadowOf(main).getNextStartedActivityForResult();
        PaymentRun.away(() -> {
            Signature screen = Robolectric.buildActivity(Signature.class, signing.intent).setup().get();
            assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.signature_estimated_warning).getVisibility());
            assertEquals(android.view.View.GONE, screen.findViewById(R.id.signature_stops_cb).getVisibility());
            ((android.widget.CheckBox) screen.findViewById(R.id.signature_tolls_cb)).setChecked(true);
            PaymentRun.sign(screen.findViewById(R.id.signature_pad));
            screen.findViewById(R.id.signature_done_bt).performClick();
            shadowOf(main).receiveResult(signing.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        });
        // A JavaScript string literal: \u003d is "=".
        assertEquals("logFareCheckboxResults(\"J1002\", \"tolls\\u003dtrue;waitTime\\u003dfalse\")",
                AppRun.await("logFareCheckboxResults(", 1000));
        assertNotNull(AppRun.await("showEmailConf(\"J1002\")", 1000));
    }
}
