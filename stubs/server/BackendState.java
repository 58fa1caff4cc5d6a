// Part of the stand-in for the app's backend (see BackendServer): the in-memory data it serves.
// Everything comes from the seed file (users, exam industries and categories, courses (with their classrooms, chapters
// and lectures) and course packages, course tags, teachers, lecture comments, the course Q&A, lectures' homework, the
// exams' packages ("setmeals": an exam's main one has the exam's id) with their types and priced subjects, purchases,
// app config, banners, articles, home columns, messages with the reviewed analyses and error reports
// they answer, group chats, daily tasks, PK matches, discover posts, about-us articles, customer-service contacts and FAQ,
// and the question bank:
// each category's columns, a chapter column's chapter tree or a paper column's papers, and their
// questions) as plain Maps and Lists, and requests change it (registered users, SMS and WeChat
// codes, chosen categories, granted courses, read counts and flags, shares, sync states, answers
// (and questions taken out of the wrong book), answer modes, resume points, exam logs and hand-ins,
// collected questions (and when), error reports, submitted analyses, notes, learning-time logs,
// mock-exam papers, attempts and answers, community questions with their answers, comments and
// likes, discover posts (published, pinned, deleted), follows of users and topics, uploaded pictures,
// users' exam dates and coins, taken task rewards, messages read or deleted, PK matches,
// their answers and shares, mobiles bound to accounts, orders, profiles edited, mobiles changed, accounts cancelled, feedback,
// watch progress, course questions asked, lecture comments, likes and collections, comment reports); tests set what the app cannot (answers, a maintenance window, a newer app version). The seed's "answers" and "collections" (other users'
// wrong answers and collected questions, for the rankings) start the answers and collected questions.
// A row of "answers" or "pk.matches" may give "daysAgo" (0 = the day the seed is read) and "at" (HH:mm:ss)
// instead of a "time", so that today's tasks and rankings have data whatever the date.
// A user's "mobile" is the account's key; a WeChat-only account's ("wx10009") is not a mobile, and it
// has none until one is bound ("phone").
// reset() forgets all that and reads the seed again.
// Industry, exam and category ids share one tree and must be distinct across the three levels;
// column, chapter, paper and question ids must each be distinct too.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the seed and every change to it in maps, behind synchronized methods, so one instance can
 * serve several requests at once. reset() rebuilds the indexes that the lookup methods read: the
 * industry, exam and category tree, and the maps from column to section to question. Per-user
 * state is keyed by the mobile string, often joined with "/" and a section, question, exam or
 * type. There is one answer row per category and question, and a later answer replaces it; the
 * wrong book, the rankings and clearAnswers all read that list. Most getters return new lists that
 * hold the same row maps, except selectedCategories and packageIds, which return the live lists.
 */
