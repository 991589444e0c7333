package com.sellarel.android.driver.eventbus.event;

/**
 * Event: new text for the GPS indication bar on the main screen.
 */
public class GpsIndicationTextUpdateEvent {

    private final String updateText;

    public GpsIndicationTextUpdateEvent(String updateText) {
        this.updateText = updateText;
    }

    public String getUpdateText() {
        return updateText;
    }
}
