package com.sellarel.android.driver.eventbus.event;

/**
 * Sticky event: the network became available (true) or was lost (false).
 */
public class NetworkAvailabilityEvent {

    private final boolean isNetAvailable;

    public NetworkAvailabilityEvent(boolean isNetAvailable) {
        this.isNetAvailable = isNetAvailable;
    }
}
