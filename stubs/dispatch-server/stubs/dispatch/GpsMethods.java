/*
 * Stand-in for the GPS server (path /jsonrpc of the GPS hosts) and the test GPS REST upload:
 * "updategps" (fixes of a set-up device, verified by its verification code, are kept in
 * data.json's "gpsFixes"; answers the company's comp_id and the device's car id), "loggpserror"
 * (kept in "gpsErrors") and POST /api/gps/test (one fix as JSON, kept in "gpsTestFixes").
 */
package stubs.dispatch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class GpsMethods {

    private GpsMethods() {
    }

    static void register(DispatchServer server) {
        server.rpc("updategps", (call, request) -> updateGps(server, call));
        server.rpc("loggpserror", (call, request) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("deviceId", string(call, "deviceid"));
            entry.addProperty("error", string(call, "error"));
            JsonObject answer = new JsonObject();
            answer.addProperty("count", keep(server, "gpsErrors", entry));
            return DispatchServer.result(answer);
        });
        server.http("/api/gps/test", request -> {
            if (!"POST".equals(request.httpMethod)) {
                return DispatchServer.Response.text(405, "text/plain", "POST only");
            }
            JsonObject fix = JsonParser.parseString(request.body).getAsJsonObject();
            if (!fix.has("latitude") || !fix.has("longitude")) {
                return DispatchServer.Response.text(400, "text/plain", "latitude and longitude required");
            }
            keep(server, "gpsTestFixes", fix);
            return DispatchServer.Response.text(200, "application/json", "{}");
        });
    }

    private static JsonObject updateGps(DispatchServer server, JsonObject call) {
        String deviceId = string(call, "deviceid");
        JsonObject device = CoreMethods.findDevice(server, deviceId);
        if (device == null) {
            return DispatchServer.error(404, "Device " + deviceId + " not set up");
        }
        if (!string(device, "verification").equals(string(call, "verification"))) {
            return DispatchServer.error(401, "Verification failed for " + deviceId);
        }
        if (!call.has("gps") || !call.get("gps").isJsonArray()) {
            return DispatchServer.error(400, "gps missing");
        }
        for (JsonElement element : call.getAsJsonArray("gps")) {
            JsonObject fix = element.getAsJsonObject().deepCopy();
            fix.addProperty("deviceId", deviceId);
            keep(server, "gpsFixes", fix);
        }
        JsonObject company = CoreMethods.findCompany(server, string(device, "company"));
        JsonObject answer = new JsonObject();
        answer.addProperty("gps2CompId", company != null ? string(company, "comp_id") : "");
        answer.addProperty("gps2CarId", device.has("carId") ? string(device, "carId") : string(device, "deviceId"));
        return DispatchServer.result(answer);
    }

    private static int keep(DispatchServer server, String list, JsonObject entry) {
        JsonObject data = server.data();
        synchronized (data) {
            if (!data.has(list)) {
                data.add(list, new JsonArray());
            }
            data.getAsJsonArray(list).add(entry);
            return data.getAsJsonArray(list).size();
        }
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
