/*
 * Stand-in for the dispatch server the driver app talks to: JSON-RPC over HTTP and the plain HTTP
 * the app loads, on port 8091 for every *.example host (stubs/hosts maps them to this machine).
 * Answers are computed from the request and stubs/dispatch-server/data.json.
 *
 * JSON-RPC (the format of the app's RxJsonRpcJavaClient): POST {"calls":[{"method":m, <params>},...]}
 * to a registered RPC path; reply {"results":[r0, r1, ...]} in call order, each r being
 * {"data": x}, {"error": code, "message": text}, or a raw object (e.g. one with "comps").
 *
 * Adding methods: put them in a handler class of this package (CoreMethods, LoginMethods,
 * GpsMethods, ...) with
 *     static void register(DispatchServer server) {
 *         server.rpcPath("/some/path");                       // if the area posts to a new path
 *         server.rpc("method", (call, request) -> DispatchServer.result(...));
 *         server.http("/prefix", request -> DispatchServer.Response.text(200, "text/html", "..."));
 *     }
 * and register the class with one line in registerHandlers() below.
 *
 * Start: DispatchServer.start() (tests; idempotent, returns the running server) or main().
 * Tests read what arrived with received() / calls(method) and can clearReceived().
 * Settings: -Ddispatch.port (default 8091), -Ddispatch.data (default stubs/dispatch-server/data.json).
 * The same answers come over HTTPS on -Ddispatch.tlsPort (default 443) for the https:// hosts, with the
 * self-signed certificate of stubs/dispatch-server/tls.p12 (password "stand-in"), which the test JVM
 * trusts through javax.net.ssl.trustStore.
 */
package stubs.dispatch;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class DispatchServer {

    public static final int PORT = Integer.getInteger("dispatch.port", 8091);
    public static final int TLS_PORT = Integer.getInteger("dispatch.tlsPort", 443);

    private void registerHandlers() {
        CoreMethods.register(this);
        PaymentMethods.register(this);
        LoginMethods.register(this);
        PushMethods.register(this);
        CampaignMethods.register(this);
        GpsMethods.register(this);
        EtaMethods.register(this);
        SettingsMethods.register(this);
        EtaReportMethods.register(this);
        MainMethods.register(this);
    }

    /** Computes the result object of one call ({"data":..} via result(), or error()). */
    public interface RpcMethod {
        JsonObject handle(JsonObject call, Request request) throws Exception;
    }

    public interface HttpRoute {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String host;
        public final String httpMethod;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Request(String host, String httpMethod, String path, Map<String, String> query, String body) {
            this.host = host;
            this.httpMethod = httpMethod;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        /** Sent chunked, with no Content-Length, as a server that streams its answer does. */
        boolean chunked;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(int status, String contentType, String body) {
            return new Response(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request as it arrived: an RPC call (method = RPC method, call = the call object) or plain HTTP. */
    public static final class Received {
        public final String host;
        public final String path;
        public final String method;
        public final JsonObject call;
        public final String body;

        Received(String host, String path, String method, JsonObject call, String body) {
            this.host = host;
            this.path = path;
            this.method = method;
            this.call = call;
            this.body = body;
        }
    }

    private static DispatchServer running;

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Set<String> rpcPaths = Collections.synchronizedSet(new HashSet<>());
    private final Map<String, RpcMethod> methods = new ConcurrentHashMap<>();
    private final Map<String, HttpRoute> routes = new ConcurrentHashMap<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private final HttpsServer tlsServer;

    private DispatchServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(
                Paths.get(System.getProperty("dispatch.data", "stubs/dispatch-server/data.json")), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        registerHandlers();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::serve);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "dispatch-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        try {
            tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), TLS_PORT), 0);
        } catch (IOException e) {
            server.stop(0);
            throw e;
        }
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tlsServer.createContext("/", this::serve);
        tlsServer.setExecutor(executor);
        tlsServer.start();
    }

    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get("stubs/dispatch-server/tls.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "stand-in".toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "stand-in".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static synchronized DispatchServer start() {
        if (running == null) {
            try {
                running = new DispatchServer();
            } catch (IOException e) {
                throw new IllegalStateException("dispatch server did not start on port " + PORT, e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("dispatch server on port " + PORT);
        Thread.currentThread().join();
    }

    // ---- registration and data, for the handler classes ----

    public void rpcPath(String path) {
        rpcPaths.add(path);
    }

    public void rpc(String method, RpcMethod handler) {
        methods.put(method, handler);
    }

    public void http(String pathPrefix, HttpRoute route) {
        routes.put(pathPrefix, route);
    }

    /** The data file's content; handlers may keep state in it (synchronize on it when changing it). */
    public JsonObject data() {
        return data;
    }

    public static JsonObject result(JsonElement value) {
        JsonObject r = new JsonObject();
        r.add("data", value);
        return r;
    }

    public static JsonObject error(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("error", code);
        r.addProperty("message", message);
        return r;
    }

    // ---- what arrived, for tests ----

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The call objects received for one RPC method, in arrival order. */
    public List<JsonObject> calls(String method) {
        List<JsonObject> list = new ArrayList<>();
        for (Received r : received()) {
            if (r.call != null && method.equals(r.method)) {
                list.add(r.call);
            }
        }
        return list;
    }

    public void clearReceived() {
        received.clear();
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Request request = new Request(host, exchange.getRequestMethod(), path,
                parseQuery(exchange.getRequestURI().getRawQuery()), body);
        Response response;
        try {
            if ("POST".equals(request.httpMethod) && rpcPaths.contains(path)) {
                response = Response.text(200, "application/json", gson.toJson(rpc(request)));
            } else {
                response = route(request);
            }
        } catch (Exception e) {
            response = Response.text(500, "text/plain", e.toString());
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.chunked ? 0 : response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private JsonObject rpc(Request request) {
        JsonArray results = new JsonArray();
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        JsonObject batch = gson.fromJson(request.body, JsonObject.class);
        if (batch == null || !batch.has("calls")) {
            reply.addProperty("error", 400);
            reply.addProperty("message", "No calls");
            return reply;
        }
        for (JsonElement element : batch.getAsJsonArray("calls")) {
            JsonObject call = element.getAsJsonObject();
            String method = call.has("method") ? call.get("method").getAsString() : "";
            received.add(new Received(request.host, request.path, method, call, request.body));
            RpcMethod handler = methods.get(method);
            JsonObject result;
            if (handler == null) {
                result = error(-32601, "Unknown method " + method);
            } else {
                try {
                    result = handler.handle(call, request);
                } catch (Exception e) {
                    result = error(500, method + ": " + e);
                }
            }
            results.add(result);
        }
        return reply;
    }

    private Response route(Request request) throws Exception {
        received.add(new Received(request.host, request.path, request.httpMethod, null, request.body));
        String best = null;
        for (String prefix : routes.keySet()) {
            if (request.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        if (best == null) {
            return Response.text(404, "text/plain", "Not found: " + request.path);
        }
        return routes.get(best).handle(request);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
