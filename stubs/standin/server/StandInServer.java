// Stand-in for the app's backend server (ServerConfig.BASE_URL and the lae_host that login returns), which can't be had:
// a small HTTP server on 127.0.0.1 that answers the paths the app calls, in the JSON envelope the app reads
// ({"status":0,"result":...} or {"status":1,"errcode":...,"errmsg":...}), from an in-memory store seeded from seed.json.
// Writes are kept in the store, so the next read shows them. Each area's paths are registered by a *Routes class beside it.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInServer {
    public static final int SESSION_EXPIRED = 161001;

    /** One path's handler: returns the envelope's result, or throws Failure for an error envelope. */
    public interface Route {
        Object handle(Request request) throws Failure;
    }

    /** An error reply: {"status":1,"errcode":code,"errmsg":message,"result":""}. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What the app sent: path, query and form parameters, JSON body and headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        public final JsonObject user;

        Request(String method, String path, String body, JsonObject user) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.user = user;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        public JsonElement json() {
            return JsonParser.parseString(body);
        }
    }

    private final HttpServer http;
    private final JsonObject store;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Set<String> openPaths = new HashSet<>();
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            store = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        AuthRoutes.register(this);
        ProspectRoutes.register(this);
        ClueRoutes.register(this);
        ShareRoutes.register(this);
        DashboardRoutes.register(this);
        ChartRoutes.register(this);
        ChartCreateRoutes.register(this);
        ReportRoutes.register(this);
    }

    /** Starts a server with a fresh store on a free port of 127.0.0.1. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base address, ending in "/", as ServerConfig.BASE_URL wants it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public JsonObject store() {
        return store;
    }

    /** Registers a route that needs a valid SESSION-TOKEN; a path ending in "*" matches by prefix. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Registers a route that answers without a session (login, password reset, version, download). */
    public void openRoute(String path, Route route) {
        openPaths.add(path);
        routes.put(path, route);
    }

    String newSession(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    /** Ends every session, as the real server does when logins expire. */
    public void expireSessions() {
        sessions.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String key = match(path);
        byte[] body = readAll(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8);
        JsonObject user = sessions.get(exchange.getRequestHeaders().getFirst("SESSION-TOKEN"));
        Request request = new Request(exchange.getRequestMethod(), path, text, user);
        parseParams(exchange.getRequestURI().getRawQuery(), request.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseParams(text, request.params);
        }
        Object reply;
        int httpStatus = 200;
        if (key == null) {
            httpStatus = 404;
            reply = error(404, "no such path: " + path);
        } else if (user == null && !openPaths.contains(key)) {
            reply = error(SESSION_EXPIRED, "Session Expired");
        } else {
            try {
                Object result = routes.get(key).handle(request);
                if (result instanceof byte[]) {
                    send(exchange, 200, "application/octet-stream", (byte[]) result);
                    return;
                }
                JsonObject ok = new JsonObject();
                ok.addProperty("status", 0);
                ok.add("result", new Gson().toJsonTree(result));
                reply = ok;
            } catch (Failure failure) {
                reply = error(failure.code, failure.getMessage());
            } catch (RuntimeException e) {
                reply = error(400, "bad request: " + e);
            }
        }
        send(exchange, httpStatus, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String match(String path) {
        if (routes.containsKey(path)) {
            return path;
        }
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
                return key;
            }
        }
        return null;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("status", 1);
        error.addProperty("errcode", code);
        error.addProperty("errmsg", message);
        error.addProperty("result", "");
        return error;
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The store's array under name (created empty if absent). */
    public JsonArray list(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }
}
