/*
 * Builds the JSON-RPC "chargecc" parameters for a card charge, with or without CVV and zip code,
 * and sends them with an authenticated client to the server RPC URL from Config. A CcChargeObj
 * made from the inputs is filled from the server's answer, or given an error, and then passed to
 * the listener. setupCcChargeListener must run before either submit, since every path that
 * finishes calls the listener.
 */
package com.sellarel.android.driver.cc;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.alerts.CcChargeObj;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Sends a card charge to the dispatch server (JSON-RPC "chargecc") and hands the result, or the
 * failure, to the listener on the main thread.
 */
public class CcCharge implements ICcCharge {

    public interface CcChargeListener {
        void onSubmitFileFinish(CcChargeObj ccObj);
    }

    /**
     * Single listener; each new call replaces the previous one.
     */
    private CcChargeListener listener;

    @Inject
    public CcCharge() {
    }

    @Override
    public void setupCcChargeListener(CcChargeListener listener) {
        this.listener = listener;
    }

    @Override
    public void submit(String jobId, String trackData, String ccNo, String ccExp, String deviceId,
                       String ccCvv, String ccZipCode, boolean requireSignature) {
        try {
            send(new CcChargeObj(jobId, trackData, ccNo, ccExp),
                    params(jobId, trackData, ccNo, ccExp, deviceId, requireSignature)
                            .put("ccCvv", ccCvv).put("ccZipCode", ccZipCode));
        } catch (JSONException e) {
            // The keys are constants, so put is not expected to throw; the checked exception is
            // rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void submit(String jobId, String trackData, String ccNo, String ccExp, String deviceId,
                       boolean requireSignature) {
        try {
            send(new CcChargeObj(jobId, trackData, ccNo, ccExp),
                    params(jobId, trackData, ccNo, ccExp, deviceId, requireSignature));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject params(String jobId, String trackData, String ccNo, String ccExp, String deviceId,
                                     boolean requireSignature) throws JSONException {
        return new JSONObject().put("jobId", jobId).put("trackData", trackData).put("ccNo", ccNo)
                .put("ccExp", ccExp).put("deviceId", deviceId).put("requireSignature", requireSignature);
    }

    private void send(CcChargeObj result, JSONObject params) {
        Config.ServerUrls urls = Config.getServerUrls();
        // With no URL the error result goes to the listener at once, on the caller's thread.
        if (urls == null || urls.SERVER_RPC_URL == null) {
            result.setError("No charge server");
            listener.onSubmitFileFinish(result);
            return;
        }
        new AuthenticatedJsonRpcJavaClient(urls.SERVER_RPC_URL).call("chargecc", params, new JsonRpcClient.Callback() {
            @Override
            public void onSuccess(Object data) {
                // Only an answer counts.
                if (data instanceof JSONObject) {
                    // fromJSON fills the same object that was built from the inputs, so the
                    // listener gets those inputs along with the answer.
                    result.fromJSON((JSONObject) data);
                    listener.onSubmitFileFinish(result);
                }
            }

            @Override
            public void onError(JsonRpcException e) {
                // A transport or server error travels in the same result object, marked by its
                // error text.
                result.setError(e.getMessage());
                listener.onSubmitFileFinish(result);
            }
        });
    }
}
