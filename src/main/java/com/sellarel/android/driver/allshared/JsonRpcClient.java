package com.sellarel.android.driver.allshared;

import java.util.List;

/**
 * JSON-RPC client: one call or a batch of calls in one request; results come back in call order.
 */
public interface JsonRpcClient {

    void call(String method, Object params, Callback callback);

    void callBatch(List<Call> calls, BatchCallback callback);

    /**
     * One call of a batch. The params (a JSONObject) are sent next to the method name.
     */
    class Call {
        private final String methodName;
        private Object params;

        public Call(String methodName) {
            this.methodName = methodName;
        }

        public Call(String methodName, Object params) {
            this.methodName = methodName;
            this.params = params;
        }

        public String getMethodName() {
            return methodName;
        }

        public Object getParams() {
            return params;
        }

        public void setParams(Object params) {
            this.params = params;
        }
    }

    interface Callback {
        void onSuccess(Object data);

        void onError(JsonRpcException e);
    }

    /**
     * onError is called per failed call (callIndex) or once with -1 for the whole request; onData
     * gets one entry per result, "" for a failed call.
     */
    interface BatchCallback {
        void onData(Object[] data);

        void onError(int callIndex, JsonRpcException e);
    }

    /**
     * A batch callback that ignores what it does not override.
     */
    abstract class BatchCallbackImpl implements BatchCallback {
        @Override
        public void onData(Object[] data) {
        }

        @Override
        public void onError(int callIndex, JsonRpcException e) {
        }
    }
}
