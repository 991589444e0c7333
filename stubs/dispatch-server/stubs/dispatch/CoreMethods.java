/*
 * Stand-in for the dispatch server's core JSON-RPC methods (path /jsonrpc of every dispatch and
 * GPS host): server log (logerror, logmessage), device params (getparams), languages (langlist,
 * translations) and the affiliate-jobs setting (useaff).
 */
package stubs.dispatch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class CoreMethods {

    private CoreMethods() {
    }

    static void register(DispatchServer server) {
        server.rpcPath("/jsonrpc");
        server.rpc("logerror", (call, request) -> log(server, call));
        server.rpc("logmessage", (call, request) -> log(server, call));
        server.rpc("getparams", (call, request) -> params(server, call));
        server.rpc("langlist", (call, request) -> langList(server));
        server.rpc("translations", (call, request) -> translations(server, call));
        server.rpc("useaff", (call, request) -> useAff(server, call));
    }

    /**
     * The device of data.json whose id has the same last ten digits (ids may come formatted,
     * e.g. "+12125550100"); null when none.
     */
    public static JsonObject findDevice(DispatchServer server, String deviceId) {
        String wanted = lastDigits(deviceId);
        if (wanted.isEmpty()) {
            return null;
        }
        for (JsonElement device : server.data().getAsJsonArray("devices")) {
            if (wanted.equals(lastDigits(device.getAsJsonObject().get("deviceId").getAsString()))) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject findCompany(DispatchServer server, String systemComp) {
        for (JsonElement comp : server.data().getAsJsonArray("companies")) {
            if (comp.getAsJsonObject().get("system_comp").getAsString().equalsIgnoreCase(systemComp)) {
                return comp.getAsJsonObject();
            }
        }
        return null;
    }

    private static String lastDigits(String id) {
        String digits = id == null ? "" : id.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    private static String string(JsonObject call, String key) {
        return call.has(key) && !call.get(key).isJsonNull() ? call.get(key).getAsString() : "";
    }

    /** Keeps the entry in the server's log list and answers with its number. */
    private static JsonObject log(DispatchServer server, JsonObject call) {
        if (!call.has("logMessageObj")) {
            return DispatchServer.error(400, "logMessageObj missing");
        }
        JsonObject entry = call.getAsJsonObject("logMessageObj").deepCopy();
        entry.addProperty("deviceId", string(call, "deviceId"));
        entry.addProperty("kind", string(call, "method"));
        JsonObject data = server.data();
        int count;
        synchronized (data) {
            if (!data.has("logs")) {
                data.add("logs", new JsonArray());
            }
            data.getAsJsonArray("logs").add(entry);
            count = data.getAsJsonArray("logs").size();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("logId", count);
        answer.add("code", entry.get("code"));
        return DispatchServer.result(answer);
    }

    /**
     * The default params overlaid with the device's own, for the device and its company.
     */
    private static JsonObject params(DispatchServer server, JsonObject call) {
        String deviceId = string(call, "deviceId");
        JsonObject device = findDevice(server, deviceId);
        if (device == null) {
            return DispatchServer.error(404, "Device " + deviceId + " not set up");
        }
        JsonObject params = server.data().getAsJsonObject("params").deepCopy();
        if (device.has("params")) {
            for (Map.Entry<String, JsonElement> e : device.getAsJsonObject("params").entrySet()) {
                params.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        params.addProperty("deviceId", deviceId);
        JsonObject company = findCompany(server, device.get("company").getAsString());
        if (company != null) {
            params.addProperty("sysComp", company.get("system_comp").getAsString());
            params.addProperty("compId", company.get("comp_id").getAsString());
        }
        return DispatchServer.result(params);
    }

    private static JsonObject langList(DispatchServer server) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", "");
        answer.add("languages", server.data().getAsJsonObject("languages").deepCopy());
        return DispatchServer.result(answer);
    }

    /**
     * The table of the language asked for; English needs none.
     */
    private static JsonObject translations(DispatchServer server, JsonObject call) {
        String lang = string(call, "lang").toUpperCase();
        JsonObject answer = new JsonObject();
        JsonObject tables = server.data().getAsJsonObject("translations");
        if ("EN".equals(lang)) {
            answer.addProperty("error", "");
            answer.add("translations", new JsonObject());
        } else if (tables.has(lang)) {
            answer.addProperty("error", "");
            answer.add("translations", tables.getAsJsonObject(lang).deepCopy());
        } else {
            answer.addProperty("error", "Language " + lang + " not supported");
        }
        return DispatchServer.result(answer);
    }

    private static JsonObject useAff(DispatchServer server, JsonObject call) {
        JsonObject device = findDevice(server, string(call, "deviceId"));
        if (device == null) {
            return DispatchServer.error(404, "Device " + string(call, "deviceId") + " not set up");
        }
        boolean useAff = call.has("useAff") && call.get("useAff").getAsBoolean();
        synchronized (server.data()) {
            device.addProperty("useAff", useAff);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("useAff", useAff);
        return DispatchServer.result(answer);
    }
}
