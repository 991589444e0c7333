/*
 * Stand-in for the ETA services: the ETA matrix (POST .../creds/matrix/{credsApiKey}/ETA_BID or
 * ETA_BID_LIST, the REST service named in the params' "etaCalculation"), the directions matrix
 * the app's GoogleDir asks (GET /geo/matrix?origin=lat,lng&job0=..&dest0=..) and the company
 * key call "googleapikey" ({compId, sysComp, auth}; keys from data.json "apiKeys", auth checked
 * against "apiAuthKey"). Times and distances are computed from the coordinates sent: great-circle
 * distance at a fixed 40 km/h; a destination given as an address text gets time -1.
 */
package stubs.dispatch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class EtaMethods {

    private static final double EARTH_RADIUS_M = 6371009.0;
    private static final double SPEED_M_PER_S = 40000.0 / 3600.0;
    private static final double METERS_PER_MILE = 1609.344;

    private EtaMethods() {
    }

    static void register(DispatchServer server) {
        server.http("/api/eta/creds/matrix/", request -> etaMatrix(server, request));
        server.http("/geo/matrix", request -> directions(request));
        server.rpc("googleapikey", (call, request) -> googleApiKey(server, call));
    }

    private static DispatchServer.Response etaMatrix(DispatchServer server, DispatchServer.Request request) {
        if (!"POST".equals(request.httpMethod)) {
            return DispatchServer.Response.text(405, "text/plain", "POST only");
        }
        String[] keyAndFeature = request.path.substring("/api/eta/creds/matrix/".length()).split("/");
        if (keyAndFeature.length != 2 || !(keyAndFeature[1].equals("ETA_BID") || keyAndFeature[1].equals("ETA_BID_LIST"))) {
            return DispatchServer.Response.text(404, "text/plain", "Unknown feature");
        }
        if (!credsApiKeys(server).contains(keyAndFeature[0])) {
            return DispatchServer.Response.text(401, "text/plain", "Unknown creds api key");
        }
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        String origin = body.getAsJsonObject("origin").get("addrStr").getAsString();
        JsonArray matrix = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("destinations")) {
            JsonObject destination = element.getAsJsonObject();
            JsonObject item = item(origin, destination.get("addrStr").getAsString(), destination.get("jobId").getAsString());
            item.addProperty("id", string(body, "reqId"));
            matrix.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.addProperty("traffic", false);
        answer.add("matrix", matrix);
        if (body.has("includeCreds") && body.get("includeCreds").getAsBoolean()) {
            JsonObject creds = new JsonObject();
            creds.addProperty("featureCd", keyAndFeature[1]);
            answer.add("creds", creds);
        }
        return DispatchServer.Response.text(200, "application/json", answer.toString());
    }

    private static DispatchServer.Response directions(DispatchServer.Request request) {
        Map<String, String> query = request.query;
        String origin = query.get("origin");
        if (origin == null || parse(origin) == null) {
            return DispatchServer.Response.text(400, "text/plain", "origin lat,lng required");
        }
        JsonArray matrix = new JsonArray();
        for (int i = 0; query.containsKey("job" + i); i++) {
            matrix.add(item(origin, query.getOrDefault("dest" + i, ""), query.get("job" + i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.addProperty("error", "");
        answer.addProperty("traffic", false);
        answer.addProperty("provider", "LS_UTILS");
        answer.add("matrix", matrix);
        return DispatchServer.Response.text(200, "application/json", answer.toString());
    }

    private static JsonObject googleApiKey(DispatchServer server, JsonObject call) {
        JsonObject data = server.data();
        if (!string(data, "apiAuthKey").equals(string(call, "auth"))) {
            return DispatchServer.error(401, "Not authorised");
        }
        for (JsonElement element : data.getAsJsonArray("apiKeys")) {
            JsonObject keys = element.getAsJsonObject();
            if (string(keys, "system_comp").equalsIgnoreCase(string(call, "sysComp"))
                    || string(keys, "comp_id").equals(string(call, "compId"))) {
                return DispatchServer.result(keys);
            }
        }
        return DispatchServer.error(404, "No keys for company " + string(call, "sysComp"));
    }

    /** One matrix item from origin "lat,lng" to dest ("lat,lng" or an address). */
    static JsonObject item(String origin, String dest, String jobId) {
        double[] from = parse(origin);
        double[] to = parse(dest);
        JsonObject item = new JsonObject();
        item.addProperty("jobId", jobId);
        item.addProperty("location1", origin);
        item.addProperty("location2", dest);
        item.addProperty("src", "stand-in");
        item.addProperty("algorithm", "great-circle");
        item.addProperty("cache", "none");
        item.addProperty("traffic", "none");
        if (from == null || to == null) {
            item.addProperty("status", "NOT_FOUND");
            item.addProperty("time", -1);
            item.addProperty("timeSeconds", -60);
            item.addProperty("dist", -1.0);
            item.addProperty("dist_meters", -1);
            return item;
        }
        double meters = distanceMeters(from[0], from[1], to[0], to[1]);
        int seconds = (int) Math.round(meters / SPEED_M_PER_S);
        item.addProperty("status", "OK");
        item.addProperty("lat1", from[0]);
        item.addProperty("lon1", from[1]);
        item.addProperty("lat2", to[0]);
        item.addProperty("lon2", to[1]);
        item.addProperty("dist_meters", (int) Math.round(meters));
        item.addProperty("dist", meters / METERS_PER_MILE);
        item.addProperty("timeSeconds", seconds);
        item.addProperty("time", (int) Math.round(seconds / 60.0));
        return item;
    }

    static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    /** {lat, lng} of a "lat,lng" text, or null. */
    private static double[] parse(String latLng) {
        String[] parts = latLng.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The creds api keys handed out in the params' etaCalculation, defaults and per device. */
    private static Set<String> credsApiKeys(DispatchServer server) {
        Set<String> keys = new HashSet<>();
        JsonObject data = server.data();
        addKey(keys, data.getAsJsonObject("params"));
        for (JsonElement device : data.getAsJsonArray("devices")) {
            addKey(keys, device.getAsJsonObject().getAsJsonObject("params"));
        }
        return keys;
    }

    private static void addKey(Set<String> keys, JsonObject params) {
        if (params != null && params.has("etaCalculation")) {
            keys.add(string(params.getAsJsonObject("etaCalculation"), "credsApiKey"));
        }
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
