/*
 * Stand-in for the login server's company lookup (http://driverlogin.example:8091/driverlogin/login)
 * and the dispatch server's device registration: both are JSON-RPC "devices.register" with a
 * "device" object (device_id, verification, registration_token, company, ...).
 * - at /driverlogin/login: {"comps":[the enabled company whose shortName is "company"]}, none -> [].
 * - at a company's /jsonrpc: the device of data.json in that company (by the last ten digits of
 *   device_id); unknown -> error "Device <id> not set up"; a device with an "activationCode"
 *   registers only with that code or its own verification, else gets "A"; otherwise it gets its
 *   verification. The device's registration_token is kept in data.json's device entry.
 */
package stubs.dispatch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class LoginMethods {

    private LoginMethods() {
    }

    static void register(DispatchServer server) {
        server.rpcPath("/driverlogin/login");
        server.rpc("devices.register", (call, request) -> "/driverlogin/login".equals(request.path)
                ? lookupCompany(server, call.getAsJsonObject("device"))
                : registerDevice(server, call.getAsJsonObject("device")));
    }

    private static String string(JsonObject obj, String key) {
        return obj.has(key) && !obj.get(key).isJsonNull() ? obj.get(key).getAsString() : "";
    }

    private static JsonObject lookupCompany(DispatchServer server, JsonObject device) {
        String shortName = string(device, "company");
        JsonArray comps = new JsonArray();
        for (JsonElement comp : server.data().getAsJsonArray("companies")) {
            JsonObject c = comp.getAsJsonObject();
            if (string(c, "shortName").equalsIgnoreCase(shortName) && c.get("enabled").getAsBoolean()) {
                comps.add(c.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("comps", comps);
        return answer;
    }

    private static JsonObject registerDevice(DispatchServer server, JsonObject request) {
        String deviceId = string(request, "device_id");
        String company = string(request, "company");
        JsonObject device = CoreMethods.findDevice(server, deviceId);
        JsonObject comp = device == null ? null : CoreMethods.findCompany(server, string(device, "company"));
        boolean inCompany = comp != null && (company.equalsIgnoreCase(string(comp, "system_comp"))
                || company.equalsIgnoreCase(string(comp, "shortName")));

        JsonObject answer = new JsonObject();
        if (!inCompany) {
            answer.addProperty("verification", "");
            answer.addProperty("error", "Device " + deviceId + " not set up");
            return DispatchServer.result(answer);
        }
        String sent = string(request, "verification");
        String verification = string(device, "verification");
        String activationCode = string(device, "activationCode");
        boolean registered = activationCode.isEmpty() || sent.equals(activationCode) || sent.equals(verification);
        if (registered) {
            synchronized (server.data()) {
                device.addProperty("registration_token", string(request, "registration_token"));
            }
        }
        answer.addProperty("verification", registered ? verification : "A");
        answer.addProperty("error", "");
        return DispatchServer.result(answer);
    }
}
