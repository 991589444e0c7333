package com.sellarel.android.driver.jsonrpc.asynctorxjava.model;

import com.sellarel.android.driver.allshared.JsonRpcException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * What one batch request brought back: a result and/or an exception per call index. Index -1
 * stands for the whole request; results are kept only for real call indexes.
 */
public class RxJsonRpcResponse {

    private final int callCount;
    private final Map<Integer, Object> responses = new TreeMap<>();
    private final Map<Integer, JsonRpcException> exceptions = new TreeMap<>();

    public RxJsonRpcResponse(int callCount) {
        this.callCount = callCount;
    }

    public void addResponse(int index, Object data) {
        if (index >= 0 && index < callCount) {
            responses.put(index, data);
        }
    }

    public void addExceptions(int index, JsonRpcException exception) {
        exceptions.put(index, exception);
    }

    /**
     * The results in call order.
     */
    public List<Object> getResponseData() {
        return new ArrayList<>(responses.values());
    }

    public List<JsonRpcException> getListOfExceptions() {
        return new ArrayList<>(exceptions.values());
    }

    public JsonRpcException getException(int index) {
        return exceptions.get(index);
    }
}
