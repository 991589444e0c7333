package com.sellarel.android.driver.cc;

/**
 * The ID TECH BT MAG Bluetooth reader; its track data goes to the charge as read.
 */
public class BluetoothBTMagSwipe extends BluetoothSwipe {

    @Override
    protected String deviceName() {
        return "btmag";
    }
}