public final class BackendState {
    private final Path seedFile;
    private Map<String, Object> seed;                       // the seed as read (its lists change in place)
    private Map<String, Object> config;                     // config key -> value (any JSON)
    private Map<String, Map<String, Object>> usersByMobile; // mobile -> user
    private Map<String, Map<String, Object>> examsById;     // examination id -> exam
    private Map<String, Map<String, Object>> nodes;         // industry, exam or category id -> it
    private Map<String, String> parents;                    // exam id -> industry id, category id -> exam id
    private List<String> industryIds;
    private Map<String, Map<String, Object>> coursesById;   // course id -> course
    private Map<String, Map<String, Object>> columnsById;   // question column id -> column
    private Map<String, String> columnCategories;           // column id -> category id
    private Map<String, Map<String, Object>> sections;      // chapter or paper id -> it (what the answer screen opens)
    private Map<String, String> sectionColumns;             // chapter or paper id -> its column id
    private Map<String, Map<String, Object>> questionsById; // question id -> question
    private Map<String, String> questionSections;           // question id -> the chapter or paper holding it
    private final Map<String, String> tokens = new HashMap<>(); // token -> mobile
    private final Map<String, String> smsCodes = new HashMap<>();    // mobile -> last code sent
    private final Map<String, String> wechatCodes = new HashMap<>(); // one-time code -> mobile
    private final Map<String, List<String>> selections = new HashMap<>(); // mobile -> chosen category ids, current first
    private final Map<String, List<Map<String, Object>>> courseGrants = new HashMap<>(); // mobile -> owned courses
    private final Map<String, List<Map<String, Object>>> answers = new HashMap<>(); // mobile -> {categoryId, questionId, chapterId, answer, correct, day, time, removed (from the wrong book)}, oldest first
    private final Map<String, Map<String, Object>> answerModes = new HashMap<>(); // mobile + "/" + section -> {id, answerModel}
    private final Map<String, Map<String, Object>> rollbacks = new HashMap<>();   // mobile + "/" + section -> {id, questionId, timer}
    private final Map<String, List<String>> collected = new HashMap<>();        // mobile -> collected question ids
    private final Map<String, String> collectTimes = new HashMap<>();           // mobile + "/" + question id -> when collected
    private final Map<String, List<Map<String, Object>>> kept = new HashMap<>(); // kind (see keep) -> rows, oldest first
    private int lastId; // the number in the last id made by newId
    private final Map<String, LocalDate> packageDates = new HashMap<>(); // mobile + "/" + exam id -> day granted
    private LocalDate seedDay; // when the seed was read
    private final Map<String, Integer> syncStates = new HashMap<>(); // "history|user" + mobile -> 0 none, 1 pending, 2 done
    private final Map<String, Integer> shares = new HashMap<>();     // mobile + "/" + type -> shares reported
    private final List<Map<String, Object>> buriedPoints = new ArrayList<>();
    private Map<String, Object> maintenance;  // {update-mark, update-begintime, update-endtime} while set
    private Map<String, Object> latestVersion; // {version, updateInfo}; the seed's app-version unless a test set one
    private final SecureRandom random = new SecureRandom();

    public BackendState(Path seedFile) {
        this.seedFile = seedFile;
        reset();
    }

    /** Forgets every change and every token, and loads the seed again. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        try {
            seed = (Map<String, Object>) Json.parse(Files.readString(seedFile, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seedFile.toAbsolutePath(), e);
        }
        for (String path : List.of("answers", "pk.matches")) {
            for (Map<String, Object> row : list(path)) {
                if (row.get("daysAgo") instanceof Number) row.put("time", LocalDate.now().minusDays(((Number) row.get("daysAgo")).longValue())
                        + " " + row.getOrDefault("at", "08:00:00"));
            }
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
        columnsById = new LinkedHashMap<>();
        columnCategories = new HashMap<>();
        sections = new LinkedHashMap<>();
        sectionColumns = new HashMap<>();
        questionsById = new LinkedHashMap<>();
        questionSections = new HashMap<>();
        for (String id : nodes.keySet()) {
            if (!isCategory(id)) continue;
            for (Map<String, Object> column : maps(nodes.get(id).get("columns"))) {
                String columnId = (String) column.get("id");
                columnsById.put(columnId, column);
                columnCategories.put(columnId, id);
                indexSections(columnId, maps(column.get("chapters")));
                indexSections(columnId, maps(column.get("papers")));
            }
        }
        tokens.clear();
        smsCodes.clear();
        wechatCodes.clear();
        selections.clear();
        courseGrants.clear();
        answers.clear();
        answerModes.clear();
        rollbacks.clear();
        collected.clear();
        collectTimes.clear();
        for (Map<String, Object> a : maps(seed.get("answers"))) {
            seedAnswer((String) userById((String) a.get("userId")).get("mobile"), (String) a.get("questionId"),
                    Boolean.TRUE.equals(a.get("correct")), (String) a.get("answer"), (String) a.get("time"));
        }
        for (Map<String, Object> c : maps(seed.get("collections"))) {
            String mobile = (String) userById((String) c.get("userId")).get("mobile");
            collected.computeIfAbsent(mobile, m -> new ArrayList<>()).add((String) c.get("questionId"));
            collectTimes.put(mobile + "/" + c.get("questionId"), (String) c.get("time"));
        }
        kept.clear();
        lastId = 0;
        packageDates.clear();
        seedDay = LocalDate.now();
        syncStates.clear();
        shares.clear();
        buriedPoints.clear();
        maintenance = null;
        Object version = config("app-version");
        latestVersion = version instanceof Map ? new LinkedHashMap<>((Map<String, Object>) version) : new LinkedHashMap<>();
    }

    /** The rows of a seed list by dotted path, e.g. "banners" or "info.columns" (the rows themselves, changeable). */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> list(String path) {
        Object node = seed;
        for (String key : path.split("\\.")) node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        return maps(node);
    }

