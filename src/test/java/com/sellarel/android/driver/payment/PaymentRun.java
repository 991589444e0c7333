package com.sellarel.android.driver.payment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sellarel.android.driver.AppRun;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the payment tests: Main leaving for a screen it started, the cardholder's
 * signature, and the Bluetooth readers and printers the phone is paired with.
 */
public final class PaymentRun {

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private PaymentRun() {
    }

    /** Main leaves the screen for an activity it started, and comes back once that one is done. */
    public static void away(Runnable whileAway) throws InterruptedException {
        AppRun.launched().pause().stop();
        whileAway.run();
        AppRun.launched().restart().resume();
        AppRun.pass(500);
    }

    /** The cardholder's stroke across a signature pad. */
    public static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 30, 0));
    }

    /** Bluetooth devices the phone is paired with. */
    public static BluetoothDevice[] paired(String... names) {
        BluetoothDevice[] devices = new BluetoothDevice[names.length];
        for (int i = 0; i < names.length; i++) {
            devices[i] = ShadowBluetoothDevice.newInstance("00:11:22:33:44:0" + i);
            shadowOf(devices[i]).setName(names[i]);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(devices)));
        return devices;
    }

    /**
     * The serial link to a Bluetooth device. Robolectric gives all devices one socket; newLink ends
     * the last device's link and gives the next connection a socket of its own, as separate devices have.
     */
    public static ShadowBluetoothSocket link(BluetoothDevice device, boolean newLink) throws IOException {
        if (newLink) {
            link(device, false).getInputStreamFeeder().close();
            ShadowBluetoothDevice.reset();
        }
        return Shadow.extract(device.createRfcommSocketToServiceRecord(SERIAL_PORT));
    }

    /** A line the device sends (a card it read). */
    public static void send(BluetoothDevice device, String line) throws IOException {
        link(device, false).getInputStreamFeeder().write((line + "\n").getBytes(StandardCharsets.US_ASCII));
        link(device, false).getInputStreamFeeder().flush();
    }

    /** What the phone has written to the device so far. */
    public static String written(BluetoothDevice device) throws IOException {
        byte[] data = new byte[link(device, false).getOutputStreamSink().available()];
        link(device, false).getOutputStreamSink().read(data);
        return new String(data, StandardCharsets.ISO_8859_1);
    }
}
