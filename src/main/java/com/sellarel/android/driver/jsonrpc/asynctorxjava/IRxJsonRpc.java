package com.sellarel.android.driver.jsonrpc.asynctorxjava;

import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.jsonrpc.asynctorxjava.model.RxJsonRpcResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * The network task of a batch: the legacy HTTP client or OkHttp.
 */
public interface IRxJsonRpc {

    Observable<RxJsonRpcResponse> generateNetworkTask(List<JsonRpcClient.Call> calls, JsonRpcClient.BatchCallback callback);

    Observable<RxJsonRpcResponse> generateNetworkTaskUpdated(List<JsonRpcClient.Call> calls, JsonRpcClient.BatchCallback callback);
}
