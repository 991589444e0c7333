package com.sellarel.android.driver.cc;

import com.sellarel.android.driver.Main;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A Citizen Bluetooth printer with a card reader. Receipts print as ESC/POS text, a line that
 * starts with a space centred; text printed while the printer is away waits for the link.
 */
public class BluetoothCitizenPrinter extends BluetoothSwipe implements PrintDevice {

    private static final String CENTER = "\u001ba\u0001";
    private static final String LEFT = "\u001ba\u0000";

    private final List<String> backlog = new ArrayList<>();

    @Override
    protected String deviceName() {
        return "citizen";
    }

    @Override
    protected void onConnected() {
        super.onConnected();
        List<String> waiting;
        synchronized (backlog) {
            waiting = new ArrayList<>(backlog);
            backlog.clear();
        }
        for (String text : waiting) {
            print(text, main);
        }
    }

    @Override
    public void print(String text, Main main) {
        this.main = main;
        StringBuilder escPos = new StringBuilder();
        for (String line : text.split("\n", -1)) {
            escPos.append(line.startsWith(" ") ? CENTER : LEFT).append(line).append('\n');
        }
        try {
            if (isConnected()) {
                write(escPos.toString().getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
        } catch (IOException ignore) {
        }
        synchronized (backlog) {
            backlog.add(text);
        }
        connect();
    }
}
