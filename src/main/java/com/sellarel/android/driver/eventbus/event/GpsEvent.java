package com.sellarel.android.driver.eventbus.event;

/**
 * Event: the GPS service was paused (true) or resumed (false).
 */
public class GpsEvent {

    private final boolean pause;

    public GpsEvent(boolean pause) {
        this.pause = pause;
    }
}
