package com.sellarel.android.driver.eventbus.event;

import com.sellarel.android.driver.Config;

/**
 * Event: the company credentials and Google API key were fetched; null credentials mean the
 * fetch failed.
 */
public class GoogleApiKeyRecvEvent {

    private final Config.Credentials credentials;
    private final String googleApiKey;

    public GoogleApiKeyRecvEvent(Config.Credentials credentials, String googleApiKey) {
        this.credentials = credentials;
        this.googleApiKey = googleApiKey;
    }

    public Config.Credentials getCredentials() {
        return credentials;
    }

    public String getGoogleApiKey() {
        return googleApiKey;
    }
}
