/*
 * Stand-in for the dispatch server's side of the main screen's own calls:
 * - "driverPanic" {driverPanicMsgObj: JSON text {deviceId, date, status}}: status "A" is a driver's
 *   panic, "E" the all-good after it; the device's state is kept in data.json "panics".
 * - "logrfidcard" {logrfidcard: JSON text {deviceId, cardRFIDCode, timestamp, lat, lng}}: a card
 *   read by the car's RFID reader, kept in data.json "rfidCards"; answers {"cardRFIDCode": code}.
 * A device data.json does not know gets an error (for the card, in the "Error" key the app shows).
 * - the universal app's update download, https://vendor.example/android/?app=<version>: an APK file
 *   (a zip) of that version; sent chunked, without its length, while data.json "appVersions" has
 *   "apkChunked": true.
 */
package stubs.dispatch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class MainMethods {

    private MainMethods() {
    }

    static void register(DispatchServer server) {
        server.rpc("driverPanic", (call, request) -> driverPanic(server, call));
        server.rpc("logrfidcard", (call, request) -> logRfidCard(server, call));
        server.http("/android/", request -> apk(server, request));
    }

    private static DispatchServer.Response apk(DispatchServer server, DispatchServer.Request request) throws IOException {
        String version = request.query.getOrDefault("app", "");
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        DispatchServer.Response response = new DispatchServer.Response(200, "application/vnd.android.package-archive", apk.toByteArray());
        synchronized (server.data()) {
            JsonObject versions = server.data().getAsJsonObject("appVersions");
            response.chunked = versions.has("apkChunked") && versions.get("apkChunked").getAsBoolean();
        }
        return response;
    }

    private static JsonObject driverPanic(DispatchServer server, JsonObject call) {
        JsonObject msg = JsonParser.parseString(call.get("driverPanicMsgObj").getAsString()).getAsJsonObject();
        String deviceId = msg.get("deviceId").getAsString();
        if (CoreMethods.findDevice(server, deviceId) == null) {
            return DispatchServer.error(404, "Device " + deviceId + " not set up");
        }
        JsonObject answer = new JsonObject();
        synchronized (server.data()) {
            if (!server.data().has("panics")) {
                server.data().add("panics", new JsonObject());
            }
            server.data().getAsJsonObject("panics").addProperty(deviceId, "A".equals(msg.get("status").getAsString()));
            answer.addProperty("panic", server.data().getAsJsonObject("panics").get(deviceId).getAsBoolean());
        }
        return DispatchServer.result(answer);
    }

    private static JsonObject logRfidCard(DispatchServer server, JsonObject call) {
        JsonObject card = JsonParser.parseString(call.get("logrfidcard").getAsString()).getAsJsonObject();
        String deviceId = card.get("deviceId").getAsString();
        JsonObject answer = new JsonObject();
        if (CoreMethods.findDevice(server, deviceId) == null) {
            answer.addProperty("Error", "Device " + deviceId + " not set up");
            return DispatchServer.result(answer);
        }
        synchronized (server.data()) {
            if (!server.data().has("rfidCards")) {
                server.data().add("rfidCards", new JsonArray());
            }
            server.data().getAsJsonArray("rfidCards").add(card);
        }
        answer.addProperty("cardRFIDCode", card.get("cardRFIDCode").getAsString());
        return DispatchServer.result(answer);
    }
}
