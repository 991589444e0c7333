package com.sellarel.android.driver.eventbus.event;

/**
 * Event: state of the GPS upload (location not yet initialised, time of the last upload in ms).
 */
public class GpsUploadEvent {

    private final boolean gpsLocNotInit;
    private final long lastUpdateDtm;

    public GpsUploadEvent(boolean gpsLocNotInit, long lastUpdateDtm) {
        this.gpsLocNotInit = gpsLocNotInit;
        this.lastUpdateDtm = lastUpdateDtm;
    }

    public boolean isGpsLocNotInit() {
        return gpsLocNotInit;
    }

    public long getLastUpdateDtm() {
        return lastUpdateDtm;
    }
}
