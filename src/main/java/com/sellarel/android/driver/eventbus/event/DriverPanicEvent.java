package com.sellarel.android.driver.eventbus.event;

/**
 * Rx bus event: whether the driver panic gesture is enabled for this driver.
 */
public class DriverPanicEvent {

    private final boolean isDriverPanicEnabled;

    public DriverPanicEvent(boolean isDriverPanicEnabled) {
        this.isDriverPanicEnabled = isDriverPanicEnabled;
    }

    public boolean getIsDriverPanicEnabled() {
        return isDriverPanicEnabled;
    }
}