    /** Adds a row to a seed list by dotted path (made if missing), e.g. "comments"; reset() forgets it. Returns the row. */
    public synchronized Map<String, Object> add(String path, Map<String, Object> row) {
        seedList(path).add(row);
        return row;
    }

    /** Takes this row out of a seed list; true if it was there. */
    public synchronized boolean remove(String path, Map<String, Object> row) {
        return seedList(path).removeIf(r -> r == row);
    }

    @SuppressWarnings("unchecked")
    private List<Object> seedList(String path) {
        Map<String, Object> node = seed;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) node = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
        return (List<Object>) node.computeIfAbsent(keys[keys.length - 1], k -> new ArrayList<Object>());
    }

    /** The row with this id in a seed list, or null. */
    public synchronized Map<String, Object> find(String path, String id) {
        for (Map<String, Object> row : list(path)) if (row.get("id").equals(id)) return row;
        return null;
    }

    /** The seeded user with this id, or null. */
    public synchronized Map<String, Object> userById(String id) {
        for (Map<String, Object> u : usersByMobile.values()) if (u.get("id").equals(id)) return u;
        return null;
    }

    /** Starts a maintenance window: update-config answers code 3020 with this notice until cleared. */
    public synchronized void setMaintenance(String mark, String begin, String end) {
        maintenance = new LinkedHashMap<>();
        maintenance.put("update-mark", mark);
        maintenance.put("update-begintime", begin);
        maintenance.put("update-endtime", end);
    }

    public synchronized void clearMaintenance() {
        maintenance = null;
    }

    /** The notice of the maintenance window, or null when there is none. */
    public synchronized Map<String, Object> maintenance() {
        return maintenance;
    }

    /** Makes version (e.g. "3.1.0") the latest one offered, with its release notes. */
    public synchronized void setLatestVersion(String version, String notes) {
        latestVersion = new LinkedHashMap<>();
        latestVersion.put("version", version);
        latestVersion.put("updateInfo", notes);
    }

    /** {version, updateInfo} of the latest version. */
    public synchronized Map<String, Object> latestVersion() {
        return latestVersion;
    }

    /** Records the user's answer to a question of a category today (a later answer to it replaces this one). */
    public synchronized void recordAnswer(String mobile, String categoryId, String questionId, boolean correct) {
        recordAnswer(mobile, categoryId, questionId, correct, null);
    }

    /** The same with the answer as given (null if unknown); chapterId is the seed chapter or paper of the question, if any. */
    public synchronized void recordAnswer(String mobile, String categoryId, String questionId, boolean correct, String given) {
        requireUser(mobile);
        if (!isCategory(categoryId)) throw new IllegalArgumentException("no category " + categoryId + " in the seed");
        putAnswer(mobile, categoryId, questionId, correct, given, LocalDateTime.now().format(TIME));
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A seed answer: to a seed question, at a given time (yyyy-MM-dd HH:mm:ss). */
    private void seedAnswer(String mobile, String questionId, boolean correct, String given, String time) {
        String categoryId = columnCategories.get(sectionColumns.get(questionSections.get(questionId)));
        if (categoryId == null) throw new IllegalArgumentException("no question " + questionId + " in the seed");
        putAnswer(mobile, categoryId, questionId, correct, given, time);
    }

    private void putAnswer(String mobile, String categoryId, String questionId, boolean correct, String given, String time) {
        List<Map<String, Object>> mine = answers.computeIfAbsent(mobile, m -> new ArrayList<>());
        mine.removeIf(a -> a.get("categoryId").equals(categoryId) && a.get("questionId").equals(questionId));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("categoryId", categoryId);
        answer.put("questionId", questionId);
        answer.put("chapterId", questionSections.get(questionId));
        answer.put("answer", given);
        answer.put("correct", correct);
        answer.put("day", time.substring(0, 10));
        answer.put("time", time);
        mine.add(answer);
    }

    /** The user's wrong book: copies of the answers to seed questions that are wrong and not taken out, the latest first. */
    public synchronized List<Map<String, Object>> wrongAnswers(String mobile) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : answers.getOrDefault(mobile, List.of())) {
            if (Boolean.FALSE.equals(a.get("correct")) && a.get("removed") == null && questionsById.containsKey(a.get("questionId"))) {
                list.add(0, new LinkedHashMap<>(a));
            }
        }
        return list;
    }

    /** Takes a question out of the user's wrong book until it is answered (wrong) again; false if it was not in it. */
    public synchronized boolean removeWrong(String mobile, String questionId) {
        for (Map<String, Object> a : answers.getOrDefault(mobile, List.of())) {
            if (a.get("questionId").equals(questionId) && Boolean.FALSE.equals(a.get("correct")) && a.get("removed") == null) {
                a.put("removed", true);
                return true;
            }
        }
        return false;
    }

    /** Forgets the user's answers to these questions; returns how many were forgotten. */
    public synchronized int clearAnswers(String mobile, Collection<String> questionIds) {
        List<Map<String, Object>> mine = answers.getOrDefault(mobile, new ArrayList<>());
        int before = mine.size();
        mine.removeIf(a -> questionIds.contains(a.get("questionId")));
        return before - mine.size();
    }

    /** Everyone's answers: mobile -> that user's answers. */
    public synchronized Map<String, List<Map<String, Object>>> allAnswers() {
        Map<String, List<Map<String, Object>>> all = new LinkedHashMap<>();
        answers.forEach((mobile, list) -> all.put(mobile, new ArrayList<>(list)));
        return all;
    }

    /** The answers of the user with this mobile, oldest first: {categoryId, questionId, chapterId, answer, correct, day, time, removed?} each. */
    public synchronized List<Map<String, Object>> answers(String mobile) {
        return new ArrayList<>(answers.getOrDefault(mobile, List.of()));
    }

    /** Mobiles of the users who answered questions of the category today, most answers first. */
    public synchronized List<String> rankToday(String categoryId) {
        String today = LocalDate.now().toString();
        Map<String, Integer> counts = new HashMap<>();
        answers.forEach((mobile, list) -> list.forEach(a -> {
            if (a.get("categoryId").equals(categoryId) && a.get("day").equals(today)) counts.merge(mobile, 1, Integer::sum);
        }));
        List<String> ranked = new ArrayList<>(counts.keySet());
        ranked.sort((a, b) -> counts.get(a).equals(counts.get(b)) ? a.compareTo(b) : counts.get(b) - counts.get(a));
        return ranked;
    }

    // ---- the question bank: columns, chapters and papers ("sections"), questions ----

    private void indexSections(String columnId, List<Map<String, Object>> list) {
        for (Map<String, Object> section : list) {
            String id = (String) section.get("id");
            sections.put(id, section);
            sectionColumns.put(id, columnId);
            for (Map<String, Object> question : maps(section.get("questions"))) {
                questionsById.put((String) question.get("id"), question);
                questionSections.put((String) question.get("id"), id);
            }
            indexSections(columnId, maps(section.get("children")));
        }
    }

    /** A question column of a category ({id, name, type "0" chapters / "1" papers / "2", chapters or papers}), or null. */
    public synchronized Map<String, Object> column(String columnId) {
        return columnsById.get(columnId);
    }

    public synchronized String columnCategory(String columnId) {
        return columnCategories.get(columnId);
    }

    /** A chapter ({id, name, free, children, questions}) or paper ({id, name, free, questions}), or null. */
    public synchronized Map<String, Object> section(String id) {
        return id == null ? null : sections.get(id);
    }

    public synchronized String sectionColumn(String sectionId) {
        return sectionColumns.get(sectionId);
    }

    /** A question ({id, type, fraction, stem, answer, analysis}), or null. */
    public synchronized Map<String, Object> question(String id) {
        return id == null ? null : questionsById.get(id);
    }

    /** Every question in the bank, in seed order. */
    public synchronized List<Map<String, Object>> allQuestions() {
        return new ArrayList<>(questionsById.values());
    }

    /** All questions of a category's columns (chapters and papers, locked ones too), in seed order. */
    public synchronized List<Map<String, Object>> questionsOfCategory(String categoryId) {
        List<Map<String, Object>> list = new ArrayList<>();
        questionsById.forEach((id, q) -> {
            if (categoryId.equals(columnCategories.get(sectionColumns.get(questionSections.get(id))))) list.add(q);
        });
        return list;
    }

    /** The chapter or paper holding the question, or null. */
    public synchronized String questionSection(String questionId) {
        return questionSections.get(questionId);
    }

    /** The questions of a chapter or paper and of all its child chapters, in tree order. */
    public synchronized List<Map<String, Object>> questionsUnder(String sectionId) {
        List<Map<String, Object>> list = new ArrayList<>();
        addQuestions(sections.get(sectionId), list);
        return list;
    }

    private void addQuestions(Map<String, Object> section, List<Map<String, Object>> list) {
        if (section == null) return;
        list.addAll(maps(section.get("questions")));
        for (Map<String, Object> child : maps(section.get("children"))) addQuestions(child, list);
    }

    /** A new id for a kept row or record, e.g. "note12". */
    public synchronized String newId(String prefix) {
        return prefix + (++lastId);
    }

    /** The user's answer mode for a chapter or paper, {id, answerModel}, made with the given mode on first use (changeable). */
    public synchronized Map<String, Object> answerMode(String mobile, String sectionId, int initial) {
        return answerModes.computeIfAbsent(mobile + "/" + sectionId, k -> {
            Map<String, Object> mode = new LinkedHashMap<>();
            mode.put("id", newId("mode"));
            mode.put("answerModel", initial);
            return mode;
        });
    }

    /** Where the user left a chapter or paper, {id, questionId, timer}, or null. */
    public synchronized Map<String, Object> rollback(String mobile, String sectionId) {
        return rollbacks.get(mobile + "/" + sectionId);
    }

    /** Keeps where the user left a chapter or paper; returns the record (its id stays the same). */
    public synchronized Map<String, Object> saveRollback(String mobile, String sectionId, String questionId, int timer) {
        Map<String, Object> rollback = rollbacks.computeIfAbsent(mobile + "/" + sectionId, k -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", newId("rb"));
            return r;
        });
        rollback.put("questionId", questionId);
        rollback.put("timer", timer);
        return rollback;
    }

    public synchronized void clearRollback(String mobile, String sectionId) {
        rollbacks.remove(mobile + "/" + sectionId);
    }

    /** Collects (or un-collects) a question for the user. */
    public synchronized void collect(String mobile, String questionId, boolean on) {
        List<String> mine = collected.computeIfAbsent(mobile, m -> new ArrayList<>());
        mine.remove(questionId);
        collectTimes.remove(mobile + "/" + questionId);
        if (!on) return;
        mine.add(questionId);
        collectTimes.put(mobile + "/" + questionId, LocalDateTime.now().format(TIME));
    }

    /** When the user collected the question (yyyy-MM-dd HH:mm:ss), or null if it is not collected. */
    public synchronized String collectTime(String mobile, String questionId) {
        return collectTimes.get(mobile + "/" + questionId);
    }

    /** Everyone's collected questions: mobile -> ids, oldest first. */
    public synchronized Map<String, List<String>> allCollected() {
        Map<String, List<String>> all = new LinkedHashMap<>();
        collected.forEach((mobile, ids) -> all.put(mobile, new ArrayList<>(ids)));
        return all;
    }

    /** The ids of the user's collected questions, oldest first. */
    public synchronized List<String> collected(String mobile) {
        return new ArrayList<>(collected.getOrDefault(mobile, List.of()));
    }

    /** Keeps a row of a kind: "exam" (exam logs and hand-ins), "error" (error reports), "analysis"
     *  (submitted analyses), "note", "learn" (learning-time logs), "simPaper", "simExam" or "simLog"
     *  (mock-exam papers, attempts and answers), "reward" (taken task rewards), "pkShare" (shared PK
     *  matches), "search" (question searches), "order" (orders built in the app, never paid), "courseOrder" (course orders,
     *  never paid), "picture" (uploaded pictures), "feedback" (the Mine tab's feedback), "watch" (watch progress per user and lecture),
     *  "ask" (course questions asked), "report" (reports of lecture comments); it gets an id (kind + number) unless it has one.
     *  Returns the row. */
    public synchronized Map<String, Object> keep(String kind, Map<String, Object> row) {
        if (row.get("id") == null) row.put("id", newId(kind));
        kept.computeIfAbsent(kind, k -> new ArrayList<>()).add(row);
        return row;
    }

    /** The kept rows of a kind, oldest first (the rows themselves, changeable). */
    public synchronized List<Map<String, Object>> kept(String kind) {
        return new ArrayList<>(kept.getOrDefault(kind, List.of()));
    }

    /** Forgets this kept row; true if it was kept. */
    public synchronized boolean forget(String kind, Map<String, Object> row) {
        return kept.getOrDefault(kind, new ArrayList<>()).removeIf(r -> r == row);
    }

    /** A sync state: kind "history" (old practice records, 1 while some wait) or "user" (account sync). */
    public synchronized int syncState(Map<String, Object> user, String kind) {
        int initial = kind.equals("history") && Boolean.TRUE.equals(user.get("oldHistory")) ? 1 : 0;
        return syncStates.getOrDefault(kind + user.get("mobile"), initial);
    }

    public synchronized void setSyncState(Map<String, Object> user, String kind, int value) {
        syncStates.put(kind + user.get("mobile"), value);
    }

    /** Counts one more share of this type by the user; returns the user's total for it. */
    public synchronized int share(Map<String, Object> user, String type) {
        return shares.merge(user.get("mobile") + "/" + type, 1, Integer::sum);
    }

    public synchronized int shares(String mobile, String type) {
        return shares.getOrDefault(mobile + "/" + type, 0);
    }

    /** Keeps one reported event ({actionUser, activeType, path}); returns how many are kept. */
    public synchronized int buriedPoint(Map<String, Object> event) {
        buriedPoints.add(event);
        return buriedPoints.size();
    }

    public synchronized List<Map<String, Object>> buriedPoints() {
        return new ArrayList<>(buriedPoints);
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

    /** Every user, seeded and registered, in the order added. */
    public synchronized List<Map<String, Object>> users() {
        return new ArrayList<>(usersByMobile.values());
    }

    /** The user with this mobile as account or as bound phone, or null. */
    public synchronized Map<String, Object> userByPhone(String mobile) {
        for (Map<String, Object> u : usersByMobile.values()) if (mobile.equals(u.get("mobile")) || mobile.equals(u.get("phone"))) return u;
        return null;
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
        user.put("headUrl", "https://img.quizbank.example/head/default.png");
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

    /** The user the token belongs to, or null for a missing or unknown token or a cancelled account. */
    public synchronized Map<String, Object> userForToken(String token) {
        String mobile = token == null ? null : tokens.get(token);
        Map<String, Object> user = mobile == null ? null : usersByMobile.get(mobile);
        return user == null || Boolean.TRUE.equals(user.get("cancelled")) ? null : user;
    }

    /** Gives the user a purchased package; the app itself can never pay, only tests grant. */
    public synchronized void grantPackage(String mobile, String examinationId) {
        List<Object> packages = packageIds(requireUser(mobile));
        if (!examsById.containsKey(examinationId)) {
            throw new IllegalArgumentException("no examination " + examinationId + " in the seed");
        }
        if (!packages.contains(examinationId)) packages.add(examinationId);
        packageDates.putIfAbsent(mobile + "/" + examinationId, LocalDate.now());
    }

    /** The day the user was granted the exam's package (the seed's packages count from when the seed was read). */
    public synchronized LocalDate packageDate(Map<String, Object> user, String examinationId) {
        return packageDates.getOrDefault(user.get("mobile") + "/" + examinationId, seedDay);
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
