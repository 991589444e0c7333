package com.sellarel.android.driver.eventbus.event;

/**
 * Event: a GPS service is to be started/bound or stopped/unbound.
 */
public class GpsServiceEvent {

    private final GpsServiceObj gpsServiceObj;

    public GpsServiceEvent(GpsServiceObj gpsServiceObj) {
        this.gpsServiceObj = gpsServiceObj;
    }

    public GpsServiceObj getGpsServiceObj() {
        return gpsServiceObj;
    }
}
