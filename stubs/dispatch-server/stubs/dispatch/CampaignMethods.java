/*
 * Stand-in for the ad campaign REST API the app reaches through ILSApiClient (base
 * Config.REST_API_BASE_URL = http://api.example:8091/api/):
 *   GET  /api/campaign/today?<campaign request>          -> JSON array of data.json "campaigns",
 *                                                           empty for a driver who opted out;
 *   GET  /api/campaign/page/<name>                       -> the page an ad's clickUrl opens;
 *   POST /api/campaign/optout?<campaign request>&optOut=b -> records the driver's choice.
 * The driver is the campaign request itself (its query parameters without optOut).
 */
package stubs.dispatch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.TreeMap;

public final class CampaignMethods {

    private CampaignMethods() {
    }

    static void register(DispatchServer server) {
        server.http("/api/campaign/today", request -> {
            if (!"GET".equals(request.httpMethod)) {
                return DispatchServer.Response.text(405, "text/plain", "GET only");
            }
            JsonObject data = server.data();
            JsonArray answer = new JsonArray();
            synchronized (data) {
                if (!optedOut(data).contains(new JsonPrimitive(driverOf(request.query))) && data.has("campaigns")) {
                    answer = data.getAsJsonArray("campaigns").deepCopy();
                }
            }
            return DispatchServer.Response.text(200, "application/json", answer.toString());
        });
        server.http("/api/campaign/page/", request -> DispatchServer.Response.text(200, "text/html",
                "<html><body><h1>" + request.path.substring("/api/campaign/page/".length()) + "</h1></body></html>"));
        server.http("/api/campaign/optout", request -> {
            if (!"POST".equals(request.httpMethod) || !request.query.containsKey("optOut")) {
                return DispatchServer.Response.text(400, "text/plain", "POST with optOut expected");
            }
            String driver = driverOf(request.query);
            boolean optOut = Boolean.parseBoolean(request.query.get("optOut"));
            JsonObject data = server.data();
            synchronized (data) {
                JsonArray optedOut = optedOut(data);
                optedOut.remove(new JsonPrimitive(driver));
                if (optOut) {
                    optedOut.add(driver);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("optOut", optOut);
            return DispatchServer.Response.text(200, "application/json", answer.toString());
        });
    }

    private static JsonArray optedOut(JsonObject data) {
        if (!data.has("campaignOptOuts")) {
            data.add("campaignOptOuts", new JsonArray());
        }
        return data.getAsJsonArray("campaignOptOuts");
    }

    private static String driverOf(Map<String, String> query) {
        Map<String, String> request = new TreeMap<>(query);
        request.remove("optOut");
        return request.toString();
    }
}
