/*
 * Stand-in for the dispatch server's update check (the settings screen's "Check Updates" and
 * Main's start): JSON-RPC "appversion" (company builds) and "universalappversion" (universal
 * build) with the deviceId. Answers {"error":"","version":v} with v = data.json "appVersions"[method]
 * ("" = no newer version) for a device of data.json; an unknown device gets an error text.
 */
package stubs.dispatch;

import com.google.gson.JsonObject;

public final class SettingsMethods {

    private SettingsMethods() {
    }

    static void register(DispatchServer server) {
        server.rpc("appversion", (call, request) -> appVersion(server, call));
        server.rpc("universalappversion", (call, request) -> appVersion(server, call));
    }

    private static JsonObject appVersion(DispatchServer server, JsonObject call) {
        String deviceId = call.has("deviceId") && !call.get("deviceId").isJsonNull() ? call.get("deviceId").getAsString() : "";
        JsonObject answer = new JsonObject();
        if (CoreMethods.findDevice(server, deviceId) == null) {
            answer.addProperty("error", "Device " + deviceId + " not set up");
            return DispatchServer.result(answer);
        }
        JsonObject versions = server.data().getAsJsonObject("appVersions");
        String method = call.get("method").getAsString();
        answer.addProperty("error", "");
        answer.addProperty("version", versions != null && versions.has(method) ? versions.get(method).getAsString() : "");
        return DispatchServer.result(answer);
    }
}
