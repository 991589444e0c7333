package com.sellarel.android.driver.eventbus.event;

/**
 * Sticky event: the driver opted out of (or back into) ad campaigns.
 */
public class AdCampOptOutEvent {

    private final boolean optOut;

    public AdCampOptOutEvent(boolean optOut) {
        this.optOut = optOut;
    }

    public boolean isOptOut() {
        return optOut;
    }
}
