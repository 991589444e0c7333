package com.sellarel.android.driver.eventbus.event;

/**
 * Sticky event: the screen switched to night (true) or day (false) colours.
 */
public class DarkModeEvent {

    private final boolean isNight;

    public DarkModeEvent(boolean isNight) {
        this.isNight = isNight;
    }
}
