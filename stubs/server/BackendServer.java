// The stand-in for the app's backend, whose real servers cannot be reached: a small HTTP server on
// the JDK's com.sun.net.httpserver that answers the app's calls from in-memory data (BackendState,
// loaded from seed.json). Tests start it in-process with BackendServer.start(0) and point the app
// at url() via the system property questionbank.server; it can also run alone:
//   java -cp <classes> server.BackendServer [port] [seedfile]   (defaults 8089, stubs/server/seed.json)
// Routing is on the path only (the app's hosts differ). Replies use the app's envelope
// {"code":1,"message":"success","data":...}. The server never sends the x-authorize-token response
// header: the app would take it for a refreshed token and repeat the request. Passwords arrive
// RSA-encrypted with the app's public key; the stand-in decrypts them with the private key in
// stubs/server/pkcs8_private_key.pem (system property questionbank.privateKey overrides the path).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;

public final class BackendServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    public static final String DEFAULT_PRIVATE_KEY = "stubs/server/pkcs8_private_key.pem";
    static final String TOKEN_HEADER = "x-authorize-token";

    /** One endpoint: gets the request, returns the whole reply (usually ok(data) or fail(...)). */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    private final HttpServer http;
    private final BackendState state;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private boolean verbose;
    private PrivateKey privateKey; // loaded on first use

    private BackendServer(int port, Path seed) throws IOException {
        state = new BackendState(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        addRoutes();
    }

    // The endpoints. A key is "METHOD /path"; a segment "{name}" matches any one segment, which the
    // handler finds in req.params (and "{id}" also in req.id). signedIn(...) routes need a valid
    // token (else code 4007).
    private void addRoutes() {
        route("GET /social/v3/system/config/details/{id}", this::configDetails);
        signedIn("GET /order/v1/member/order/setmeal", this::boughtPackages);
        route("POST /user/v1/app/login", this::login);
        route("GET /user/v3/app/send/sms/{type}/{id}", this::sendSms);
        route("POST /user/v1/app/register", this::register);
        route("PUT /user/v1/app/update/pass", this::updatePassword);
        signedIn("GET /question/v1/make/question/index/select/category", this::currentCategory);
        route("GET /order/v1/top/category", this::topCategories);
        route("GET /order/v1/children/category/{id}", this::childCategories);
        route("POST /order/v1/category/search/", this::categorySearch);
        route("GET /order/v1/exam/search/{id}", req -> ok(search(req.user, state.industryIds(), req.id, new ArrayList<>())));
        signedIn("POST /order/v1/select/category", this::selectCategories);
        signedIn("GET /cswx-api/v3/api/cu/assets/course/list", this::boughtCourses);
        signedIn("GET /question/v3/select/question/manager", this::boughtBanks);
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

    /** Type 1: mobile + RSA-encrypted password; type 2: a one-time WeChat code (see wechatCode). */
    private Object login(Request req) {
        String mobile;
        String type = req.field("type");
        if (type.equals("1")) {
            mobile = req.field("userAccount");
            Map<String, Object> user = state.user(mobile);
            String password = decrypt(req.field("credential"));
            if (user == null || password == null || !password.equals(user.get("password"))) {
                return fail(2001, "账号或密码错误");
            }
        } else if (type.equals("2")) {
            mobile = state.useWechatCode(req.field("code"));
            if (mobile == null) return fail(2005, "微信授权失败");
        } else {
            return fail(2000, "不支持的登录方式");
        }
        Map<String, Object> user = state.user(mobile);
        return ok(obj("token", state.login(mobile), "nickName", user.get("nickname"), "id", user.get("id"),
                "headUrl", user.getOrDefault("headUrl", ""), "studentId", user.getOrDefault("studentId", ""),
                "sex", user.get("sex")));
    }

    /** type 1 change mobile, 2 register (mobile must be new), 3 reset password (mobile must exist). */
    private Object sendSms(Request req) {
        String type = req.params.get("type");
        if (!isMobile(req.id)) return fail(2010, "手机号码格式不正确");
        boolean known = state.user(req.id) != null;
        if (type.equals("2") && known) return fail(2011, "该手机号已注册");
        if (type.equals("3") && !known) return fail(2012, "该手机号未注册");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) return fail(2013, "短信类型错误");
        state.sendSms(req.id);
        return ok(null);
    }

    /** {mobile, code, credential}: a new user with the encrypted password, after the SMS code. */
    private Object register(Request req) {
        String mobile = req.field("mobile");
        if (!isMobile(mobile)) return fail(2010, "手机号码格式不正确");
        if (state.user(mobile) != null) return fail(2011, "该手机号已注册");
        String password = decrypt(req.field("credential"));
        if (password == null || password.length() < 6) return fail(2003, "密码格式不正确");
        if (!state.useSmsCode(mobile, req.field("code"))) return fail(2002, "验证码错误");
        Map<String, Object> user = state.register(mobile, password);
        return ok(obj("id", user.get("id"), "mobile", mobile, "nickName", user.get("nickname")));
    }

    /** {mobile, code, credential}: sets the new password, after the SMS code. */
    private Object updatePassword(Request req) {
        String mobile = req.field("mobile");
        if (!isMobile(mobile)) return fail(2010, "手机号码格式不正确");
        Map<String, Object> user = state.user(mobile);
        if (user == null) return fail(2012, "该手机号未注册");
        String password = decrypt(req.field("credential"));
        if (password == null || password.length() < 6) return fail(2003, "密码格式不正确");
        if (!state.useSmsCode(mobile, req.field("code"))) return fail(2002, "验证码错误");
        user.put("password", password);
        return ok(null);
    }

    /** The user's current category (the first one chosen last), or null if none is chosen yet. */
    private Object currentCategory(Request req) {
        List<String> chosen = state.selectedCategories(req.user);
        return ok(chosen.isEmpty() ? null : categoryInfo(chosen.get(0)));
    }

    /** Industries, each with its exams (each with its categories in "list"). */
    private Object topCategories(Request req) {
        List<Object> industries = new ArrayList<>();
        for (String id : state.industryIds()) {
            Map<String, Object> industry = state.node(id);
            List<Object> exams = new ArrayList<>();
            for (String examId : state.childIds(id)) {
                Map<String, Object> exam = row(req.user, examId);
                exam.put("icon", "");
                exam.put("list", rows(req.user, state.childIds(examId)));
                exams.add(exam);
            }
            industries.add(obj("id", id, "showName", industry.get("name"), "icon", industry.get("icon"), "fatherId", "0",
                    "tkProductExaminationId", "", "tkProductTradeId", id, "list", exams));
        }
        return ok(industries);
    }

    /** One level down: an industry's exams (isFlag "1", they open) or an exam's categories (isFlag "0", ticked). */
    private Object childCategories(Request req) {
        List<String> ids = state.childIds(req.id);
        if (ids == null) return fail(3001, "分类不存在");
        boolean opens = !ids.isEmpty() && !state.isCategory(ids.get(0));
        return ok(obj("flag", opens ? "1" : "0", "list", rows(req.user, ids)));
    }

    /** {categoryId, searchName}: exams and categories under categoryId (all if absent) whose name contains searchName. */
    private Object categorySearch(Request req) {
        String root = req.field("categoryId");
        List<String> ids = root.isEmpty() ? state.industryIds() : state.childIds(root);
        if (ids == null) return fail(3001, "分类不存在");
        return ok(search(req.user, ids, req.field("searchName"), new ArrayList<>()));
    }

    /** {list: [category ids]}: records the choice; the first becomes the current category. */
    private Object selectCategories(Request req) {
        List<String> ids = new ArrayList<>();
        if (req.fields().get("list") instanceof List) {
            for (Object id : (List<?>) req.fields().get("list")) ids.add(String.valueOf(id));
        }
        if (ids.isEmpty()) return fail(3002, "请选择考试后重试");
        for (String id : ids) if (!state.isCategory(id)) return fail(3001, "所选考试不存在");
        state.select(req.user, ids);
        return ok(categoryInfo(ids.get(0)));
    }

    /** The user's granted courses; this service's reply carries them in "object", not "data". */
    private Object boughtCourses(Request req) {
        List<Object> list = new ArrayList<>();
        if (req.query.getOrDefault("assetsStatus", "effective").equals("effective")) {
            for (Map<String, Object> asset : state.courseGrants(req.user)) {
                String courseId = (String) asset.get("courseId");
                list.add(obj("id", req.user.get("id") + "-" + courseId, "assetMappingId", courseId, "assetType", "course",
                        "count", 1, "course", state.course(courseId), "userId", req.user.get("id"),
                        "startTime", asset.get("startTime"), "endTime", asset.get("endTime"), "status", "effective"));
            }
        }
        return obj("code", 1, "message", "success", "object", list);
    }

    /** The question banks of the user's packages: per exam its categories; null if none. */
    private Object boughtBanks(Request req) {
        List<Object> banks = new ArrayList<>();
        for (Object examId : state.packageIds(req.user)) {
            Map<String, Object> exam = state.exam((String) examId);
            if (exam == null) continue;
            List<Object> infos = new ArrayList<>();
            for (String id : state.childIds((String) examId)) {
                Object name = state.node(id).get("name");
                infos.add(obj("id", id, "qmName", name, "qmRemark", "", "categoryId", id, "categoryName", name,
                        "expiredDate", "", "fatherId", examId, "tkProductExaminationId", examId,
                        "tkProductTradeId", state.parent((String) examId), "questionCount", 0, "totalQuestionCount", 0));
            }
            banks.add(obj("id", examId, "name", exam.get("name"), "list", infos));
        }
        return ok(banks.isEmpty() ? null : banks);
    }

    // ---- helpers for the handlers ----

    /** An exam or category as the choice screens read it; defaultFlag "1" = chosen, soldFlag "1" = bought. */
    private Map<String, Object> row(Map<String, Object> user, String id) {
        boolean category = state.isCategory(id);
        String examId = category ? state.parent(id) : id;
        return obj("id", id, "showName", state.node(id).get("name"), "fatherId", state.parent(id),
                "isFlag", category ? "0" : "1",
                "defaultFlag", user != null && state.selectedCategories(user).contains(id) ? "1" : "0",
                "soldFlag", user != null && state.packageIds(user).contains(examId) ? "1" : "0",
                "tkProductExaminationId", examId, "tkProductTradeId", state.parent(examId));
    }

    private List<Object> rows(Map<String, Object> user, List<String> ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) list.add(row(user, id));
        return list;
    }

    /** The exams and categories at or below ids whose name contains the keyword, tree order. */
    private List<Object> search(Map<String, Object> user, List<String> ids, String keyword, List<Object> found) {
        for (String id : ids) {
            if (state.parent(id) != null && ((String) state.node(id).get("name")).contains(keyword)) found.add(row(user, id));
            search(user, state.childIds(id), keyword, found);
        }
        return found;
    }

    /** A category with its exam and industry, the shape of the current-category reply. */
    private Map<String, Object> categoryInfo(String categoryId) {
        String examId = state.parent(categoryId);
        Object name = state.node(categoryId).get("name");
        return obj("id", categoryId, "name", name, "showName", name, "kztProductExaminationId", examId,
                "tkProductExaminationId", examId, "examinationName", state.exam(examId).get("name"),
                "tkProductTradeId", state.parent(examId));
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** The app's RSA/ECB/PKCS1Padding + Base64 credential in clear text, or null if it is not one. */
    private String decrypt(String credential) {
        PrivateKey key = privateKey();
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(credential)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private PrivateKey privateKey() {
        if (privateKey == null) {
            Path pem = Paths.get(System.getProperty("questionbank.privateKey", DEFAULT_PRIVATE_KEY));
            try {
                String base64 = Files.readString(pem).replaceAll("-----[^-]+-----", "").replaceAll("\\s", "");
                privateKey = KeyFactory.getInstance("RSA")
                        .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("cannot load the private key " + pem.toAbsolutePath(), e);
            }
        }
        return privateKey;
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

    /** Reloads the seed; all tokens, codes, registered users, choices and grants are gone. */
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

    /** The only way to own a course (a seed "courses" id), effective for a year from now. */
    public void grantCourse(String mobile, String courseId) {
        state.grantCourse(mobile, courseId);
    }

    /** The last SMS code sent to the mobile and not yet used, or null. */
    public String smsCode(String mobile) {
        return state.smsCode(mobile);
    }

    /** A one-time WeChat authorization code for the user, for a type 2 login. */
    public String wechatCode(String mobile) {
        return state.wechatCode(mobile);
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
        if (h != null) return h;
        String[] parts = req.path.split("/", -1);
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] pattern = route.getKey().substring(route.getKey().indexOf(' ') + 1).split("/", -1);
            if (!route.getKey().startsWith(req.method + " ") || pattern.length != parts.length) continue;
            Map<String, String> params = new LinkedHashMap<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (pattern[i].startsWith("{")) {
                    params.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                    match = !parts[i].isEmpty();
                } else {
                    match = pattern[i].equals(parts[i]);
                }
            }
            if (match) {
                req.params.putAll(params);
                req.id = params.get("id");
                return route.getValue();
            }
        }
        return null;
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
        /** The path segments matched by "{name}" in the route (path-decoded). */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        public final String token;
        /** The signed-in user (from the token header), or null. */
        public final Map<String, Object> user;
        /** The segment matched by "{id}" in the route. */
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

        /** The body's top-level JSON object (empty if the body is not one). */
        @SuppressWarnings("unchecked")
        public Map<String, Object> fields() {
            Object json = json();
            return json instanceof Map ? (Map<String, Object>) json : new LinkedHashMap<>();
        }

        /** A top-level body field as text ("" if absent or null; numbers as written, 1 not 1.0). */
        public String field(String name) {
            Object v = fields().get(name);
            return v == null ? "" : v instanceof String ? (String) v : Json.write(v);
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }
}
