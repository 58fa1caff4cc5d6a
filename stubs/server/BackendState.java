// Part of the stand-in for the app's backend (see BackendServer): the in-memory data it serves.
// Everything comes from the seed file (users, exam industries and categories, purchases, app
// config) as plain Maps and Lists, and requests change it; reset() reads the seed again.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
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
    private final Map<String, String> tokens = new HashMap<>(); // token -> mobile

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
        for (Map<String, Object> industry : maps(seed.get("industries"))) {
            for (Map<String, Object> exam : maps(industry.get("exams"))) {
                examsById.put((String) exam.get("id"), exam);
            }
        }
        tokens.clear();
    }

    /** A fresh valid token for a seeded user (the way tests sign in). */
    public synchronized String login(String mobile) {
        requireUser(mobile);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mobile);
        return token;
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
