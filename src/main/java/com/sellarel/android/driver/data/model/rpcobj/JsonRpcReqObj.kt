package com.sellarel.android.driver.data.model.rpcobj

/**
 * A JSON-RPC batch request: its calls, in order.
 */
data class JsonRpcReqObj<T>(
    val method: List<JsonRpcMethod<T>>
)
