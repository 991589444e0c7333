package com.sellarel.android.driver.eventbus.event;

/**
 * Sticky event: the latest app version number reported by the server.
 */
public class AppVersionEvent {

    private final String appVersion;

    public AppVersionEvent(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
