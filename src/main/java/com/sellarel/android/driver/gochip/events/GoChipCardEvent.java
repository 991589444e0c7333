package com.sellarel.android.driver.gochip.events;

/**
 * A step of a GoChip sale, named as Main reads it (SCAN_STARTED, PRESENT_CARD, DECLINED, ...).
 */
public class GoChipCardEvent {

    private final String events;

    public GoChipCardEvent(String events) {
        this.events = events;
    }

    public String getEvents() {
        return events;
    }
}
