// The stand-in for the app's backend, whose real servers cannot be reached: a small HTTP server on
// the JDK's com.sun.net.httpserver that answers the app's calls from in-memory data (BackendState,
// loaded from seed.json). Tests start it in-process with BackendServer.start(0) and point the app
// at url() via the system property questionbank.server; it can also run alone:
//   java -cp <classes> server.BackendServer [port] [seedfile]   (defaults 8089, stubs/server/seed.json)
// Routing is on the path only (the app's hosts differ). Replies use the app's envelope
// {"code":1,"message":"success","data":...}. The server never sends the x-authorize-token response
// header: the app would take it for a refreshed token and repeat the request.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    static final String TOKEN_HEADER = "x-authorize-token";

    /** One endpoint: gets the request, returns the whole reply (usually ok(data) or fail(...)). */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    private final HttpServer http;
    private final BackendState state;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private boolean verbose;

    private BackendServer(int port, Path seed) throws IOException {
        state = new BackendState(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        addRoutes();
    }

    // The endpoints. A key is "METHOD /path"; a path ending in "/{id}" matches any last segment,
    // which the handler finds in req.id. signedIn(...) routes need a valid token (else code 4007).
    private void addRoutes() {
        route("GET /social/v3/system/config/details/{id}", this::configDetails);
        signedIn("GET /order/v1/member/order/setmeal", this::boughtPackages);
    }

    // ---- handlers ----

    /** App config by key, e.g. app-config: data.value is the config object written as a string. */
    private Object configDetails(Request req) {
        Object value = state.config(req.id);
        if (value == null) return fail(0, "配置不存在: " + req.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("key", req.id);
        data.put("value", value instanceof String ? value : Json.write(value));
        return ok(data);
    }

    /** The signed-in user's purchased packages, each exam with its categories. */
    private Object boughtPackages(Request req) {
        List<Object> list = new ArrayList<>();
        for (Object examId : state.packageIds(req.user)) {
            Map<String, Object> exam = state.exam((String) examId);
            if (exam == null) continue;
            List<Object> categories = new ArrayList<>();
            for (Map<String, Object> c : BackendState.maps(exam.get("categories"))) {
                categories.add(obj("id", c.get("id"), "name", c.get("name")));
            }
            list.add(obj("examinationId", examId, "examinationName", exam.get("name"),
                    "categoryList", categories));
        }
        return ok(list);
    }

    // ---- Java API for tests ----

    /** Starts a server on the port (0 = any free one) with the default seed. */
    public static BackendServer start(int port) {
        String seed = System.getProperty("questionbank.seed", DEFAULT_SEED);
        return start(port, Paths.get(seed));
    }

    public static BackendServer start(int port, Path seed) {
        try {
            BackendServer server = new BackendServer(port, seed);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the seed; all tokens and changes are gone. */
    public void reset() {
        state.reset();
    }

    /** A fresh valid token for a seeded user, to act as that user signed in. */
    public String login(String mobile) {
        return state.login(mobile);
    }

    /** The only way to get a purchase: the app's own orders stay unpaid. */
    public void grantPackage(String mobile, String examinationId) {
        state.grantPackage(mobile, examinationId);
    }

    public BackendState state() {
        return state;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path seed = Paths.get(args.length > 1 ? args[1] : DEFAULT_SEED);
        BackendServer server = start(port, seed);
        server.verbose = true;
        System.out.println("backend stand-in at " + server.url() + " with seed " + seed);
    }

    // ---- replies ----

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = obj("code", 1, "message", "success");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(int code, String message) {
        return obj("code", code, "message", message);
    }

    public static Map<String, Object> expired() {
        return fail(4007, "登录已过期");
    }

    /** An ordered map from alternating keys and values. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    // ---- routing and HTTP ----

    private void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    private void signedIn(String key, Handler handler) {
        routes.put(key, req -> req.user == null ? expired() : handler.handle(req));
    }

    private Handler find(Request req) {
        Handler h = routes.get(req.method + " " + req.path);
        int slash = req.path.lastIndexOf('/');
        if (h == null && slash >= 0 && slash < req.path.length() - 1) {
            h = routes.get(req.method + " " + req.path.substring(0, slash + 1) + "{id}");
            if (h != null) req.id = req.path.substring(slash + 1);
        }
        return h;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            Request req = new Request(exchange, state);
            Handler handler = find(req);
            if (handler == null) {
                status = 404;
                reply = fail(404, "no such endpoint in the stand-in: " + req.method + " " + req.path);
            } else {
                synchronized (state) { // a test thread may change the state meanwhile
                    reply = handler.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = fail(500, e.toString());
        }
        byte[] bytes = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        if (verbose) System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** What a handler sees of a request. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final String body;
        public final String token;
        /** The signed-in user (from the token header), or null. */
        public final Map<String, Object> user;
        /** The last path segment, for routes whose key ends in "/{id}". */
        public String id;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, BackendState state) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod().toUpperCase();
            path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(decode(k), decode(v));
                }
            }
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
            user = state.userForToken(token);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The body parsed as JSON (an empty body gives an empty map). */
        public Object json() {
            return body.isBlank() ? new LinkedHashMap<String, Object>() : Json.parse(body);
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }
}
