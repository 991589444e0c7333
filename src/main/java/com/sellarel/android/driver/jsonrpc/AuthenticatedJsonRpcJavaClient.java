package com.sellarel.android.driver.jsonrpc;

import com.sellarel.android.driver.jsonrpc.asynctorxjava.RxJsonRpcJavaClient;

/**
 * The JSON-RPC client the app's calls go through, bound to one server URL. The device identifies
 * itself inside each call (deviceId, verification), so the request itself carries no credentials.
 */
public class AuthenticatedJsonRpcJavaClient extends RxJsonRpcJavaClient {

    public AuthenticatedJsonRpcJavaClient(String url) {
        super(url);
    }
}
