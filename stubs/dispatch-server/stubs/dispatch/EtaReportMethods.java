/*
 * Stand-in for the bad-ETA report of the app's REST API (ILSApiClient.logMatrixError, base
 * Config.REST_API_BASE_URL = http://api.example:8091/api/):
 *   POST /api/eta/report?geoKey=..&deviceId=..&jobId=..&distance=..&answer=<status;nav;>
 *        body {"results":[matrix..], "detailedResult":{matrix}}
 * The geo key must be one of data.json "apiKeys" (sellarelGeoApiKey). Each accepted report is
 * kept in data "etaReports" (the query's fields plus "report", the body) and answered
 * {"reported":true,"jobId":..,"status":..,"navType":..}.
 */
package stubs.dispatch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public final class EtaReportMethods {

    private EtaReportMethods() {
    }

    static void register(DispatchServer server) {
        server.http("/api/eta/report", request -> report(server, request));
    }

    private static DispatchServer.Response report(DispatchServer server, DispatchServer.Request request) {
        if (!"POST".equals(request.httpMethod)) {
            return DispatchServer.Response.text(405, "text/plain", "POST only");
        }
        Map<String, String> query = request.query;
        if (!knownGeoKey(server.data(), query.getOrDefault("geoKey", ""))) {
            return DispatchServer.Response.text(401, "text/plain", "Unknown geo key");
        }
        String jobId = query.getOrDefault("jobId", "");
        String[] answer = query.getOrDefault("answer", "").split(";");
        if (jobId.isEmpty() || answer.length < 2 || answer[0].isEmpty() || answer[1].isEmpty()) {
            return DispatchServer.Response.text(400, "text/plain", "jobId and answer status;navType; required");
        }
        JsonElement body = request.body.isEmpty() ? null : JsonParser.parseString(request.body);
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("detailedResult")) {
            return DispatchServer.Response.text(400, "text/plain", "matrix report required");
        }
        JsonObject kept = new JsonObject();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            kept.addProperty(entry.getKey(), entry.getValue());
        }
        kept.add("report", body);
        JsonObject data = server.data();
        synchronized (data) {
            if (!data.has("etaReports")) {
                data.add("etaReports", new JsonArray());
            }
            data.getAsJsonArray("etaReports").add(kept);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("reported", true);
        reply.addProperty("jobId", jobId);
        reply.addProperty("status", answer[0]);
        reply.addProperty("navType", answer[1]);
        return DispatchServer.Response.text(200, "application/json", reply.toString());
    }

    private static boolean knownGeoKey(JsonObject data, String geoKey) {
        synchronized (data) {
            for (JsonElement element : data.getAsJsonArray("apiKeys")) {
                JsonObject keys = element.getAsJsonObject();
                if (keys.has("sellarelGeoApiKey") && keys.get("sellarelGeoApiKey").getAsString().equals(geoKey)) {
                    return !geoKey.isEmpty();
                }
            }
        }
        return false;
    }
}
