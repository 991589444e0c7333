/*
 * Wraps the device id in a single getparams call and sends it as a one-element batch to the RPC
 * URL current at call time. Failures before sending, an unusable URL or a JSON error, come back
 * through the same callback's onError with code 0, so callers watch one callback for every
 * outcome.
 */
package com.sellarel.android.driver.login.repo;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server params call ("getparams") for a device; its data is read by alerts.ParamsObj.
 */
public class LoadParams implements ILoadParamHelper {

    @Inject
    public LoadParams() {
    }

    @Override
    public void getParams(String deviceId, JsonRpcClient.BatchCallback callback) {
        try {
            JsonRpcClient.Call call = new JsonRpcClient.Call("getparams");
            JSONObject params = new JSONObject();
            params.put("deviceId", deviceId);
            call.setParams(params);
            List<JsonRpcClient.Call> calls = new ArrayList<>();
            calls.add(call);

            String url = "";
            // Left empty when no server URL set exists, which leads to the Empty URL error below.
            if (Config.getServerUrls() != null) url = Config.getServerUrls().SERVER_RPC_URL;

            if (url != null && !url.isEmpty()) {
                // A fresh client is bound to this URL on each call, so later URL changes only
                // affect later requests.
                new AuthenticatedJsonRpcJavaClient(url).callBatch(calls, callback);
            } else {
                callback.onError(0, new JsonRpcException(0, "Empty URL"));
            }
        } catch (JSONException e) {
            callback.onError(0, new JsonRpcException(0, e.getMessage()));
        }
    }
}
