package com.sellarel.android.driver.gochip.events;

/**
 * The GoChip reader connected (true) or went away (false).
 */
public class BluetoothDeviceConnectedEvent {

    private final boolean deviceConnected;

    public BluetoothDeviceConnectedEvent(boolean deviceConnected) {
        this.deviceConnected = deviceConnected;
    }

    public boolean isDeviceConnected() {
        return deviceConnected;
    }
}
