/*
 * Robolectric test of the audio-jack card readers the page can choose. The page first enters the
 * swipe screen for job J1002 and the headset jack reports a device. Then each of four reader
 * choices is set through the page bridge, and a swipe is fed to the matching reader library class.
 * The test waits for the page to be told to show the e-mail confirmation. Each round must send
 * exactly one chargecc request whose trackData has that reader's form; server calls and scripts
 * are cleared per round, so the checks see only that reader's work.
 */
package com.sellarel.android.driver.payment;

import android.content.Context;
import android.media.AudioManager;

import com.SafeWebServices.PaymentGateway.PGSwipeDevice;
import com.google.gson.JsonObject;
import com.roam.reader.RamblerReader;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import IDTech.MSR.uniMag.uniMagReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The audio-jack readers the page can choose besides the default IDTech UniMag (CardChargeTest):
 * its Element Express variant, UniPay I/V, Rambler, NMI PGSwipe; each reads the swiped card and
 * the page gets the stand-in's charge.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioJackReadersTest {

    @BeforeClass
    public static void startServer() {
        // Runs once, before any of the class's tests, so the server is obtained before the first
        // sign-in.
        AppRun.server();
    }

    @Test
    public void eachJackReaderChargesTheSwipedCard() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        AppRun.fromPage(page -> page.JsSetOnSwipeScreen("J1002", "true"));
        // Before any jack device is on, the page is asked to show the attach prompt.
        assertTrue(AppRun.scripts.toString(), AppRun.scripts.contains("setSwipeStatus('Please attach the card reader')"));
        ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);

        String track1 = "%B4111111111111111^DOE/JOHN^2712101?";
        String track2 = ";4111111111111111=2712101?";
        // Expected track data: the Element Express variant prefixes both tracks with
        // @ElementExpress@, the new IDTech sends both tracks, Rambler only track 2 and PGSwipe
        // only track 1.
        String[][] readers = {
                {"IDTechEE", "@ElementExpress@" + track1 + track2},
                {"IDTechNew", track1 + track2},
                {"Rambler", track2},
                {"PGSwipe", track1}};
        for (String[] reader : readers) {
            AppRun.server().clearReceived();
            AppRun.scripts.clear();
            AppRun.fromPage(page -> page.JsSetSwipeDeviceChoices(new String[]{reader[0]}));
            AppRun.pass(500);
            // The swipe screen is entered again after each choice.
            AppRun.fromPage(page -> page.JsSetOnSwipeScreen("J1002", "true"));
            // Both IDTech choices take the swipe through uniMagReader; each reader is given both
            // tracks, and the expected data shows which part it passes on.
            if (reader[0].startsWith("IDTech")) {
                uniMagReader.swipe(track1 + track2);
            } else if (reader[0].equals("Rambler")) {
                RamblerReader.swipe(track1 + track2);
            } else {
                PGSwipeDevice.swipe(track1 + track2);
            }
            // Waits up to 5000 for showEmailConf("J1002"); a failure prints the reader and the
            // scripts sent.
            assertNotNull(reader[0] + AppRun.scripts, AppRun.await("showEmailConf(\"J1002\")", 5000));
            List<JsonObject> charges = AppRun.server().calls("chargecc");
            assertEquals(reader[0], 1, charges.size());
            assertEquals(reader[0], reader[1], charges.get(0).get("trackData").getAsString());
        }
    }
}
