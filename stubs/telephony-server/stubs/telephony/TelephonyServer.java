/*
 * Stand-in for the telephony service under TwilioPhone (an outside host). Devices register with a
 * capability token it issued (a JWT: issuer = this service's "host:port", subject = the client
 * name) and exchange one JSON message per line. A call the device places to a valid number
 * (7 to 15 digits, optional '+') is answered at once; a customer's call rings a registered device
 * (ring) and the customer can hang up (hangUp).
 */
package stubs.telephony;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TelephonyServer implements Closeable {

    private final ServerSocket server;
    private final String host;
    private final Algorithm algorithm;
    private final Map<String, Writer> devices = new ConcurrentHashMap<>();
    private final Set<String> listening = ConcurrentHashMap.newKeySet();
    private final Map<String, String> callDevice = new ConcurrentHashMap<>();
    private final Map<String, String> callState = new ConcurrentHashMap<>();

    public TelephonyServer(String host, int port) throws IOException {
        byte[] secret = new byte[32];
        new SecureRandom().nextBytes(secret);
        algorithm = Algorithm.HMAC256(secret);
        this.host = host;
        server = new ServerSocket(port);
        Thread accept = new Thread(this::acceptLoop, "TelephonyServer");
        accept.setDaemon(true);
        accept.start();
    }

    public String issueToken(String clientName, long validMillis) {
        return JWT.create().withIssuer(host + ":" + server.getLocalPort()).withSubject(clientName)
                .withExpiresAt(new Date(System.currentTimeMillis() + validMillis)).sign(algorithm);
    }

    /** A customer calls the registered device; returns the call's id. */
    public String ring(String clientName, String from) throws IOException {
        Writer device = devices.get(clientName);
        if (device == null || !listening.contains(clientName)) {
            throw new IOException(clientName + " is not listening");
        }
        String callId = UUID.randomUUID().toString();
        callDevice.put(callId, clientName);
        callState.put(callId, "ringing");
        send(device, message("incoming", callId).put("from", from));
        return callId;
    }

    /** The customer hangs up. */
    public void hangUp(String callId) throws IOException {
        end(callId);
    }

    /** Whether the device registered as clientName listens for calls. */
    public boolean isListening(String clientName) {
        return listening.contains(clientName);
    }

    /** Each call's id and state: "ringing", "connected" or "ended". */
    public Map<String, String> getCallStates() {
        return callState;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread session = new Thread(() -> serve(client), "TelephonyDevice");
                session.setDaemon(true);
                session.start();
            } catch (IOException ignore) {
            }
        }
    }

    private void serve(Socket socket) {
        String clientName = null;
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            JsonObject register = JsonParser.parseString(in.readLine()).getAsJsonObject();
            try {
                String subject = JWT.require(algorithm).build().verify(register.get("token").getAsString()).getSubject();
                if (!subject.equals(register.get("client").getAsString())) {
                    throw new JWTVerificationException("Token is for another client");
                }
            } catch (JWTVerificationException e) {
                send(out, message("error", "").put("message", e.getMessage()));
                return;
            }
            clientName = register.get("client").getAsString();
            devices.put(clientName, out);
            if (register.get("incoming").getAsBoolean()) {
                listening.add(clientName);
            }
            send(out, message("registered", ""));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                JsonObject request = JsonParser.parseString(line).getAsJsonObject();
                String type = request.get("type").getAsString();
                String callId = request.has("callId") ? request.get("callId").getAsString() : "";
                if (type.equals("call")) {
                    if (request.get("to").getAsString().matches("\\+?\\d{7,15}")) {
                        String newCall = UUID.randomUUID().toString();
                        callDevice.put(newCall, clientName);
                        callState.put(newCall, "connected");
                        send(out, message("connected", newCall));
                    } else {
                        send(out, message("failed", "").put("message", "Invalid number"));
                    }
                } else if (type.equals("accept") && "ringing".equals(callState.get(callId))) {
                    callState.put(callId, "connected");
                    send(out, message("connected", callId));
                } else if (type.equals("reject")) {
                    callState.put(callId, "ended");
                } else if (type.equals("hangup")) {
                    end(callId);
                }
            }
        } catch (IOException | RuntimeException ignore) {
        } finally {
            if (clientName != null) {
                devices.remove(clientName);
                listening.remove(clientName);
            }
        }
    }

    private void end(String callId) throws IOException {
        String state = callState.get(callId);
        if (state == null || state.equals("ended")) {
            return;
        }
        callState.put(callId, "ended");
        Writer device = devices.get(callDevice.get(callId));
        if (device != null) {
            send(device, message("disconnected", callId));
        }
    }

    private static MessageBuilder message(String type, String callId) {
        return new MessageBuilder(type, callId);
    }

    private static void send(Writer out, MessageBuilder message) throws IOException {
        synchronized (out) {
            out.write(message.json + "\n");
            out.flush();
        }
    }

    private static final class MessageBuilder {
        private final JsonObject json = new JsonObject();

        MessageBuilder(String type, String callId) {
            json.addProperty("type", type);
            json.addProperty("callId", callId);
        }

        MessageBuilder put(String key, String value) {
            json.addProperty(key, value);
            return this;
        }
    }
}
