/*
 * Wraps args under paramKey, packs that call into a one-element batch, and posts it through an
 * authenticated JSON-RPC client to the configured RPC URL. If no URL is configured, nothing is
 * sent.
 */
package com.sellarel.android.driver.PushNotification;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JSON-RPC call to the company's server: {"method": method, paramKey: args}. Without a
 * callback the answer is dropped.
 */
public class JsonQuery {

    public void sendQueryToJsonRPC(String method, String paramKey, JSONObject args, JsonRpcClient.BatchCallback callback) throws JSONException {
        JsonRpcClient.Call call = new JsonRpcClient.Call(method);
        JSONObject params = new JSONObject();
        // The arguments sit one level down. For example, paramKey "data" gives params {"data":
        // args}.
        params.put(paramKey, args);
        call.setParams(params);
        List<JsonRpcClient.Call> calls = new ArrayList<>();
        calls.add(call);

        // Starting from the empty string lets a null server-URL config fall through to the skip
        // below.
        String url = "";
        if (Config.getServerUrls() != null) url = Config.getServerUrls().SERVER_RPC_URL;

        if (url != null && !url.isEmpty()) {
            // A null callback is replaced by an empty BatchCallbackImpl, so callBatch always
            // receives one.
            new AuthenticatedJsonRpcJavaClient(url).callBatch(calls, callback != null ? callback : new JsonRpcClient.BatchCallbackImpl() {
            });
        }
    }
}
