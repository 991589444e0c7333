package com.sellarel.android.driver.eventbus.event;

/**
 * Event: show (true) or dismiss (false) the GPS-not-set-up warning.
 */
public class GpsWarningEvent {

    private final boolean showWarning;

    public GpsWarningEvent(boolean showWarning) {
        this.showWarning = showWarning;
    }

    public boolean showWarning() {
        return showWarning;
    }
}
