/*
 * Stand-in for the dispatch server's push receipts (path /jsonrpc): "notiflog" (a push message
 * with a logId reached the device: {"args":{"logId", "phoneNum"}}) and "driverwapalert" (a
 * time-stamped alert arrived: {"driverWapAlertObj":{"deviceId", "timestamp", "systemTimeWhenMsgArrived"}}).
 * Both are kept in data.json's "receipts" list, the alert with its delay in ms.
 */
package stubs.dispatch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class PushMethods {

    private PushMethods() {
    }

    static void register(DispatchServer server) {
        server.rpc("notiflog", (call, request) -> keep(server, "notiflog", call.has("args") ? call.getAsJsonObject("args").deepCopy() : null));
        server.rpc("driverwapalert", (call, request) -> {
            JsonObject alert = call.getAsJsonObject("driverWapAlertObj").deepCopy();
            alert.addProperty("delayMs", alert.get("systemTimeWhenMsgArrived").getAsLong() - alert.get("timestamp").getAsLong());
            return keep(server, "driverwapalert", alert);
        });
    }

    private static JsonObject keep(DispatchServer server, String kind, JsonObject receipt) {
        if (receipt == null) {
            return DispatchServer.error(400, kind + ": no receipt");
        }
        receipt.addProperty("kind", kind);
        JsonObject data = server.data();
        int count;
        synchronized (data) {
            if (!data.has("receipts")) {
                data.add("receipts", new JsonArray());
            }
            data.getAsJsonArray("receipts").add(receipt);
            count = data.getAsJsonArray("receipts").size();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("receipt", count);
        return DispatchServer.result(answer);
    }
}
