/*
 * Stand-in for the app's own backend (its hosts can't be had here): one small HTTP server on this
 * machine, started by the README's start command and by the tests. The app is pointed at it by the
 * setting com.tellenix.contract_impl.BackendHostInterceptor#PROPERTY. Each area's endpoints live in
 * an "<Area>Endpoints" class of this package; every answer is computed from the request and the
 * endpoints' in-memory state, which a run or test fills.
 */
package escode.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** The areas whose endpoint classes ("escode.backend.<Area>Endpoints") are loaded when present. */
    private static final String[] AREAS = {"Account", "Topic", "TopicTab", "Practice", "Course", "LiveNews", "Shop", "Mine"};

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Answers one request; returns a String (sent as is), byte[], {@link Reply}, or an object sent as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One area's endpoints: registers its handlers on the server. */
    public interface Endpoints {
        void register(BackendServer server);
    }

    private final HttpServer http;
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final Map<String, List<Handler>> prefixes = new ConcurrentHashMap<>();
    private final Map<Class<?>, Endpoints> endpoints = new LinkedHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
    }

    /** Starts a server on a free port (0) or the given one, with every area's endpoints present. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        for (String area : AREAS) {
            try {
                Endpoints e = (Endpoints) Class.forName("escode.backend." + area + "Endpoints").getDeclaredConstructor().newInstance();
                server.endpoints.put(e.getClass(), e);
            } catch (ClassNotFoundException absent) {
                // that area has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Endpoints e : server.endpoints.values()) {
            e.register(server);
        }
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL to hand to the app's setting. */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    @SuppressWarnings("unchecked")
    public <T extends Endpoints> T endpoints(Class<T> type) {
        return (T) endpoints.get(type);
    }

    /**
     * Handles one path ("/a/b.do"); a path ending in "*" handles every path under it. Several areas
     * may handle paths under one prefix: a handler that answers null passes the request on to the
     * next one (exact paths first, then longer prefixes, then handlers in the order registered).
     */
    public void on(String path, Handler handler) {
        if (path.endsWith("*")) {
            prefixes.computeIfAbsent(path.substring(0, path.length() - 1), p -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(handler);
        } else {
            exact.put(path, handler);
        }
    }

    /** The requests served so far, as "METHOD host path". */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        log.add(request.method + " " + request.host + " " + request.path);
        Object answer;
        int status = 200;
        try {
            answer = null;
            for (Handler handler : find(request.path)) {
                answer = handler.handle(request);
                if (answer != null) {
                    break;
                }
            }
            if (answer == null) {
                answer = new Reply(404, "text/plain", ("no endpoint " + request.path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Reply reply = answer instanceof Reply ? (Reply) answer
                : answer instanceof byte[] ? new Reply(200, "application/octet-stream", (byte[]) answer)
                : answer instanceof String ? new Reply(200, "text/plain; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8))
                : new Reply(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The handlers that may answer the path, in the order they are asked. */
    private List<Handler> find(String path) {
        List<Handler> handlers = new ArrayList<>();
        Handler handler = exact.get(path);
        if (handler != null) {
            handlers.add(handler);
        }
        List<String> matching = new ArrayList<>();
        for (String prefix : prefixes.keySet()) {
            if (path.startsWith(prefix)) {
                matching.add(prefix);
            }
        }
        matching.sort((a, b) -> b.length() - a.length());
        for (String prefix : matching) {
            handlers.addAll(prefixes.get(prefix));
        }
        return handlers;
    }

    /** A reply with its own status and content type. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: method, original host, path, query and form parameters, body. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String original = exchange.getRequestHeaders().getFirst("X-Escode-Host");
            host = original != null ? original : exchange.getRequestHeaders().getFirst("Host");
            path = exchange.getRequestURI().getRawPath();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            parse(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = header("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body read as the given type. */
        public <T> T json(Class<T> type) {
            return GSON.fromJson(bodyText(), type);
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }
    }

    /** All the bytes of the stream (a request body, a zip entry). */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
