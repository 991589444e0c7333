package com.sellarel.android.driver.eventbus.event;

/**
 * Sticky event: login found that this device is not set up with the company.
 */
public class DeviceNotRegisteredEvent {

    private final boolean deviceNotRegistered;

    public DeviceNotRegisteredEvent(boolean deviceNotRegistered) {
        this.deviceNotRegistered = deviceNotRegistered;
    }

    public boolean isDeviceNotRegistered() {
        return deviceNotRegistered;
    }
}
