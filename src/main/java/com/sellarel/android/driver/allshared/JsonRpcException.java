package com.sellarel.android.driver.allshared;

/**
 * A failed JSON-RPC call: the server's error code (or -1 for transport failures), the method and
 * the message.
 */
public class JsonRpcException extends Exception {

    private final int httpCode;
    private final String methodName;

    public JsonRpcException(int code, String message) {
        this(code, null, message);
    }

    public JsonRpcException(int code, String methodName, String message) {
        super(message);
        this.httpCode = code;
        this.methodName = methodName;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMethodName() {
        return methodName;
    }
}
