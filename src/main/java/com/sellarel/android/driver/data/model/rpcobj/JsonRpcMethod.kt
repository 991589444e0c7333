package com.sellarel.android.driver.data.model.rpcobj

/**
 * One call of a JSON-RPC batch: the method name and its parameters.
 */
data class JsonRpcMethod<T>(
    val method: String,
    val params: T
)
