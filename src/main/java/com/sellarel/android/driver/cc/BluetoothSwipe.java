/*
 * Base for Bluetooth card readers and printers. connect starts one background thread that finds
 * the first bonded device whose lower-cased name contains deviceName(), opens an RFCOMM serial
 * socket and reads lines until the stream ends. Subclasses override onCardData and onConnected,
 * and write sends bytes over the open link. The socket and connecting fields are shared between
 * the UI thread and that link thread; disconnect closes the socket, which ends the read loop.
 */
package com.sellarel.android.driver.cc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.sellarel.android.driver.Main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * A card reader on a Bluetooth serial link: the paired device whose name contains the reader's
 * name. Each card it reads arrives as one line, handed to onCardData on Main's thread while the
 * swipe screen shows.
 */
abstract class BluetoothSwipe implements SwipeDevice {

    /**
     * The standard Serial Port Profile UUID for a Bluetooth serial link.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    protected Main main;
    /**
     * Volatile because the link thread sets it and the UI thread reads it in isConnected and
     * disconnect.
     */
    private volatile BluetoothSocket socket;
    private volatile boolean connecting;

    /** A part of the reader's Bluetooth name, in lower case. */
    protected abstract String deviceName();

    /** Charges the card data as the reader sent it. */
    protected void onCardData(String data) {
        main.postNewSwipeStatus("Card Processed");
        main.chargeCc(main.getJobId(), data);
    }

    /** Runs on the link's thread once the reader is connected. */
    protected void onConnected() {
        main.postNewSwipeStatus("Please Swipe Card");
    }

    protected boolean isConnected() {
        return socket != null;
    }

    protected void connect() {
        // connecting stays true until the finally block of connectAndRead, so calls made while a
        // link is being set up start no second thread.
        if (connecting || socket != null) {
            return;
        }
        connecting = true;
        new Thread(this::connectAndRead, "BluetoothSwipe").start();
    }

    private void connectAndRead() {
        BluetoothSocket link = null;
        try {
            for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                // Only the first match is used; for example, a bonded device named "My BTMAG
                // Reader" becomes "my btmag reader" and matches "btmag".
                if (link == null && device.getName() != null && device.getName().toLowerCase(Locale.US).contains(deviceName())) {
                    link = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                }
            }
            if (link == null) {
                main.postNewSwipeStatus("Bluetooth swipe device not found");
                return;
            }
            // Blocks until the link is up or fails with an IOException.
            link.connect();
            // socket is set only after connect succeeds, so isConnected stays false during setup.
            socket = link;
            onConnected();
            BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream(), StandardCharsets.ISO_8859_1));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String card = line.trim();
                // Lines read while the swipe screen is not showing are dropped, not queued.
                if (!card.isEmpty() && main.isOnSwipeScreen()) {
                    main.post(() -> onCardData(card));
                }
            }
        } catch (IOException | SecurityException e) {
            // A null socket here means the failure came before the link was up. An error after
            // that, such as the one disconnect causes by closing the socket, posts nothing.
            if (socket == null) {
                main.postNewSwipeStatus("Bluetooth swipe device not connected");
            }
        } finally {
            // Clearing both fields lets the next startSwipeCard or print start a fresh connection.
            socket = null;
            connecting = false;
        }
    }

    /**
     * Needs an open link: callers check isConnected first, because a null socket throws a
     * NullPointerException here.
     */
    protected void write(byte[] data) throws IOException {
        socket.getOutputStream().write(data);
        socket.getOutputStream().flush();
    }

    private void disconnect() {
        try {
            if (socket != null) {
                // Closing makes the blocked readLine fail, and the thread's finally block then
                // resets the state.
                socket.close();
            }
        } catch (IOException ignore) {
        }
    }

    @Override
    public void init(Main main) {
        this.main = main;
    }

    @Override
    public void startSwipeCard(Main main) {
        this.main = main;
        // An open link is reused; only the swipe prompt is posted again.
        if (isConnected()) {
            onConnected();
        } else {
            main.postNewSwipeStatus("Connecting");
            connect();
        }
    }

    @Override
    public void startSwipeReader() {

    }

    @Override
    public void stopSwipeCard(Main main) {
        disconnect();
    }

    @Override
    public void onDestroy(Main main) {
        disconnect();
    }

    @Override
    public void onPause(Main main) {

    }

    @Override
    public void onResume(Main main) {

    }
}
