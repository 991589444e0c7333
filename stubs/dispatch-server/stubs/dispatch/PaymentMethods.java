/*
 * Stand-in for the dispatch server's card payment side (path /jsonrpc; image server paths):
 * chargecc (charges a job's fare, found in data.json "payments.jobs", to the card read from the
 * track data or card number: a card failing the Luhn check or a fare above "cardLimit" is
 * declined, an approved fare of "signatureLimit" or more asks for a signature when the app allows
 * it), the signature upload (/JlimoImageServer/UploadSignature, {"signature": base64 PNG}), the
 * voucher image of a charged job (/JlimoImageServer/GetVoucherImage?jobId=<job>.<authTime>) and
 * the driver's base payment receipt image (/receipt, from "payments.driverReceipts").
 */
package stubs.dispatch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class PaymentMethods {

    private static final Pattern TRACK1 = Pattern.compile("%B(\\d{12,19})\\^");
    private static final Pattern TRACK2 = Pattern.compile(";(\\d{12,19})=");

    /** Approved charges (job id to receipt lines) and uploaded signatures (job id to PNG). */
    private static final Map<String, List<String>> charges = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> signatures = new ConcurrentHashMap<>();

    private PaymentMethods() {
    }

    static void register(DispatchServer server) {
        server.rpcPath("/jsonrpc");
        server.rpc("chargecc", (call, request) -> DispatchServer.result(charge(server, call)));
        server.http("/JlimoImageServer/UploadSignature", request -> uploadSignature(request));
        server.http("/JlimoImageServer/GetVoucherImage", request -> voucher(request));
        server.http("/receipt", request -> baseReceipt(server, request));
    }

    private static JsonObject charge(DispatchServer server, JsonObject call) {
        JsonObject payments = server.data().getAsJsonObject("payments");
        JsonObject answer = new JsonObject();
        String jobId = string(call, "jobId");
        JsonObject job = null;
        for (JsonElement element : payments.getAsJsonArray("jobs")) {
            if (element.getAsJsonObject().get("jobId").getAsString().equals(jobId)) {
                job = element.getAsJsonObject();
            }
        }
        String track = string(call, "trackData").replace("@ElementExpress@", "");
        Matcher card = TRACK1.matcher(track);
        boolean found = card.find();
        if (!found) {
            card = TRACK2.matcher(track);
            found = card.find();
        }
        String pan = found ? card.group(1) : string(call, "ccNo").replaceAll("\\D", "");
        if (job == null) {
            answer.addProperty("error", "Unknown job " + jobId);
            return answer;
        }
        if (pan.length() < 12) {
            answer.addProperty("error", "No card number");
            return answer;
        }
        BigDecimal amount = new BigDecimal(job.get("amount").getAsString());
        boolean declined = !luhnValid(pan) || amount.compareTo(new BigDecimal(payments.get("cardLimit").getAsString())) > 0;
        answer.addProperty("ccOk", !declined);
        answer.addProperty("ccDeclined", declined);
        if (declined) {
            answer.addProperty("error", "Card declined");
            return answer;
        }
        String authCode = String.format(Locale.US, "%06d", Math.floorMod((jobId + pan + amount).hashCode(), 1000000));
        List<String> receipt = new ArrayList<>();
        receipt.add(" " + job.get("company").getAsString());
        receipt.add("Job: " + jobId);
        receipt.add("Card: ************" + pan.substring(pan.length() - 4));
        receipt.add("Amount: $" + amount.toPlainString());
        receipt.add("Auth: " + authCode);
        receipt.add("Date: " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        charges.put(jobId, receipt);
        answer.addProperty("error", "");
        answer.addProperty("receipt", String.join("\n", receipt));
        answer.addProperty("requireSignature", call.has("requireSignature") && call.get("requireSignature").getAsBoolean()
                && amount.compareTo(new BigDecimal(payments.get("signatureLimit").getAsString())) >= 0);
        return answer;
    }

    private static DispatchServer.Response uploadSignature(DispatchServer.Request request) {
        String jobId = request.query.getOrDefault("jobId", "");
        byte[] png;
        try {
            png = Base64.getDecoder().decode(JsonParser.parseString(request.body).getAsJsonObject().get("signature").getAsString());
        } catch (RuntimeException e) {
            png = new byte[0];
        }
        boolean sigOk = !jobId.isEmpty() && png.length > 8 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G';
        if (sigOk) {
            signatures.put(jobId, png);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("sigOk", sigOk);
        answer.addProperty("voucherOk", sigOk && charges.containsKey(jobId));
        answer.addProperty("authenticationTime", String.valueOf(System.currentTimeMillis()));
        return DispatchServer.Response.text(200, "application/json", answer.toString());
    }

    /** The charge's receipt with the customer's signature under it. */
    private static DispatchServer.Response voucher(DispatchServer.Request request) throws IOException {
        String jobAndTime = request.query.getOrDefault("jobId", "");
        String jobId = jobAndTime.contains(".") ? jobAndTime.substring(0, jobAndTime.lastIndexOf('.')) : jobAndTime;
        List<String> receipt = charges.get(jobId);
        if (receipt == null) {
            return DispatchServer.Response.text(404, "text/plain", "No voucher for job " + jobId);
        }
        byte[] signature = signatures.get(jobId);
        return png(receipt, signature == null ? null : ImageIO.read(new ByteArrayInputStream(signature)));
    }

    private static DispatchServer.Response baseReceipt(DispatchServer server, DispatchServer.Request request) throws IOException {
        for (JsonElement element : server.data().getAsJsonObject("payments").getAsJsonArray("driverReceipts")) {
            JsonObject receipt = element.getAsJsonObject();
            if (receipt.get("drvrBlngId").getAsString().equals(request.query.get("drvrBlngId"))
                    && receipt.get("receiptNum").getAsString().equals(request.query.get("receiptNum"))) {
                List<String> lines = new ArrayList<>();
                lines.add("Receipt " + receipt.get("receiptNum").getAsString());
                lines.add(receipt.get("description").getAsString());
                lines.add("Amount: $" + receipt.get("amount").getAsString());
                lines.add("Paid: " + request.query.getOrDefault("authenticationTime", ""));
                return png(lines, null);
            }
        }
        return DispatchServer.Response.text(404, "text/plain", "No such receipt");
    }

    private static DispatchServer.Response png(List<String> lines, BufferedImage signature) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int signatureHeight = signature == null ? 0 : signature.getHeight() * 400 / Math.max(1, signature.getWidth());
        BufferedImage image = new BufferedImage(400, 30 + lines.size() * 20 + signatureHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(lines.get(i).trim(), 10, 25 + i * 20);
        }
        if (signature != null) {
            g.drawImage(signature, 0, 30 + lines.size() * 20, 400, signatureHeight, null);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new DispatchServer.Response(200, "image/png", out.toByteArray());
    }

    private static boolean luhnValid(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int digit = pan.charAt(pan.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    private static String string(JsonObject call, String key) {
        return call.has(key) && !call.get(key).isJsonNull() ? call.get(key).getAsString() : "";
    }
}
