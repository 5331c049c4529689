// Stand-in for the fleet back ends the app calls (the hosts under ".example"): a small in-process
// HTTP server on this machine. It keeps its records in memory, loaded from a JSON data file whose
// top-level keys name record lists ("users", "vehicles", ...), and answers each endpoint from them.
package net.dorsatro.stub;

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
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class FleetServer {
    public static final String VTS = "/VTSWebService/mobile/MobileService/";
    public static final String REPORT = "/VTSWebService/datasharing/Report/";

    /** Answers one request; throws Refused for a 4xx reply. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A reply other than 200, or a body that is not JSON. */
    public static class Reply {
        final int status;
        final String body;
        final String type;

        public Reply(int status, String body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        public static Reply text(String body) {
            return new Reply(200, body, "text/plain");
        }

        public static Reply json(int status, Object body) {
            return new Reply(status, GSON.toJson(body), "application/json");
        }
    }

    public static class Refused extends Exception {
        final int status;

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final Gson GSON = new Gson();

    private final JsonObject data;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public FleetServer(Reader dataFile) {
        data = new JsonParser().parse(dataFile).getAsJsonObject();
        CoreRoutes.register(this);
        TripRoutes.register(this);
        DashboardRoutes.register(this);
        LocoRoutes.register(this);
        FciRoutes.register(this);
        MapRoutes.register(this);
        VehicleRoutes.register(this);
        FuelRoutes.register(this);
        TripAnalysisRoutes.register(this);
    }

    public static FleetServer fromFile(String path) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new FleetServer(reader);
        }
    }

    /** Registers a handler for "METHOD /path"; a request path may go on past it. */
    public void route(String methodAndPath, Handler handler) {
        routes.put(methodAndPath, handler);
    }

    /** Starts on a free loopback port and returns the base URL for the app's server setting. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received so far, as "METHOD path?query". */
    public List<String> log() {
        return log;
    }

    /** A record list of the data file, created empty when absent. */
    public JsonArray table(String name) {
        synchronized (data) {
            if (!data.has(name)) {
                data.add(name, new JsonArray());
            }
            return data.getAsJsonArray(name);
        }
    }

    /** A plain top-level value of the data file, null when absent. */
    public String value(String name) {
        return data.has(name) ? data.get(name).getAsString() : null;
    }

    public void set(String name, String value) {
        synchronized (data) {
            data.addProperty(name, value);
        }
    }

    public List<JsonObject> select(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (filter.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    public JsonObject first(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = select(table, filter);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A record field as text, "" when absent. */
    public static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    public static boolean is(JsonObject o, String field, String value) {
        return Objects.equals(str(o, field), value);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        log.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Reply reply;
        try {
            Handler handler = find(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath());
            if (handler == null) {
                reply = Reply.json(404, message("no such endpoint"));
            } else {
                Object answer;
                synchronized (data) {
                    answer = handler.handle(request);
                }
                reply = answer instanceof Reply ? (Reply) answer : Reply.json(200, answer);
            }
        } catch (Refused e) {
            reply = Reply.json(e.status, message(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, message(String.valueOf(e)));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type + "; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, reply.status == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (reply.status != 204) {
                out.write(bytes);
            }
        }
    }

    private Handler find(String method, String path) {
        String best = null;
        for (String key : routes.keySet()) {
            String prefix = key.substring(key.indexOf(' ') + 1);
            if (key.startsWith(method + " ") && path.startsWith(prefix)
                    && (best == null || prefix.length() > best.length() - best.indexOf(' ') - 1)) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    public static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    /** The user whose token the Authorization header carries ("Bearer <token>"). */
    public JsonObject userByToken(Request request) throws Refused {
        String auth = request.header("Authorization");
        JsonObject user = first("users", u -> ("Bearer " + str(u, "token")).equals(auth));
        if (user == null) {
            throw new Refused(401, "Unauthorized");
        }
        return user;
    }

    /** One request as a handler sees it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;
        private final Map<String, String> query = new LinkedHashMap<>();
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                    // the first value of a repeated name is kept
                    query.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                this.body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        }

        /** A query text decoded; one that is not valid percent-encoding (e.g. "%f") as it is. */
        private static String decode(String text) throws IOException {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (IllegalArgumentException e) {
                return text;
            }
        }

        /** A query parameter, null when absent. */
        public String query(String name) {
            return query.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public JsonElement json() {
            return new JsonParser().parse(body);
        }
    }
}
