package com.sellarel.android.driver.eventbus.event;

/**
 * Which GPS service (LsGpsService, OldGpsService, GpsLoggerService) is to start or terminate.
 */
public class GpsServiceObj {

    private final String serviceName;
    private final boolean terminate;

    public GpsServiceObj(String serviceName, boolean terminate) {
        this.serviceName = serviceName;
        this.terminate = terminate;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean isTerminate() {
        return terminate;
    }
}
