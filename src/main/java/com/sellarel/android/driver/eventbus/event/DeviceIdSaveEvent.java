package com.sellarel.android.driver.eventbus.event;

/**
 * Rx bus event: the device id was saved in the settings; true when it changed.
 */
public class DeviceIdSaveEvent {

    private final boolean deviceIdChanged;

    public DeviceIdSaveEvent(boolean deviceIdChanged) {
        this.deviceIdChanged = deviceIdChanged;
    }

    public boolean isDeviceIdChanged() {
        return deviceIdChanged;
    }
}
