package com.sellarel.android.driver.alerts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The receipt of a time-stamped push message: the send time the message carried and the time it
 * arrived on this device (ms), reported with "driverwapalert".
 */
public class DriverWapAlertObj {

    private final String deviceId;
    private final String timestamp;
    private final long systemTimeWhenMsgArrived;

    public DriverWapAlertObj(String deviceId, String timestamp, long systemTimeWhenMsgArrived) {
        this.deviceId = deviceId;
        this.timestamp = timestamp;
        this.systemTimeWhenMsgArrived = systemTimeWhenMsgArrived;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("deviceId", deviceId);
        obj.put("timestamp", timestamp);
        obj.put("systemTimeWhenMsgArrived", systemTimeWhenMsgArrived);
        return obj;
    }
}
