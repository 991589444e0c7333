package com.sellarel.android.driver.eventbus.event;

/**
 * Sticky event: the company disabled choosing push-to-talk auto-accept.
 */
public class PTTVoiceCallEVent {

    private final boolean disabled;

    public PTTVoiceCallEVent(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
