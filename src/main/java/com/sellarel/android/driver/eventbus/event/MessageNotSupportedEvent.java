package com.sellarel.android.driver.eventbus.event;

/**
 * Event: Firebase messaging is not supported on this device.
 */
public class MessageNotSupportedEvent {

    private final boolean fbMessageNotSupported;

    public MessageNotSupportedEvent(boolean fbMessageNotSupported) {
        this.fbMessageNotSupported = fbMessageNotSupported;
    }

    public boolean isFbMessageNotSupported() {
        return fbMessageNotSupported;
    }
}
