package com.sellarel.android.driver.googleapikey;

public interface IGoogleApiKeyProvider {

    /**
     * Fetches the company's API keys from the server and applies them; blocking.
     *
     * @return false when the keys could not be fetched
     */
    boolean fetchGoogleApiKey(String companyId, String companyName, String auth);

    /** Fetches again for the company of the last fetch; blocking. */
    boolean refreshGoogleApiKey();
}
