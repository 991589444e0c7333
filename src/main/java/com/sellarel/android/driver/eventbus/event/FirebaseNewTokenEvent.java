package com.sellarel.android.driver.eventbus.event;

/**
 * Event: Firebase issued a new push token for this device.
 */
public class FirebaseNewTokenEvent {

    private final String token;

    public FirebaseNewTokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
