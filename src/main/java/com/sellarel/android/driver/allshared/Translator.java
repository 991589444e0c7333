package com.sellarel.android.driver.allshared;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.alerts.LngMapObj;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Translates the app's English UI texts with the table of the current language, loaded from the
 * dispatch server ("translations"); the server also gives the list of languages ("langlist").
 * Callbacks come on the main thread.
 */
public class Translator {

    public interface InitCallback {
        void success();

        void error(String msg);
    }

    public interface LangListCallback {
        void loaded(LngMapObj lngMap);

        void error(String msg);
    }

    private static volatile Map<String, String> translations = Collections.emptyMap();
    private static volatile String currentLangCode = "EN";

    /**
     * The text in the current language; the English text itself when there is no translation.
     */
    public static String translate(String english) {
        String text = english == null ? null : translations.get(english);
        return text == null || text.isEmpty() ? english : text;
    }

    public static String getCurrentLangCode() {
        return currentLangCode;
    }

    /**
     * Switches to lang. With fromServer its table is loaded from the server first; without, the
     * language is set with no table (English texts are shown as they are).
     */
    public static void init(Context context, final String lang, boolean fromServer, final InitCallback callback) {
        if (!fromServer) {
            translations = Collections.emptyMap();
            currentLangCode = lang;
            callback.success();
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("deviceId", C2DMessaging.getDeviceId(context));
            params.put("lang", lang);
            send("translations", params, "Bad translations: ", result -> {
                translations = toMap(result.getJSONObject("translations"));
                currentLangCode = lang;
                callback.success();
            }, callback::error);
        } catch (JSONException e) {
            callback.error(e.getMessage());
        }
    }

    public static void requestLangList(Context context, final LangListCallback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put("deviceId", C2DMessaging.getDeviceId(context));
            send("langlist", params, "Bad language list: ",
                    result -> callback.loaded(new LngMapObj(toMap(result.getJSONObject("languages")))), callback::error);
        } catch (JSONException e) {
            callback.error(e.getMessage());
        }
    }

    private interface ResultReader {
        void read(JSONObject result) throws JSONException;
    }

    private interface ErrorSink {
        void error(String msg);
    }

    /**
     * Calls method and hands its result to reader; a failed call, an "error" in the result or a
     * result that does not read goes to fail.
     */
    private static void send(String method, JSONObject params, final String badResult, final ResultReader reader,
                             final ErrorSink fail) {
        String url = Config.getServerUrls() != null ? Config.getServerUrls().SERVER_RPC_URL : null;
        if (url == null || url.isEmpty()) {
            fail.error("No server");
            return;
        }
        new AuthenticatedJsonRpcJavaClient(url).call(method, params, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                // Only an object result is read.
                if (!(data instanceof JSONObject)) {
                    return;
                }
                try {
                    JSONObject result = (JSONObject) data;
                    String error = result.optString("error", "");
                    if (!error.isEmpty()) {
                        fail.error(error);
                        return;
                    }
                    reader.read(result);
                } catch (JSONException e) {
                    fail.error(badResult + e.getMessage());
                }
            }

            @Override
            public void onError(JsonRpcException e) {
                fail.error(e.getMessage());
            }
        });
    }

    private static Map<String, String> toMap(JSONObject obj) throws JSONException {
        Map<String, String> map = new LinkedHashMap<>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, obj.getString(key));
        }
        return map;
    }
}
