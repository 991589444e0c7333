/*
 * When "payload" is non-empty, only its parsed JSON is read and every other key in the map is
 * ignored. All arrays share one length: the size of the longest list among the values, 1 when none
 * is a list, and 0 for a null or empty map. column() spreads each key over that length and text()
 * renders the elements.
 */
package com.sellarel.android.driver.eventbus.event;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Event: a push message arrived. Parses the push data map into parallel arrays, one element per
 * message: either the plain keys ("data.message", "data.call_back_url", "data.action_url",
 * "data.type", "logId", "wakeup") hold one message, or "payload" holds a JSON object whose values
 * are arrays under the same keys. Wake-up defaults to true unless given as "false" or "0".
 */
public class FirebaseMessageEvent {

    private final HashMap<String, String> input;
    private final String[] message;
    private final String[] callbackURL;
    private final String[] actionURL;
    private final String[] type;
    private final String[] logId;
    private final boolean[] wakeup;

    public FirebaseMessageEvent(HashMap<String, String> data) {
        this.input = data;
        Map<String, Object> values = new HashMap<>();
        int count = 0;
        if (data != null && !data.isEmpty()) {
            String payload = data.get("payload");
            if (payload == null || payload.isEmpty()) {
                values.putAll(data);
            } else {
                // Gson turns JSON arrays into Lists and numbers into Doubles; malformed JSON
                // throws JsonSyntaxException out of the constructor, and a payload of "null"
                // leaves values empty while count still becomes 1.
                Map<?, ?> payloadMap = new Gson().fromJson(payload, Map.class);
                if (payloadMap != null) {
                    for (Map.Entry<?, ?> entry : payloadMap.entrySet()) {
                        values.put(String.valueOf(entry.getKey()), entry.getValue());
                    }
                }
            }
            count = 1;
            for (Object value : values.values()) {
                // Example: {"data.message":["a","b"],"logId":[7,8],"wakeup":"0"} gives count 2,
                // message ["a","b"] and logId ["7","8"].
                if (value instanceof List && ((List<?>) value).size() > count) {
                    count = ((List<?>) value).size();
                }
            }
        }
        message = column(values.get("data.message"), count);
        callbackURL = column(values.get("data.call_back_url"), count);
        actionURL = column(values.get("data.action_url"), count);
        type = column(values.get("data.type"), count);
        logId = column(values.get("logId"), count);
        String[] wakeupText = column(values.get("wakeup"), count);
        wakeup = new boolean[count];
        for (int i = 0; i < count; i++) {
            String w = wakeupText[i] == null ? "" : wakeupText[i].trim();
            // Continuing the example, the scalar "0" lands only in index 0, so wakeup is [false,
            // true]: a missing value becomes "" and counts as true.
            wakeup[i] = !("false".equalsIgnoreCase(w) || "0".equals(w));
        }
    }

    private static String[] column(Object value, int count) {
        String[] result = new String[count];
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            // A shorter list leaves its tail null; a scalar fills only index 0 and every other
            // index stays null.
            for (int i = 0; i < count && i < list.size(); i++) {
                result[i] = text(list.get(i));
            }
        } else if (value != null && count > 0) {
            result[0] = text(value);
        }
        return result;
    }

    // Gson reads JSON numbers as Double: a whole number is given back without ".0".
    private static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : value.toString();
    }

    public HashMap<String, String> getInput() {
        return input;
    }

    /**
     * The getters hand out the internal arrays, so a change made by one subscriber is seen by
     * every other holder of this event.
     */
    public String[] getMessage() {
        return message;
    }

    public String[] getCallbackURL() {
        return callbackURL;
    }

    public String[] getActionURL() {
        return actionURL;
    }

    public String[] getType() {
        return type;
    }

    public String[] getLogId() {
        return logId;
    }

    public boolean[] isWakeup() {
        return wakeup;
    }
}
