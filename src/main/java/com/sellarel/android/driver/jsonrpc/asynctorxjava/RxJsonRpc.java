package com.sellarel.android.driver.jsonrpc.asynctorxjava;

import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.jsonrpc.asynctorxjava.model.RxJsonRpcResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * One batch request in flight: its calls, the callback to report to, and the network task.
 */
public class RxJsonRpc {

    private final List<JsonRpcClient.Call> calls;
    private final JsonRpcClient.BatchCallback batchCallback;
    private final IRxJsonRpc rxJsonRpc;

    public RxJsonRpc(List<JsonRpcClient.Call> calls, JsonRpcClient.BatchCallback batchCallback, IRxJsonRpc rxJsonRpc) {
        this.calls = calls;
        this.batchCallback = batchCallback;
        this.rxJsonRpc = rxJsonRpc;
    }

    /**
     * Sends the batch with OkHttp.
     */
    public Observable<RxJsonRpcResponse> startNetworking() {
        return rxJsonRpc.generateNetworkTaskUpdated(calls, batchCallback);
    }

    public JsonRpcClient.BatchCallback getBatchCallback() {
        return batchCallback;
    }
}
