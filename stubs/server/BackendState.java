// Part of the stand-in for the app's backend (see BackendServer): the in-memory data it serves.
// Everything comes from the seed file (users, exam industries and categories, courses, purchases,
// app config) as plain Maps and Lists, and requests change it (registered users, SMS and WeChat
// codes, chosen categories, granted courses); reset() forgets all that and reads the seed again.
// Industry, exam and category ids share one tree and must be distinct across the three levels.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BackendState {
    private final Path seedFile;
    private Map<String, Object> config;                     // config key -> value (any JSON)
    private Map<String, Map<String, Object>> usersByMobile; // mobile -> user
    private Map<String, Map<String, Object>> examsById;     // examination id -> exam
    private Map<String, Map<String, Object>> nodes;         // industry, exam or category id -> it
    private Map<String, String> parents;                    // exam id -> industry id, category id -> exam id
    private List<String> industryIds;
    private Map<String, Map<String, Object>> coursesById;   // course id -> course
    private final Map<String, String> tokens = new HashMap<>(); // token -> mobile
    private final Map<String, String> smsCodes = new HashMap<>();    // mobile -> last code sent
    private final Map<String, String> wechatCodes = new HashMap<>(); // one-time code -> mobile
    private final Map<String, List<String>> selections = new HashMap<>(); // mobile -> chosen category ids, current first
    private final Map<String, List<Map<String, Object>>> courseGrants = new HashMap<>(); // mobile -> owned courses
    private final SecureRandom random = new SecureRandom();

    public BackendState(Path seedFile) {
        this.seedFile = seedFile;
        reset();
    }

    /** Forgets every change and every token, and loads the seed again. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        Map<String, Object> seed;
        try {
            seed = (Map<String, Object>) Json.parse(Files.readString(seedFile, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seedFile.toAbsolutePath(), e);
        }
        config = (Map<String, Object>) seed.get("config");
        usersByMobile = new LinkedHashMap<>();
        for (Map<String, Object> user : maps(seed.get("users"))) {
            if (!(user.get("packages") instanceof List)) user.put("packages", new ArrayList<>());
            usersByMobile.put((String) user.get("mobile"), user);
        }
        examsById = new LinkedHashMap<>();
        nodes = new LinkedHashMap<>();
        parents = new HashMap<>();
        industryIds = new ArrayList<>();
        for (Map<String, Object> industry : maps(seed.get("industries"))) {
            String industryId = (String) industry.get("id");
            industryIds.add(industryId);
            nodes.put(industryId, industry);
            for (Map<String, Object> exam : maps(industry.get("exams"))) {
                examsById.put((String) exam.get("id"), exam);
                nodes.put((String) exam.get("id"), exam);
                parents.put((String) exam.get("id"), industryId);
                for (Map<String, Object> category : maps(exam.get("categories"))) {
                    nodes.put((String) category.get("id"), category);
                    parents.put((String) category.get("id"), (String) exam.get("id"));
                }
            }
        }
        coursesById = new LinkedHashMap<>();
        for (Map<String, Object> course : maps(seed.get("courses"))) coursesById.put((String) course.get("id"), course);
        tokens.clear();
        smsCodes.clear();
        wechatCodes.clear();
        selections.clear();
        courseGrants.clear();
    }

    /** A fresh valid token for a seeded user (the way tests sign in). */
    public synchronized String login(String mobile) {
        requireUser(mobile);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mobile);
        return token;
    }

    /** The user with this mobile, or null. */
    public synchronized Map<String, Object> user(String mobile) {
        return usersByMobile.get(mobile);
    }

    /** A new user with the next free id, a nickname from the mobile's last 4 digits, no packages. */
    public synchronized Map<String, Object> register(String mobile, String password) {
        long id = 0;
        for (Map<String, Object> u : usersByMobile.values()) id = Math.max(id, Long.parseLong((String) u.get("id")));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", String.valueOf(id + 1));
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("nickname", "用户" + mobile.substring(mobile.length() - 4));
        user.put("sex", 0L);
        user.put("packages", new ArrayList<>());
        usersByMobile.put(mobile, user);
        return user;
    }

    /** "Sends" an SMS: a random 6-digit code, kept as the mobile's only valid code. */
    public synchronized String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The last code sent to the mobile and not yet used, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** True if the code is the mobile's pending one, which is then used up. */
    public synchronized boolean useSmsCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) return false;
        smsCodes.remove(mobile);
        return true;
    }

    /** A one-time WeChat authorization code that signs in the user with this mobile. */
    public synchronized String wechatCode(String mobile) {
        requireUser(mobile);
        String code = "wx" + UUID.randomUUID().toString().replace("-", "");
        wechatCodes.put(code, mobile);
        return code;
    }

    /** The mobile a WeChat code was issued for (the code is used up), or null. */
    public synchronized String useWechatCode(String code) {
        return code == null ? null : wechatCodes.remove(code);
    }

    /** The user the token belongs to, or null for a missing or unknown token. */
    public synchronized Map<String, Object> userForToken(String token) {
        String mobile = token == null ? null : tokens.get(token);
        return mobile == null ? null : usersByMobile.get(mobile);
    }

    /** Gives the user a purchased package; the app itself can never pay, only tests grant. */
    public synchronized void grantPackage(String mobile, String examinationId) {
        List<Object> packages = packageIds(requireUser(mobile));
        if (!examsById.containsKey(examinationId)) {
            throw new IllegalArgumentException("no examination " + examinationId + " in the seed");
        }
        if (!packages.contains(examinationId)) packages.add(examinationId);
    }

    @SuppressWarnings("unchecked")
    public synchronized List<Object> packageIds(Map<String, Object> user) {
        return (List<Object>) user.get("packages");
    }

    public synchronized Map<String, Object> exam(String examinationId) {
        return examsById.get(examinationId);
    }

    public synchronized List<String> industryIds() {
        return new ArrayList<>(industryIds);
    }

    /** The seed object (with its "name") of an industry, exam or category id, or null. */
    public synchronized Map<String, Object> node(String id) {
        return nodes.get(id);
    }

    /** An exam's industry id or a category's exam id; null for an industry or unknown id. */
    public synchronized String parent(String id) {
        return parents.get(id);
    }

    public synchronized boolean isCategory(String id) {
        return parents.containsKey(id) && !examsById.containsKey(id);
    }

    /** The ids one level down (industry: exams, exam: categories, category: none), or null if unknown. */
    public synchronized List<String> childIds(String id) {
        Map<String, Object> node = nodes.get(id);
        if (node == null) return null;
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> child : maps(node.containsKey("exams") ? node.get("exams") : node.get("categories"))) {
            ids.add((String) child.get("id"));
        }
        return ids;
    }

    /** Records the chosen categories; the first becomes the current one. */
    public synchronized void select(Map<String, Object> user, List<String> categoryIds) {
        List<String> chosen = selectedCategories(user);
        chosen.removeAll(categoryIds);
        chosen.addAll(0, categoryIds);
    }

    /** The user's chosen category ids, the current one first (empty if none chosen). */
    public synchronized List<String> selectedCategories(Map<String, Object> user) {
        return selections.computeIfAbsent((String) user.get("mobile"), m -> new ArrayList<>());
    }

    /** Gives the user a course, effective from now for a year; only tests grant courses. */
    public synchronized void grantCourse(String mobile, String courseId) {
        requireUser(mobile);
        if (!coursesById.containsKey(courseId)) throw new IllegalArgumentException("no course " + courseId + " in the seed");
        List<Map<String, Object>> owned = courseGrants.computeIfAbsent(mobile, m -> new ArrayList<>());
        for (Map<String, Object> asset : owned) if (courseId.equals(asset.get("courseId"))) return;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        Map<String, Object> asset = new LinkedHashMap<>();
        asset.put("courseId", courseId);
        asset.put("startTime", format.format(new Date(now)));
        asset.put("endTime", format.format(new Date(now + 365L * 24 * 3600 * 1000)));
        owned.add(asset);
    }

    /** The user's granted courses: {courseId, startTime, endTime} each. */
    public synchronized List<Map<String, Object>> courseGrants(Map<String, Object> user) {
        return new ArrayList<>(courseGrants.getOrDefault((String) user.get("mobile"), List.of()));
    }

    public synchronized Map<String, Object> course(String courseId) {
        return coursesById.get(courseId);
    }

    /** A config value by key, as it stands in the seed (usually an object), or null. */
    public synchronized Object config(String key) {
        return config == null ? null : config.get(key);
    }

    private Map<String, Object> requireUser(String mobile) {
        Map<String, Object> user = usersByMobile.get(mobile);
        if (user == null) throw new IllegalArgumentException("no user with mobile " + mobile + " in the seed");
        return user;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object list) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (list instanceof List) {
            for (Object o : (List<Object>) list) result.add((Map<String, Object>) o);
        }
        return result;
    }
}
