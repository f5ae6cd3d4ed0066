package io.cens.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the servers that the app and the SDK call (not the real service): a small HTTP server
 * on 127.0.0.1 built on the JDK's HttpServer. Each area registers the paths its jobs call (see
 * {@link #install()}) and keeps its state in memory. Every request it receives is kept in
 * {@link #received()}.
 *
 * <p>The code's server URLs stay as defaults; the system property {@link #URL_PROPERTY} points them
 * at this server. Tests start it in-process on a free port with {@link #start(int)}; {@link #main}
 * starts it on its own.
 */
public final class StubServer {

    /** The setting that points the code's server URLs at this server, e.g. http://127.0.0.1:8080/ */
    public static final String URL_PROPERTY = "io.cens.server.url";

    /** Answers one request. */
    public interface Handler {
        Response handle(Call call) throws IOException;
    }

    /** One received request: method, path (without the leading slash), path variables, query, body. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> vars = new LinkedHashMap<>();
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Call(String method, String path, Map<String, String> query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as an url-encoded form. */
        public Map<String, String> form() {
            return parseQuery(text());
        }

        @Override
        public String toString() {
            return method + " " + path;
        }
    }

    /** An answer: status, content type and body. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, String json) {
            return new Response(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response status(int status) {
            return new Response(status, "text/plain", new byte[0]);
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = trim(pattern).split("/");
            this.handler = handler;
        }

        boolean matches(Call call) {
            if (!method.equals(call.method)) {
                return false;
            }
            String[] actual = call.path.split("/");
            if (actual.length != parts.length) {
                return false;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), actual[i]);
                } else if (!parts[i].equals(actual[i])) {
                    return false;
                }
            }
            call.vars.clear();
            call.vars.putAll(vars);
            return true;
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Call> received = Collections.synchronizedList(new ArrayList<Call>());

    private StubServer(HttpServer http) {
        this.http = http;
        install();
        http.createContext("/", this::serve);
        http.start();
    }

    /** Each area's paths. */
    private void install() {
        CoreRoutes.install(this);
        UbiRoutes.install(this);
        ProfileRoutes.install(this);
        RecordingRoutes.install(this);
        AppRoutes.install(this);
        GroupRoutes.install(this);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        // further arguments CODE=Name add teams that a sign-up can name
        for (int i = 1; i < args.length; i++) {
            String[] team = args[i].split("=", 2);
            AppRoutes.of(server).addTeam(team[0], team.length > 1 ? team[1] : team[0]);
        }
        System.out.println("Stand-in server at " + server.url() + " (-D" + URL_PROPERTY + "=" + server.url() + ")");
        System.out.println("Confirmation codes are printed here as they are made.");
    }

    /** The base URL, ending with a slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler; path variables are written {name}. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** Registers a handler ahead of the installed ones, so it answers its paths in their place. */
    public void routeFirst(String method, String pattern, Handler handler) {
        routes.add(0, new Route(method, pattern, handler));
    }

    /** Every request received so far, oldest first. */
    public List<Call> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The last request received with this method whose path matches the pattern, or null. */
    public Call last(String method, String pattern) {
        Route route = new Route(method, pattern, null);
        List<Call> calls = received();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (route.matches(calls.get(i))) {
                return calls.get(i);
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if (body.length > 0 && "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
            }
            Call call = new Call(exchange.getRequestMethod().toUpperCase(Locale.US),
                    trim(exchange.getRequestURI().getRawPath()),
                    parseQuery(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders(), body);
            received.add(call);
            Response response = Response.json(404, "{\"message\":\"no such path: " + call + "\"}");
            for (Route route : routes) {
                if (route.matches(call)) {
                    response = route.handler.handle(call);
                    break;
                }
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            if (response.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } catch (RuntimeException | IOException e) {
            byte[] message = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, message.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(message);
            }
        } finally {
            exchange.close();
        }
    }

    private static String trim(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
