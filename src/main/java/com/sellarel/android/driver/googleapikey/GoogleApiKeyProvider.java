/*
 * Fetches company keys with one blocking JSON-RPC POST, writes them into the static Config fields
 * and posts the outcome on the default EventBus. fetchGoogleApiKey saves its arguments in static
 * fields so refreshGoogleApiKey can resend the same call. requestKeys builds the body
 * {"calls":[{method, compId, sysComp, auth}]} and returns the first result's data object, or null.
 * Keys that are missing or JSON null read as empty strings through getString. The GoChip terminal
 * gets its secrets only when both are non-empty.
 */
package com.sellarel.android.driver.googleapikey;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Constants;
import com.sellarel.android.driver.eventbus.event.GoogleApiKeyRecvEvent;
import com.sellarel.android.driver.gochip.IGoChipSwipe;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches the company's keys with the JSON-RPC call "googleapikey": the Google API keys for the
 * app and the page, the geo API key and the card terminal secrets. Applies them to Config (and
 * the card terminal) and posts GoogleApiKeyRecvEvent; credentials null when the fetch failed.
 */
public class GoogleApiKeyProvider implements IGoogleApiKeyProvider {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client is shared by every instance, with 10 s connect and read timeouts; calls here are
     * synchronous, so the calling thread waits up to those limits.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /** The company of the last fetch, for on-demand refreshes. */
    private static String lastCompanyId;
    private static String lastCompanyName;
    private static String lastAuth;

    @Inject
    IGoChipSwipe iGoChipSwipe;

    @Inject
    public GoogleApiKeyProvider() {
    }

    @Override
    public boolean fetchGoogleApiKey(String companyId, String companyName, String auth) {
        // Saved before the request, so even a failed fetch changes what refreshGoogleApiKey will
        // resend.
        lastCompanyId = companyId;
        lastCompanyName = companyName;
        lastAuth = auth;
        JsonObject data = requestKeys(companyId, companyName, auth);
        // On failure Config is left as it was, and subscribers get an event with null credentials
        // and a null JS key.
        if (data == null) {
            EventBus.getDefault().post(new GoogleApiKeyRecvEvent(null, null));
            return false;
        }
        // A key the server leaves out becomes "", so these fields are overwritten rather than
        // kept.
        Config.GOOGLE_API_KEY = getString(data, "googleApiKey");
        Config.GOOGLE_API_KEY_JS = getString(data, "googleApiKeyJs");
        Config.credentials = new Config.Credentials(getString(data, "sellarelGeoApiKey"));
        // Optional; when present the value is read as a long.
        if (data.has("credsTimeStamp")) {
            Constants.setLastRefreshTimeStamp(data.get("credsTimeStamp").getAsLong());
        }
        String secret = getString(data, "worldnetSecret");
        String sharedSecret = getString(data, "worldnetSharedSecret");
        // Both secrets are needed, and connectReader is false, so the terminal gets credentials
        // without connecting the reader.
        if (!secret.isEmpty() && !sharedSecret.isEmpty()) {
            iGoChipSwipe.initGoChip(secret, sharedSecret, false);
        }
        EventBus.getDefault().post(new GoogleApiKeyRecvEvent(Config.credentials, Config.GOOGLE_API_KEY_JS));
        return true;
    }

    @Override
    public boolean refreshGoogleApiKey() {
        // Reuses the static arguments of the last fetchGoogleApiKey call, which every instance
        // shares.
        return fetchGoogleApiKey(lastCompanyId, lastCompanyName, lastAuth);
    }

    /** The call's data, or null on any failure. */
    private JsonObject requestKeys(String companyId, String companyName, String auth) {
        Config.ServerUrls urls = Config.getServerUrls();
        // Without an RPC URL no request is made and the fetch counts as failed.
        if (urls == null || urls.SERVER_RPC_URL == null) {
            return null;
        }
        JsonObject call = new JsonObject();
        call.addProperty("method", "googleapikey");
        call.addProperty("compId", companyId);
        call.addProperty("sysComp", companyName);
        call.addProperty("auth", auth);
        // The server takes a batch of calls; this sends a batch of one.
        JsonArray calls = new JsonArray();
        calls.add(call);
        JsonObject body = new JsonObject();
        body.add("calls", calls);
        Request request = new Request.Builder()
                .url(urls.SERVER_RPC_URL)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        // try-with-resources closes the response on every path, including the early return for a
        // non-2xx status.
        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            // Reads results[0]; a body that is not an object, or has a missing or empty results
            // array, throws, and the catch turns that into null.
            JsonObject result = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonArray("results").get(0).getAsJsonObject();
            return result.has("data") ? result.getAsJsonObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the value as a string, or "" when the key is absent or JSON null.
     */
    private static String getString(JsonObject data, String key) {
        return data.has(key) && !data.get(key).isJsonNull() ? data.get(key).getAsString() : "";
    }
}
