package com.sellarel.android.driver.payment;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.sellarel.android.driver.AppRun;
import com.sellarel.android.driver.Main;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Bluetooth readers the page can choose: the MagTek and IDTech BT MAG readers, and the
 * Citizen and AZT printers with a card reader, which also print the charge's receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothReadersTest {

    static final String CARD = "%B4111111111111111^DOE/JOHN^2712101?;4111111111111111=2712101?";

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    private static String written(BluetoothDevice device) {
        try {
            return PaymentRun.written(device);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many of the AZT printer's card polls wait in the main thread's queue. */
    private static int cardPolls() {
        int polls = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
             m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() != null && m.getCallback().getClass().getSimpleName().equals("ReadCardDataRunnable")) {
                polls++;
            }
        }
        return polls;
    }

    private static JsonObject chargeOn(String reader, BluetoothDevice device, boolean newLink) throws Exception {
        AppRun.server().clearReceived();
        AppRun.scripts.clear();
        AppRun.fromPage(page -> page.JsSetSwipeDeviceChoices(new String[]{reader}));
        AppRun.pass(500);
        PaymentRun.link(device, newLink);
        AppRun.fromPage(page -> page.JsSetOnSwipeScreen("J1002", "true"));
        AppRun.pass(500);
        PaymentRun.send(device, CARD);
        assertNotNull(reader + AppRun.scripts, AppRun.await("showEmailConf(\"J1002\")", 5000));
        return AppRun.server().calls("chargecc").get(0);
    }

    @Test
    public void bluetoothReadersChargeTheCardTheyRead() throws Exception {
        AppRun.signedIn(AppRun.KNOWN_DEVICE);
        BluetoothDevice[] paired = PaymentRun.paired("MagTek eDynamo", "IDTech BTMAG");

        JsonObject magtek = chargeOn("MagTek", paired[0], false);
        assertTrue(AppRun.scripts.contains("setSwipeStatus('Please Swipe Card')"));
        assertEquals(CARD, magtek.get("trackData").getAsString());
        assertEquals("4111********1111", magtek.get("ccNo").getAsString());
        assertEquals("12/27", magtek.get("ccExp").getAsString());

        JsonObject btMag = chargeOn("IDTech Bluetooth", paired[1], true);
        assertEquals(CARD, btMag.get("trackData").getAsString());
        assertEquals("", btMag.get("ccNo").getAsString());
    }

    @Test
    public void printersChargeAndPrintTheReceipt() throws Exception {
        Main main = AppRun.signedIn(AppRun.KNOWN_DEVICE);
        BluetoothDevice citizen = PaymentRun.paired("Citizen CMP-20")[0];

        chargeOn("Citizen", citizen, false);
        assertTrue(AppRun.scripts.contains("setCanPrint('true')"));
        AppRun.fromPage(page -> page.JsPrint(""));
        String printed = PaymentRun.written(citizen);
        assertTrue(printed, printed.startsWith("\u001ba\u0001 Demo Cars\n\u001ba\u0000Job: J1002\n"));
        assertTrue(printed, printed.contains("Card: ************1111\n\u001ba\u0000Amount: $18.00\n"));

        // The AZT printer is found by discovery; leaving the swipe screen disconnects it, so the
        // receipt waits until the page opens the swipe screen again and the printer is found.
        BluetoothDevice azt = PaymentRun.paired("AZT-RP")[0];
        AppRun.server().clearReceived();
        AppRun.scripts.clear();
        AppRun.fromPage(page -> page.JsSetSwipeDeviceChoices(new String[]{"AZT"}));
        PaymentRun.link(azt, true);
        AppRun.fromPage(page -> page.JsSetOnSwipeScreen("J1002", "true"));
        main.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, azt));
        AppRun.pass(1000);
        // A bad swipe (no end sentinel) is passed over; the next swipe is charged.
        PaymentRun.send(azt, CARD.substring(0, CARD.indexOf('?')));
        AppRun.pass(1000);
        PaymentRun.send(azt, CARD);
        assertNotNull(AppRun.await("showEmailConf(\"J1002\")", 5000));
        assertEquals("%B4111111111111111^DOE/JOHN^2712101", AppRun.server().calls("chargecc").get(0).get("trackData").getAsString());
        AppRun.fromPage(page -> page.JsPrint(""));
        assertEquals("", PaymentRun.written(azt));
        PaymentRun.link(azt, true);
        AppRun.fromPage(page -> page.JsSetOnSwipeScreen("J1002", "true"));
        main.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, azt));
        StringBuilder out = new StringBuilder();
        AppRun.until(() -> out.append(written(azt)).indexOf("Job: J1002") >= 0, 5000);
        printed = out.toString();
        assertTrue(printed, printed.contains("\n\u001ba\u0001Demo Cars\n\u001ba\u0000Job: J1002\n"));

        // Leaving the swipe screen without a card disconnects the printer; its card poll finds no card.
        AppRun.scripts.clear();
        AppRun.fromPage(page -> page.JsSetOnSwipeScreen("J1002", "false"));
        AppRun.pass(1500);
        assertTrue(AppRun.scripts.toString(), AppRun.scripts.stream().noneMatch(s -> s.contains("Card Processed")));
        assertEquals(0, cardPolls());
    }
}
