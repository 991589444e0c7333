/*
 * Stand-in for the ZQ / AZT Bluetooth printer SDK (vendor SDK, not served). It talks to the
 * printer over a Bluetooth serial (RFCOMM) link: text with "ESC|" codes goes out as ESC/POS bytes,
 * and what the printer's card reader sends comes back from MsrTrack1.
 */
package com.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class ZQPrinter {

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket;

    /** Opens the link to the printer at the given address: 0 when connected, -1 otherwise. */
    public int Connect(String address) {
        try {
            socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                    .createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
            return 0;
        } catch (IOException | RuntimeException e) {
            socket = null;
            return -1;
        }
    }

    public void Disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignore) {
        }
        socket = null;
    }

    /** Prints the text; ESC|lF is a line feed, ESC|cA centres and ESC|N goes back to normal. */
    public void PrintEscText(String text) {
        if (socket == null) {
            return;
        }
        String escPos = text.replace("ESC|lF", "\n")
                .replace("ESC|cA", "\u001ba\u0001")
                .replace("ESC|N", "\u001ba\u0000");
        try {
            socket.getOutputStream().write(escPos.getBytes(StandardCharsets.ISO_8859_1));
            socket.getOutputStream().flush();
        } catch (IOException ignore) {
        }
    }

    /** What the card reader has sent since the last call; empty when nothing came or not connected. */
    public byte[] MsrTrack1() {
        if (socket == null) {
            return new byte[0];
        }
        try {
            InputStream in = socket.getInputStream();
            byte[] data = new byte[in.available()];
            int read = in.read(data, 0, data.length);
            return Arrays.copyOf(data, Math.max(read, 0));
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
