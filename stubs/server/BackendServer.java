// The stand-in for the app's backend, whose real servers cannot be reached: a small HTTP server on
// the JDK's com.sun.net.httpserver that answers the app's calls from in-memory data (BackendState,
// loaded from seed.json). Tests start it in-process with BackendServer.start(0) and point the app
// at url() via the system property questionbank.server; it can also run alone:
//   java -cp <classes> server.BackendServer [port] [seedfile]   (defaults 8089, stubs/server/seed.json)
// Routing is on the path only (the app's hosts differ). Replies use the app's envelope
// {"code":1,"message":"success","data":...}, except where the app reads another (the course service's
// {"code":0,"object":...}, {code, success, data}); code 4007 (on the course service 10402) means the token is unknown. The
// server never sends the x-authorize-token response header: the app would take it for a refreshed token and repeat the request.
// Passwords arrive RSA-encrypted with the app's public key; the stand-in decrypts them with the private key in
// stubs/server/pkcs8_private_key.pem (system property questionbank.privateKey overrides the path).
// Question stems are kept plain in the seed and go out AES-encrypted, as the app expects (encryptStem),
// except to the mock-exam, community-question, wrong-question, collected-question, message-detail,
// PK-match and question-search screens, which show them as they come.
// Nothing the app does pays an order or grants a purchase: the Alipay and WeChat calls only hand out pay parameters (the SDK
// stand-ins answer unpaid), activation-code and C-coin payments are refused; tests grant with grantPackage and grantCourse.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    public static final String DEFAULT_PRIVATE_KEY = "stubs/server/pkcs8_private_key.pem";
    static final String TOKEN_HEADER = "x-authorize-token";

    /** One endpoint: gets the request, returns the whole reply (usually ok(data) or fail(...)), or a byte[] sent as a file. */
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
        signedIn("GET /question/v3/select/question/manager", this::boughtBanks);
        // the main screen's start-up (MainActivity)
        route("GET /social/v3/system/config/v2/details/update-config", this::updateConfig);
        route("GET /social/v3/system/config/v2/details/{id}", this::configValue);
        signedIn("GET /user/v3/exchange/user/getWxUserIdByTkUserId", this::wxUserId);
        signedIn("GET /app-api/v3/api/sys/user/user-im-type", req -> objectReply(req.user.getOrDefault("imType", "aliyun")));
        signedIn("GET /sync/v1/sync/finished", req -> ok(state.syncState(req.user, "history")));
        signedIn("GET /sync/v1/sync/record", this::syncHistory);
        route("GET /app-api/v3/api/cu/order/status-change", this::orderStatusChange);
        // the brush tab (BrushFragment, AddTeacherDialog, TextActivity, Banner_web_three)
        route("GET /user/v1/app/get/app/version/{id}", this::appVersion);
        route("GET /apk/{file}", this::apk);
        route("GET /user/v1/app/get/app/do/exercise/advert/{id}", this::banners);
        signedIn("GET /order/v1/category/change/list/{id}", this::categoryChangeList);
        signedIn("GET /question/v3/make/question/index/question/count/{id}", this::questionCount);
        signedIn("GET /question/v1/make/question/index/select/column/{id}", this::columns);
        signedIn("GET /order/v1/change/category/{id}", this::changeCategory);
        route("GET /social/v3/system/config/exam/qr/{id}", this::examQr);
        route("POST /v3/api/sys/dbp/open-log", this::buriedPoint);
        signedIn("GET /question/v3/get-sync-user-status", req -> ok(obj("status", state.syncState(req.user, "user"))));
        signedIn("GET /question/v3/sync-user", this::syncUser);
        route("GET /question_v3/v3/question/cq/mappingExamination/selectExaminationMappingId", this::examMapping);
        route("GET /question_v3/v3/question/cq/mappingCategory/selectCategoryMappingId", this::categoryMapping);
        route("GET /user/v1/app/get/newest/article/{id}", this::article);
        signedIn("GET /user/v1/activity/share/{type}", req -> ok(obj("type", req.params.get("type"),
                "count", state.share(req.user, req.params.get("type")))));
        // the first page of the other tabs (home, classification, discover, mine)
        signedIn("GET /question/v1/app/exam/v3/query/info/{id}", this::examInfo);
        route("POST /social/v3/info/column/list", this::infoColumns);
        route("POST /social/v3/info/article/pageForColumn", this::infoArticles);
        signedIn("GET /user/v1/app/get/member/message/list", this::messages);
        signedIn("GET /question/v1/app/task/tag", this::taskTag);
        signedIn("GET /question/v1/app/get/today/task/list", req -> ok(tasks(req.user)));
        signedIn("GET /question/v3/do/question/ranking/{id}", this::ranking);
        route("GET /question/v1/setmeal/trade/list", this::tradeList);
        route("GET /question/v1/setmeal/examination/list", this::examinationList);
        route("GET /social/v3/help/list/column", this::discoverColumns);
        route("GET /social/v3/help/list/topic", this::topics);
        route("GET /social/v3/help/list/dynamic", this::posts);
        route("GET /social/v3/help/dynamic/details/{id}", this::postDetails);
        // the community screens (ui/NewActivity): topics and their follows, users' pages and follows, publishing, pictures, liked
        // articles and the video screens' article details
        route("GET /social/v3/help/topic/details/{id}", this::topicDetails);
        route("GET /social/v3/help/column/details/{id}", this::columnDetails);
        signedIn("POST /social/v3/action/focus", this::focus);
        signedIn("GET /social/v3/help/topic/focus/list/personal", this::followedTopics);
        signedIn("GET /social/v3/help/user/info/personal", req -> userInfo(req, req.user));
        signedIn("GET /social/v3/help/user/info/others", req -> userInfo(req, state.userById(req.query.getOrDefault("userId", ""))));
        signedIn("GET /social/v3/help/user/dynamic/list/personal", req -> userPosts(req, req.user));
        signedIn("GET /social/v3/help/user/dynamic/list/others", req -> userPosts(req, state.userById(req.query.getOrDefault("userId", ""))));
        signedIn("GET /social/v3/help/user/focus/list/personal/focus", req -> followedUsers(req, req.user));
        signedIn("GET /social/v3/help/user/focus/list/others/focus", req -> followedUsers(req, state.userById(req.query.getOrDefault("userId", ""))));
        signedIn("GET /social/v3/help/user/random/recommend", this::recommendedUsers);
        signedIn("GET /social/v3/help/user/random/recommend/list", this::recommendedPage);
        signedIn("POST /social/v3/help/user/dynamic/up", this::pinPost);
        signedIn("POST /social/v3/help/user/dynamic/delete", this::deletePosts);
        signedIn("POST /social/v3/help/publish/dynamic", this::publish);
        signedIn("POST /user/v1/app/upload/pictures", this::uploadPictures);
        signedIn("POST /social/v3/info/article/pageForUserLikeUp", this::likedArticles);
        route("GET /social/v3/info/article/getById", this::articleById);
        signedIn("GET /user/v1/coin/amount", req -> ok(obj("currentUseCoin", num(req.user.get("coins")))));
        // the home tab's jobs: exam date, task rewards, messages, leaderboards, PK matches (HomeFragment, ui/home)
        signedIn("POST /question/v1/app/exam/set/exam/info", this::setExamDate);
        signedIn("PUT /question/v1/app/get/task/rewards", this::claimRewards);
        signedIn("GET /user/v1/app/get/message/particulars/{id}", this::messageDetails);
        signedIn("POST /user/v1/app/update/message/read/state/{id}", this::readMessage);
        signedIn("DELETE /user/v1/app/delete/message/{id}", this::deleteMessage);
        signedIn("GET /question/v1/app/get/analysis/{id}", req -> feedback(req, true));
        signedIn("GET /question/v1/app/get/error/correction/{id}", req -> feedback(req, false));
        signedIn("GET /cswx-api/v3/api/chat/message/conversation/list", this::conversations);
        signedIn("GET /question/v1/pk/ranking", this::pkRanking);
        signedIn("GET /question/v1/member/pk", this::pkRule);
        signedIn("POST /question/v1/add/question", this::startPk);
        signedIn("POST /question/v1/add/pk/question/log", this::pkAnswer);
        signedIn("POST /question/v1/pk/hand/over", this::pkHandOver);
        signedIn("POST /question/v1/select/analysis", this::pkAnalysis);
        signedIn("GET /question/v1/add/pk/share/number/{id}", this::pkShare);
        signedIn("GET /question/v1/add/pk/share/number/", this::pkShare);
        signedIn("PUT /question/v1/app/add/member/today/task/twe", req -> ok(obj("day", LocalDate.now().toString(),
                "count", state.share(req.user, "twe"))));
        // the practice screens (ui/questionbank): chapters and papers, answering, hand-ins, notes
        signedIn("GET /question/v3/query/chapter/list", this::topChapters);
        signedIn("GET /question/v3/query/children/chapter/list", this::childChapters);
        signedIn("POST /question/v3/test/page/list/v301", this::papers);
        signedIn("GET /question/v3/select/question/list", this::questionList);
        signedIn("POST /question/v3/add/question/log", this::practiceAnswer);
        signedIn("POST /question/v3/add/member/testing/log", this::examAnswer);
        signedIn("POST /question/v3/test/page/hand/over", this::handOver);
        signedIn("GET /question/v3/member/exam/log/list", this::handIns);
        signedIn("GET /question/v3/member/exam/log/details", this::handInQuestions);
        signedIn("POST /question/v3/change/mode", this::changeMode);
        signedIn("POST /question/v3/add/rollback/log", this::rollback);
        signedIn("POST /question/v3/clear/member/question-log", this::clearAnswers);
        signedIn("GET /question/v3/clear/member/question-log", this::clearAnswers);
        signedIn("POST /question/v1/sync/member/question/learn/log", this::learnLog);
        signedIn("PUT /question/v1/app/add/error/correction", this::errorReport);
        signedIn("PUT /question/v1/app/add/analysis", this::addAnalysis);
        signedIn("POST /question/v3/add/collect/log", this::collect);
        signedIn("POST /question/v2/add/collect/log-v2", this::collect);
        signedIn("GET /question/v3/records/question/detail", this::questionRecords);
        signedIn("POST /question_v3/v3/question/cq/note/list", this::notes);
        signedIn("POST /question_v3/v3/question/cq/note/add", this::addNote);
        signedIn("PUT /question_v3/v3/question/cq/note/update", this::updateNote);
        // the wrong-question and collected-question books (ui/home, ui/Collection_Wrong, the EC answer screen) and their rankings
        for (String method : List.of("GET", "POST")) {
            signedIn(method + " /question/v3/get/member/error/question/list", this::wrongList);
            signedIn(method + " /question/v3/get/member/question/collect/list", this::collectList);
            signedIn(method + " /question/v3/clear/error/question", this::clearWrong);
            signedIn(method + " /question/v1/clear/error/question", this::clearWrong);
        }
        signedIn("GET /question/v3/get/question/chapter", this::bookChapters);
        signedIn("GET /question/v3/get/error/question/ranking/{id}", req -> bookRanking(req, true));
        signedIn("GET /question/v3/get/collect/question/ranking/{id}", req -> bookRanking(req, false));
        signedIn("GET /question/v1/app/get/member/error/question/particulars/{id}", this::wrongDetail);
        signedIn("GET /question/v3/select/question/detail/{id}", this::questionState);
        // the mock exams (ui/NewActivity/Simulate*, the answer screen with TYPE 1, its grade screen)
        signedIn("GET /question/v3/simulation/test/question/type", this::mockTypes);
        signedIn("GET /question/v3/simulation/test/pager/list", this::mockPapers);
        signedIn("GET /question/v3/simulation/test/pager/details", this::mockPaper);
        signedIn("POST /question/v3/simulation/test/pager/delete", this::deleteMockPapers);
        signedIn("POST /question/v3/simulation/test/generate/pager", this::generatePaper);
        signedIn("POST /question/v3/simulation/test/generate/exam", this::generateExam);
        signedIn("POST /question/v3/simulation/test/add/testing/log", this::mockAnswer);
        signedIn("POST /question/v3/simulation/test/exam/over", this::mockHandIn);
        signedIn("GET /question/v3/simulation/test/exam/list", this::mockAttempts);
        signedIn("GET /question/v3/simulation/test/exam/details", this::mockAttempt);
        signedIn("GET /question/v3/simulation/test/exam/log", this::mockAttemptLog);
        // the community question pool (集题广益), comments, likes and the authors' details
        signedIn("POST /social/v3/gather/question/pageForSucc", this::approvedQuestions);
        signedIn("POST /social/v3/gather/question/pageForMy", this::myQuestions);
        signedIn("POST /social/v3/gather/question/getById", this::gatherQuestion);
        signedIn("POST /social/v3/gather/question/add", req -> saveGather(req, null));
        signedIn("POST /social/v3/gather/question/edit", this::editGather);
        signedIn("POST /social/v3/gather/question/deleteByIds", this::deleteGather);
        signedIn("POST /social/v3/gather/exercise/add", this::gatherExercise);
        signedIn("POST /social/v3/info/comment/pageForExt", this::commentPage);
        signedIn("POST /social/v3/info/comment/add", this::addComment);
        signedIn("POST /social/v3/info/like/add", this::like);
        signedIn("GET /user/v1/member/query/details/{id}", this::memberDetails);
        // the purchase screens: an exam's packages and course packages (ClassificationListActivity, ExcellentChoiceActivity), a
        // package's details (HomeCourseDetailActivity), binding a mobile (HomeBindMobileActivity), orders and their payment, which
        // never completes (HomeConfirmOrderActivity, MineOrderFragment), and a course's order and its payment (PayforActivity)
        route("POST /question/v1/setmeal/setmeal/list", this::setmeals);
        route("POST /question/v1/setmeal/setmeal/info", this::setmealInfo);
        // Activation codes: none is valid here, so the check and the activation always refuse.
        signedIn("GET /order/v1/app/pay/courseActivate/{id}", req -> fail(4060, "激活码无效"));
        signedIn("POST /order/v1/app/pay/courseActivateCategory", this::activationSubjects);
        signedIn("POST /order/v1/app/pay/courseQuestionBank", req -> fail(4060, "激活码无效"));
        route("POST /cswx-api/v3/api/kc/app/course/package-list", this::coursePackages);
        signedIn("GET /user/v1/app/query/bind/{type}", this::bindState);
        signedIn("POST /user/v1/app/bind/phone", this::bindPhone);
        signedIn("POST /order/v1/member/order/build", this::buildOrder);
        signedIn("POST /order/v1/member/order/list/unpair", req -> orderList(req, "unpaid"));
        signedIn("POST /order/v1/member/order/list/completed", req -> orderList(req, "paid"));
        signedIn("POST /order/v1/member/order/cancel", this::cancelOrder);
        signedIn("POST /order/v1/app/pay/pay", this::prepay);
        signedIn("POST /order/v1/app/pay/codepay", this::codePay);
        signedIn("POST /order/v1/app/pay/ccoinpay", this::coinPay);
        signedIn("GET /app-api/v3/api/address/default/", this::defaultAddress);
        signedIn("POST /app-api/v3/api/cu/order/create-order", this::createCourseOrder);
        signedIn("POST /cswx-api/v3/api/cu/order/user-order", this::courseOrderList);
        route("POST /cswx-api/v3/api/cu/order/status-change", this::orderStatusChange);
        signedIn("GET /app-api/v3/api/cu/pay/sign", this::coursePaySign);
        route("GET /question/v1/app/question/count", req -> ok(state.allQuestions().size()));
        route("POST /question/v1/app/get/es/query/result", this::questionSearch);
        signedIn("POST /question/v1/app/get/photograph/query/history/list", this::searchHistory);
        signedIn("GET /question/v1/app/get/photograph/query/history/result/list/{id}", this::searchHistoryResult);
        // the Mine tab's screens (ui/mine): profile and account, about us, feedback, customer service, C-coin history, data analysis
        signedIn("PUT /user/v1/app/update/nick/name", this::updateProfile);
        signedIn("PUT /user/v1/app/update/phone/{mobile}/{code}", this::changePhone);
        signedIn("GET /user/v3/member/logout-user", this::cancelAccount);
        route("GET /user/v1/pc/get/pc/bottom", this::aboutGroups);
        route("GET /user/v1/pc/get/pc/newest/article/{id}", this::aboutArticle);
        signedIn("PUT /user/v1/app/add/member/feedback", this::addFeedback);
        route("GET /user/v1/app/get/service", this::customerServices);
        route("GET /user/v1/app/problem/types", this::problemTypes);
        route("GET /user/v1/app/problem/particulars/{id}", this::problemDetails);
        signedIn("GET /user/v1/coin/amount/detail/{page}/{size}", this::coinHistory);
        signedIn("GET /question/v1/select/aweek/study/time/{id}", this::weekStudyTime);
        signedIn("GET /question/v1/question/type/count/{id}", this::typeAccuracy);
        // the course service (the course pages of the other tabs and the video-course screens, ui/mine/mycourse): the same paths
        // under each of its prefixes (COURSE_PREFIXES); courseSignedIn(...) routes answer code 10402 without a valid token
        for (String p : COURSE_PREFIXES) {
            courseSignedIn("GET " + p + "/cu/assets/course/list", this::boughtCourses);
            route("GET " + p + "/sys/conf/value/{id}", this::sysConfValue);
            route("POST " + p + "/kc/course-page/", this::coursePage);
            route("GET " + p + "/kc/course-tags/", this::courseTags);
            route("GET " + p + "/kc/course-package/{id}", this::coursePackage);
            route("GET " + p + "/kc/course/detail/{id}", this::courseDetail);
            route("GET " + p + "/kc/course/classroom/{id}", this::classrooms);
            route("GET " + p + "/kc/classroom/chapter/{id}", this::chapters);
            route("GET " + p + "/kc/curriculum/{id}", this::curriculum);
            route("GET " + p + "/kc/lecture/detail/{id}", this::lectureDetail);
            route("GET " + p + "/teacher/info/{id}", this::teacherInfo);
            route("GET " + p + "/sys/user/detail/simple/{id}", this::userSimple);
            route("GET " + p + "/sys/user/update-question", req -> objectReply(null));
            route("GET " + p + "/chat/group/list/{course}/{user}", this::courseGroup);
        }
        // the player (AliyunPlayerView): video credentials, watch progress, and the study report (DataReportActivity)
        for (String p : COURSE_PREFIXES) {
            route("GET " + p + "/kc/video-auth/{id}", this::videoAuth);
            courseSignedIn("POST " + p + "/sys/dbp/study/log", this::studyLog);
            route("GET " + p + "/kc/statistic/{kind}/{id}", this::statistic);
        }
        // a lecture's likes, collections, comments and their reports (ClassDetailActivity, CourseDetailActivity, CommentDialog,
        // CommentDialogOtherOperation, CommentDetailActivity, CommentListFragment, InputDialog, ComplaintDialog)
        for (String p : COURSE_PREFIXES) {
            route("GET " + p + "/acl/like/have", req -> marked(req, "likes"));
            courseSignedIn("POST " + p + "/acl/like/click", req -> mark(req, "likes"));
            route("GET " + p + "/acl/like/count", this::likeCount);
            route("GET " + p + "/acl/collection/have", req -> marked(req, "collections"));
            courseSignedIn("POST " + p + "/acl/collection/click", req -> mark(req, "collections"));
            route("GET " + p + "/acl/user/comment/view", this::courseComments);
            courseSignedIn("POST " + p + "/acl/comment/published", this::publishComment);
            route("POST " + p + "/acl/report", this::report);
        }
        // the course Q&A and homework (AnswerActivity, ChildAnswerFragment, PutAnswerActivity, SearchAnswerActivity, HomeClassWorkActivity)
        for (String p : COURSE_PREFIXES) {
            route("GET " + p + "/mentoring/list/{type}/{id}/common", req -> mentoring(req, false));
            courseSignedIn("GET " + p + "/mentoring/list/{type}/{id}/personal", req -> mentoring(req, true));
            courseSignedIn("POST " + p + "/mentoring/ask", this::ask);
            route("GET " + p + "/labels/list/{id}", this::labels);
            route("GET " + p + "/labels/list/", this::labels);
            route("GET " + p + "/search/mentoring", this::searchMentoring);
            route("GET " + p + "/homework/haveHomework/{id}", this::hasHomework);
            route("GET " + p + "/homework/list", this::homeworkList);
            route("GET " + p + "/homework/question/list", this::homeworkQuestionList);
        }
        // a study group's course materials (ClassifyListActivity, DownloadFileActivity) and their files, which the app's
        // DownloadManager fetches at IMG_HOST + path
        for (String p : COURSE_PREFIXES) {
            courseSignedIn("GET " + p + "/chat/group/data/classify/list/{id}", this::materialsTop);
            courseSignedIn("GET " + p + "/chat/group/data/classify/children/list/{id}", this::materialsChildren);
            courseSignedIn("GET " + p + "/chat/group/data/instance/list/{id}", this::materialFiles);
        }
        route("GET /group-data/{file}", this::materialFile);
        // the class group (StudyGroupFragment's teacher rows; GroupInfoActivity's info, members and notices)
        for (String p : COURSE_PREFIXES) {
            route("GET " + p + "/teacher/list/{course}", this::groupTeachers);
            route("GET " + p + "/chat/group/info/{id}", this::groupInfo);
            route("GET " + p + "/chat/group/member/list/{id}", this::groupMembers);
            route("GET " + p + "/chat/group/notice/list/{id}", this::groupNotices);
        }
        // lecture downloads (the AliyunDownloadManager stand-in): a video's qualities, then its file in pieces
        route("GET /vod/play-info/{id}", this::playInfo);
        route("GET /vod/file/{id}/{quality}", this::videoFile);
    }

    /** The course service's path prefixes the app uses (its hosts and gateways differ). */
    static final List<String> COURSE_PREFIXES = List.of("/cswx-api/v3/api", "/app-api/v3/api", "/school-api/v3/api", "/v3/api", "/api/v3/api");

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

    /** Type 1: the account's mobile (the one it changed to, if it did) + RSA-encrypted password; type 2: a one-time WeChat code
     *  (see wechatCode). A cancelled account (logout-user) cannot sign in. */
    private Object login(Request req) {
        String mobile;
        String type = req.field("type");
        if (type.equals("1")) {
            Map<String, Object> user = state.userByPhone(req.field("userAccount"));
            String password = decrypt(req.field("credential"));
            if (user == null || !req.field("userAccount").equals(boundMobile(user)) || password == null || !password.equals(user.get("password"))) {
                return fail(2001, "账号或密码错误");
            }
            mobile = (String) user.get("mobile");
        } else if (type.equals("2")) {
            mobile = state.useWechatCode(req.field("code"));
            if (mobile == null) return fail(2005, "微信授权失败");
        } else {
            return fail(2000, "不支持的登录方式");
        }
        Map<String, Object> user = state.user(mobile);
        if (Boolean.TRUE.equals(user.get("cancelled"))) return fail(2006, "该账号已注销");
        return ok(obj("token", state.login(mobile), "nickName", user.get("nickname"), "id", user.get("id"),
                "headUrl", user.getOrDefault("headUrl", ""), "studentId", user.getOrDefault("studentId", ""),
                "sex", user.get("sex")));
    }

    /** type 1 change or bind mobile, 2 register (mobile must be new: no account has it or has it bound), 3 reset password (mobile must exist). */
    private Object sendSms(Request req) {
        String type = req.params.get("type");
        if (!isMobile(req.id)) return fail(2010, "手机号码格式不正确");
        boolean known = state.user(req.id) != null;
        if (type.equals("2") && state.userByPhone(req.id) != null) return fail(2011, "该手机号已注册");
        if (type.equals("3") && !known) return fail(2012, "该手机号未注册");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) return fail(2013, "短信类型错误");
        state.sendSms(req.id);
        return ok(null);
    }

    /** {mobile, code, credential}: a new user with the encrypted password, after the SMS code. */
    private Object register(Request req) {
        String mobile = req.field("mobile");
        if (!isMobile(mobile)) return fail(2010, "手机号码格式不正确");
        if (state.userByPhone(mobile) != null) return fail(2011, "该手机号已注册");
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

    /** The user's granted courses (code 0, "object"): {id, assetMappingId, assetType, count, course (courseRow), userId, startTime,
     *  endTime (yyyy-MM-dd HH:mm:ss: MyCourseActivity counts the days learned and left from them), status "effective"}. */
    private Object boughtCourses(Request req) {
        List<Object> list = new ArrayList<>();
        if (req.query.getOrDefault("assetsStatus", "effective").equals("effective")) {
            for (Map<String, Object> asset : state.courseGrants(req.user)) {
                String courseId = (String) asset.get("courseId");
                list.add(obj("id", req.user.get("id") + "-" + courseId, "assetMappingId", courseId, "assetType", "course",
                        "count", 1, "course", courseRow(state.course(courseId)), "userId", req.user.get("id"),
                        "startTime", asset.get("startTime"), "endTime", asset.get("endTime"), "status", "effective"));
            }
        }
        return objectReply(list);
    }

    /** The question banks of the user's packages: per exam its categories; null if none. expiredDate (yyyy-MM-dd) is the grant
     *  day plus the exam's main package's effectiveDays (365 if it has none); totalQuestionCount is the category's columns'
     *  counts and questionCount the questions of it the user answered (the screen shows their ratio as progress). */
    private Object boughtBanks(Request req) {
        List<Object> banks = new ArrayList<>();
        for (Object examId : state.packageIds(req.user)) {
            Map<String, Object> exam = state.exam((String) examId);
            if (exam == null) continue;
            Map<String, Object> setmeal = state.find("setmeals", (String) examId);
            int days = setmeal != null && setmeal.get("effectiveDays") instanceof Number ? num(setmeal.get("effectiveDays")) : 365;
            String expired = state.packageDate(req.user, (String) examId).plusDays(days).toString();
            List<Object> infos = new ArrayList<>();
            for (String id : state.childIds((String) examId)) {
                Object name = state.node(id).get("name");
                int total = 0, done = 0;
                for (Map<String, Object> c : BackendState.maps(state.node(id).get("columns"))) total += num(c.get("questionCount"));
                for (Map<String, Object> a : state.answers((String) req.user.get("mobile"))) if (a.get("categoryId").equals(id)) done++;
                infos.add(obj("id", id, "qmName", name, "qmRemark", "", "categoryId", id, "categoryName", name,
                        "expiredDate", expired, "fatherId", examId, "tkProductExaminationId", examId,
                        "tkProductTradeId", state.parent((String) examId), "questionCount", done, "totalQuestionCount", total));
            }
            banks.add(obj("id", examId, "name", exam.get("name"), "list", infos));
        }
        return ok(banks.isEmpty() ? null : banks);
    }

    // ---- the main screen's start-up ----

    /** Code 1 normally; code 3020 with the notice (SystemUpdateBean's keys) while a maintenance window is set. */
    private Object updateConfig(Request req) {
        Map<String, Object> notice = state.maintenance();
        if (notice == null) return ok(null);
        Map<String, Object> reply = fail(3020, "系统维护中");
        reply.put("data", notice);
        return reply;
    }

    /** A config by key with its value as JSON in data (notice-config: {show_notice, content}). */
    private Object configValue(Request req) {
        Object value = state.config(req.id);
        return value == null ? fail(0, "配置不存在: " + req.id) : ok(value);
    }

    /** ?tkUserId: that user's id on the WeChat/IM side (data is the id as text). */
    private Object wxUserId(Request req) {
        Map<String, Object> user = state.userById(req.query.getOrDefault("tkUserId", ""));
        return user == null ? fail(2020, "用户不存在") : ok(user.getOrDefault("wxUserId", "88" + user.get("id")));
    }

    /** A config value on the course service, whose replies carry code 0 and the value in "object". */
    private Object sysConfValue(Request req) {
        Object value = state.config(req.id);
        return value == null ? obj("code", 10404, "message", "配置不存在: " + req.id) : objectReply(value);
    }

    /** Moves the user's old practice records over: data 2 once done, 0 when there was nothing to move. */
    private Object syncHistory(Request req) {
        if (state.syncState(req.user, "history") == 0) return ok(0);
        state.setSyncState(req.user, "history", 2);
        return ok(2);
    }

    /** {orderId, type "delete"} (the body, or the query on a GET): deletes the course order (any user's) while it waits for payment
     *  (code 0, object null); refused without an orderId (MainActivity's bare start-up call), for an unknown order or type, or a paid one. */
    private Object orderStatusChange(Request req) {
        String orderId = req.value("orderId");
        if (orderId.isEmpty()) return obj("code", 10404, "message", "缺少订单号");
        Map<String, Object> o = keptCourseOrder(orderId);
        if (o == null) return obj("code", 10404, "message", "订单不存在: " + orderId);
        if (!req.value("type").equals("delete")) return obj("code", 10400, "message", "不支持的操作: " + req.value("type"));
        if (!o.get("orderStatus").equals("waitPay")) return obj("code", 10409, "message", "订单已支付，不能删除");
        state.forget("courseOrder", o);
        return objectReply(null);
    }

    // ---- the brush tab ----

    /** The latest version for platform 1 (Android), its notes, the link to its APK on this stand-in and the customer-service
     *  QQ link (qq, from the seed's app-version). */
    private Object appVersion(Request req) {
        if (!req.id.equals("1")) return fail(2030, "不支持的平台: " + req.id);
        Map<String, Object> latest = new LinkedHashMap<>(state.latestVersion());
        if (state.config("app-version") instanceof Map) latest.putIfAbsent("qq", ((Map<?, ?>) state.config("app-version")).get("qq"));
        latest.put("updateLink", "https://gateway.quizbank.example/apk/" + apkName(latest.get("version")));
        return ok(latest);
    }

    private static String apkName(Object version) {
        return "questionbank-" + version + ".apk";
    }

    /** The latest version's APK: a small stand-in payload (not an installable package). */
    private Object apk(Request req) {
        Object version = state.latestVersion().get("version");
        if (!req.params.get("file").equals(apkName(version))) return fail(404, "没有这个安装包");
        return ("questionbank stand-in apk " + version + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** The exam's banners: linkType 0 opens the article whose id is the banner's id, 1 and 3 open linkPath. */
    private Object banners(Request req) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> b : state.list("banners")) {
            if (b.get("examId").equals(req.id)) list.add(obj("id", b.get("id"), "bannerPath", b.get("bannerPath"),
                    "linkType", b.get("linkType"), "linkPath", b.getOrDefault("linkPath", "")));
        }
        return ok(list);
    }

    /** The user's chosen categories, flag "0" on the current one; fatherId is the given category's exam. */
    private Object categoryChangeList(Request req) {
        if (!state.isCategory(req.id)) return fail(3001, "分类不存在");
        List<String> chosen = state.selectedCategories(req.user);
        List<Object> list = new ArrayList<>();
        for (String id : chosen) {
            Map<String, Object> row = categoryInfo(id);
            row.put("flag", id.equals(chosen.get(0)) ? "0" : "1");
            list.add(row);
        }
        return ok(obj("fatherId", state.parent(req.id), "list", list));
    }

    /** The category's question total (its columns' counts) and the user's answered and wrong ones. */
    private Object questionCount(Request req) {
        if (!state.isCategory(req.id)) return fail(3001, "分类不存在");
        int total = 0, done = 0, wrong = 0;
        for (Map<String, Object> c : BackendState.maps(state.node(req.id).get("columns"))) total += num(c.get("questionCount"));
        for (Map<String, Object> a : state.answers((String) req.user.get("mobile"))) {
            if (!a.get("categoryId").equals(req.id)) continue;
            done++;
            if (!Boolean.TRUE.equals(a.get("correct"))) wrong++;
        }
        return ok(obj("categoryId", req.id, "totalQuestionCount", total, "questionCount", done, "failCount", wrong,
                "accuracy", done == 0 ? 0 : (done - wrong) * 100 / done));
    }

    /** The category's question columns; statu "1" open (free, or the exam's package bought), "0" locked. */
    private Object columns(Request req) {
        if (!state.isCategory(req.id)) return fail(3001, "分类不存在");
        boolean bought = state.packageIds(req.user).contains(state.parent(req.id));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : BackendState.maps(state.node(req.id).get("columns"))) {
            list.add(obj("id", c.get("id"), "name", c.get("name"), "type", c.get("type"), "icon", c.getOrDefault("icon", ""),
                    "remark", num(c.get("questionCount")) + "题",
                    "statu", bought || Boolean.TRUE.equals(c.get("free")) ? "1" : "0"));
        }
        return ok(list);
    }

    /** Makes one of the user's chosen categories the current one; an unknown or unchosen one is refused. */
    private Object changeCategory(Request req) {
        if (!state.isCategory(req.id)) return fail(3001, "分类不存在");
        if (!state.selectedCategories(req.user).contains(req.id)) return fail(3003, "请先选择该考试");
        state.select(req.user, List.of(req.id));
        return ok(categoryInfo(req.id));
    }

    /** The exam's teacher WeChat card, envelope {code, success, data}; data null if it has none or it is closed. */
    @SuppressWarnings("unchecked")
    private Object examQr(Request req) {
        Map<String, Object> exam = state.exam(req.id);
        if (exam == null) return obj("code", 3001, "message", "考试不存在", "success", false, "data", null);
        Object teacher = exam.get("teacher");
        boolean open = teacher instanceof Map && Boolean.TRUE.equals(((Map<String, Object>) teacher).get("open"));
        return obj("code", 1, "message", "success", "success", true, "data", open ? teacher : null);
    }

    /** {actionUser, activeType, path}: keeps the event; the reply (code 0) counts those kept. */
    private Object buriedPoint(Request req) {
        if (req.field("activeType").isEmpty()) return obj("code", 10400, "message", "缺少事件类型");
        return objectReply(state.buriedPoint(obj("actionUser", req.field("actionUser"),
                "activeType", req.field("activeType"), "path", req.field("path"))));
    }

    /** Syncs the account at once: data "2" (done); "-2" would mean busy. */
    private Object syncUser(Request req) {
        state.setSyncState(req.user, "user", 2);
        return ok("2");
    }

    /** ?tkExaminationId: the exam's ids on the course side (examIdWx), or ?wxExaminationId (MyCourseActivity going back): the exams
     *  with that course-side id; envelope {code, success, data [{id, examIdTk, examIdWx, ...}]}. */
    @SuppressWarnings("unchecked")
    private Object examMapping(Request req) {
        String tk = req.query.getOrDefault("tkExaminationId", ""), wxId = req.query.getOrDefault("wxExaminationId", "");
        List<Object> list = new ArrayList<>();
        for (String industryId : state.industryIds()) {
            for (String examId : state.childIds(industryId)) {
                if (!tk.isEmpty() && !examId.equals(tk)) continue;
                for (Object wx : (List<Object>) state.exam(examId).getOrDefault("wxExamIds", List.of())) {
                    if (tk.isEmpty() && !wx.equals(wxId)) continue;
                    list.add(obj("id", examId + "-" + wx, "examIdTk", examId, "examIdWx", wx, "createBy", "system",
                            "createTime", "2026-01-01 00:00:00", "modifyTime", "2026-01-01 00:00:00"));
                }
            }
        }
        return obj("code", 1, "message", "success", "success", true, "data", list);
    }

    /** ?wxCategoryId (a course classroom's subjectsId, QuestionStudyFragment), or ?tkCategoryId: the question-bank categories mapped to
     *  that course-side category (seed wxCategoryIds), or that category's course-side ids; envelope {code, success, data [{id,
     *  categoryIdTk, categoryIdWx, showName, ...}]}. */
    @SuppressWarnings("unchecked")
    private Object categoryMapping(Request req) {
        String tk = req.query.getOrDefault("tkCategoryId", ""), wxId = req.query.getOrDefault("wxCategoryId", "");
        List<Object> list = new ArrayList<>();
        for (String categoryId : tk.isEmpty() ? categoriesMappedTo(wxId) : state.isCategory(tk) ? List.of(tk) : List.<String>of()) {
            for (Object wx : (List<Object>) state.node(categoryId).getOrDefault("wxCategoryIds", List.of())) {
                if (tk.isEmpty() && !wx.equals(wxId)) continue;
                list.add(obj("id", categoryId + "-" + wx, "categoryIdTk", categoryId, "categoryIdWx", wx, "showName", state.node(categoryId).get("name"),
                        "createBy", "system", "createTime", "2026-01-01 00:00:00", "modifyTime", "2026-01-01 00:00:00"));
            }
        }
        return obj("code", 1, "message", "success", "success", true, "data", list);
    }

    /** An article by id (a type 0 banner's id); every read counts, readNum is sent as text. */
    private Object article(Request req) {
        Map<String, Object> a = state.find("articles", req.id);
        if (a == null) return fail(3010, "文章不存在");
        a.put("readNum", num(a.get("readNum")) + 1);
        return ok(obj("id", a.get("id"), "title", a.get("title"), "content", a.get("content"),
                "readNum", String.valueOf(a.get("readNum")), "crtDate", a.get("crtDate"), "linkPath", a.getOrDefault("linkPath", "")));
    }

    // ---- the other tabs' first page ----

    /** The exam's date (the user's own if they set one, else the seed's) and the days left until it (negative once past). */
    private Object examInfo(Request req) {
        Map<String, Object> exam = state.exam(req.id);
        if (exam == null) return fail(3001, "考试不存在");
        Object date = examDates(req.user).getOrDefault(req.id, exam.get("examDate"));
        Map<String, Object> data = obj("examId", req.id, "examName", exam.get("name"), "examDate", date);
        if (date != null) data.put("day", ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse((String) date)));
        return ok(data);
    }

    /** {examId, examDate (yyyy-MM-dd, today or later)}: the user's own date for the exam, which examInfo then counts to. */
    private Object setExamDate(Request req) {
        String examId = req.field("examId");
        if (state.exam(examId) == null) return fail(3001, "考试不存在");
        LocalDate date;
        try {
            date = LocalDate.parse(req.field("examDate"));
        } catch (DateTimeParseException e) {
            return fail(3005, "考试时间格式不正确");
        }
        if (date.isBefore(LocalDate.now())) return fail(3006, "考试时间不能早于今天");
        examDates(req.user).put(examId, date.toString());
        return ok(obj("examId", examId, "examDate", date.toString(), "day", ChronoUnit.DAYS.between(LocalDate.now(), date)));
    }

    /** The user's own exam dates (exam id -> yyyy-MM-dd), kept in the user's row. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> examDates(Map<String, Object> user) {
        return (Map<String, Object>) user.computeIfAbsent("examDates", k -> new LinkedHashMap<String, Object>());
    }

    /** {moduleCode, recommendPostion, tkProductExaminationId}: the exam's home columns there (1 videos, 0 articles). */
    private Object infoColumns(Request req) {
        List<Object> list = new ArrayList<>();
        if (!req.field("moduleCode").equals("MODULE_CODE_INFO")) return ok(list);
        for (Map<String, Object> c : state.list("info.columns")) {
            if (!c.get("examId").equals(req.field("tkProductExaminationId"))
                    || !String.valueOf(c.get("recommendPostion")).equals(req.field("recommendPostion"))) continue;
            list.add(obj("id", c.get("id"), "colName", c.get("colName"), "moduleCode", "MODULE_CODE_INFO",
                    "recommendPostion", c.get("recommendPostion"), "tkProductExaminationId", c.get("examId"),
                    "tkProductTradeId", state.parent((String) c.get("examId"))));
        }
        return ok(list);
    }

    private static final List<String> ARTICLE_TYPES = List.of("SOURCE_TYPE_ARTICLE", "SOURCE_TYPE_VIDEO");

    /** {columnId, type, current, pages (the page size)}: a page of the column's articles or videos, newest first. */
    private Object infoArticles(Request req) {
        Map<String, Object> column = state.find("info.columns", req.field("columnId"));
        if (column == null) return fail(3011, "栏目不存在");
        // The type is the enum's name or its ordinal (0 article, 1 video).
        String type = req.field("type").matches("\\d") ? ARTICLE_TYPES.get(Integer.parseInt(req.field("type"))) : req.field("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : state.list("info.articles")) {
            if (!a.get("columnId").equals(column.get("id")) || !(type.isEmpty() || a.get("type").equals(type))) continue;
            rows.add(articleRow(a, req.user));
        }
        rows.sort(newestFirst("createTime"));
        return ok(page(rows, intOf(req.field("current"), 1), intOf(req.field("pages"), 10)));
    }

    /** An article or video as the lists read it: its seed row without likedBy, with flag (liked by the viewer, who may be null),
     *  extPaths (a video's play URL, else ""), columnName, recommendPostion, tkProductExaminationId, tkProductTradeId. */
    private Map<String, Object> articleRow(Map<String, Object> a, Map<String, Object> viewer) {
        Map<String, Object> column = state.find("info.columns", (String) a.get("columnId"));
        Map<String, Object> row = new LinkedHashMap<>(a);
        Object likedBy = row.remove("likedBy");
        row.put("flag", viewer != null && likedBy instanceof List && ((List<?>) likedBy).contains(viewer.get("id")));
        row.putIfAbsent("extPaths", "");
        row.put("columnName", column.get("colName"));
        row.put("recommendPostion", String.valueOf(column.get("recommendPostion")));
        row.put("tkProductExaminationId", column.get("examId"));
        row.put("tkProductTradeId", state.parent((String) column.get("examId")));
        return row;
    }

    /** {currentPage, pageSize, studentIdeaId or studentIdeaIds (comma-separated), tagList (tag codes, comma-separated; a course must
     *  carry them all)}: a page of those course-side exams' courses (code 0, "object"), courseRow each. */
    private Object coursePage(Request req) {
        List<String> ideas = new ArrayList<>(Arrays.asList(req.field("studentIdeaIds").split(",")));
        ideas.add(req.field("studentIdeaId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : state.list("courses")) {
            if (!ideas.contains(c.get("studentIdeaId"))) continue;
            Map<String, Object> row = courseRow(c);
            List<String> codes = Arrays.asList(((String) row.get("tagCode")).split(","));
            boolean tagged = true;
            for (String code : req.field("tagList").split(",")) tagged &= code.isBlank() || codes.contains(code.trim());
            if (tagged) rows.add(row);
        }
        return objectReply(page(rows, intOf(req.field("currentPage"), 1), intOf(req.field("pageSize"), 10)));
    }

    /** The user's messages, newest first (memssage* is the app's spelling; memssageIfRead 0 unread, 1 read; memssageType 5 answers
     *  an analysis, 6 an error report, refId then being that row's id, else ""). */
    private Object messages(Request req) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> m : state.list("messages")) if (m.get("userId").equals(req.user.get("id"))) mine.add(m);
        mine.sort(newestFirst("crtDate"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : mine) {
            list.add(obj("id", m.get("id"), "memssageName", m.get("name"), "memssageAbstract", m.get("abstract"),
                    "memssageContentType", m.get("contentType"), "memssageType", m.get("type"), "refId", m.getOrDefault("refId", ""),
                    "memssageIfRead", Boolean.TRUE.equals(m.get("read")) ? 1 : 0, "crtDate", m.get("crtDate")));
        }
        return ok(list);
    }

    private Map<String, Object> myMessage(Request req) {
        Map<String, Object> m = state.find("messages", req.id);
        return m != null && m.get("userId").equals(req.user.get("id")) ? m : null;
    }

    /** One of the user's messages in full: {id, memssageName, memssageAbstract, memssageContent (HTML), memssageType, crtDate}. */
    private Object messageDetails(Request req) {
        Map<String, Object> m = myMessage(req);
        if (m == null) return fail(3100, "消息不存在");
        return ok(obj("id", m.get("id"), "memssageName", m.get("name"), "memssageAbstract", m.get("abstract"),
                "memssageContent", m.getOrDefault("content", ""), "memssageContentType", m.get("contentType"), "memssageType", m.get("type"),
                "crtDate", m.get("crtDate")));
    }

    /** {id}: marks one of the user's messages read (the id in the path counts). */
    private Object readMessage(Request req) {
        Map<String, Object> m = myMessage(req);
        if (m == null) return fail(3100, "消息不存在");
        m.put("read", true);
        return ok(obj("id", m.get("id"), "memssageIfRead", 1));
    }

    /** Deletes one of the user's messages. */
    private Object deleteMessage(Request req) {
        Map<String, Object> m = myMessage(req);
        if (m == null || !state.remove("messages", m)) return fail(3100, "消息不存在");
        return ok(obj("id", req.id, "deleted", true));
    }

    /** One of the user's analyses (analysis true: seed feedback.analyses, or one submitted, which waits) or error reports (seed
     *  feedback.corrections or submitted) as the message details read them (AnsMessageBean, ErrorMessageBean): {id, crtDate,
     *  mdfyDate, questionId, categoryId, chapterId, categoryName, chapterName, loginId, loginName, state ("0" waiting, "1"
     *  adopted, "2" rejected), analysisContent and auditMark, or errorType (text), errorMark and disposeMark; question}. */
    private Object feedback(Request req, boolean analysis) {
        Map<String, Object> row = null;
        for (Map<String, Object> r : state.list(analysis ? "feedback.analyses" : "feedback.corrections")) {
            if (r.get("id").equals(req.id) && r.get("userId").equals(req.user.get("id"))) row = r;
        }
        for (Map<String, Object> r : state.kept(analysis ? "analysis" : "error")) {
            if (r.get("id").equals(req.id) && r.get("mobile").equals(req.user.get("mobile"))) row = r;
        }
        if (row == null) return fail(3101, analysis ? "解析不存在" : "纠错记录不存在");
        String questionId = (String) row.get("questionId"), sectionId = state.questionSection(questionId);
        Map<String, Object> data = obj("id", row.get("id"), "crtDate", row.get("createTime"),
                "mdfyDate", row.getOrDefault("auditTime", row.get("createTime")), "questionId", questionId,
                "categoryId", categoryOf(questionId), "chapterId", sectionId, "categoryName", state.node(categoryOf(questionId)).get("name"),
                "chapterName", state.section(sectionId).get("name"), "loginId", req.user.get("id"), "loginName", req.user.get("nickname"),
                "state", row.getOrDefault("state", "0"), "question", messageQuestion(req.user, questionId));
        if (analysis) {
            data.put("analysisContent", row.get("content"));
            data.put("auditMark", row.getOrDefault("auditMark", ""));
        } else {
            data.put("errorType", String.valueOf(row.get("errorType")));
            data.put("errorMark", row.get("errorMark"));
            data.put("disposeMark", row.getOrDefault("disposeMark", ""));
        }
        return ok(data);
    }

    /** A question as the message details read it: the stem plain (they do not decrypt), answer the JSON text of [{option, content,
     *  rightFlag}] (a judgement as its two options 正确 and 错误), questionType {id, type, name}, the user's last answer or "". */
    private Map<String, Object> messageQuestion(Map<String, Object> user, String questionId) {
        Map<String, Object> q = state.question(questionId);
        int type = num(q.get("type"));
        Object key = q.get("answer");
        if (type == 5) {
            int right = num(BackendState.maps(key).get(0).get("rightFlag"));
            key = List.of(obj("option", "A", "content", "正确", "rightFlag", right), obj("option", "B", "content", "错误", "rightFlag", 1 - right));
        }
        Object last = "";
        for (Map<String, Object> a : state.answers((String) user.get("mobile"))) {
            if (a.get("questionId").equals(questionId) && a.get("answer") != null) last = a.get("answer");
        }
        return obj("id", questionId, "categoryId", categoryOf(questionId), "chapterId", state.questionSection(questionId),
                "questionTypeId", String.valueOf(type), "seqVal", 1, "fraction", num(q.get("fraction")), "stem", q.get("stem"),
                "analysis", q.getOrDefault("analysis", ""), "answer", Json.write(key),
                "questionType", obj("id", String.valueOf(type), "type", String.valueOf(type), "name", QUESTION_TYPES[type]),
                "collectFlag", state.collected((String) user.get("mobile")).contains(questionId) ? 1 : 0, "userAnswer", last);
    }

    /** The ids of the group chats the user is in (seed chat.conversations), in "object" (the course service's envelope). */
    private Object conversations(Request req) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> c : state.list("chat.conversations")) {
            if (((List<?>) c.get("members")).contains(req.user.get("id"))) ids.add(c.get("id"));
        }
        return objectReply(ids);
    }

    /** Today's tasks (seed "tasks"): taskNum to reach, achieveNum so far (type "0": questions answered today, "1": PK matches handed
     *  in today), ifAchieve "0" not reached, "1" reached, "2" reward taken; reward (coins). */
    private List<Map<String, Object>> tasks(Map<String, Object> user) {
        String today = LocalDate.now().toString();
        int answered = 0, matches = pkMatchesToday(user).size();
        for (Map<String, Object> a : state.answers((String) user.get("mobile"))) if (a.get("day").equals(today)) answered++;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : state.list("tasks")) {
            int target = num(t.get("taskNum")), done = Math.min(t.get("type").equals("0") ? answered : matches, target);
            list.add(obj("id", t.get("id"), "taskName", t.get("taskName"), "taskAbstract", t.get("taskAbstract"), "type", t.get("type"),
                    "taskNum", target, "achieveNum", done, "reward", num(t.get("reward")),
                    "ifAchieve", rewardTaken(user, t.get("id")) ? "2" : done >= target ? "1" : "0"));
        }
        return list;
    }

    private boolean rewardTaken(Map<String, Object> user, Object taskId) {
        for (Map<String, Object> r : state.kept("reward")) {
            if (r.get("mobile").equals(user.get("mobile")) && r.get("taskId").equals(taskId) && r.get("day").equals(LocalDate.now().toString())) return true;
        }
        return false;
    }

    /** data {taskTag}: "1" while a reached task's reward waits, "2" once every task's reward is taken, else "0". */
    private Object taskTag(Request req) {
        boolean waiting = false, allTaken = true;
        for (Map<String, Object> t : tasks(req.user)) {
            waiting |= t.get("ifAchieve").equals("1");
            allTaken &= t.get("ifAchieve").equals("2");
        }
        return ok(obj("taskTag", waiting ? "1" : allTaken ? "2" : "0"));
    }

    /** (no body): takes the rewards of today's reached tasks not taken yet, each once a day; their coins go to the user's
     *  (user/v1/coin/amount); data {coins (added), currentUseCoin, tasks (names)}; code 3110 if none waits. */
    private Object claimRewards(Request req) {
        int coins = 0;
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> t : tasks(req.user)) {
            if (!t.get("ifAchieve").equals("1")) continue;
            state.keep("reward", obj("mobile", req.user.get("mobile"), "taskId", t.get("id"), "taskName", t.get("taskName"),
                    "coins", t.get("reward"), "day", LocalDate.now().toString(), "time", now()));
            coins += num(t.get("reward"));
            names.add(t.get("taskName"));
        }
        if (names.isEmpty()) return fail(3110, "暂无可领取的奖励");
        req.user.put("coins", num(req.user.get("coins")) + coins);
        return ok(obj("coins", coins, "currentUseCoin", req.user.get("coins"), "tasks", names));
    }

    /** data {current, size, data}: the user's place (0-based, -1 if absent) among today's users of the category, how many they
     *  are, and the list (most answers first): [{id, name, icon, count, rightCount}] (the leaderboard's question tab). */
    private Object ranking(Request req) {
        if (!state.isCategory(req.id)) return fail(3001, "分类不存在");
        List<String> ranked = state.rankToday(req.id);
        List<Object> list = new ArrayList<>();
        for (String mobile : ranked) {
            int count = 0, right = 0;
            for (Map<String, Object> a : state.answers(mobile)) {
                if (!a.get("categoryId").equals(req.id) || !a.get("day").equals(LocalDate.now().toString())) continue;
                count++;
                if (Boolean.TRUE.equals(a.get("correct"))) right++;
            }
            Map<String, Object> u = state.user(mobile);
            list.add(obj("id", u.get("id"), "name", u.get("nickname"), "icon", u.getOrDefault("headUrl", ""), "count", count, "rightCount", right));
        }
        return ok(obj("categoryId", req.id, "current", ranked.indexOf((String) req.user.get("mobile")), "size", ranked.size(), "data", list));
    }

    // ---- PK matches (排位赛) ----
    // The rule is the config "pk-rule" {id, questionNumber, pkTime (min), dailyTimes, passRate (%)}. A match ("pk.matches" in the
    // seed; new ones go there too) is {id (the app's memberPkId), userId, categoryId, questionIds, answers {question id: answer},
    // begin (ms), handedIn, timer (s), time and handNo (of the hand-in; seed matches have no handNo)}: its questions are the
    // first questionNumber of the category's bank (seed order), answers are graded here (the app's rightFlag is not trusted),
    // the score is the fractions answered right and it passes from passRate % of the total (qualifiedFlag 0 passed, 1 not, as
    // the grade screens read it). A user may hand in dailyTimes matches a day, one more for each match shared that day
    // (pkShare). Stems go out plain: these screens show them as they come (no AESTool.decrypt).

    @SuppressWarnings("unchecked")
    private Map<String, Object> pkRuleConfig() {
        return (Map<String, Object>) state.config("pk-rule");
    }

    /** The user's matches handed in today. */
    private List<Map<String, Object>> pkMatchesToday(Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : state.list("pk.matches")) {
            if (m.get("userId").equals(user.get("id")) && Boolean.TRUE.equals(m.get("handedIn"))
                    && String.valueOf(m.get("time")).startsWith(LocalDate.now().toString())) list.add(m);
        }
        return list;
    }

    /** How many matches the user may hand in today: the rule's dailyTimes and one per match shared today. */
    private int pkTimes(Map<String, Object> user) {
        int shared = 0;
        for (Map<String, Object> s : state.kept("pkShare")) {
            if (s.get("mobile").equals(user.get("mobile")) && s.get("day").equals(LocalDate.now().toString())) shared++;
        }
        return num(pkRuleConfig().get("dailyTimes")) + shared;
    }

    /** The user's last handed-in match, or null: the seed's by time, then the ones handed in here (by handNo). */
    private Map<String, Object> lastPk(Map<String, Object> user) {
        Map<String, Object> last = null;
        for (Map<String, Object> m : state.list("pk.matches")) {
            if (m.get("userId").equals(user.get("id")) && Boolean.TRUE.equals(m.get("handedIn")) && (last == null
                    || num(m.get("handNo")) > num(last.get("handNo")) || num(m.get("handNo")) == num(last.get("handNo"))
                    && String.valueOf(m.get("time")).compareTo(String.valueOf(last.get("time"))) >= 0)) last = m;
        }
        return last;
    }

    private Map<String, Object> pkMatch(Map<String, Object> user, String id) {
        Map<String, Object> m = state.find("pk.matches", id);
        return m != null && m.get("userId").equals(user.get("id")) ? m : null;
    }

    /** {pkRuleId, questionNumber, pkTime (min), pkTimes (allowed today), usedTimes, isShare (1 when none is left: the app then shows
     *  pkResult to share instead of starting a match, else 0), pkResult (JSON text of the last handed-in match's pkResult, "" if none)}. */
    private Object pkRule(Request req) {
        Map<String, Object> rule = pkRuleConfig(), last = lastPk(req.user);
        int used = pkMatchesToday(req.user).size(), allowed = pkTimes(req.user);
        return ok(obj("pkRuleId", rule.get("id"), "questionNumber", num(rule.get("questionNumber")), "pkTime", num(rule.get("pkTime")),
                "pkTimes", allowed, "usedTimes", used, "isShare", used >= allowed ? 1 : 0, "pkResult", last == null ? "" : Json.write(pkResult(last))));
    }

    /** {categoryId, pkRuleId}: starts a match on the category's bank while the user has one left today: {memberPkId, timer (min),
     *  categoryId, questionList [pkQuestion]}. */
    private Object startPk(Request req) {
        Map<String, Object> rule = pkRuleConfig();
        if (!req.field("pkRuleId").equals(rule.get("id"))) return fail(3102, "排位赛规则已更新，请重新进入");
        String categoryId = req.field("categoryId");
        if (!state.isCategory(categoryId)) return fail(3001, "分类不存在");
        if (pkMatchesToday(req.user).size() >= pkTimes(req.user)) return fail(3103, "今日排位赛次数已用完，分享后可再来一局");
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> q : state.questionsOfCategory(categoryId)) if (ids.size() < num(rule.get("questionNumber"))) ids.add(q.get("id"));
        if (ids.isEmpty()) return fail(3104, "该科目暂无排位赛试题");
        Map<String, Object> match = state.add("pk.matches", obj("id", state.newId("pk"), "userId", req.user.get("id"), "categoryId", categoryId,
                "questionIds", ids, "answers", new LinkedHashMap<String, Object>(), "begin", System.currentTimeMillis(), "handedIn", false));
        List<Object> questions = new ArrayList<>();
        for (Object id : ids) questions.add(pkQuestion(req.user, (String) id, null));
        return ok(obj("memberPkId", match.get("id"), "timer", num(rule.get("pkTime")), "categoryId", categoryId, "questionList", questions));
    }

    /** A PK question as the match and analysis screens read it: {id, chapterId, chapterName, categoryId, type, fraction, collectFlag,
     *  stem (plain), analysis, answerList [{option, content, rightFlag}] (a judgement's content is its key "1" or "0"), userAnswer
     *  ("" if none), rightFlag}. */
    private Map<String, Object> pkQuestion(Map<String, Object> user, String id, Object given) {
        Map<String, Object> q = state.question(id);
        int type = num(q.get("type"));
        List<Object> answerList = new ArrayList<>();
        for (Map<String, Object> o : BackendState.maps(q.get("answer"))) {
            answerList.add(obj("option", o.getOrDefault("option", ""), "rightFlag", num(o.get("rightFlag")),
                    "content", type == 5 ? String.valueOf(num(o.get("rightFlag"))) : o.getOrDefault("content", "")));
        }
        String sectionId = state.questionSection(id);
        return obj("id", id, "chapterId", sectionId, "chapterName", state.section(sectionId).get("name"), "categoryId", categoryOf(id),
                "type", type, "fraction", num(q.get("fraction")), "collectFlag", state.collected((String) user.get("mobile")).contains(id) ? 1 : 0,
                "stem", q.get("stem"), "analysis", q.getOrDefault("analysis", ""), "answerList", answerList,
                "userAnswer", given == null ? "" : given, "rightFlag", given != null && isRight(q, (String) given) ? 1 : 0);
    }

    /** {memberPkId, questionId, answer, rightFlag, score, categoryId, chapterId}: keeps the answer to a question of the user's open
     *  match (a later one replaces it), graded here; data {memberPkId, questionId, rightFlag, score}. */
    @SuppressWarnings("unchecked")
    private Object pkAnswer(Request req) {
        Map<String, Object> match = pkMatch(req.user, req.field("memberPkId"));
        if (match == null || Boolean.TRUE.equals(match.get("handedIn"))) return fail(3105, "排位赛不存在或已交卷");
        String questionId = req.field("questionId");
        if (!((List<?>) match.get("questionIds")).contains(questionId)) return fail(3030, "试题不在本场排位赛中");
        Map<String, Object> question = state.question(questionId);
        String answer = normalized(question, req.field("answer"));
        if (answer.isBlank()) return fail(3032, "答案不能为空");
        ((Map<String, Object>) match.get("answers")).put(questionId, answer);
        boolean right = isRight(question, answer);
        return ok(obj("memberPkId", match.get("id"), "questionId", questionId, "rightFlag", right ? 1 : 0,
                "score", right ? num(question.get("fraction")) : 0));
    }

    /** {memberPkId, timer (s used)}: hands in the user's open match (without a timer the seconds since it began count); data: its pkResult. */
    private Object pkHandOver(Request req) {
        Map<String, Object> match = pkMatch(req.user, req.field("memberPkId"));
        if (match == null || Boolean.TRUE.equals(match.get("handedIn"))) return fail(3105, "排位赛不存在或已交卷");
        int seconds = intOf(req.field("timer"), 0);
        if (seconds <= 0) seconds = (int) ((System.currentTimeMillis() - ((Number) match.get("begin")).longValue()) / 1000);
        int handedIn = 0;
        for (Map<String, Object> m : state.list("pk.matches")) handedIn = Math.max(handedIn, num(m.get("handNo")));
        match.put("handedIn", true);
        match.put("handNo", handedIn + 1);
        match.put("timer", seconds);
        match.put("time", now());
        return ok(pkResult(match));
    }

    /** A match's result as the grade screens read it (HomeRankQuestionSubmitModel): {id, memberPkId, score, maxScore, rightCount,
     *  questionCount, timer (s), qualifiedFlag (0 passed, 1 not), testPageQuestionCountList [{questionType, questionTypeName, score,
     *  totalScore}] per question type}. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> pkResult(Map<String, Object> match) {
        Map<String, Object> answers = (Map<String, Object>) match.get("answers");
        Map<Integer, Map<String, Object>> types = new TreeMap<>();
        int score = 0, max = 0, right = 0;
        List<?> ids = (List<?>) match.get("questionIds");
        for (Object id : ids) {
            Map<String, Object> q = state.question((String) id);
            int type = num(q.get("type")), points = num(q.get("fraction"));
            boolean got = answers.get(id) != null && isRight(q, (String) answers.get(id));
            Map<String, Object> t = types.computeIfAbsent(type, k -> obj("questionType", k, "questionTypeName", QUESTION_TYPES[k], "score", 0, "totalScore", 0));
            t.put("score", num(t.get("score")) + (got ? points : 0));
            t.put("totalScore", num(t.get("totalScore")) + points);
            max += points;
            score += got ? points : 0;
            right += got ? 1 : 0;
        }
        boolean passed = max > 0 && score * 100 >= max * num(pkRuleConfig().get("passRate"));
        return obj("id", match.get("id"), "memberPkId", match.get("id"), "score", score, "maxScore", max, "rightCount", right,
                "questionCount", ids.size(), "timer", num(match.get("timer")), "qualifiedFlag", passed ? 0 : 1,
                "testPageQuestionCountList", new ArrayList<Object>(types.values()));
    }

    /** {memberPkId, type 0 wrong (not answered right) / 1 all}: the questions of one of the user's handed-in matches with the
     *  answers given, as pkQuestion (an empty list when none is wrong). */
    @SuppressWarnings("unchecked")
    private Object pkAnalysis(Request req) {
        Map<String, Object> match = pkMatch(req.user, req.field("memberPkId"));
        if (match == null || !Boolean.TRUE.equals(match.get("handedIn"))) return fail(3105, "排位赛记录不存在");
        Map<String, Object> answers = (Map<String, Object>) match.get("answers");
        List<Object> list = new ArrayList<>();
        for (Object id : (List<?>) match.get("questionIds")) {
            Map<String, Object> row = pkQuestion(req.user, (String) id, answers.get(id));
            if (req.field("type").equals("1") || num(row.get("rightFlag")) == 0) list.add(row);
        }
        return ok(list);
    }

    /** Shares one of the user's handed-in matches (the last one if the path has no id, as when the app has no stored id): the first
     *  share of each match gives one more match today; data {memberPkId, pkTimes}. */
    private Object pkShare(Request req) {
        Map<String, Object> match = req.id == null ? lastPk(req.user) : pkMatch(req.user, req.id);
        if (match == null || !Boolean.TRUE.equals(match.get("handedIn"))) return fail(3105, "排位赛记录不存在");
        boolean shared = false;
        for (Map<String, Object> s : state.kept("pkShare")) shared |= s.get("memberPkId").equals(match.get("id"));
        if (!shared) state.keep("pkShare", obj("mobile", req.user.get("mobile"), "memberPkId", match.get("id"), "day", LocalDate.now().toString()));
        return ok(obj("memberPkId", match.get("id"), "pkTimes", pkTimes(req.user)));
    }

    /** This week's PK leaderboard (from Monday; the rule screen says it restarts each Sunday 24:00): each user's best handed-in match
     *  (higher score, then less time, then earlier), in data.rankList [{rank (text), id (the user's), memberPkId, username, icon,
     *  score (text), timer (s), time}]. */
    private Object pkRanking(Request req) {
        String monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1).toString();
        Comparator<Map<String, Object>> order = Comparator.<Map<String, Object>>comparingInt(r -> -num(r.get("score")))
                .thenComparingInt(r -> num(r.get("timer"))).thenComparing(r -> String.valueOf(r.get("time")));
        Map<Object, Map<String, Object>> best = new LinkedHashMap<>();
        for (Map<String, Object> m : state.list("pk.matches")) {
            if (!Boolean.TRUE.equals(m.get("handedIn")) || String.valueOf(m.get("time")).compareTo(monday) < 0) continue;
            Map<String, Object> r = pkResult(m);
            r.put("time", m.get("time"));
            r.put("userId", m.get("userId"));
            if (!best.containsKey(m.get("userId")) || order.compare(r, best.get(m.get("userId"))) < 0) best.put(m.get("userId"), r);
        }
        List<Map<String, Object>> ranked = new ArrayList<>(best.values());
        ranked.sort(order);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : ranked) {
            Map<String, Object> u = state.userById((String) r.get("userId"));
            list.add(obj("rank", String.valueOf(list.size() + 1), "id", r.get("userId"), "memberPkId", r.get("id"), "username", u.get("nickname"),
                    "icon", u.getOrDefault("headUrl", ""), "score", String.valueOf(r.get("score")), "timer", r.get("timer"), "time", r.get("time")));
        }
        return ok(obj("rankList", list));
    }

    /** The industries (the classification tab's left list). */
    private Object tradeList(Request req) {
        List<Object> list = new ArrayList<>();
        for (String id : state.industryIds()) list.add(obj("id", id, "name", state.node(id).get("name")));
        return ok(list);
    }

    /** ?tradeId: the industry's exams (the right list). */
    private Object examinationList(Request req) {
        String tradeId = req.query.getOrDefault("tradeId", "");
        if (!state.industryIds().contains(tradeId)) return fail(3001, "行业不存在");
        List<Object> list = new ArrayList<>();
        for (String id : state.childIds(tradeId)) list.add(obj("id", id, "name", state.node(id).get("name"), "tradeId", tradeId));
        return ok(list);
    }

    /** ?examId: the discover columns, the general ones and the exam's own. */
    private Object discoverColumns(Request req) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : state.list("discover.columns")) {
            if (!c.containsKey("examId") || c.get("examId").equals(req.query.get("examId"))) list.add(obj("id", c.get("id"), "name", c.get("name")));
        }
        return ok(list);
    }

    /** ?columnId&currentPage&pageSize: a page of the column's topics. */
    private Object topics(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : state.list("discover.topics")) {
            if (t.get("columnId").equals(req.query.get("columnId"))) rows.add(topic(t, req.user));
        }
        return ok(page(rows, intOf(req.query.get("currentPage"), 1), intOf(req.query.get("pageSize"), 10)));
    }

    /** ?columnId&topicId (each optional)&currentPage&pageSize: a page of the column's (and topic's) public posts, newest first. */
    private Object posts(Request req) {
        String topicId = req.query.getOrDefault("topicId", ""), columnId = req.query.getOrDefault("columnId", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : state.list("discover.posts")) {
            if ((columnId.isEmpty() || columnId.equals(p.get("columnId"))) && isPublic(p)
                    && (topicId.isEmpty() || topicId.equals(p.get("topicId")))) rows.add(post(p, req.user, false));
        }
        rows.sort(newestFirst("createTime"));
        return ok(page(rows, intOf(req.query.get("currentPage"), 1), intOf(req.query.get("pageSize"), 10)));
    }

    /** A post (public, or the viewer's own waiting for review). */
    private Object postDetails(Request req) {
        Map<String, Object> p = state.find("discover.posts", req.id);
        return p == null || !visible(p, req.user) ? fail(3012, "动态不存在") : ok(post(p, req.user, false));
    }

    /** A topic ({id, columnId, name, digest, introduction, coverImage, type}) with dynamicCount (its public posts), focusCount
     *  (its followers) and isFocus (followed by the viewer, who may be null). */
    private Map<String, Object> topic(Map<String, Object> t, Map<String, Object> viewer) {
        int count = 0;
        for (Map<String, Object> p : state.list("discover.posts")) if (t.get("id").equals(p.get("topicId")) && isPublic(p)) count++;
        Map<String, Object> row = new LinkedHashMap<>(t);
        row.put("dynamicCount", count);
        row.put("focusCount", followers("topic", t.get("id")));
        row.put("isFocus", viewer != null && follow(viewer, "topic", t.get("id")) != null);
        return row;
    }

    /** A post as the feed reads it, for the viewer (may be null); a repost (isRetransmission) has its original in helpDynamic,
     *  without its author.
     *  isUp: pinned on its author's page; checkStatus: CHECH_STATUS_NEW while waiting for review, CHECH_STATUS_FAIL if
     *  rejected, else CHECH_STATUS_SUCC. */
    private Map<String, Object> post(Map<String, Object> p, Map<String, Object> viewer, boolean nested) {
        List<?> likes = p.get("likes") instanceof List ? (List<?>) p.get("likes") : List.of();
        String me = viewer == null ? "" : (String) viewer.get("id");
        int reposts = 0;
        for (Map<String, Object> other : state.list("discover.posts")) {
            if (p.get("id").equals(other.get("repostOf")) && isPublic(other)) reposts++;
        }
        Map<String, Object> row = obj("id", p.get("id"), "columnId", p.get("columnId"), "authorId", p.get("authorId"),
                "content", p.get("content"), "images", p.get("images"), "createTime", p.get("createTime"),
                "likeCount", likes.size(), "commentCount", num(p.get("commentCount")), "retransmissionCount", reposts,
                "isUp", Boolean.TRUE.equals(p.get("up")), "checkStatus", p.getOrDefault("checkStatus", CHECK_SUCC));
        if (nested) return row;
        row.put("isLike", likes.contains(me));
        row.put("isRetransmission", p.get("repostOf") != null);
        row.put("memberDetails", member(p.get("authorId")));
        List<Object> likeMembers = new ArrayList<>();
        for (Object id : likes) likeMembers.add(member(id));
        row.put("likeMembers", likeMembers);
        Map<String, Object> topic = p.get("topicId") == null ? null : state.find("discover.topics", (String) p.get("topicId"));
        if (topic != null) row.put("helpTopic", obj("id", topic.get("id"), "name", topic.get("name"), "dynamicCount", topic(topic, viewer).get("dynamicCount")));
        Map<String, Object> original = p.get("repostOf") == null ? null : state.find("discover.posts", (String) p.get("repostOf"));
        if (original != null) row.put("helpDynamic", post(original, viewer, true));
        return row;
    }

    /** Seed posts have no checkStatus: they are public, as are the posts reviewed as approved. */
    private static boolean isPublic(Map<String, Object> p) {
        return CHECK_SUCC.equals(p.getOrDefault("checkStatus", CHECK_SUCC));
    }

    private static boolean visible(Map<String, Object> p, Map<String, Object> viewer) {
        return isPublic(p) || viewer != null && viewer.get("id").equals(p.get("authorId"));
    }

    private Map<String, Object> member(Object userId) {
        Map<String, Object> user = state.userById(String.valueOf(userId));
        return obj("id", userId, "nickName", user == null ? "" : user.get("nickname"),
                "headImgUrl", user == null ? "" : user.getOrDefault("headUrl", ""));
    }

    // ---- the community screens: topics and follows, users' pages, publishing, pictures, liked articles ----
    // A follow is a row of "discover.follows" {userId, focusSourceType ("user" or "topic"), targetId (a user or topic id),
    // createTime}; the action/focus call toggles it. New posts wait for review (checkStatus CHECH_STATUS_NEW): only their
    // author sees them (own page, details), as nothing here reviews them; a post may be pinned ("up": true),
    // one per author.

    /** A topic with its counts and the viewer's follow (see topic). */
    private Object topicDetails(Request req) {
        Map<String, Object> t = state.find("discover.topics", req.id);
        return t == null ? fail(3013, "话题不存在") : ok(topic(t, req.user));
    }

    /** A discover column: {id, name}. */
    private Object columnDetails(Request req) {
        Map<String, Object> c = state.find("discover.columns", req.id);
        return c == null ? fail(3014, "动态类型不存在") : ok(obj("id", c.get("id"), "name", c.get("name")));
    }

    /** {ids, focusSourceType "user" or "topic"}: toggles the user's follow of each (the app sends the same call to follow and to
     *  unfollow); data [{id, focusSourceType, isFocus (now followed)}]. */
    private Object focus(Request req) {
        String type = req.field("focusSourceType");
        List<String> ids = ids(req);
        if (!type.equals("user") && !type.equals("topic") || ids.isEmpty()) return fail(3017, "关注对象不存在");
        for (String id : ids) {
            if (type.equals("user") ? state.userById(id) == null : state.find("discover.topics", id) == null) return fail(3017, "关注对象不存在");
            if (type.equals("user") && id.equals(req.user.get("id"))) return fail(3018, "不能关注自己");
        }
        List<Object> data = new ArrayList<>();
        for (String id : new LinkedHashSet<>(ids)) {
            Map<String, Object> f = follow(req.user, type, id);
            if (f != null) state.remove("discover.follows", f);
            else state.add("discover.follows", obj("userId", req.user.get("id"), "focusSourceType", type, "targetId", id, "createTime", now()));
            data.add(obj("id", id, "focusSourceType", type, "isFocus", f == null));
        }
        return ok(data);
    }

    /** ?currentPage&pageSize: a page of the topics the user follows, the latest followed first (see topic). */
    private Object followedTopics(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : following(req.user, "topic")) {
            Map<String, Object> t = state.find("discover.topics", id);
            if (t != null) rows.add(topic(t, req.user));
        }
        return ok(page(rows, intOf(req.query.get("currentPage"), 1), intOf(req.query.get("pageSize"), 10)));
    }

    /** ?userId (others): a user's card (see userCard). */
    private Object userInfo(Request req, Map<String, Object> user) {
        return user == null ? fail(2020, "用户不存在") : ok(userCard(user, req.user));
    }

    /** ?userId (others)&currentPage&pageSize: a page of the user's posts (see post), the pinned one first, then newest first;
     *  one's own page also shows the posts waiting for review. */
    private Object userPosts(Request req, Map<String, Object> user) {
        if (user == null) return fail(2020, "用户不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : state.list("discover.posts")) {
            if (p.get("authorId").equals(user.get("id")) && (user == req.user || isPublic(p))) rows.add(post(p, req.user, false));
        }
        rows.sort(newestFirst("createTime"));
        rows.sort((a, b) -> Boolean.compare((Boolean) b.get("isUp"), (Boolean) a.get("isUp")));
        return ok(page(rows, intOf(req.query.get("currentPage"), 1), intOf(req.query.get("pageSize"), 10)));
    }

    /** ?userId (others)&currentPage&pageSize: a page of the users the user follows, the latest followed first (userCard each,
     *  isFocus for the viewer). */
    private Object followedUsers(Request req, Map<String, Object> user) {
        if (user == null) return fail(2020, "用户不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : following(user, "user")) {
            Map<String, Object> u = state.userById(id);
            if (u != null) rows.add(userCard(u, req.user));
        }
        return ok(page(rows, intOf(req.query.get("currentPage"), 1), intOf(req.query.get("pageSize"), 10)));
    }

    static final int RECOMMENDED = 3; // how many users the follow tab recommends

    /** The first few users (seed order) the user does not follow, not the user: data [userCard]. */
    private Object recommendedUsers(Request req) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> u : state.users()) {
            if (list.size() < RECOMMENDED && u != req.user && follow(req.user, "user", u.get("id")) == null) list.add(userCard(u, req.user));
        }
        return ok(list);
    }

    /** ?currentPage&pageSize: a page of all other users, seed order (userCard each, followed ones with isFocus true). */
    private Object recommendedPage(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : state.users()) if (u != req.user) rows.add(userCard(u, req.user));
        return ok(page(rows, intOf(req.query.get("currentPage"), 1), intOf(req.query.get("pageSize"), 10)));
    }

    /** {id, nickName, headImgUrl, studentNumber, sex, dynamicCount (their public posts; all for oneself), focusCount (the users
     *  they follow), focusedCount and focused (their followers), isFocus (followed by the viewer)}. */
    private Map<String, Object> userCard(Map<String, Object> u, Map<String, Object> viewer) {
        int posts = 0;
        for (Map<String, Object> p : state.list("discover.posts")) if (p.get("authorId").equals(u.get("id")) && (u == viewer || isPublic(p))) posts++;
        int fans = followers("user", u.get("id"));
        return obj("id", u.get("id"), "nickName", u.get("nickname"), "headImgUrl", u.getOrDefault("headUrl", ""),
                "studentNumber", u.getOrDefault("studentId", ""), "sex", String.valueOf(num(u.get("sex"))), "dynamicCount", posts,
                "focusCount", following(u, "user").size(), "focusedCount", fans, "focused", fans,
                "isFocus", viewer != null && follow(viewer, "user", u.get("id")) != null);
    }

    /** The user's follow of the target, or null. */
    private Map<String, Object> follow(Map<String, Object> user, String type, Object targetId) {
        for (Map<String, Object> f : state.list("discover.follows")) {
            if (f.get("userId").equals(user.get("id")) && f.get("focusSourceType").equals(type) && f.get("targetId").equals(targetId)) return f;
        }
        return null;
    }

    /** The ids of the users or topics the user follows, the latest followed first. */
    private List<String> following(Map<String, Object> user, String type) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> f : state.list("discover.follows")) {
            if (f.get("userId").equals(user.get("id")) && f.get("focusSourceType").equals(type)) ids.add(0, (String) f.get("targetId"));
        }
        return ids;
    }

    private int followers(String type, Object targetId) {
        int count = 0;
        for (Map<String, Object> f : state.list("discover.follows")) if (f.get("focusSourceType").equals(type) && f.get("targetId").equals(targetId)) count++;
        return count;
    }

    /** {id, isUp}: pins the user's post on their page (unpinning their other one) or unpins it. */
    private Object pinPost(Request req) {
        Map<String, Object> p = state.find("discover.posts", req.field("id"));
        if (p == null || !p.get("authorId").equals(req.user.get("id"))) return fail(3012, "动态不存在");
        if (!req.field("isUp").equals("true")) {
            p.remove("up");
            return ok(null);
        }
        for (Map<String, Object> other : state.list("discover.posts")) if (other.get("authorId").equals(p.get("authorId"))) other.remove("up");
        p.put("up", true);
        return ok(null);
    }

    /** {ids}: deletes the user's posts (none if any of them is not theirs). */
    private Object deletePosts(Request req) {
        List<Map<String, Object>> gone = new ArrayList<>();
        for (String id : ids(req)) {
            Map<String, Object> p = state.find("discover.posts", id);
            if (p == null || !p.get("authorId").equals(req.user.get("id"))) return fail(3012, "动态不存在");
            gone.add(p);
        }
        if (gone.isEmpty()) return fail(3012, "动态不存在");
        for (Map<String, Object> p : gone) state.remove("discover.posts", p);
        return ok(null);
    }

    /** {columnId, content, images (URLs joined by ","), topicId (or null), isRetransmission, retransmissionId (the post
     *  reposted)}: a new post by the user, waiting for review; data: its post row. */
    private Object publish(Request req) {
        Map<String, Object> column = state.find("discover.columns", req.field("columnId"));
        if (column == null) return fail(3014, "动态类型不存在");
        String content = req.field("content").trim(), topicId = req.field("topicId");
        if (content.isEmpty()) return fail(3015, "请输入内容");
        if (!topicId.isEmpty() && state.find("discover.topics", topicId) == null) return fail(3013, "话题不存在");
        Map<String, Object> original = null;
        if (req.field("isRetransmission").equals("true")) {
            original = state.find("discover.posts", req.field("retransmissionId"));
            if (original == null || !visible(original, req.user)) return fail(3012, "动态不存在");
        }
        Map<String, Object> p = obj("id", state.newId("post"), "columnId", column.get("id"), "authorId", req.user.get("id"), "content", content,
                "images", req.field("images"), "createTime", now(), "likes", new ArrayList<Object>(), "commentCount", 0, "checkStatus", CHECK_NEW);
        if (!topicId.isEmpty()) p.put("topicId", topicId);
        if (original != null) p.put("repostOf", original.get("id"));
        return ok(post(state.add("discover.posts", p), req.user, false));
    }

    /** Multipart, the pictures under "files" (and a form field flag): keeps each one's bytes; data: their paths as a JSON array
     *  written as text, e.g. "[\"upload/picture12.jpg\"]" (the app puts https://images.example/ before a path). */
    private Object uploadPictures(Request req) {
        List<Object> paths = new ArrayList<>();
        for (Map<String, Object> part : req.multipart()) {
            String name = (String) part.get("filename");
            if (!"files".equals(part.get("name")) || name == null) continue;
            Map<String, Object> picture = state.keep("picture", obj("id", null, "mobile", req.user.get("mobile"), "fileName", name, "bytes", part.get("bytes")));
            String extension = name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : "";
            picture.put("path", "upload/" + picture.get("id") + extension);
            paths.add(picture.get("path"));
        }
        return paths.isEmpty() ? fail(3019, "请选择图片") : ok(Json.write(paths));
    }

    /** {current, pages (the page size)}: a page of the articles (not videos) the user liked, newest first (see articleRow). */
    private Object likedArticles(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : state.list("info.articles")) {
            Map<String, Object> row = articleRow(a, req.user);
            if ("SOURCE_TYPE_ARTICLE".equals(a.get("type")) && Boolean.TRUE.equals(row.get("flag"))) rows.add(row);
        }
        rows.sort(newestFirst("createTime"));
        return ok(page(rows, intOf(req.field("current"), 1), intOf(req.field("pages"), 10)));
    }

    /** ?infoArticleId: an article or video (see articleRow) with infoExts [{extPath}] (a video's play URL; empty if none). */
    private Object articleById(Request req) {
        Map<String, Object> a = state.find("info.articles", req.query.getOrDefault("infoArticleId", ""));
        if (a == null) return fail(3011, "文章不存在");
        Map<String, Object> row = articleRow(a, req.user);
        row.put("infoExts", row.get("extPaths").equals("") ? List.of() : List.of(obj("extPath", row.get("extPaths"))));
        return ok(row);
    }

    // ---- the practice screens (ui/questionbank) ----
    // A "section" is what the answer screen opens: a chapter (of a column of type "0", with child
    // chapters) or a paper (of a column of type "1"); the app sends its id as chapterId.

    static final String[] QUESTION_TYPES = {"单项选择题", "多项选择题", "不定项选择题", "填空题", "简答题", "判断题"};
    static final String[] ANSWER_MODES = {"练习模式", "检测模式", "背题模式"}; // answerModel 0, 1, 2
    static final String STEM_KEY = "961CC8290F7C7A37"; // the app's CodeConstant.MAIN_CODE_KEY
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** ?columnId: a chapter column's top chapters. */
    private Object topChapters(Request req) {
        Map<String, Object> column = state.column(req.query.getOrDefault("columnId", ""));
        if (column == null) return fail(3040, "专栏不存在");
        return ok(chapterRows(req.user, BackendState.maps(column.get("chapters"))));
    }

    /** ?chapterId: a chapter's child chapters. */
    private Object childChapters(Request req) {
        Map<String, Object> chapter = state.section(req.query.get("chapterId"));
        if (chapter == null) return fail(3041, "章节不存在");
        return ok(chapterRows(req.user, BackendState.maps(chapter.get("children"))));
    }

    /** Chapters with the user's progress (questionQuantity answered of questionCount, child chapters
     *  included), freeFlag 1 = locked, childrenFlag 1 = has child chapters; the package to buy is the exam's. */
    private List<Object> chapterRows(Map<String, Object> user, List<Map<String, Object>> chapters) {
        Set<Object> answered = new HashSet<>();
        for (Map<String, Object> a : state.answers((String) user.get("mobile"))) answered.add(a.get("questionId"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> chapter : chapters) {
            String id = (String) chapter.get("id");
            List<Map<String, Object>> questions = state.questionsUnder(id);
            int done = 0;
            for (Map<String, Object> q : questions) if (answered.contains(q.get("id"))) done++;
            list.add(obj("id", id, "chapterName", chapter.get("name"), "questionQuantity", done, "questionCount", questions.size(),
                    "freeFlag", locked(user, id) ? 1 : 0, "childrenFlag", BackendState.maps(chapter.get("children")).isEmpty() ? 0 : 1,
                    "tkProductSetmealId", examOf(id), "productId", examOf(id)));
        }
        return list;
    }

    /** {categoryId, columnId}: a paper column's papers; questionQuantity is the paper's size, freeFlag 1 = locked. */
    private Object papers(Request req) {
        Map<String, Object> column = state.column(req.field("columnId"));
        if (column == null) return fail(3040, "专栏不存在");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> paper : BackendState.maps(column.get("papers"))) {
            String id = (String) paper.get("id");
            list.add(obj("id", id, "name", paper.get("name"), "chapterId", id, "questionQuantity", state.questionsUnder(id).size(),
                    "freeFlag", locked(req.user, id) ? 1 : 0, "tkProductSetmealId", examOf(id), "productId", examOf(id)));
        }
        return ok(list);
    }

    /** The exam of a section, whose package (its id, also that of the exam's main package in the seed's setmeals) opens the
     *  section's locked content. */
    private String examOf(String sectionId) {
        return state.parent(state.columnCategory(state.sectionColumn(sectionId)));
    }

    /** A section marked "free": false is locked until the user has its exam's package. */
    private boolean locked(Map<String, Object> user, String sectionId) {
        return Boolean.FALSE.equals(state.section(sectionId).get("free")) && !state.packageIds(user).contains(examOf(sectionId));
    }

    private String categoryOf(String questionId) {
        return state.columnCategory(state.sectionColumn(state.questionSection(questionId)));
    }

    /** The user's answer mode in a section (or a lecture's homework): practice (0) at first, exam mode (1) for a paper. */
    private Map<String, Object> answerMode(Map<String, Object> user, String sectionId) {
        Map<String, Object> column = state.column(state.sectionColumn(sectionId));
        boolean paper = column != null && "1".equals(column.get("type"));
        return state.answerMode((String) user.get("mobile"), sectionId, paper ? 1 : 0);
    }

    /** The user's exam log in a section not yet handed in; a new one if there is none. */
    private Map<String, Object> currentExamLog(Map<String, Object> user, String sectionId) {
        for (Map<String, Object> log : state.kept("exam")) {
            if (log.get("mobile").equals(user.get("mobile")) && log.get("testPageId").equals(sectionId)
                    && !Boolean.TRUE.equals(log.get("handedIn"))) return log;
        }
        String columnId = state.sectionColumn(sectionId);
        return state.keep("exam", obj("id", state.newId("exam"), "mobile", user.get("mobile"), "testPageId", sectionId,
                "testPageName", state.section(sectionId).get("name"), "columnId", columnId,
                "categoryId", state.columnCategory(columnId), "begin", System.currentTimeMillis(), "handedIn", false,
                "answers", new LinkedHashMap<String, Object>()));
    }

    /** One of the user's exam logs that is not handed in yet, or null. */
    private Map<String, Object> openExamLog(Map<String, Object> user, String id) {
        for (Map<String, Object> log : state.kept("exam")) {
            if (log.get("id").equals(id) && log.get("mobile").equals(user.get("mobile")) && !Boolean.TRUE.equals(log.get("handedIn"))) return log;
        }
        return null;
    }

    /** ?chapterId (a section, or a lecture's homework: HomeClassWorkActivity opens the answer screen with its id)&columnId: the
     *  section's questions (child chapters included; answerScreenQuestion each) in the user's mode, the modes ("list", isDefault 0 =
     *  the current one), modelId, where the user left off (index, rollbackId, timer) and, in exam mode, the open exam log
     *  (memberExamLogId) whose answers are shown; other modes show the user's last answers. A homework is practised like a chapter
     *  (its questions keep their own chapterId); a paid lecture's homework needs its course. */
    @SuppressWarnings("unchecked")
    private Object questionList(Request req) throws GeneralSecurityException {
        String sectionId = req.query.getOrDefault("chapterId", "");
        Map<String, Object> homework = state.find("homework", sectionId);
        if (homework == null && state.section(sectionId) == null) return fail(3041, "章节不存在");
        if (homework == null ? locked(req.user, sectionId) : !homeworkOpen(req.user, homework)) return fail(3042, "尚未开通该章节，请先购买");
        String mobile = (String) req.user.get("mobile");
        Map<String, Object> mode = answerMode(req.user, sectionId);
        Map<String, Object> examLog = homework == null && num(mode.get("answerModel")) == 1 ? currentExamLog(req.user, sectionId) : null;
        Map<String, Object> shown = new HashMap<>(); // question id -> the answer shown
        if (examLog != null) {
            ((Map<String, Object>) examLog.get("answers")).forEach((q, a) -> shown.put(q, ((Map<String, Object>) a).get("answer")));
        } else {
            for (Map<String, Object> a : state.answers(mobile)) if (a.get("answer") != null) shown.put((String) a.get("questionId"), a.get("answer"));
        }
        List<String> collected = state.collected(mobile);
        Map<String, Object> rollback = state.rollback(mobile, sectionId);
        List<Object> questions = new ArrayList<>();
        int index = 0;
        for (Map<String, Object> q : homework != null ? homeworkQuestions(homework) : state.questionsUnder(sectionId)) {
            if (rollback != null && q.get("id").equals(rollback.get("questionId"))) index = questions.size();
            questions.add(answerScreenQuestion(q, questions.size() + 1, collected, shown));
        }
        List<Object> modes = new ArrayList<>();
        for (int m = 0; m < ANSWER_MODES.length; m++) {
            modes.add(obj("answerModel", m, "isDefault", m == num(mode.get("answerModel")) ? 0 : 1, "showName", ANSWER_MODES[m]));
        }
        return ok(obj("index", index, "timer", rollback == null ? 0 : num(rollback.get("timer")), "modelId", mode.get("id"),
                "rollbackId", rollback == null ? null : rollback.get("id"),
                "memberExamLogId", examLog == null ? null : examLog.get("id"), "list", modes, "questionList", questions));
    }

    /** A question as the answer screen reads it: {id, chapterId (its own), seqVal, questionType {type, name}, stem
     *  (encrypted), answer (the key as JSON text), analysis, fraction, collectFlag (1 if in collected), userAnswer (shown's, or "")}. */
    private Map<String, Object> answerScreenQuestion(Map<String, Object> q, int seq, List<String> collected, Map<String, Object> shown)
            throws GeneralSecurityException {
        String id = (String) q.get("id");
        int type = num(q.get("type"));
        return obj("id", id, "chapterId", state.questionSection(id), "seqVal", seq,
                "questionType", obj("type", String.valueOf(type), "name", QUESTION_TYPES[type]),
                "stem", encryptStem((String) q.get("stem")), "answer", Json.write(q.get("answer")),
                "analysis", q.getOrDefault("analysis", ""), "fraction", num(q.get("fraction")),
                "collectFlag", collected.contains(id) ? 1 : 0, "userAnswer", shown.getOrDefault(id, ""));
    }

    /** {questionId, answer, categoryId, chapterId, testRulePageId, type, id}: keeps a practice answer, graded here. */
    private Object practiceAnswer(Request req) {
        String questionId = req.field("questionId");
        Map<String, Object> question = state.question(questionId);
        if (question == null) return fail(3030, "试题不存在");
        String answer = normalized(question, req.field("answer"));
        if (answer.isBlank()) return fail(3032, "答案不能为空");
        boolean right = isRight(question, answer);
        state.recordAnswer((String) req.user.get("mobile"), categoryOf(questionId), questionId, right, answer);
        return ok(obj("questionId", questionId, "rightFlag", right ? 1 : 0));
    }

    /** {examLogId, questionId, answer, rightFlag, score, testPageId, ...}: keeps an answer in an open exam log
     *  (graded here; a later one replaces it) and among the user's answers. */
    @SuppressWarnings("unchecked")
    private Object examAnswer(Request req) {
        Map<String, Object> log = openExamLog(req.user, req.field("examLogId"));
        if (log == null) return fail(3050, "考试记录不存在或已交卷");
        String questionId = req.field("questionId");
        Map<String, Object> question = state.question(questionId);
        if (question == null || !state.questionsUnder((String) log.get("testPageId")).contains(question)) return fail(3030, "试题不在本卷中");
        String answer = normalized(question, req.field("answer"));
        if (answer.isBlank()) return fail(3032, "答案不能为空");
        boolean right = isRight(question, answer);
        ((Map<String, Object>) log.get("answers")).put(questionId, obj("answer", answer, "correct", right));
        state.recordAnswer((String) req.user.get("mobile"), categoryOf(questionId), questionId, right, answer);
        return ok(obj("id", log.get("id"), "questionId", questionId, "rightFlag", right ? 1 : 0,
                "score", right ? num(question.get("fraction")) : 0));
    }

    /** {memberExamLogId, resouceId (sic), timer (s)}: hands in an open exam log. The score is the fractions of the
     *  questions answered right; qualifiedFlag 1 (passed) from 60 % of the total. Without a timer the time since
     *  the log was opened counts. */
    @SuppressWarnings("unchecked")
    private Object handOver(Request req) {
        Map<String, Object> log = openExamLog(req.user, req.field("memberExamLogId"));
        if (log == null) return fail(3050, "考试记录不存在或已交卷");
        Map<String, Object> answers = (Map<String, Object>) log.get("answers");
        List<Map<String, Object>> questions = state.questionsUnder((String) log.get("testPageId"));
        int total = 0, score = 0, right = 0;
        for (Map<String, Object> q : questions) {
            total += num(q.get("fraction"));
            Object answer = answers.get(q.get("id"));
            if (answer != null && Boolean.TRUE.equals(((Map<String, Object>) answer).get("correct"))) {
                score += num(q.get("fraction"));
                right++;
            }
        }
        int seconds = intOf(req.field("timer"), 0);
        if (seconds <= 0) seconds = (int) ((System.currentTimeMillis() - ((Number) log.get("begin")).longValue()) / 1000);
        boolean passed = total > 0 && score * 100 >= total * 60;
        int handedIn = 0;
        for (Map<String, Object> other : state.kept("exam")) if (Boolean.TRUE.equals(other.get("handedIn"))) handedIn++;
        log.put("handedIn", true);
        log.put("handNo", handedIn + 1);
        log.put("handTime", LocalDateTime.now().format(TIME));
        log.put("score", score);
        log.put("totalScore", total);
        log.put("rightCount", right);
        log.put("questionCount", questions.size());
        log.put("longTime", seconds);
        log.put("rightFlag", passed ? 1 : 0);
        return ok(obj("memberExamLogId", log.get("id"), "testPageId", log.get("testPageId"), "score", score, "totalScore", total,
                "rightCount", right, "questionCount", questions.size(), "accuracy", questions.isEmpty() ? 0 : right * 100 / questions.size(),
                "qualifiedFlag", passed ? 1 : 0, "longTime", String.valueOf(seconds)));
    }

    /** ?examId: the questions of one of the user's handed-in exam logs, as its grade reads them (in "object"): {id, questionType
     *  {type}, stem, analysis, fraction, collectFlag, userAnswer (the answer handed in, or ""), answerList (the key)} each; none
     *  for a log that is not the user's or not handed in. */
    @SuppressWarnings("unchecked")
    private Object handInQuestions(Request req) {
        List<Object> list = new ArrayList<>();
        String mobile = (String) req.user.get("mobile");
        for (Map<String, Object> log : state.kept("exam")) {
            if (!log.get("id").equals(req.query.get("examId")) || !log.get("mobile").equals(mobile) || !Boolean.TRUE.equals(log.get("handedIn"))) continue;
            Map<String, Object> answers = (Map<String, Object>) log.get("answers");
            List<String> collected = state.collected(mobile);
            for (Map<String, Object> q : state.questionsUnder((String) log.get("testPageId"))) {
                Map<String, Object> answer = (Map<String, Object>) answers.get(q.get("id"));
                list.add(obj("id", q.get("id"), "questionType", obj("type", num(q.get("type"))), "stem", q.get("stem"),
                        "analysis", q.getOrDefault("analysis", ""), "fraction", num(q.get("fraction")),
                        "collectFlag", collected.contains(q.get("id")) ? 1 : 0, "userAnswer", answer == null ? "" : answer.get("answer"),
                        "answerList", q.get("answer")));
            }
        }
        return objectReply(list);
    }

    /** ?columnId: the user's handed-in exam logs of the column, the last handed in first. */
    private Object handIns(Request req) {
        String columnId = req.query.getOrDefault("columnId", "");
        if (state.column(columnId) == null) return fail(3040, "专栏不存在");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> log : state.kept("exam")) {
            if (log.get("mobile").equals(req.user.get("mobile")) && Boolean.TRUE.equals(log.get("handedIn"))
                    && log.get("columnId").equals(columnId)) mine.add(log);
        }
        mine.sort((a, b) -> num(b.get("handNo")) - num(a.get("handNo")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> log : mine) {
            list.add(obj("testPageId", log.get("testPageId"), "testPageName", log.get("testPageName"), "categoryId", log.get("categoryId"),
                    "score", log.get("score"), "longTime", String.valueOf(log.get("longTime")), "rightFlag", log.get("rightFlag"),
                    "memberExamLogId", log.get("id")));
        }
        return ok(list);
    }

    /** {reourseId (sic: the section), answerModel 0-2, id (modelId), testPageRuleId, categoryId}: sets the user's mode there. */
    private Object changeMode(Request req) {
        String sectionId = req.field("reourseId");
        if (state.section(sectionId) == null) return fail(3041, "章节不存在");
        int mode = intOf(req.field("answerModel"), -1);
        if (mode < 0 || mode >= ANSWER_MODES.length) return fail(3043, "不支持的答题模式");
        Map<String, Object> record = answerMode(req.user, sectionId);
        record.put("answerModel", mode);
        return ok(obj("id", record.get("id"), "answerModel", mode));
    }

    /** {sourceId (the section), questionId, timer, id}: keeps where the user left the section; its question list starts there. */
    private Object rollback(Request req) {
        String sectionId = req.field("sourceId");
        if (state.section(sectionId) == null) return fail(3041, "章节不存在");
        if (state.question(req.field("questionId")) == null) return fail(3030, "试题不存在");
        return ok(new LinkedHashMap<>(state.saveRollback((String) req.user.get("mobile"), sectionId, req.field("questionId"),
                intOf(req.field("timer"), 0))));
    }

    /** {chapterId, ...} in the body or the query: forgets the user's answers in the section and where they left it. */
    private Object clearAnswers(Request req) {
        String sectionId = req.value("chapterId");
        if (state.section(sectionId) == null) return fail(3041, "章节不存在");
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> q : state.questionsUnder(sectionId)) ids.add((String) q.get("id"));
        String mobile = (String) req.user.get("mobile");
        int cleared = state.clearAnswers(mobile, ids);
        state.clearRollback(mobile, sectionId);
        return ok(obj("chapterId", sectionId, "cleared", cleared));
    }

    /** {categoryId, learnBeginTime, learnEndTime} (yyyy-MM-dd HH:mm:ss): keeps a learning span; data has its
     *  seconds and the user's total in the category today. */
    private Object learnLog(Request req) {
        LocalDateTime begin, end;
        try {
            begin = LocalDateTime.parse(req.field("learnBeginTime"), TIME);
            end = LocalDateTime.parse(req.field("learnEndTime"), TIME);
        } catch (DateTimeParseException e) {
            return fail(3033, "学习时间格式不正确");
        }
        String mobile = (String) req.user.get("mobile");
        String categoryId = req.field("categoryId");
        long seconds = Math.max(0, Duration.between(begin, end).getSeconds());
        state.keep("learn", obj("mobile", mobile, "categoryId", categoryId, "learnBeginTime", req.field("learnBeginTime"),
                "learnEndTime", req.field("learnEndTime"), "seconds", seconds, "day", end.toLocalDate().toString()));
        long today = 0;
        for (Map<String, Object> log : state.kept("learn")) {
            if (log.get("mobile").equals(mobile) && log.get("categoryId").equals(categoryId)
                    && log.get("day").equals(LocalDate.now().toString())) today += ((Number) log.get("seconds")).longValue();
        }
        return ok(obj("categoryId", categoryId, "learnTime", seconds, "todayLearnTime", today));
    }

    /** {questionId, errorType, errorMark, categoryId, chapterId}: keeps an error report on a question. */
    private Object errorReport(Request req) {
        String questionId = req.field("questionId");
        if (state.question(questionId) == null) return fail(3030, "试题不存在");
        if (req.field("errorType").isEmpty() && req.field("errorMark").isBlank()) return fail(3034, "请选择或填写错误类型");
        Map<String, Object> report = state.keep("error", obj("id", state.newId("error"), "mobile", req.user.get("mobile"),
                "questionId", questionId, "chapterId", state.questionSection(questionId), "categoryId", categoryOf(questionId),
                "errorType", intOf(req.field("errorType"), 0), "errorMark", req.field("errorMark"),
                "createTime", LocalDateTime.now().format(TIME)));
        return ok(obj("id", report.get("id")));
    }

    /** {questionId, analysisContent, categoryId, chapterId}: keeps a user's analysis of a question (for review; it is not shown). */
    private Object addAnalysis(Request req) {
        String questionId = req.field("questionId");
        if (state.question(questionId) == null) return fail(3030, "试题不存在");
        if (req.field("analysisContent").isBlank()) return fail(3031, "解析内容不能为空");
        Map<String, Object> analysis = state.keep("analysis", obj("id", state.newId("analysis"), "mobile", req.user.get("mobile"),
                "questionId", questionId, "chapterId", state.questionSection(questionId), "categoryId", categoryOf(questionId),
                "content", req.field("analysisContent"), "createTime", LocalDateTime.now().format(TIME)));
        return ok(obj("id", analysis.get("id")));
    }

    /** {questionId, collectType 1 collect / 0 un-collect, categoryId, chapterId}: v3 (answer screen) and v2 (analysis) alike. */
    private Object collect(Request req) {
        String questionId = req.field("questionId");
        if (state.question(questionId) == null) return fail(3030, "试题不存在");
        boolean on = req.field("collectType").equals("1");
        state.collect((String) req.user.get("mobile"), questionId, on);
        return ok(obj("questionId", questionId, "collectFlag", on ? 1 : 0));
    }

    /** ?questionId&chapterId: how often all users answered the question (sumCount) and answered it right (rightCount). */
    private Object questionRecords(Request req) {
        String questionId = req.query.getOrDefault("questionId", "");
        if (state.question(questionId) == null) return fail(3030, "试题不存在");
        int sum = 0, right = 0;
        for (List<Map<String, Object>> answers : state.allAnswers().values()) {
            for (Map<String, Object> a : answers) {
                if (!a.get("questionId").equals(questionId)) continue;
                sum++;
                if (Boolean.TRUE.equals(a.get("correct"))) right++;
            }
        }
        return ok(obj("questionId", questionId, "sumCount", sum, "rightCount", right));
    }

    /** {questionId (all questions if empty), userId, currentPage, pageSize, userDetail}: a page of notes, newest first:
     *  with userId that user's (others' only if shared), else the ones other users shared; author in "user". */
    private Object notes(Request req) {
        String questionId = req.field("questionId");
        String userId = req.field("userId");
        Object me = req.user.get("id");
        List<Map<String, Object>> all = state.kept("note");
        Collections.reverse(all);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> note : all) {
            if (!questionId.isEmpty() && !note.get("questionId").equals(questionId)) continue;
            boolean mine = note.get("userId").equals(me);
            boolean shared = Boolean.TRUE.equals(note.get("share"));
            if (userId.isEmpty() ? mine || !shared : !note.get("userId").equals(userId) || !(mine || shared)) continue;
            rows.add(noteRow(note));
        }
        return ok(page(rows, intOf(req.field("currentPage"), 1), intOf(req.field("pageSize"), 10)));
    }

    /** {questionId, content, share, categoryId, chapterId, userId, createTime}: a new note by the signed-in user (data: the note). */
    private Object addNote(Request req) {
        String questionId = req.field("questionId");
        if (state.question(questionId) == null) return fail(3030, "试题不存在");
        if (req.field("content").isBlank()) return fail(3035, "笔记内容不能为空");
        Map<String, Object> note = state.keep("note", obj("id", state.newId("note"), "userId", req.user.get("id"),
                "questionId", questionId, "chapterId", state.questionSection(questionId), "categoryId", categoryOf(questionId),
                "content", req.field("content"), "share", Boolean.TRUE.equals(req.fields().get("share")),
                "createTime", LocalDateTime.now().format(TIME)));
        return ok(noteRow(note));
    }

    /** {id, content, share, ...}: changes one of the signed-in user's notes (data: the note). */
    private Object updateNote(Request req) {
        Map<String, Object> note = null;
        for (Map<String, Object> n : state.kept("note")) {
            if (n.get("id").equals(req.field("id")) && n.get("userId").equals(req.user.get("id"))) note = n;
        }
        if (note == null) return fail(3060, "笔记不存在");
        if (req.field("content").isBlank()) return fail(3035, "笔记内容不能为空");
        note.put("content", req.field("content"));
        note.put("share", Boolean.TRUE.equals(req.fields().get("share")));
        note.put("updateTime", LocalDateTime.now().format(TIME));
        return ok(noteRow(note));
    }

    private Map<String, Object> noteRow(Map<String, Object> note) {
        Map<String, Object> author = state.userById(String.valueOf(note.get("userId")));
        return obj("id", note.get("id"), "questionId", note.get("questionId"), "chapterId", note.get("chapterId"),
                "categoryId", note.get("categoryId"), "content", note.get("content"), "share", note.get("share"),
                "createTime", note.get("createTime"), "userId", note.get("userId"),
                "user", obj("id", note.get("userId"), "nickName", author == null ? "" : author.get("nickname"),
                        "headImg", author == null ? "" : author.getOrDefault("headUrl", "")));
    }

    // ---- the wrong-question and collected-question books and their rankings ----
    // A question is in the user's wrong book while their latest answer to it (practice or exam) is wrong and
    // they have not taken it out (clear/error/question); collected questions are those the collect calls left
    // collected. A row's id is its question's id (what the remove calls send back). Stems go out plain: these
    // lists, the detail pages and the EC answer screen they open show them as they come.

    /** {categoryId, chapterId (a section, child chapters included), columnId, startPage, pageSize (20)}, each optional, in
     *  the body or the query: a page of the user's wrong questions, the latest answered first, createTime when answered. */
    private Object wrongList(Request req) {
        Predicate<String> allowed = bookFilter(req);
        if (allowed == null) return fail(3041, "章节或专栏不存在");
        Map<String, int[]> tally = tally();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : state.wrongAnswers((String) req.user.get("mobile"))) {
            String id = (String) a.get("questionId");
            if (allowed.test(id)) rows.add(bookRow(req.user, id, a.get("time"), tally, rows.size() + 1));
        }
        return ok(resultPage(rows, intOf(req.value("startPage"), 1), intOf(req.value("pageSize"), 20)));
    }

    /** The same parameters (pageSize 10): a page of the user's collected questions, the last collected first, createTime when collected. */
    private Object collectList(Request req) {
        Predicate<String> allowed = bookFilter(req);
        if (allowed == null) return fail(3041, "章节或专栏不存在");
        String mobile = (String) req.user.get("mobile");
        Map<String, int[]> tally = tally();
        List<String> ids = state.collected(mobile);
        Collections.reverse(ids);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : ids) {
            if (state.question(id) != null && allowed.test(id)) rows.add(bookRow(req.user, id, state.collectTime(mobile, id), tally, rows.size() + 1));
        }
        return ok(resultPage(rows, intOf(req.value("startPage"), 1), intOf(req.value("pageSize"), 10)));
    }

    /** The question ids that the request's categoryId, chapterId and columnId (each optional) let through; null for an unknown chapter or column. */
    private Predicate<String> bookFilter(Request req) {
        String categoryId = req.value("categoryId"), chapterId = req.value("chapterId"), columnId = req.value("columnId");
        if (!chapterId.isEmpty() && state.section(chapterId) == null || !columnId.isEmpty() && state.column(columnId) == null) return null;
        Set<Object> under = new HashSet<>();
        for (Map<String, Object> q : state.questionsUnder(chapterId)) under.add(q.get("id"));
        return id -> (categoryId.isEmpty() || categoryId.equals(categoryOf(id))) && (chapterId.isEmpty() || under.contains(id))
                && (columnId.isEmpty() || columnId.equals(state.sectionColumn(state.questionSection(id))));
    }

    /** ?columnId (its top chapters or papers) or ?chapterId (its child chapters), type 0 wrong / 1 collected: the ones
     *  holding some of the user's wrong (collected) questions, child chapters included: {chapterId, chapterName,
     *  failQuantity, collectQuantity, questionCount, isInferior "1" when it has child chapters, else "0"}. */
    private Object bookChapters(Request req) {
        String type = req.query.getOrDefault("type", "0");
        if (!type.equals("0") && !type.equals("1")) return fail(3044, "不支持的类型");
        List<Map<String, Object>> chapters = new ArrayList<>();
        String chapterId = req.query.getOrDefault("chapterId", "");
        if (!chapterId.isEmpty() || !req.query.containsKey("columnId")) {
            if (state.section(chapterId) == null) return fail(3041, "章节不存在");
            chapters.addAll(BackendState.maps(state.section(chapterId).get("children")));
        } else {
            Map<String, Object> column = state.column(req.query.get("columnId"));
            if (column == null) return fail(3040, "专栏不存在");
            chapters.addAll(BackendState.maps(column.get("chapters")));
            chapters.addAll(BackendState.maps(column.get("papers")));
        }
        String mobile = (String) req.user.get("mobile");
        Set<Object> wrong = new HashSet<>();
        for (Map<String, Object> a : state.wrongAnswers(mobile)) wrong.add(a.get("questionId"));
        List<String> collected = state.collected(mobile);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> chapter : chapters) {
            List<Map<String, Object>> questions = state.questionsUnder((String) chapter.get("id"));
            int fails = 0, collects = 0;
            for (Map<String, Object> q : questions) {
                if (wrong.contains(q.get("id"))) fails++;
                if (collected.contains(q.get("id"))) collects++;
            }
            if ((type.equals("0") ? fails : collects) == 0) continue;
            list.add(obj("chapterId", chapter.get("id"), "chapterName", chapter.get("name"), "failQuantity", fails,
                    "collectQuantity", collects, "questionCount", questions.size(),
                    "isInferior", BackendState.maps(chapter.get("children")).isEmpty() ? "0" : "1"));
        }
        return ok(list);
    }

    /** ?size (at most 100): the category's questions that the most users got wrong (their latest answer) or collected,
     *  most first (seed order among equals), as book rows with errorNumber and collectCount; createTime null. */
    private Object bookRanking(Request req, boolean wrong) {
        if (!state.isCategory(req.id)) return fail(3001, "分类不存在");
        int size = Math.max(0, Math.min(intOf(req.query.get("size"), 100), 100));
        Map<String, int[]> tally = tally();
        int k = wrong ? 1 : 2;
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> q : state.questionsOfCategory(req.id)) {
            if (tally.getOrDefault(q.get("id"), new int[3])[k] > 0) ids.add((String) q.get("id"));
        }
        ids.sort((a, b) -> tally.get(b)[k] - tally.get(a)[k]);
        List<Object> rows = new ArrayList<>();
        for (String id : ids.subList(0, Math.min(size, ids.size()))) rows.add(bookRow(req.user, id, null, tally, rows.size() + 1));
        return ok(rows);
    }

    /** ?id (v3: a row's id, the question id) or {questionId, chapterId, categoryId} (v1): takes the question out of
     *  the user's wrong book, until they answer it wrong again. */
    private Object clearWrong(Request req) {
        String id = req.value("questionId").isEmpty() ? req.value("id") : req.value("questionId");
        if (state.question(id) == null) return fail(3030, "试题不存在");
        if (!state.removeWrong((String) req.user.get("mobile"), id)) return fail(3045, "该题不在错题本中");
        return ok(obj("questionId", id, "removed", true));
    }

    /** A question (any, not only a wrong one) as the wrong-question detail pages read it: the book's question with
     *  questionType.type a number and, for a judgement, questionTypeId its key ("1" true, "0" false). */
    private Object wrongDetail(Request req) {
        Map<String, Object> q = state.question(req.id);
        if (q == null) return fail(3030, "试题不存在");
        int type = num(q.get("type"));
        Map<String, Object> data = bookQuestion(req.user, req.id, 1);
        data.put("questionType", obj("type", type, "name", QUESTION_TYPES[type]));
        if (type == 5) data.put("questionTypeId", String.valueOf(num(BackendState.maps(q.get("answer")).get(0).get("rightFlag"))));
        data.put("chapterName", state.section(state.questionSection(req.id)).get("name"));
        return ok(data);
    }

    /** ?collectDetail&typeDetail: whether the user collected the question (collectFlag "1"/"0"), with its questionType. */
    private Object questionState(Request req) {
        Map<String, Object> q = state.question(req.id);
        if (q == null) return fail(3030, "试题不存在");
        int type = num(q.get("type"));
        return ok(obj("id", req.id, "questionId", req.id, "collectFlag", state.collected((String) req.user.get("mobile")).contains(req.id) ? "1" : "0",
                "questionType", obj("type", String.valueOf(type), "name", QUESTION_TYPES[type])));
    }

    /** Per question id over all users: {users who answered it, whose latest answer is wrong, who collected it}. */
    private Map<String, int[]> tally() {
        Map<String, int[]> tally = new HashMap<>();
        state.allAnswers().values().forEach(list -> list.forEach(a -> {
            int[] counts = tally.computeIfAbsent((String) a.get("questionId"), k -> new int[3]);
            counts[0]++;
            if (Boolean.FALSE.equals(a.get("correct"))) counts[1]++;
        }));
        state.allCollected().values().forEach(ids -> ids.forEach(id -> tally.computeIfAbsent(id, k -> new int[3])[2]++));
        return tally;
    }

    /** A row of the books and rankings (the beans Result, RankBrushData): the question with its chapter and column
     *  (testRulePageId), the counts over all users (doNumber, errorNumber, collectCount), the user's collectFlag (a boolean). */
    private Map<String, Object> bookRow(Map<String, Object> user, String questionId, Object time, Map<String, int[]> tally, int seq) {
        String sectionId = state.questionSection(questionId);
        int[] counts = tally.getOrDefault(questionId, new int[3]);
        return obj("id", questionId, "questionId", questionId, "categoryId", categoryOf(questionId), "chapterId", sectionId,
                "chapterName", state.section(sectionId).get("name"), "testRulePageId", state.sectionColumn(sectionId),
                "loginId", user.get("id"), "createTime", time, "modifyTime", time,
                "collectFlag", state.collected((String) user.get("mobile")).contains(questionId),
                "doNumber", counts[0], "errorNumber", counts[1], "collectCount", counts[2], "question", bookQuestion(user, questionId, seq));
    }

    /** A question as these screens read it: the stem plain, the key as JSON text in "answer" and as a list in
     *  "answerList", questionType {type, name}, collectFlag 1/0, the user's last answer (userAnswer, "" if none; rightFlag 1/0). */
    private Map<String, Object> bookQuestion(Map<String, Object> user, String questionId, int seq) {
        Map<String, Object> q = state.question(questionId);
        String mobile = (String) user.get("mobile");
        Map<String, Object> last = null;
        for (Map<String, Object> a : state.answers(mobile)) if (a.get("questionId").equals(questionId)) last = a;
        int type = num(q.get("type"));
        return obj("id", questionId, "categoryId", categoryOf(questionId), "chapterId", state.questionSection(questionId), "seqVal", seq,
                "questionType", obj("type", String.valueOf(type), "name", QUESTION_TYPES[type]), "questionTypeId", String.valueOf(type),
                "stem", q.get("stem"), "answer", Json.write(q.get("answer")), "answerList", q.get("answer"),
                "analysis", q.getOrDefault("analysis", ""), "fraction", num(q.get("fraction")),
                "collectFlag", state.collected(mobile).contains(questionId) ? 1 : 0,
                "userAnswer", last == null || last.get("answer") == null ? "" : last.get("answer"),
                "rightFlag", last == null ? null : Boolean.TRUE.equals(last.get("correct")) ? 1 : 0, "logId", null, "answertype", null);
    }

    /** A page as these lists read it (Data): result; total and count (all rows); currentPage, pageSize; page (the page count). */
    private static Map<String, Object> resultPage(List<Map<String, Object>> rows, int current, int size) {
        Map<String, Object> p = page(rows, current, size);
        return obj("currentPage", p.get("current"), "pageSize", p.get("size"), "page", p.get("pages"), "count", rows.size(),
                "total", rows.size(), "result", p.get("records"), "order", null, "orderBy", null, "params", null);
    }

    // ---- the mock exams ----
    // A paper ("simPaper") is the user's rules for a category: per question type a count and a score per
    // question. Each attempt ("simExam") draws its questions from the category's bank (of each type the
    // first ones in seed order) and is answered question by question ("simLog", graded here); the hand-in
    // sums the scores of the answers graded right. Stems go out plain: the mock-exam screens show them as
    // they come (no AESTool.decrypt there).

    /** ?categoryId: the question types the category's bank holds: {type, code (the rule's type when saving), count, desc}. */
    private Object mockTypes(Request req) {
        String categoryId = req.query.getOrDefault("categoryId", "");
        if (!state.isCategory(categoryId)) return fail(3001, "分类不存在");
        int[] counts = typeCounts(categoryId);
        List<Object> list = new ArrayList<>();
        for (int t = 0; t < counts.length; t++) {
            if (counts[t] > 0) list.add(obj("type", t, "code", t, "count", counts[t], "desc", QUESTION_TYPES[t]));
        }
        return ok(list);
    }

    private int[] typeCounts(String categoryId) {
        int[] counts = new int[QUESTION_TYPES.length];
        for (Map<String, Object> q : state.questionsOfCategory(categoryId)) counts[num(q.get("type"))]++;
        return counts;
    }

    /** ?categoryId (all if empty)&currentPage&pageSize: the user's papers, the last made first, in data.result: {id, name,
     *  duration (min), totalScore, categoryId, questionTypes, score (the best hand-in), time (the last hand-in's)}. */
    private Object mockPapers(Request req) {
        String categoryId = req.query.getOrDefault("categoryId", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> paper : state.kept("simPaper")) {
            if (!paper.get("mobile").equals(req.user.get("mobile"))
                    || !(categoryId.isEmpty() || paper.get("categoryId").equals(categoryId))) continue;
            int best = 0;
            Object last = "暂未考试";
            for (Map<String, Object> exam : state.kept("simExam")) {
                if (!exam.get("pagerId").equals(paper.get("id")) || !Boolean.TRUE.equals(exam.get("handedIn"))) continue;
                best = Math.max(best, num(exam.get("score")));
                last = exam.get("handTime");
            }
            Map<String, Object> row = paperRow(paper);
            row.put("score", best);
            row.put("time", last);
            rows.add(0, row);
        }
        return ok(resultPage(rows, req));
    }

    /** ?pagerId: one of the user's papers: {id, name, duration, totalScore, categoryId, questionTypes (JSON text of
     *  [{type, count, score, desc}])}. */
    private Object mockPaper(Request req) {
        Map<String, Object> paper = mine("simPaper", req.user, req.query.getOrDefault("pagerId", ""));
        return paper == null ? fail(3070, "试卷不存在") : ok(paperRow(paper));
    }

    private static Map<String, Object> paperRow(Map<String, Object> paper) {
        return obj("id", paper.get("id"), "name", paper.get("name"), "duration", paper.get("duration"), "totalScore", paper.get("totalScore"),
                "categoryId", paper.get("categoryId"), "questionTypes", Json.write(paper.get("questionTypes")),
                "createTime", paper.get("createTime"));
    }

    /** {ids: [paper ids]}: deletes those of the user's papers (their attempts stay); data {deleted}. */
    private Object deleteMockPapers(Request req) {
        int deleted = 0;
        for (String id : ids(req)) {
            Map<String, Object> paper = mine("simPaper", req.user, id);
            if (paper != null && state.forget("simPaper", paper)) deleted++;
        }
        return ok(obj("deleted", deleted));
    }

    /** {categoryId, name, duration (1-180 min), questionTypes (JSON text of [{type, count, score (1-10), desc}]), totalScore}:
     *  keeps the paper (totalScore counted here, at most 100 questions, no more of a type than the bank holds) and
     *  starts its first attempt; data as generateExam's. */
    private Object generatePaper(Request req) {
        String categoryId = req.field("categoryId");
        if (!state.isCategory(categoryId)) return fail(3001, "分类不存在");
        if (req.field("name").isBlank()) return fail(3071, "请设置组卷名称");
        int duration = intOf(req.field("duration"), 0);
        if (duration < 1 || duration > 180) return fail(3072, "考试时间应为1到180分钟");
        List<Map<String, Object>> given;
        try {
            Object raw = req.fields().get("questionTypes");
            given = BackendState.maps(raw instanceof String ? Json.parse((String) raw) : raw);
        } catch (RuntimeException e) {
            return fail(3073, "题型设置不正确");
        }
        int[] left = typeCounts(categoryId);
        List<Object> rules = new ArrayList<>();
        int total = 0, count = 0;
        for (Map<String, Object> rule : given) {
            int type = num(rule.get("type")), n = num(rule.get("count")), score = num(rule.get("score"));
            if (type < 0 || type >= left.length || n < 1 || score < 1 || score > 10) return fail(3073, "题型设置不正确");
            if ((left[type] -= n) < 0) return fail(3074, QUESTION_TYPES[type] + "题量不足");
            rules.add(obj("type", type, "count", n, "score", score, "desc", rule.get("desc") == null ? QUESTION_TYPES[type] : rule.get("desc")));
            total += n * score;
            count += n;
        }
        if (count < 1 || count > 100) return fail(3075, "组卷题数应为1到100道");
        Map<String, Object> paper = state.keep("simPaper", obj("id", state.newId("paper"), "mobile", req.user.get("mobile"),
                "categoryId", categoryId, "name", req.field("name").trim(), "duration", duration, "totalScore", total,
                "questionTypes", rules, "createTime", now()));
        return ok(startAttempt(req.user, paper));
    }

    /** {pagerId}: a new attempt at one of the user's papers (SimulatedModel): {examId, pagerId, name, examTime (min),
     *  totalScore, questions: [{id, type, chapterId, categoryId, stem (plain), answer (the options or key), analysis,
     *  fraction (its type's score), collectFlag, userAnswer}]}. */
    private Object generateExam(Request req) {
        Map<String, Object> paper = mine("simPaper", req.user, req.field("pagerId"));
        return paper == null ? fail(3070, "试卷不存在") : ok(startAttempt(req.user, paper));
    }

    private Map<String, Object> startAttempt(Map<String, Object> user, Map<String, Object> paper) {
        List<Map<String, Object>> bank = state.questionsOfCategory((String) paper.get("categoryId"));
        List<Object> drawn = new ArrayList<>();
        for (Map<String, Object> rule : BackendState.maps(paper.get("questionTypes"))) {
            int left = num(rule.get("count"));
            for (Map<String, Object> q : bank) {
                if (left > 0 && num(q.get("type")) == num(rule.get("type"))) {
                    drawn.add(obj("questionId", q.get("id"), "score", num(rule.get("score"))));
                    left--;
                }
            }
        }
        return attemptData(user, state.keep("simExam", obj("id", state.newId("simExam"), "mobile", user.get("mobile"),
                "pagerId", paper.get("id"), "name", paper.get("name"), "categoryId", paper.get("categoryId"),
                "duration", paper.get("duration"), "questions", drawn, "begin", System.currentTimeMillis(), "crtDate", now(),
                "handedIn", false)));
    }

    /** An attempt as the answer and record screens read it, with the answers given so far as userAnswer. */
    private Map<String, Object> attemptData(Map<String, Object> user, Map<String, Object> exam) {
        Map<Object, Object> given = new HashMap<>();
        for (Map<String, Object> log : attemptLogs(exam)) given.put(log.get("questionId"), log.get("answer"));
        List<String> collected = state.collected((String) user.get("mobile"));
        List<Object> questions = new ArrayList<>();
        int total = 0;
        for (Map<String, Object> d : BackendState.maps(exam.get("questions"))) {
            String id = (String) d.get("questionId");
            Map<String, Object> q = state.question(id);
            total += num(d.get("score"));
            questions.add(obj("id", id, "type", num(q.get("type")), "chapterId", state.questionSection(id), "categoryId", exam.get("categoryId"),
                    "stem", q.get("stem"), "answer", q.get("answer"), "analysis", q.getOrDefault("analysis", ""), "fraction", num(d.get("score")),
                    "collectFlag", collected.contains(id) ? 1 : 0, "userAnswer", given.getOrDefault(id, "")));
        }
        return obj("examId", exam.get("id"), "pagerId", exam.get("pagerId"), "name", exam.get("name"), "examTime", num(exam.get("duration")),
                "totalScore", total, "questions", questions);
    }

    private List<Map<String, Object>> attemptLogs(Map<String, Object> exam) {
        List<Map<String, Object>> logs = new ArrayList<>();
        for (Map<String, Object> log : state.kept("simLog")) if (log.get("examId").equals(exam.get("id"))) logs.add(log);
        return logs;
    }

    /** {examId, questionId, answer, id (the answer's, after the first time), score, rightFlag, categoryId}: keeps the answer
     *  to a question of the user's open attempt (a later one replaces it), graded here and worth its score if right;
     *  data {id, questionId, rightFlag, score}. */
    private Object mockAnswer(Request req) {
        Map<String, Object> exam = mine("simExam", req.user, req.field("examId"));
        if (exam == null || Boolean.TRUE.equals(exam.get("handedIn"))) return fail(3076, "考试不存在或已交卷");
        String questionId = req.field("questionId");
        Map<String, Object> drawn = null;
        for (Map<String, Object> d : BackendState.maps(exam.get("questions"))) if (d.get("questionId").equals(questionId)) drawn = d;
        if (drawn == null) return fail(3030, "试题不在本卷中");
        Map<String, Object> question = state.question(questionId);
        String answer = normalized(question, req.field("answer"));
        if (answer.isBlank()) return fail(3032, "答案不能为空");
        boolean right = isRight(question, answer);
        Map<String, Object> log = null;
        for (Map<String, Object> l : attemptLogs(exam)) if (l.get("questionId").equals(questionId)) log = l;
        if (log == null) log = state.keep("simLog", obj("id", state.newId("simLog"), "mobile", req.user.get("mobile"),
                "examId", exam.get("id"), "questionId", questionId));
        log.put("answer", answer);
        log.put("correct", right);
        log.put("score", right ? num(drawn.get("score")) : 0);
        log.put("createTime", now());
        return ok(obj("id", log.get("id"), "questionId", questionId, "rightFlag", right ? 1 : 0, "score", log.get("score")));
    }

    /** {id (the attempt), time (s)}: hands in the user's open attempt: score (the answers graded right), totalScore (all
     *  questions), rightCount, questionCount, time, per type typeScores [{type, desc, count, right, score, totalScore}]
     *  and wrongQuestionIds (answered wrong). Without a time the seconds since the attempt began count. */
    private Object mockHandIn(Request req) {
        Map<String, Object> exam = mine("simExam", req.user, req.field("id"));
        if (exam == null || Boolean.TRUE.equals(exam.get("handedIn"))) return fail(3076, "考试不存在或已交卷");
        Map<Object, Map<String, Object>> logs = new HashMap<>();
        for (Map<String, Object> log : attemptLogs(exam)) logs.put(log.get("questionId"), log);
        Map<Integer, Map<String, Object>> types = new TreeMap<>();
        List<Object> wrong = new ArrayList<>();
        int score = 0, total = 0, right = 0;
        List<Map<String, Object>> drawn = BackendState.maps(exam.get("questions"));
        for (Map<String, Object> d : drawn) {
            int type = num(state.question((String) d.get("questionId")).get("type")), points = num(d.get("score"));
            Map<String, Object> t = types.computeIfAbsent(type, k -> obj("type", k, "desc", QUESTION_TYPES[k], "count", 0, "right", 0,
                    "score", 0, "totalScore", 0));
            Map<String, Object> log = logs.get(d.get("questionId"));
            boolean got = log != null && Boolean.TRUE.equals(log.get("correct"));
            if (log != null && !got) wrong.add(d.get("questionId"));
            total += points;
            score += got ? points : 0;
            right += got ? 1 : 0;
            t.put("count", num(t.get("count")) + 1);
            t.put("right", num(t.get("right")) + (got ? 1 : 0));
            t.put("score", num(t.get("score")) + (got ? points : 0));
            t.put("totalScore", num(t.get("totalScore")) + points);
        }
        int seconds = intOf(req.field("time"), 0);
        if (seconds <= 0) seconds = (int) ((System.currentTimeMillis() - ((Number) exam.get("begin")).longValue()) / 1000);
        exam.put("handedIn", true);
        exam.put("handTime", now());
        exam.put("score", score);
        exam.put("totalScore", total);
        exam.put("rightCount", right);
        exam.put("time", seconds);
        return ok(obj("examId", exam.get("id"), "pagerId", exam.get("pagerId"), "name", exam.get("name"), "score", score, "totalScore", total,
                "rightCount", right, "questionCount", drawn.size(), "time", seconds, "typeScores", new ArrayList<Object>(types.values()),
                "wrongQuestionIds", wrong));
    }

    /** ?pagerId&currentPage&pageSize: the user's handed-in attempts at the paper, the last first, in data.result (attemptRow each). */
    private Object mockAttempts(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> exam : state.kept("simExam")) {
            if (exam.get("mobile").equals(req.user.get("mobile")) && exam.get("pagerId").equals(req.query.getOrDefault("pagerId", ""))
                    && Boolean.TRUE.equals(exam.get("handedIn"))) rows.add(0, attemptRow(exam));
        }
        return ok(resultPage(rows, req));
    }

    /** ?examId: one of the user's attempts (attemptRow). */
    private Object mockAttempt(Request req) {
        Map<String, Object> exam = mine("simExam", req.user, req.query.getOrDefault("examId", ""));
        return exam == null ? fail(3076, "考试记录不存在") : ok(attemptRow(exam));
    }

    /** ?examId: one of the user's attempts with its questions and the answers given, as generateExam sends it. */
    private Object mockAttemptLog(Request req) {
        Map<String, Object> exam = mine("simExam", req.user, req.query.getOrDefault("examId", ""));
        return exam == null ? fail(3076, "考试记录不存在") : ok(attemptData(req.user, exam));
    }

    /** {id, examId, pagerId, name, score, totalScore, rightCount, questions (how many), time (s used), crtDate (the
     *  hand-in's, else the start's), duration (min)}. */
    private static Map<String, Object> attemptRow(Map<String, Object> exam) {
        List<Map<String, Object>> drawn = BackendState.maps(exam.get("questions"));
        int total = 0;
        for (Map<String, Object> d : drawn) total += num(d.get("score"));
        return obj("id", exam.get("id"), "examId", exam.get("id"), "pagerId", exam.get("pagerId"), "name", exam.get("name"),
                "score", num(exam.get("score")), "totalScore", total, "rightCount", num(exam.get("rightCount")), "questions", drawn.size(),
                "time", num(exam.get("time")), "crtDate", exam.getOrDefault("handTime", exam.get("crtDate")), "duration", exam.get("duration"));
    }

    /** The user's kept row of a kind with this id, or null. */
    private Map<String, Object> mine(String kind, Map<String, Object> user, String id) {
        for (Map<String, Object> row : state.kept(kind)) if (row.get("id").equals(id) && row.get("mobile").equals(user.get("mobile"))) return row;
        return null;
    }

    /** A page as the mock-exam lists read it (?currentPage&pageSize): the rows in "result". */
    private static Map<String, Object> resultPage(List<Map<String, Object>> rows, Request req) {
        Map<String, Object> page = page(rows, intOf(req.query.get("currentPage"), 1), intOf(req.query.get("pageSize"), 10));
        page.put("result", page.remove("records"));
        return page;
    }

    /** The body's "ids" as text. */
    private static List<String> ids(Request req) {
        List<String> ids = new ArrayList<>();
        if (req.fields().get("ids") instanceof List) for (Object id : (List<?>) req.fields().get("ids")) ids.add(String.valueOf(id));
        return ids;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- the community question pool (集题广益), comments and likes ----
    // Community questions ("gather.questions" in the seed; new ones go there too) are written by users and
    // reviewed: checkStatus CHECH_STATUS_NEW (waiting: every add or edit), CHECH_STATUS_SUCC (shown to all)
    // or CHECH_STATUS_FAIL (with checkFailReason; the app's spelling). questionType is the answer screens'
    // type (0 single ... 5 judge); the editor sends questionTypeId in its own numbering (GATHER_TYPES).
    // answer goes out as JSON text of [{option, content, rightFlag}], as the editor sends it; stems plain.
    // Answers to them are "gather.exercises" (one per user and question, graded here). Comments ("comments")
    // are on a source, infoSourceType + infoSourceId: SOURCE_TYPE_QUESTION a question, SOURCE_TYPE_COMMENT a
    // comment (a reply), or another source such as an article; likes are the user ids in a row's "likes".

    static final int[] GATHER_TYPES = {0, 1, 5, 4, 4, 3, 2}; // the editor's questionTypeId -> questionType
    static final String CHECK_NEW = "CHECH_STATUS_NEW", CHECK_SUCC = "CHECH_STATUS_SUCC", CHECK_FAIL = "CHECH_STATUS_FAIL";

    /** {categoryId, current, size}: a page of the category's approved questions, newest first (gatherRow each). */
    private Object approvedQuestions(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : state.list("gather.questions")) {
            if (g.get("categoryId").equals(req.field("categoryId")) && CHECK_SUCC.equals(g.get("checkStatus"))) rows.add(gatherRow(g));
        }
        return ok(page(newestFirst(rows), intOf(req.field("current"), 1), intOf(req.field("size"), 10)));
    }

    /** {categoryId (all if empty), current, size}: a page of the user's own questions in any review state, newest first. */
    private Object myQuestions(Request req) {
        String categoryId = req.field("categoryId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : state.list("gather.questions")) {
            boolean shown = categoryId.isEmpty() || g.get("categoryId").equals(categoryId);
            if (shown && g.get("author").equals(req.user.get("id"))) rows.add(gatherRow(g));
        }
        return ok(page(newestFirst(rows), intOf(req.field("current"), 1), intOf(req.field("size"), 10)));
    }

    /** {id} (a form): an approved question or one of the user's own (gatherRow), with the user's answer to it in
     *  gatherExercise ({id, answer, rightFlag, createTime}; null if none). */
    private Object gatherQuestion(Request req) {
        Map<String, Object> g = state.find("gather.questions", req.field("id"));
        boolean shown = g != null && (CHECK_SUCC.equals(g.get("checkStatus")) || g.get("author").equals(req.user.get("id")));
        if (!shown) return fail(3080, "题目不存在");
        Map<String, Object> row = gatherRow(g);
        Map<String, Object> mine = exercise(g, req.user);
        row.put("gatherExercise", mine == null ? null : obj("id", mine.get("id"), "answer", mine.get("answer"),
                "rightFlag", Boolean.TRUE.equals(mine.get("correct")) ? 1 : 0, "createTime", mine.get("createTime")));
        return ok(row);
    }

    /** {id, ...as for add}: changes one of the user's questions, which then waits for review again. */
    private Object editGather(Request req) {
        Map<String, Object> g = state.find("gather.questions", req.field("id"));
        return g == null || !g.get("author").equals(req.user.get("id")) ? fail(3080, "题目不存在") : saveGather(req, g);
    }

    /** {categoryId, questionTypeId, stem, answer (JSON text), analysis, knowledgePoint, author, authorName}: a new question
     *  by the user (or the changes to g), waiting for review; data: its gatherRow. */
    private Object saveGather(Request req, Map<String, Object> g) {
        String categoryId = req.field("categoryId");
        if (!state.isCategory(categoryId)) return fail(3001, "分类不存在");
        int typeId = intOf(req.field("questionTypeId"), -1);
        if (typeId < 0 || typeId >= GATHER_TYPES.length) return fail(3081, "不支持的题型");
        if (req.field("stem").replace("#$", "").isBlank()) return fail(3082, "请输入题目描述");
        List<Map<String, Object>> answer;
        try {
            Object raw = req.fields().get("answer");
            answer = BackendState.maps(raw instanceof String ? Json.parse((String) raw) : raw);
        } catch (RuntimeException e) {
            answer = List.of();
        }
        int type = GATHER_TYPES[typeId];
        if (answer.isEmpty() || type <= 2 && answer.stream().noneMatch(o -> num(o.get("rightFlag")) == 1)) return fail(3083, "请设置正确答案");
        if (req.field("analysis").isBlank()) return fail(3084, "请添加解析");
        if (g == null) g = state.add("gather.questions", obj("id", state.newId("gather"), "author", req.user.get("id"), "createTime", now()));
        g.put("categoryId", categoryId);
        g.put("questionType", type);
        g.put("stem", req.field("stem"));
        g.put("answer", answer);
        g.put("analysis", req.field("analysis"));
        g.put("knowledgePoint", req.field("knowledgePoint"));
        g.put("checkStatus", CHECK_NEW);
        g.remove("checkFailReason");
        g.put("updateTime", now());
        return ok(gatherRow(g));
    }

    /** {ids: [question ids]}: deletes those of the user's questions; data {deleted}. */
    private Object deleteGather(Request req) {
        int deleted = 0;
        for (String id : ids(req)) {
            Map<String, Object> g = state.find("gather.questions", id);
            if (g != null && g.get("author").equals(req.user.get("id")) && state.remove("gather.questions", g)) deleted++;
        }
        return ok(obj("deleted", deleted));
    }

    /** {questionGatherId, answer, author, rightFlag}: keeps the user's answer to an approved question (graded here; a later
     *  one replaces it); data {id, questionGatherId, answer, rightFlag, exerciseTotalCount, exerciseRightCount}. */
    private Object gatherExercise(Request req) {
        Map<String, Object> g = state.find("gather.questions", req.field("questionGatherId"));
        if (g == null || !CHECK_SUCC.equals(g.get("checkStatus"))) return fail(3080, "题目不存在");
        Map<String, Object> key = obj("type", g.get("questionType"), "answer", g.get("answer"));
        String answer = normalized(key, req.field("answer"));
        if (answer.isBlank()) return fail(3032, "答案不能为空");
        Map<String, Object> mine = exercise(g, req.user);
        if (mine == null) mine = state.add("gather.exercises", obj("id", state.newId("exercise"), "questionId", g.get("id"),
                "userId", req.user.get("id")));
        mine.put("answer", answer);
        mine.put("correct", isRight(key, answer));
        mine.put("createTime", now());
        Map<String, Object> row = gatherRow(g);
        return ok(obj("id", mine.get("id"), "questionGatherId", g.get("id"), "answer", answer,
                "rightFlag", Boolean.TRUE.equals(mine.get("correct")) ? 1 : 0, "exerciseTotalCount", row.get("exerciseTotalCount"),
                "exerciseRightCount", row.get("exerciseRightCount")));
    }

    private Map<String, Object> exercise(Map<String, Object> g, Map<String, Object> user) {
        for (Map<String, Object> e : state.list("gather.exercises")) {
            if (e.get("questionId").equals(g.get("id")) && e.get("userId").equals(user.get("id"))) return e;
        }
        return null;
    }

    /** A question as the lists and screens read it, with how many answered it (exerciseTotalCount) and answered it right. */
    private Map<String, Object> gatherRow(Map<String, Object> g) {
        int total = 0, right = 0;
        for (Map<String, Object> e : state.list("gather.exercises")) {
            if (!e.get("questionId").equals(g.get("id"))) continue;
            total++;
            if (Boolean.TRUE.equals(e.get("correct"))) right++;
        }
        Map<String, Object> author = state.userById(String.valueOf(g.get("author")));
        return obj("id", g.get("id"), "categoryId", g.get("categoryId"), "author", g.get("author"),
                "authorName", author == null ? "" : author.get("nickname"), "questionType", num(g.get("questionType")), "stem", g.get("stem"),
                "answer", Json.write(g.get("answer")), "analysis", g.getOrDefault("analysis", ""),
                "knowledgePoint", g.getOrDefault("knowledgePoint", ""),
                "checkStatus", g.get("checkStatus"), "checkFailReason", g.getOrDefault("checkFailReason", ""),
                "exerciseTotalCount", total, "exerciseRightCount", right, "createTime", g.get("createTime"),
                "updateTime", g.getOrDefault("updateTime", g.get("createTime")));
    }

    /** {infoSourceType, infoSourceId, current, size}: a page of the comments on a source, newest first (commentRow each). */
    private Object commentPage(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : state.list("comments")) {
            if (c.get("infoSourceType").equals(req.field("infoSourceType")) && c.get("infoSourceId").equals(req.field("infoSourceId"))) {
                rows.add(commentRow(c, req.user));
            }
        }
        return ok(page(newestFirst(rows), intOf(req.field("current"), 1), intOf(req.field("size"), 10)));
    }

    /** {infoSourceType, infoSourceId, content}: a new comment by the user (a reply if the source is a comment, which must
     *  exist, as must a question or a discover post, whose commentCount goes up); data: its commentRow. */
    private Object addComment(Request req) {
        String type = req.field("infoSourceType"), source = req.field("infoSourceId");
        Map<String, Object> post = type.equals("SOURCE_TYPE_DYNAMIC") ? state.find("discover.posts", source) : null;
        boolean missing = type.isEmpty() || source.isEmpty()
                || type.equals("SOURCE_TYPE_COMMENT") && state.find("comments", source) == null
                || type.equals("SOURCE_TYPE_QUESTION") && state.find("gather.questions", source) == null && state.question(source) == null
                || type.equals("SOURCE_TYPE_DYNAMIC") && (post == null || !visible(post, req.user));
        if (missing) return fail(3090, "评论对象不存在");
        if (req.field("content").isBlank()) return fail(3091, "评论内容不能为空");
        if (post != null) post.put("commentCount", num(post.get("commentCount")) + 1);
        Map<String, Object> comment = state.add("comments", obj("id", state.newId("comment"), "infoSourceType", type, "infoSourceId", source,
                "author", req.user.get("id"), "content", req.field("content").trim(), "createTime", now(), "likes", new ArrayList<Object>()));
        return ok(commentRow(comment, req.user));
    }

    /** {id, infoSourceType, infoSourceId, author, authorName, content, createTime, flag (liked by the viewer), likeupNum,
     *  commentNum (its replies)}. */
    private Map<String, Object> commentRow(Map<String, Object> c, Map<String, Object> viewer) {
        List<?> likes = c.get("likes") instanceof List ? (List<?>) c.get("likes") : List.of();
        int replies = 0;
        for (Map<String, Object> r : state.list("comments")) {
            if ("SOURCE_TYPE_COMMENT".equals(r.get("infoSourceType")) && c.get("id").equals(r.get("infoSourceId"))) replies++;
        }
        Map<String, Object> author = state.userById(String.valueOf(c.get("author")));
        return obj("id", c.get("id"), "infoSourceType", c.get("infoSourceType"), "infoSourceId", c.get("infoSourceId"), "author", c.get("author"),
                "authorName", author == null ? "" : author.get("nickname"), "content", c.get("content"), "createTime", c.get("createTime"),
                "flag", likes.contains(viewer.get("id")), "likeupNum", likes.size(), "commentNum", replies);
    }

    /** {infoSourceType, infoSourceId, type 1 like / 0 unlike}: the user's like on a comment (SOURCE_TYPE_COMMENT), a discover
     *  post (SOURCE_TYPE_DYNAMIC) or a home article or video; data {infoSourceType, infoSourceId, flag, likeupNum}. */
    @SuppressWarnings("unchecked")
    private Object like(Request req) {
        String type = req.field("infoSourceType"), id = req.field("infoSourceId");
        boolean article = !type.equals("SOURCE_TYPE_COMMENT") && !type.equals("SOURCE_TYPE_DYNAMIC");
        Map<String, Object> row = state.find(article ? "info.articles" : type.equals("SOURCE_TYPE_COMMENT") ? "comments" : "discover.posts", id);
        if (row == null) return fail(3092, "点赞对象不存在");
        String key = article ? "likedBy" : "likes";
        if (!(row.get(key) instanceof List)) row.put(key, new ArrayList<Object>());
        List<Object> likes = (List<Object>) row.get(key);
        Object me = req.user.get("id");
        boolean on = req.field("type").equals("1"), had = likes.remove(me);
        if (on) likes.add(me);
        if (article) row.put("likeupNum", num(row.get("likeupNum")) + (on ? 1 : 0) - (had ? 1 : 0));
        return ok(obj("infoSourceType", type, "infoSourceId", id, "flag", on, "likeupNum", article ? row.get("likeupNum") : likes.size()));
    }

    /** A user's details (UserBean): {id, nickName, headImgUrl, sex, studentNumber}, for oneself also phone (the bound mobile, "" if
     *  none) and currentUseCoin. */
    private Object memberDetails(Request req) {
        Map<String, Object> user = state.userById(req.id);
        if (user == null) return fail(2020, "用户不存在");
        Map<String, Object> data = obj("id", user.get("id"), "nickName", user.get("nickname"), "headImgUrl", user.getOrDefault("headUrl", ""),
                "sex", String.valueOf(num(user.get("sex"))), "studentNumber", user.getOrDefault("studentId", ""));
        if (user == req.user) {
            data.put("phone", boundMobile(user) == null ? "" : boundMobile(user));
            data.put("currentUseCoin", num(user.get("coins")));
        }
        return ok(data);
    }

    // ---- the Mine tab: profile and account, about us, feedback, customer service, C-coin history, data analysis ----

    /** {cityId, headImg, nickName, sex (1 male, 2 female, 0 unset)}: the signed-in user's whole profile (the app sends the fields it
     *  does not change as it stored them; an empty headImg keeps the picture); memberDetails and login then give the new values.
     *  data {id, nickName, headImgUrl, sex}. */
    private Object updateProfile(Request req) {
        String nickName = req.field("nickName").trim();
        int sex = intOf(req.field("sex"), -1);
        if (nickName.isEmpty()) return fail(2040, "请输入您要修改的昵称");
        if (sex < 0 || sex > 2) return fail(2041, "性别不正确");
        req.user.put("nickname", nickName);
        req.user.put("sex", (long) sex);
        req.user.put("cityId", req.field("cityId"));
        if (!req.field("headImg").isEmpty()) req.user.put("headUrl", req.field("headImg"));
        return ok(obj("id", req.user.get("id"), "nickName", nickName, "headImgUrl", req.user.getOrDefault("headUrl", ""), "sex", String.valueOf(sex)));
    }

    /** Path {mobile}/{code}: makes the mobile the user's (memberDetails' phone, the login account) after the SMS code sent to it
     *  (send/sms/1); refused if it is already the user's or another account's. data {mobile}. */
    private Object changePhone(Request req) {
        String mobile = req.params.get("mobile");
        if (!isMobile(mobile)) return fail(2010, "手机号码格式不正确");
        if (mobile.equals(boundMobile(req.user))) return fail(2017, "新手机号不能与原手机号相同");
        if (state.userByPhone(mobile) != null) return fail(2015, "该手机号已被其他账号绑定");
        if (!state.useSmsCode(mobile, req.params.get("code"))) return fail(2002, "验证码错误");
        req.user.put("phone", mobile);
        return ok(obj("mobile", mobile));
    }

    /** ?memberId (the signed-in user's id): cancels the account; its tokens stop working and it can no longer sign in. */
    private Object cancelAccount(Request req) {
        if (!req.query.getOrDefault("memberId", "").equals(req.user.get("id"))) return fail(2021, "只能注销本人账号");
        req.user.put("cancelled", true);
        req.user.put("cancelTime", now());
        return ok(obj("memberId", req.user.get("id"), "cancelled", true));
    }

    /** The about-us groups (seed about.groups; the screen reads data[0].list[0], [0].list[1] and [1].list[0]):
     *  [{dictionaryName, list [{id, title, linkPath}]}]. */
    private Object aboutGroups(Request req) {
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> g : state.list("about.groups")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : BackendState.maps(g.get("list"))) {
                list.add(obj("id", a.get("id"), "title", a.get("title"), "linkPath", a.getOrDefault("linkPath", "")));
            }
            groups.add(obj("dictionaryName", g.get("dictionaryName"), "list", list));
        }
        return ok(groups);
    }

    /** An about-us article (AboutUsBean's Data): {id, title, content (HTML), linkPath, crtDate, readNum}; every read counts. */
    private Object aboutArticle(Request req) {
        for (Map<String, Object> g : state.list("about.groups")) {
            for (Map<String, Object> a : BackendState.maps(g.get("list"))) {
                if (!a.get("id").equals(req.id)) continue;
                a.put("readNum", num(a.get("readNum")) + 1);
                return ok(obj("id", a.get("id"), "title", a.get("title"), "content", a.get("content"), "linkPath", a.getOrDefault("linkPath", ""),
                        "crtDate", a.get("crtDate"), "readNum", a.get("readNum")));
            }
        }
        return fail(3010, "文章不存在");
    }

    /** {contact, content, files (paths the user uploaded, at most 3), type (0 bug, 1 suggestion, 2 other)}: keeps the feedback. */
    private Object addFeedback(Request req) {
        int type = intOf(req.field("type"), -1);
        String content = req.field("content").trim();
        List<String> files = new ArrayList<>();
        if (req.fields().get("files") instanceof List) for (Object f : (List<?>) req.fields().get("files")) files.add(String.valueOf(f));
        if (type < 0 || type > 2) return fail(2050, "请选择反馈类型");
        if (content.isEmpty()) return fail(2051, "请输入反馈内容");
        if (files.size() > 3) return fail(2052, "最多上传3张图片");
        Set<Object> mine = new HashSet<>();
        for (Map<String, Object> p : state.kept("picture")) if (p.get("mobile").equals(req.user.get("mobile"))) mine.add(p.get("path"));
        if (!mine.containsAll(files)) return fail(2053, "图片不存在，请重新上传");
        Map<String, Object> row = state.keep("feedback", obj("id", null, "mobile", req.user.get("mobile"), "userId", req.user.get("id"),
                "type", type, "content", content, "contact", req.field("contact").trim(), "files", files, "createTime", now()));
        return ok(obj("id", row.get("id")));
    }

    /** The customer-service contacts (seed customer.services): [{id, type (0 pre-sale, 1 after-sale, 2 technical), name,
     *  kfAccount (a URI the app opens)}]. */
    private Object customerServices(Request req) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : state.list("customer.services")) {
            list.add(obj("id", s.get("id"), "type", num(s.get("type")), "name", s.get("name"), "kfAccount", s.get("kfAccount")));
        }
        return ok(list);
    }

    /** The FAQ categories (seed customer.problems) with their questions: [{id, questionName, questionList [{id, title}]}]. */
    private Object problemTypes(Request req) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : state.list("customer.problems")) {
            List<Object> questions = new ArrayList<>();
            for (Map<String, Object> q : BackendState.maps(t.get("questionList"))) questions.add(obj("id", q.get("id"), "title", q.get("title")));
            list.add(obj("id", t.get("id"), "questionName", t.get("questionName"), "questionList", questions));
        }
        return ok(list);
    }

    /** One FAQ question with its answer: {id, title, content}. */
    private Object problemDetails(Request req) {
        for (Map<String, Object> t : state.list("customer.problems")) {
            for (Map<String, Object> q : BackendState.maps(t.get("questionList"))) {
                if (q.get("id").equals(req.id)) return ok(obj("id", q.get("id"), "title", q.get("title"), "content", q.get("content")));
            }
        }
        return fail(3014, "问题不存在");
    }

    /** Path {page}/{size} (from 1): a page of the user's C-coin changes, newest first, as a plain array of {id, coinValue,
     *  operationType (1 earned, 2 spent), note, createTime}; the changes are the task rewards taken (the only coins that move here). */
    private Object coinHistory(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : state.kept("reward")) {
            if (r.get("mobile").equals(req.user.get("mobile"))) rows.add(0, obj("id", r.get("id"), "coinValue", num(r.get("coins")),
                    "operationType", 1, "note", r.get("taskName") + "任务奖励", "createTime", r.get("time")));
        }
        int size = Math.max(intOf(req.params.get("size"), 10), 1), from = (Math.max(intOf(req.params.get("page"), 1), 1) - 1) * size;
        return ok(new ArrayList<Object>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
    }

    /** The category's last 7 days (today last): {beginDate, endDate, countDate (total hours, as text), list [{learnDate (yyyy-MM-dd),
     *  learnHours, questionCount}]}; the hours add up the learning spans the answer screens reported (learn/log) that day, and
     *  questionCount counts the user's answers in the category that day. */
    private Object weekStudyTime(Request req) {
        if (!state.isCategory(req.id)) return fail(3001, "分类不存在");
        String mobile = (String) req.user.get("mobile");
        LocalDate end = LocalDate.now(), begin = end.minusDays(6);
        Map<String, long[]> days = new LinkedHashMap<>(); // day -> {seconds, answers}
        for (LocalDate d = begin; !d.isAfter(end); d = d.plusDays(1)) days.put(d.toString(), new long[2]);
        for (Map<String, Object> log : state.kept("learn")) {
            long[] day = days.get(log.get("day"));
            if (day != null && log.get("mobile").equals(mobile) && log.get("categoryId").equals(req.id)) day[0] += ((Number) log.get("seconds")).longValue();
        }
        for (Map<String, Object> a : state.answers(mobile)) {
            long[] day = days.get(a.get("day"));
            if (day != null && a.get("categoryId").equals(req.id)) day[1]++;
        }
        long total = 0;
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, long[]> d : days.entrySet()) {
            total += d.getValue()[0];
            list.add(obj("learnDate", d.getKey(), "learnHours", hours(d.getValue()[0]), "questionCount", d.getValue()[1]));
        }
        return ok(obj("categoryId", req.id, "beginDate", begin.toString(), "endDate", end.toString(), "countDate", String.valueOf(hours(total)), "list", list));
    }

    private static double hours(long seconds) {
        return Math.round(seconds / 36.0) / 100.0;
    }

    /** The user's accuracy in the category per question type, from their recorded answers (the latest to each question): one row
     *  per type "0".."5" [{type, typeName, questionCount, questionRightCount, correctnessRate (percent, 0 if none answered)}]. */
    private Object typeAccuracy(Request req) {
        if (!state.isCategory(req.id)) return fail(3001, "分类不存在");
        int[] count = new int[QUESTION_TYPES.length], right = new int[QUESTION_TYPES.length];
        for (Map<String, Object> a : state.answers((String) req.user.get("mobile"))) {
            Map<String, Object> q = state.question((String) a.get("questionId"));
            if (q == null || !a.get("categoryId").equals(req.id)) continue;
            int type = num(q.get("type"));
            count[type]++;
            if (Boolean.TRUE.equals(a.get("correct"))) right[type]++;
        }
        List<Object> list = new ArrayList<>();
        for (int t = 0; t < QUESTION_TYPES.length; t++) {
            list.add(obj("type", String.valueOf(t), "typeName", QUESTION_TYPES[t], "questionCount", count[t], "questionRightCount", right[t],
                    "correctnessRate", count[t] == 0 ? 0.0 : Math.round(right[t] * 1000.0 / count[t]) / 10.0));
        }
        return ok(list);
    }

    // ---- the purchase screens: packages, course packages, binding a mobile, orders and payments ----
    // Every order stays unpaid: the pay calls only hand out pay parameters (the pay SDK stand-ins answer unpaid), activation
    // codes and C-coins are refused; only grantPackage (tests) gives a purchase.

    static final String ALIPAY_APP_ID = "2021000000000001", WECHAT_APP_ID = "wxa5b3c2d1e0f90001", WECHAT_PARTNER_ID = "1900000109",
            WECHAT_KEY = "questionbankstandinwechatpaykey0"; // the stand-in's made-up merchant ids and signing key
    static final String PAY_CHANNELS = "1,2,4"; // the enabled channels as the order screen reads them: 1 activation code, 2 Alipay and WeChat, 4 C-coins

    /** {examinationId, keyword, pageNo, pageSize}: a page of the exam's packages whose name has the keyword, as a plain array of
     *  {id, name, summary, tagList, categoryNumber (the first type's subjects), buyNumber}. */
    private Object setmeals(Request req) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> s : state.list("setmeals")) {
            if (!s.get("examId").equals(req.field("examinationId")) || !((String) s.get("name")).contains(req.field("keyword"))) continue;
            rows.add(obj("id", s.get("id"), "name", s.get("name"), "summary", s.get("summary"), "tagList", s.get("tags"),
                    "categoryNumber", BackendState.maps(BackendState.maps(s.get("types")).get(0).get("specs")).size(),
                    "buyNumber", s.get("buyNumber"), "examinationId", s.get("examId"), "mobileHeadImg", s.get("mobileHeadImg")));
        }
        return ok(page(rows, intOf(req.field("pageNo"), 1), intOf(req.field("pageSize"), 10)).get("records"));
    }

    /** {setmealId, setmealTypeId ("" = its first type)}: the package with {name, content (HTML), effectiveDays, mobileShowImg, tagList,
     *  typeList [{typeId, typeName, setMealId, checked "1" on the shown type}], specList (the type's subjects: productId, specId,
     *  specName, categoryId, setMealId, disPrice, sellingPrice; null if it has none)}. */
    /** {setmealId, typeId}: the subjects of that specification of the package, [{tkProductExaminationSpecName, productId,
     *  categoryId}]. */
    private Object activationSubjects(Request req) {
        Map<String, Object> setmeal = state.find("setmeals", req.field("setmealId"));
        if (setmeal == null) return fail(3033, "套餐不存在");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> type : BackendState.maps(setmeal.get("types"))) {
            if (!type.get("id").equals(req.field("typeId"))) continue;
            for (Map<String, Object> spec : BackendState.maps(type.get("specs"))) {
                list.add(obj("tkProductExaminationSpecName", state.node((String) spec.get("categoryId")).get("name"),
                        "productId", spec.get("productId"), "categoryId", spec.get("categoryId")));
            }
        }
        return ok(list);
    }

    private Object setmealInfo(Request req) {
        Map<String, Object> s = state.find("setmeals", req.field("setmealId"));
        if (s == null) return fail(3201, "套餐不存在");
        Map<String, Object> type = null;
        List<Object> types = new ArrayList<>();
        for (Map<String, Object> t : BackendState.maps(s.get("types"))) {
            if (type == null && (req.field("setmealTypeId").isEmpty() || t.get("id").equals(req.field("setmealTypeId")))) type = t;
            types.add(obj("typeId", t.get("id"), "typeName", t.get("name"), "setMealId", s.get("id"), "checked", type == t ? "1" : "0"));
        }
        if (type == null) return fail(3202, "套餐类型不存在");
        List<Object> specs = new ArrayList<>();
        for (Map<String, Object> spec : BackendState.maps(type.get("specs"))) specs.add(sku(s, type, spec));
        return ok(obj("id", s.get("id"), "name", s.get("name"), "summary", s.get("summary"), "content", s.get("content"),
                "effectiveDays", s.get("effectiveDays"), "mobileShowImg", s.get("mobileShowImg"), "tagList", s.get("tags"),
                "typeList", types, "specList", specs.isEmpty() ? null : specs, "examinationId", s.get("examId")));
    }

    /** A package subject as the detail and order screens read it; prices as text with 2 decimals. */
    private Map<String, Object> sku(Map<String, Object> setmeal, Map<String, Object> type, Map<String, Object> spec) {
        return obj("productId", spec.get("productId"), "specId", spec.get("categoryId"), "specName", state.node((String) spec.get("categoryId")).get("name"),
                "categoryId", spec.get("categoryId"), "setMealId", setmeal.get("id"), "typeId", type.get("id"), "typeName", type.get("name"),
                "disPrice", money(spec.get("price")), "sellingPrice", money(spec.get("oldPrice")));
    }

    private static String money(Object amount) {
        return String.format(Locale.ROOT, "%.2f", ((Number) amount).doubleValue());
    }

    /** {currentPage, pageSize, studentIdeaId}: a page (code 0, "object") of that course-side exam's course packages, by sort:
     *  {id, name, sort, defaultCourseId, priceLow, priceUp (its courses' prices), recommendedLecture [{id, name, entityId, entity
     *  {id, videoId, isFree, coverUrl, duration}}], recommendedLectureArray [{lectureId, courseId, chapterId}] (same order)}. */
    private Object coursePackages(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : state.list("coursePackages")) {
            if (!p.get("studentIdeaId").equals(req.field("studentIdeaId"))) continue;
            double low = Double.MAX_VALUE, up = 0;
            for (Object id : (List<?>) p.get("courseIds")) {
                double price = ((Number) state.course((String) id).get("price")).doubleValue();
                low = Math.min(low, price);
                up = Math.max(up, price);
            }
            List<Object> lectures = new ArrayList<>(), places = new ArrayList<>();
            for (Object lectureId : (List<?>) p.get("lectureIds")) {
                Map<String, Object> at = lecturePlace("id", lectureId), l = part(at, "lecture");
                lectures.add(obj("id", l.get("id"), "name", l.get("name"), "entityId", l.get("entityId"), "entityType", "curriculum",
                        "entity", obj("id", l.get("entityId"), "videoId", l.get("videoId"), "isFree", l.get("isFree"), "coverUrl", l.get("coverUrl"),
                                "duration", l.get("duration"))));
                places.add(obj("lectureId", l.get("id"), "courseId", part(at, "course").get("id"), "chapterId", part(at, "chapter").get("id")));
            }
            rows.add(obj("id", p.get("id"), "name", p.get("name"), "sort", p.get("sort"), "studentIdeaId", p.get("studentIdeaId"),
                    "defaultCourseId", p.get("defaultCourseId"), "courseIds", p.get("courseIds"), "priceLow", low, "priceUp", up,
                    "recommendedLecture", lectures, "recommendedLectureArray", places));
        }
        rows.sort(Comparator.comparingInt(r -> num(r.get("sort"))));
        return objectReply(page(rows, intOf(req.field("currentPage"), 1), intOf(req.field("pageSize"), 10)));
    }

    /** ?recommendLectureDetail, tagDetail: a seed course (code 0, "object") as courseRow gives it (soldCount, introduction, detailsDesc,
     *  soldInstructions, icon, tagCodes, classroomIds, isContainLive, ...), with "lectures" (its lectures in the seed's course packages,
     *  lectureRow each) when recommendLectureDetail is "true". */
    private Object courseDetail(Request req) {
        Map<String, Object> course = state.course(req.id);
        if (course == null) return obj("code", 10404, "message", "课程不存在: " + req.id);
        Map<String, Object> data = courseRow(course);
        data.putIfAbsent("soldCount", 0);
        data.putIfAbsent("soldInstructions", "");
        if (req.query.getOrDefault("recommendLectureDetail", "").equals("true")) {
            List<Object> lectures = new ArrayList<>();
            for (Map<String, Object> p : state.list("coursePackages")) {
                for (Object lectureId : (List<?>) p.get("lectureIds")) {
                    Map<String, Object> at = lecturePlace("id", lectureId), row = lectureRow(at, req.user, true);
                    if (part(at, "course") == course && !lectures.contains(row)) lectures.add(row);
                }
            }
            data.put("lectures", lectures);
            data.put("recommendedLectureId", lectures.isEmpty() ? null : ((Map<?, ?>) lectures.get(0)).get("id"));
        }
        return objectReply(data);
    }

    /** A lecture's video by its entity id (code 0): {id, name, videoId, coverUrl, duration, isFree, lectureId, watchTime (the signed-in
     *  user's progress, s; 0 if none)}; its fields also stand at the top level (flatObjectReply). */
    private Object curriculum(Request req) {
        Map<String, Object> at = lecturePlace("entityId", req.id);
        if (at == null) return refused(10404, "视频不存在: " + req.id);
        Map<String, Object> l = part(at, "lecture");
        return flatObjectReply(obj("id", req.id, "name", l.get("name"), "videoId", l.get("videoId"), "coverUrl", l.get("coverUrl"),
                "duration", l.get("duration"), "isFree", l.get("isFree"), "lectureId", l.get("id"), "watchTime", watchTime(req.user, l.get("id"))));
    }

    /** A lecture (code 0): {id, name, entityId, courseId, classroomId, chapterId, isFree, freeSeconds (the free preview), teacherId,
     *  watchTime (the signed-in user's progress, s; 0 if none)}; its fields also stand at the top level (flatObjectReply). */
    private Object lectureDetail(Request req) {
        Map<String, Object> at = lecturePlace("id", req.id);
        if (at == null) return refused(10404, "课时不存在: " + req.id);
        Map<String, Object> l = part(at, "lecture");
        return flatObjectReply(obj("id", req.id, "name", l.get("name"), "entityId", l.get("entityId"), "courseId", part(at, "course").get("id"),
                "classroomId", part(at, "classroom").get("id"), "chapterId", part(at, "chapter").get("id"), "isFree", l.get("isFree"),
                "freeSeconds", l.get("freeSeconds"), "teacherId", l.get("teacherId"), "watchTime", watchTime(req.user, l.get("id"))));
    }

    /** The mobile bound to the user: the one bound here ("phone"), else the account's own if it is a mobile (a WeChat-only
     *  account's key, e.g. "wx10009", is not), else null. */
    private static String boundMobile(Map<String, Object> user) {
        String mobile = (String) user.get("mobile");
        return user.get("phone") != null ? (String) user.get("phone") : isMobile(mobile) ? mobile : null;
    }

    /** Type 2 (the mobile): data true if the signed-in user has a bound mobile, false if not. */
    private Object bindState(Request req) {
        if (!req.params.get("type").equals("2")) return fail(2014, "不支持的绑定类型");
        return ok(boundMobile(req.user) != null);
    }

    /** {mobile, code}: binds the mobile to the signed-in user after the SMS code sent to it (send/sms/1); refused if the user has
     *  one, another user has it, or the code is wrong. */
    private Object bindPhone(Request req) {
        String mobile = req.field("mobile");
        if (!isMobile(mobile)) return fail(2010, "手机号码格式不正确");
        if (boundMobile(req.user) != null) return fail(2016, "该账号已绑定手机号");
        if (state.userByPhone(mobile) != null) return fail(2015, "该手机号已被其他账号绑定");
        if (!state.useSmsCode(mobile, req.field("code"))) return fail(2003, "验证码错误");
        req.user.put("phone", mobile);
        return ok(obj("mobile", mobile));
    }

    /** {setMealId, productList [its product ids]}: a new unpaid order for those subjects, in the shape of order(). */
    private Object buildOrder(Request req) {
        Map<String, Object> s = state.find("setmeals", req.field("setMealId"));
        if (s == null) return fail(3201, "套餐不存在");
        List<String> ids = new ArrayList<>();
        if (req.fields().get("productList") instanceof List) {
            for (Object id : (List<?>) req.fields().get("productList")) if (!ids.contains(String.valueOf(id))) ids.add(String.valueOf(id));
        }
        if (ids.isEmpty()) return fail(5001, "请选择要购买的科目");
        List<Object> skus = new ArrayList<>();
        Set<Object> typeNames = new LinkedHashSet<>();
        List<String> names = new ArrayList<>();
        double price = 0, oldPrice = 0;
        for (String id : ids) {
            Map<String, Object> sku = null;
            for (Map<String, Object> t : BackendState.maps(s.get("types"))) {
                for (Map<String, Object> spec : BackendState.maps(t.get("specs"))) {
                    if (!spec.get("productId").equals(id)) continue;
                    sku = sku(s, t, spec);
                    price += ((Number) spec.get("price")).doubleValue();
                    oldPrice += ((Number) spec.get("oldPrice")).doubleValue();
                }
            }
            if (sku == null) return fail(5002, "所选科目不存在");
            skus.add(sku);
            typeNames.add(sku.get("typeName"));
            names.add((String) sku.get("specName"));
        }
        String now = LocalDateTime.now().format(BackendState.TIME);
        String orderId = now.replaceAll("\\D", "") + String.format("%04d", state.kept("order").size() + 1);
        return ok(order(state.keep("order", obj("id", orderId, "mobile", req.user.get("mobile"), "setmealId", s.get("id"),
                "setmealName", s.get("name"), "summary", String.join("/", typeNames.toArray(new String[0])) + "：" + String.join("、", names),
                "mobileHeadImg", s.get("mobileHeadImg"), "effectiveDays", s.get("effectiveDays"), "skuList", skus,
                "price", money(price), "oldPrice", money(oldPrice), "createTime", now, "status", "unpaid", "prepays", new ArrayList<Object>()))));
    }

    /** An order as the order screens read it: {orderId, setmealId, setmealName, summary, mobileHeadImg, skuList, price, oldPrice,
     *  paychannel, createTime, effectiveDays, orderState ("1" unpaid, "0" cancelled), orderStateName, payStatus (always "0": unpaid)}. */
    private static Map<String, Object> order(Map<String, Object> o) {
        boolean open = o.get("status").equals("unpaid");
        return obj("orderId", o.get("id"), "setmealId", o.get("setmealId"), "setmealName", o.get("setmealName"), "summary", o.get("summary"),
                "mobileHeadImg", o.get("mobileHeadImg"), "skuList", o.get("skuList"), "price", o.get("price"), "oldPrice", o.get("oldPrice"),
                "paychannel", PAY_CHANNELS, "createTime", o.get("createTime"), "effectiveDays", o.get("effectiveDays"),
                "orderState", open ? "1" : "0", "orderStateName", open ? "去支付" : "已取消", "payStatus", "0");
    }

    /** {pageNo, pageSize}: a page of the user's orders in this status ("unpaid"; "paid", which no order reaches), newest first, as a plain array. */
    private Object orderList(Request req, String status) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : newestFirst(copies(state.kept("order"), "mobile", req.user.get("mobile")))) {
            if (o.get("status").equals(status)) rows.add(order(o));
        }
        return ok(page(rows, intOf(req.field("pageNo"), 1), intOf(req.field("pageSize"), 10)).get("records"));
    }

    /** The signed-in user's order named by the body's orderId, or null. */
    private Map<String, Object> myOrder(Request req) {
        for (Map<String, Object> o : state.kept("order")) {
            if (o.get("id").equals(req.field("orderId")) && o.get("mobile").equals(req.user.get("mobile"))) return o;
        }
        return null;
    }

    /** {orderId}: cancels the user's unpaid order; it leaves the unpaid list. */
    private Object cancelOrder(Request req) {
        Map<String, Object> o = myOrder(req);
        if (o == null) return fail(5010, "订单不存在");
        if (!o.get("status").equals("unpaid")) return fail(5011, "订单已取消");
        o.put("status", "cancelled");
        return ok(order(o));
    }

    /** {orderId, payType 0 Alipay / 1 WeChat, code}: {orderId, payInfo}: Alipay's order string for PayTask, or WeChat's pay request
     *  {appid, noncestr, packageValue, partnerid, prepayid, timestamp, sign}; kept in the order's prepays, the order stays unpaid. */
    @SuppressWarnings("unchecked")
    private Object prepay(Request req) throws GeneralSecurityException {
        Map<String, Object> o = myOrder(req);
        if (o == null) return fail(5010, "订单不存在");
        if (!o.get("status").equals("unpaid")) return fail(5011, "订单已取消");
        String payType = req.field("payType"), now = LocalDateTime.now().format(BackendState.TIME);
        Object payInfo;
        if (payType.equals("0")) {
            payInfo = alipayOrder(o.get("id"), o.get("price"), o.get("setmealName"), now);
        } else if (payType.equals("1")) {
            payInfo = new LinkedHashMap<String, Object>(wechatPay("packageValue", now));
        } else {
            return fail(5012, "不支持的支付方式");
        }
        ((List<Object>) o.get("prepays")).add(obj("payType", payType, "time", now));
        return ok(obj("orderId", o.get("id"), "payType", payType, "payInfo", payInfo));
    }

    /** {code, orderId}: activation codes cannot be redeemed here: always refused with a message; the order stays unpaid. */
    private Object codePay(Request req) {
        if (myOrder(req) == null) return fail(5010, "订单不存在");
        if (req.field("code").isBlank()) return fail(5020, "请输入激活码");
        return fail(5021, "激活码无效或已被使用");
    }

    /** {orderId}: the order costs 10 C-coins a yuan; refused when the balance is short, and otherwise too (exchanging C-coins is not
     *  available here): no coins are taken and the order stays unpaid. */
    private Object coinPay(Request req) {
        Map<String, Object> o = myOrder(req);
        if (o == null) return fail(5010, "订单不存在");
        if (!o.get("status").equals("unpaid")) return fail(5011, "订单已取消");
        long need = Math.round(Double.parseDouble((String) o.get("price")) * 10);
        if (num(req.user.get("coins")) < need) return fail(5030, "C币不足，需要" + need + "C币");
        return fail(5031, "C币兑换暂不可用，请选择其他支付方式");
    }

    /** The user's default address, asked with an empty id (the path ends in "/default/"): code 0, object null, as no user has one
     *  (the stand-in holds no addresses and the app has no screen that adds one). */
    private Object defaultAddress(Request req) {
        return objectReply(null);
    }

    /** {entityType "course", entityId (a seed course), totalCount, details, addressId, remark}: a new unpaid course order for the
     *  signed-in user at the course's price (code 0), in the shape of courseOrder(); kept as "courseOrder" {id, mobile, courseId,
     *  price, createTime, orderStatus "waitPay", signs [{type, time}]}. */
    private Object createCourseOrder(Request req) {
        Map<String, Object> course = state.course(req.field("entityId"));
        if (course == null) return obj("code", 10404, "message", "课程不存在: " + req.field("entityId"));
        return objectReply(courseOrder(state.keep("courseOrder", obj("id", state.newId("courseOrder"), "mobile", req.user.get("mobile"),
                "courseId", course.get("id"), "price", course.get("price"), "createTime", LocalDateTime.now().format(BackendState.TIME),
                "orderStatus", "waitPay", "signs", new ArrayList<Object>()))));
    }

    /** A course order as MineOrderFragment and PayforActivity read it: {id, createTime, price, orderStatus, orderDetail [{entityId
     *  (the course), entityType, totalCount}], payModel {orderId}, addressModel (null: the stand-in holds no addresses)}. */
    private static Map<String, Object> courseOrder(Map<String, Object> o) {
        return obj("id", o.get("id"), "createTime", o.get("createTime"), "price", o.get("price"), "orderStatus", o.get("orderStatus"),
                "orderDetail", List.of(obj("entityId", o.get("courseId"), "entityType", "course", "totalCount", 1)),
                "payModel", obj("orderId", o.get("id")), "addressModel", null);
    }

    /** {currentPage, pageSize, orderStatus ("waitPay"; "success", which no order reaches), payStatus, detail, payDetail, addressDetail}:
     *  a page (code 0) of the user's course orders in that status, newest first, as a plain array of courseOrder(). */
    private Object courseOrderList(Request req) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : newestFirst(copies(state.kept("courseOrder"), "mobile", req.user.get("mobile")))) {
            if (o.get("orderStatus").equals(req.field("orderStatus"))) rows.add(courseOrder(o));
        }
        return objectReply(page(rows, intOf(req.field("currentPage"), 1), intOf(req.field("pageSize"), 10)).get("records"));
    }

    /** The kept course order with this id (any user's), or null. */
    private Map<String, Object> keptCourseOrder(String id) {
        for (Map<String, Object> o : state.kept("courseOrder")) if (o.get("id").equals(id)) return o;
        return null;
    }

    /** ?orderId, aType "app", paymentChannel "phone", type "cstk_alipay" or "cstk_weixin": pay parameters (code 0) for the user's
     *  unpaid course order: {body (Alipay's order string), paymentType} or WeChat's {appid, partnerid, prepayid, noncestr, timestamp,
     *  package, sign, paymentType}; kept in the order's signs, the order stays "waitPay". */
    @SuppressWarnings("unchecked")
    private Object coursePaySign(Request req) throws GeneralSecurityException {
        String orderId = req.query.getOrDefault("orderId", ""), type = req.query.getOrDefault("type", "");
        Map<String, Object> o = keptCourseOrder(orderId);
        if (o == null || !o.get("mobile").equals(req.user.get("mobile"))) return obj("code", 10404, "message", "订单不存在: " + orderId);
        if (!o.get("orderStatus").equals("waitPay")) return obj("code", 10409, "message", "订单不可支付");
        String now = LocalDateTime.now().format(BackendState.TIME);
        Map<String, Object> data;
        if (type.equals("cstk_alipay")) {
            data = obj("body", alipayOrder(o.get("id"), money(o.get("price")), state.course((String) o.get("courseId")).get("name"), now));
        } else if (type.equals("cstk_weixin")) {
            data = new LinkedHashMap<>(wechatPay("package", now));
        } else {
            return obj("code", 10400, "message", "不支持的支付方式: " + type);
        }
        data.put("paymentType", type);
        ((List<Object>) o.get("signs")).add(obj("type", type, "time", now));
        return objectReply(data);
    }

    /** Alipay's order string for PayTask: an app-pay request for the trade, RSA2-signed with the stand-in's private key. */
    private String alipayOrder(Object tradeNo, Object amount, Object subject, String now) throws GeneralSecurityException {
        Map<String, String> p = new TreeMap<>(Map.of("app_id", ALIPAY_APP_ID, "method", "alipay.trade.app.pay", "charset", "utf-8",
                "format", "json", "sign_type", "RSA2", "timestamp", now, "version", "1.0",
                "biz_content", Json.write(obj("out_trade_no", tradeNo, "total_amount", amount, "subject", subject,
                        "product_code", "QUICK_MSECURITY_PAY"))));
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initSign(privateKey());
        rsa.update(pairs(p, false).getBytes(StandardCharsets.UTF_8));
        p.put("sign", Base64.getEncoder().encodeToString(rsa.sign()));
        return pairs(p, true);
    }

    /** WeChat's pay request {appid, noncestr, packageKey "Sign=WXPay", partnerid, prepayid, timestamp, sign}, MD5-signed with
     *  WECHAT_KEY. */
    private static Map<String, String> wechatPay(String packageKey, String now) throws GeneralSecurityException {
        Map<String, String> p = new TreeMap<>(Map.of("appid", WECHAT_APP_ID, "partnerid", WECHAT_PARTNER_ID, packageKey, "Sign=WXPay",
                "prepayid", "wx" + now.replaceAll("\\D", "") + nonce().substring(0, 10), "noncestr", nonce(),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        p.put("sign", md5(pairs(p, false) + "&key=" + WECHAT_KEY).toUpperCase());
        return p;
    }

    /** The pairs as "k=v&..." in the map's order, the values URL-encoded if asked. */
    private static String pairs(Map<String, String> p, boolean encode) {
        List<String> list = new ArrayList<>();
        p.forEach((k, v) -> list.add(k + "=" + (encode ? URLEncoder.encode(v, StandardCharsets.UTF_8) : v)));
        return String.join("&", list);
    }

    private static String nonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String s) throws GeneralSecurityException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** The rows newest first: by createTime, the later added first among equal times (the rows are in the order added). */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        Collections.reverse(rows);
        rows.sort(newestFirst("createTime"));
        return rows;
    }

    /** A stem as the app's protocol sends it: AES/ECB/PKCS5Padding with the app's key, standard Base64. */
    static String encryptStem(String stem) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(STEM_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(stem.getBytes(StandardCharsets.UTF_8)));
    }

    /** An answer as kept: choices as their letters in option order ("A|C"), fill-ins without the leading "|"
     *  the app sends ("|a|b" -> "a|b"), short answers as given. */
    private static String normalized(Map<String, Object> question, String answer) {
        int type = num(question.get("type"));
        if (type <= 2) {
            List<String> given = new ArrayList<>();
            for (String part : answer.split("\\|")) given.add(part.trim());
            List<String> letters = new ArrayList<>();
            for (Map<String, Object> option : BackendState.maps(question.get("answer"))) {
                if (given.contains(option.get("option"))) letters.add((String) option.get("option"));
            }
            return String.join("|", letters);
        }
        return type != 4 && answer.startsWith("|") ? answer.substring(1) : answer;
    }

    /** Graded against the key: choices as the set of option letters ("A|C", any order), fill-ins blank by
     *  blank ("a|b"), a judgement "1" (true) or "0", a short answer equal to the reference (ends trimmed). */
    private static boolean isRight(Map<String, Object> question, String answer) {
        List<Map<String, Object>> key = BackendState.maps(question.get("answer"));
        switch (num(question.get("type"))) {
            case 0: case 1: case 2: {
                Set<String> right = new TreeSet<>(), given = new TreeSet<>();
                for (Map<String, Object> option : key) if (num(option.get("rightFlag")) == 1) right.add((String) option.get("option"));
                for (String part : answer.split("\\|")) if (!part.isBlank()) given.add(part.trim());
                return right.equals(given);
            }
            case 3: {
                String[] parts = answer.split("\\|", -1);
                if (parts.length != key.size()) return false;
                for (int i = 0; i < parts.length; i++) {
                    if (!parts[i].trim().equals(String.valueOf(key.get(i).get("content")).trim())) return false;
                }
                return true;
            }
            case 5:
                return !key.isEmpty() && answer.trim().equals(String.valueOf(num(key.get(0).get("rightFlag"))));
            default:
                return !key.isEmpty() && answer.trim().equals(String.valueOf(key.get(0).get("content")).trim());
        }
    }

    /** A page of rows in the app's paging shape (current is 1-based; pages is the page count). */
    private static Map<String, Object> page(List<? extends Object> rows, int current, int size) {
        current = Math.max(current, 1);
        size = Math.max(size, 1);
        int from = Math.min((current - 1) * size, rows.size());
        return obj("current", current, "size", size, "total", rows.size(), "pages", (rows.size() + size - 1) / size,
                "records", new ArrayList<Object>(rows.subList(from, Math.min(from + size, rows.size()))),
                "orders", List.of(), "searchCount", true, "hitCount", false);
    }

    private static Comparator<Map<String, Object>> newestFirst(String key) {
        return (a, b) -> String.valueOf(b.get(key)).compareTo(String.valueOf(a.get(key)));
    }

    private static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    private static int intOf(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---- the video-course screens (ui/mine/mycourse) ----
    // A seed course holds its classrooms {id, name, classroomType (4 video, 2 live), sort, isFree, isHaveVideo, isHaveLive,
    // isHaveQuestionBank, subjectsId (its course-side category, mapped to the question bank by seed wxCategoryIds), chapters}, a
    // classroom its chapters {id, name, sort, lectures} (a live one has none), a chapter its lectures {id, name, entityId (the video
    // entity of kc/curriculum), videoId, isFree, coverUrl, duration (s), freeSeconds (the free preview), teacherId (seed teachers),
    // lookNumber, likes and collections (user ids)}; the seed's course packages recommend lectures by id. The seed also gives the
    // course tags ("courseTags": per exam the groups 班级 and 科目, whose children are the courses' tagCodes), the lecture comments
    // ("courseComments", new ones are added there; a reply's commentSourceType is "comment"; likes as user ids), the Q&A ("mentoring":
    // labels, general or an exam's, and questions a teacher answered) and each lecture's homework (questions of the bank).
    // Kept: the watch progress per user and lecture ("watch": {id, mobile, courseId, lectureId, videoId, watchTime (the last position
    // reported, s), studied (ms played: the reports' remark summed), reports, firstTime, lastTime}), the questions users ask ("ask":
    // {id, mobile, userId, sourceType, sourceId, question, labels, createTime}; they wait for a teacher, so only their askers see them;
    // only a user who owns the course may ask) and the reports of comments ("report").

    /** One row of a place ({course, classroom, chapter, lecture}), or null for a null place. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> part(Map<String, Object> place, String key) {
        return place == null ? null : (Map<String, Object>) place.get(key);
    }

    /** Where every seed lecture (of one course if courseId is not null) sits, {course, classroom, chapter, lecture} (the rows
     *  themselves), in course, classroom, chapter and lecture order. */
    private List<Map<String, Object>> lecturePlaces(Object courseId) {
        List<Map<String, Object>> places = new ArrayList<>();
        for (Map<String, Object> course : state.list("courses")) {
            if (courseId != null && !course.get("id").equals(courseId)) continue;
            for (Map<String, Object> room : BackendState.maps(course.get("classrooms"))) {
                for (Map<String, Object> chapter : BackendState.maps(room.get("chapters"))) {
                    for (Map<String, Object> l : BackendState.maps(chapter.get("lectures"))) {
                        places.add(obj("course", course, "classroom", room, "chapter", chapter, "lecture", l));
                    }
                }
            }
        }
        return places;
    }

    /** The place of the seed lecture whose field key ("id", "entityId" or "videoId") has this value, or null. */
    private Map<String, Object> lecturePlace(String key, Object value) {
        for (Map<String, Object> place : lecturePlaces(null)) if (part(place, "lecture").get(key).equals(value)) return place;
        return null;
    }

    /** A seed classroom with its course, {course, classroom}, or null. */
    private Map<String, Object> classroomPlace(String id) {
        for (Map<String, Object> course : state.list("courses")) {
            for (Map<String, Object> room : BackendState.maps(course.get("classrooms"))) {
                if (room.get("id").equals(id)) return obj("course", course, "classroom", room);
            }
        }
        return null;
    }

    /** Whether the user (null: signed out) owns the course (grantCourse). */
    private boolean owns(Map<String, Object> user, Object courseId) {
        if (user == null) return false;
        for (Map<String, Object> asset : state.courseGrants(user)) if (asset.get("courseId").equals(courseId)) return true;
        return false;
    }

    /** The user ids in a row's list under key ("likes" or "collections"; none if it has none). */
    private static List<?> ids(Map<String, Object> row, String key) {
        return row.get(key) instanceof List ? (List<?>) row.get(key) : List.of();
    }

    /** The same list, made if missing (the list itself, changeable). */
    @SuppressWarnings("unchecked")
    private static List<Object> userIds(Map<String, Object> row, String key) {
        if (!(row.get(key) instanceof List)) row.put(key, new ArrayList<Object>());
        return (List<Object>) row.get(key);
    }

    /** The user's kept watch progress on a lecture, or null (always for a signed-out user). */
    private Map<String, Object> watch(Map<String, Object> user, Object lectureId) {
        if (user == null) return null;
        for (Map<String, Object> w : state.kept("watch")) if (w.get("mobile").equals(user.get("mobile")) && w.get("lectureId").equals(lectureId)) return w;
        return null;
    }

    /** The last position (s) the user reported on a lecture, 0 if none. */
    private int watchTime(Map<String, Object> user, Object lectureId) {
        Map<String, Object> w = watch(user, lectureId);
        return w == null ? 0 : num(w.get("watchTime"));
    }

    /** A seed course as the course lists and details read it: its row without the classrooms and the like and collection lists, with
     *  tagCode (its tag codes joined by ","), classroomIds (joined by ","), isContainLive (1 if it has a live classroom), lectureCount,
     *  likeCount and collectionCount. */
    private Map<String, Object> courseRow(Map<String, Object> course) {
        Map<String, Object> row = new LinkedHashMap<>(course);
        row.remove("likes");
        row.remove("collections");
        List<String> codes = new ArrayList<>(), rooms = new ArrayList<>();
        for (Map<String, Object> t : BackendState.maps(course.get("tagCodes"))) codes.add((String) t.get("code"));
        boolean live = false;
        for (Map<String, Object> room : BackendState.maps(row.remove("classrooms"))) {
            rooms.add((String) room.get("id"));
            live |= num(room.get("classroomType")) == 2;
        }
        row.put("tagCode", String.join(",", codes));
        row.put("classroomIds", String.join(",", rooms));
        row.put("isContainLive", live ? 1 : 0);
        row.put("lectureCount", lecturePlaces(course.get("id")).size());
        row.put("likeCount", ids(course, "likes").size());
        row.put("collectionCount", ids(course, "collections").size());
        return row;
    }

    /** A classroom as the classroom lists read it: {id, name, courseId, studentIdeaId, classroomType, sort, isFree, isCompulsory, isTake
     *  (the viewer owns the course), isHaveVideo, isHaveLive, isHaveQuestionBank, subjectsId, chapters [chapterRow, with their lectures
     *  if asked]}. */
    private Map<String, Object> classroomRow(Map<String, Object> course, Map<String, Object> room, Map<String, Object> viewer, boolean lectures) {
        List<Object> chapters = new ArrayList<>();
        for (Map<String, Object> chapter : BackendState.maps(room.get("chapters"))) chapters.add(chapterRow(course, room, chapter, viewer, lectures, false));
        return obj("id", room.get("id"), "name", room.get("name"), "courseId", course.get("id"), "studentIdeaId", course.get("studentIdeaId"),
                "classroomType", num(room.get("classroomType")), "sort", num(room.get("sort")), "isFree", room.get("isFree"), "isCompulsory", true,
                "isTake", owns(viewer, course.get("id")), "isHaveVideo", room.get("isHaveVideo"), "isHaveLive", room.get("isHaveLive"),
                "isHaveQuestionBank", room.get("isHaveQuestionBank"), "subjectsId", room.get("subjectsId"), "chapters", chapters);
    }

    /** A chapter as the chapter lists read it: {id, name, recommendShowName, sort, type "video", status, subjectsId, classroomId,
     *  lectures ([lectureRow] if asked, else null)}. */
    private Map<String, Object> chapterRow(Map<String, Object> course, Map<String, Object> room, Map<String, Object> chapter,
                                           Map<String, Object> viewer, boolean lectures, boolean withWatch) {
        List<Object> list = lectures ? new ArrayList<>() : null;
        for (Map<String, Object> l : lectures ? BackendState.maps(chapter.get("lectures")) : List.<Map<String, Object>>of()) {
            list.add(lectureRow(obj("course", course, "classroom", room, "chapter", chapter, "lecture", l), viewer, withWatch));
        }
        return obj("id", chapter.get("id"), "name", chapter.get("name"), "recommendShowName", chapter.get("name"), "sort", num(chapter.get("sort")),
                "type", "video", "status", "1", "subjectsId", room.get("subjectsId"), "classroomId", room.get("id"), "lectures", list);
    }

    /** A lecture as the lecture lists read it: {id, name, recommendShowName, lectureType "curriculum", entityId, isFree, freeSeconds,
     *  sort, teacherId, subjectsId, courseId, classroomId, chapterId, price, oldPrice, agentPrice (0: lectures are sold with their
     *  course), likeCount, collectionCount, commentCount (its comments, not replies), userLike, userCollection, entity {id, name,
     *  videoId, coverUrl, duration, isFree, lookNumber (the seed's and the users with progress), watchTime (the viewer's progress if
     *  withWatch, else 0), status, subjectsId}}. */
    private Map<String, Object> lectureRow(Map<String, Object> at, Map<String, Object> viewer, boolean withWatch) {
        Map<String, Object> l = part(at, "lecture"), room = part(at, "classroom"), chapter = part(at, "chapter");
        int comments = 0, watchers = 0;
        for (Map<String, Object> c : state.list("courseComments")) {
            if ("lecture".equals(c.get("commentSourceType")) && l.get("id").equals(c.get("commentSourceId"))) comments++;
        }
        for (Map<String, Object> w : state.kept("watch")) if (w.get("lectureId").equals(l.get("id"))) watchers++;
        Object me = viewer == null ? null : viewer.get("id");
        return obj("id", l.get("id"), "name", l.get("name"), "recommendShowName", l.get("name"), "lectureType", "curriculum",
                "entityId", l.get("entityId"), "isFree", l.get("isFree"), "freeSeconds", num(l.get("freeSeconds")),
                "sort", BackendState.maps(chapter.get("lectures")).indexOf(l) + 1, "teacherId", l.get("teacherId"), "subjectsId", room.get("subjectsId"),
                "courseId", part(at, "course").get("id"), "classroomId", room.get("id"), "chapterId", chapter.get("id"),
                "price", 0.0, "oldPrice", 0.0, "agentPrice", 0.0, "likeCount", ids(l, "likes").size(), "collectionCount", ids(l, "collections").size(),
                "commentCount", comments, "userLike", me != null && ids(l, "likes").contains(me),
                "userCollection", me != null && ids(l, "collections").contains(me),
                "entity", obj("id", l.get("entityId"), "name", l.get("name"), "videoId", l.get("videoId"), "coverUrl", l.get("coverUrl"),
                        "duration", num(l.get("duration")), "isFree", l.get("isFree"), "lookNumber", num(l.get("lookNumber")) + watchers,
                        "watchTime", withWatch ? watchTime(viewer, l.get("id")) : 0, "status", "1", "subjectsId", room.get("subjectsId")));
    }

    /** ?classroomType (4 the video classrooms, 2 the live ones; all if absent), children ("true": each chapter with its lectures),
     *  currentPage, pageSize: the course's classrooms by sort (code 0), a plain array of classroomRow. */
    private Object classrooms(Request req) {
        Map<String, Object> course = state.course(req.id);
        if (course == null) return refused(10404, "课程不存在: " + req.id);
        String type = req.query.getOrDefault("classroomType", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> room : BackendState.maps(course.get("classrooms"))) {
            if (!type.isEmpty() && !String.valueOf(num(room.get("classroomType"))).equals(type)) continue;
            rows.add(classroomRow(course, room, req.user, req.query.getOrDefault("children", "").equals("true")));
        }
        rows.sort(Comparator.comparingInt(r -> num(r.get("sort"))));
        return objectReply(page(rows, intOf(req.query.get("currentPage"), 1), intOf(req.query.get("pageSize"), 100)).get("records"));
    }

    /** ?type ("video": the video chapters, which all seed chapters are), children (the lectures unless "false"), watchTime ("true":
     *  each lecture's entity.watchTime is the signed-in user's progress), courseId, currentPage, pageSize: a classroom's chapters
     *  (code 0), a plain array of chapterRow. */
    private Object chapters(Request req) {
        Map<String, Object> at = classroomPlace(req.id);
        if (at == null) return refused(10404, "班级不存在: " + req.id);
        String type = req.query.getOrDefault("type", "");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> chapter : BackendState.maps(part(at, "classroom").get("chapters"))) {
            if (!type.isEmpty() && !type.equals("video")) continue;
            rows.add(chapterRow(part(at, "course"), part(at, "classroom"), chapter, req.user, !req.query.getOrDefault("children", "").equals("false"),
                    req.query.getOrDefault("watchTime", "").equals("true")));
        }
        return objectReply(page(rows, intOf(req.query.get("currentPage"), 1), intOf(req.query.get("pageSize"), 100)).get("records"));
    }

    /** ?courseId, tagList ("true": with tagCodes): the seed course package with the path's id, or with courseId the first one holding
     *  that course (the screens ask for "course-package/1" then), as TagCodeBean reads it (code 0): {id, name, studentIdeaId,
     *  defaultCourseId, tagCodes [{id, parentId (null for a group), name, code}] (its courses' tags and their groups; null unless
     *  asked), course [{id, name, showName, tagCode, price, introduction, detailsDesc, icon, soldCount}]}. */
    private Object coursePackage(Request req) {
        String courseId = req.query.getOrDefault("courseId", "");
        Map<String, Object> p = null;
        for (Map<String, Object> row : state.list("coursePackages")) {
            if (p == null && (courseId.isEmpty() ? row.get("id").equals(req.id) : ((List<?>) row.get("courseIds")).contains(courseId))) p = row;
        }
        if (p == null) return refused(10404, "课程套餐不存在: " + (courseId.isEmpty() ? req.id : courseId));
        List<Object> courses = new ArrayList<>(), tags = null;
        Set<Object> used = new HashSet<>(), groups = new HashSet<>();
        for (Object id : (List<?>) p.get("courseIds")) {
            Map<String, Object> c = courseRow(state.course((String) id));
            courses.add(obj("id", c.get("id"), "name", c.get("name"), "showName", c.get("showName"), "tagCode", c.get("tagCode"), "price", c.get("price"),
                    "introduction", c.get("introduction"), "detailsDesc", c.get("detailsDesc"), "icon", c.get("icon"), "soldCount", num(c.get("soldCount"))));
            for (Map<String, Object> t : BackendState.maps(c.get("tagCodes"))) used.add(t.get("id"));
        }
        if (req.query.getOrDefault("tagList", "").equals("true")) {
            tags = new ArrayList<>();
            for (Map<String, Object> t : state.list("courseTags")) if (used.contains(t.get("id"))) groups.add(t.get("parentId"));
            for (Map<String, Object> t : state.list("courseTags")) {
                if (used.contains(t.get("id")) || groups.contains(t.get("id"))) tags.add(obj("id", t.get("id"), "parentId", t.get("parentId"),
                        "name", t.get("name"), "code", t.get("code")));
            }
        }
        return objectReply(obj("id", p.get("id"), "name", p.get("name"), "studentIdeaId", p.get("studentIdeaId"),
                "defaultCourseId", p.get("defaultCourseId"), "tagCodes", tags, "course", courses));
    }

    /** ?studentIdeaIds (comma-separated exams; all if empty), tree ("true": the groups, each with its children): the course tags
     *  (code 0): [{id, name, code, parentId, studentIdeaId, sort, isCommon, children}]. */
    private Object courseTags(Request req) {
        List<String> ideas = Arrays.asList(req.query.getOrDefault("studentIdeaIds", "").split(","));
        boolean tree = req.query.getOrDefault("tree", "").equals("true");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : state.list("courseTags")) {
            if (!ideas.contains(t.get("studentIdeaId")) && !String.join("", ideas).isBlank() || tree && t.get("parentId") != null) continue;
            list.add(tagRow(t, tree));
        }
        return objectReply(list);
    }

    /** A course tag as the tag lists read it, with its children (the tags whose parentId it is) if asked, else children null. */
    private Map<String, Object> tagRow(Map<String, Object> t, boolean withChildren) {
        List<Object> children = new ArrayList<>();
        for (Map<String, Object> c : state.list("courseTags")) if (withChildren && t.get("id").equals(c.get("parentId"))) children.add(tagRow(c, false));
        return obj("id", t.get("id"), "name", t.get("name"), "code", t.get("code"), "parentId", t.get("parentId"),
                "studentIdeaId", t.get("studentIdeaId"), "sort", num(t.get("sort")), "isCommon", false, "children", withChildren ? children : null);
    }

    /** ?lectureId: play credentials for a seed lecture's video (code 0): {videoId, lectureId, accessKeyId, accessKeySecret,
     *  securityToken, expiration (an hour on, UTC), seconds (the signed-in user's progress on the lecture, s)}, a set made up here
     *  for each request (no real credentials: the player is a stand-in); refused for an unknown video or a lecture that does not
     *  show it. */
    private Object videoAuth(Request req) {
        Map<String, Object> at = lecturePlace("videoId", req.id);
        if (at == null) return refused(10404, "视频不存在: " + req.id);
        Map<String, Object> l = part(at, "lecture");
        String lectureId = req.query.getOrDefault("lectureId", "");
        if (!lectureId.isEmpty() && !lectureId.equals(l.get("id"))) return refused(10400, "课时与视频不符: " + lectureId);
        return objectReply(obj("videoId", req.id, "lectureId", l.get("id"), "accessKeyId", "STS.STANDIN" + nonce().substring(0, 12).toUpperCase(Locale.ROOT),
                "accessKeySecret", nonce(), "securityToken", Base64.getEncoder().encodeToString((nonce() + nonce()).getBytes(StandardCharsets.UTF_8)),
                "expiration", Instant.now().plusSeconds(3600).truncatedTo(ChronoUnit.SECONDS).toString(), "seconds", watchTime(req.user, l.get("id"))));
    }

    /** Bytes a second of each quality a video can be downloaded in (a scaled-down file: a 40-minute lecture is some 10–40 KB). */
    private static final Map<String, Integer> VIDEO_QUALITIES = new LinkedHashMap<>(Map.of("LD", 4, "SD", 8, "HD", 16));

    /** ?accessKeyId&securityToken (as kc/video-auth made them): a seed lecture's video as the download manager reads it (code 0):
     *  one {quality, title (the lecture's name), coverUrl, format "mp4", duration (s), size (bytes: duration times the quality's
     *  rate), url (its file)} per quality, smallest first; refused for an unknown video or credentials not made here. */
    private Object playInfo(Request req) {
        Map<String, Object> at = lecturePlace("videoId", req.id);
        if (at == null) return refused(10404, "视频不存在: " + req.id);
        if (!req.query.getOrDefault("accessKeyId", "").startsWith("STS.STANDIN") || req.query.getOrDefault("securityToken", "").isEmpty()) {
            return refused(10403, "播放凭证无效");
        }
        Map<String, Object> l = part(at, "lecture");
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> q : VIDEO_QUALITIES.entrySet()) {
            list.add(obj("quality", q.getKey(), "title", l.get("name"), "coverUrl", l.get("coverUrl"), "format", "mp4",
                    "duration", num(l.get("duration")), "size", videoSize(l, q.getKey()),
                    "url", "https://vod.example/vod/file/" + req.id + "/" + q.getKey() + ".mp4"));
        }
        return objectReply(list);
    }

    private static int videoSize(Map<String, Object> lecture, String quality) {
        return num(lecture.get("duration")) * VIDEO_QUALITIES.get(quality);
    }

    /** /{video}/{quality}.mp4?offset&length: that part of the video's file (the whole file without them): bytes generated from the
     *  video id and quality (the same on every request), as long as play-info says; 404 for an unknown video or quality. */
    private Object videoFile(Request req) {
        Map<String, Object> at = lecturePlace("videoId", req.id);
        String quality = req.params.get("quality").replaceFirst("\\.mp4$", "");
        if (at == null || !VIDEO_QUALITIES.containsKey(quality)) return fail(404, "文件不存在");
        int size = videoSize(part(at, "lecture"), quality);
        int from = Math.min(Math.max(intOf(req.query.getOrDefault("offset", "0"), 0), 0), size);
        int length = Math.min(intOf(req.query.getOrDefault("length", String.valueOf(size)), size), size - from);
        byte[] bytes = new byte[Math.max(length, 0)];
        java.util.Random random = new java.util.Random((req.id + "/" + quality).hashCode());
        byte[] all = new byte[size];
        random.nextBytes(all);
        System.arraycopy(all, from, bytes, 0, bytes.length);
        return bytes;
    }

    /** {activeSourceType ("video", "freeVideo" or "live"), activeSourceId (a video id), topSourceId (the course), watchTime (the
     *  player's position, s), remark (ms played since the last report; text for a live), actionStartTime, actionEndTime, ...}: keeps
     *  the user's progress on that video's lecture (its "watch" row: the position replaces the last one, the ms add up); code 0 with
     *  the row. Refused for a video no seed lecture shows (no live lecture is seeded). */
    private Object studyLog(Request req) {
        String kind = req.field("activeSourceType");
        if (!List.of("video", "freeVideo", "live").contains(kind)) return refused(10400, "不支持的学习类型: " + kind);
        Map<String, Object> at = lecturePlace("videoId", req.field("activeSourceId"));
        if (at == null) return refused(10404, "视频不存在: " + req.field("activeSourceId"));
        int position = intOf(req.field("watchTime"), -1);
        if (position < 0) return refused(10400, "观看进度不正确: " + req.field("watchTime"));
        Map<String, Object> l = part(at, "lecture"), w = watch(req.user, l.get("id"));
        if (w == null) {
            w = state.keep("watch", obj("id", null, "mobile", req.user.get("mobile"), "courseId", part(at, "course").get("id"),
                    "lectureId", l.get("id"), "videoId", l.get("videoId"), "watchTime", 0, "studied", 0, "reports", 0, "firstTime", now()));
        }
        w.put("watchTime", position);
        w.put("studied", num(w.get("studied")) + Math.max(intOf(req.field("remark"), 0), 0));
        w.put("reports", num(w.get("reports")) + 1);
        w.put("lastTime", now());
        return objectReply(new LinkedHashMap<>(w));
    }

    /** The question-bank categories mapped to a course-side category (seed wxCategoryIds). */
    @SuppressWarnings("unchecked")
    private List<String> categoriesMappedTo(Object wxCategoryId) {
        List<String> list = new ArrayList<>();
        for (String industryId : state.industryIds()) {
            for (String examId : state.childIds(industryId)) {
                for (String categoryId : state.childIds(examId)) {
                    if (((List<Object>) state.node(categoryId).getOrDefault("wxCategoryIds", List.of())).contains(wxCategoryId)) list.add(categoryId);
                }
            }
        }
        return list;
    }

    /** /{video|live|question|homework}/{course}: the signed-in user's study report on the course (code 0; signed out nothing is
     *  learned), as Reportmodel reads it: video and live over the lectures of its video (4) or live (2) classrooms: videoTotalCount,
     *  videoFinishCount (those with progress), videoWatchTime (hours played, one decimal, as text), videoCompleteAccuracy (% of their
     *  duration reached, as text); question over the categories of its question-bank classrooms: questionTotalCount (their columns'
     *  counts), questionFinishCount and questionFailCount (the user's answers there, and the wrong ones), questionAccuracy (% right,
     *  as text); homework the same over its lectures' homework questions. */
    private Object statistic(Request req) {
        Map<String, Object> course = state.course(req.id);
        if (course == null) return refused(10404, "课程不存在: " + req.id);
        String kind = req.params.get("kind");
        Map<String, Object> report = obj("videoTotalCount", 0, "videoFinishCount", 0, "videoWatchTime", "0.0", "videoCompleteAccuracy", "0",
                "questionTotalCount", 0, "questionFinishCount", 0, "questionFailCount", 0, "questionAccuracy", "0");
        if (kind.equals("video") || kind.equals("live")) {
            int total = 0, finished = 0;
            long duration = 0, reached = 0, studied = 0;
            for (Map<String, Object> at : lecturePlaces(req.id)) {
                if (num(part(at, "classroom").get("classroomType")) != (kind.equals("video") ? 4 : 2)) continue;
                Map<String, Object> l = part(at, "lecture"), w = watch(req.user, l.get("id"));
                total++;
                duration += num(l.get("duration"));
                if (w == null) continue;
                finished++;
                reached += Math.min(num(w.get("watchTime")), num(l.get("duration")));
                studied += num(w.get("studied"));
            }
            report.put("videoTotalCount", total);
            report.put("videoFinishCount", finished);
            report.put("videoWatchTime", String.format(Locale.ROOT, "%.1f", studied / 3_600_000.0));
            report.put("videoCompleteAccuracy", String.valueOf(duration == 0 ? 0 : reached * 100 / duration));
        } else if (kind.equals("question") || kind.equals("homework")) {
            Set<Object> categories = new HashSet<>(), questionIds = new HashSet<>();
            int total = 0;
            for (Map<String, Object> room : BackendState.maps(course.get("classrooms"))) {
                if (kind.equals("question") && Boolean.TRUE.equals(room.get("isHaveQuestionBank"))) categories.addAll(categoriesMappedTo(room.get("subjectsId")));
            }
            for (Object id : categories) for (Map<String, Object> c : BackendState.maps(state.node((String) id).get("columns"))) total += num(c.get("questionCount"));
            for (Map<String, Object> h : state.list("homework")) {
                if (kind.equals("homework") && part(lecturePlace("id", h.get("lectureId")), "course") == course) questionIds.addAll((List<?>) h.get("questionIds"));
            }
            if (kind.equals("homework")) total = questionIds.size();
            int done = 0, wrong = 0;
            for (Map<String, Object> a : req.user == null ? List.<Map<String, Object>>of() : state.answers((String) req.user.get("mobile"))) {
                if (!categories.contains(a.get("categoryId")) && !questionIds.contains(a.get("questionId"))) continue;
                done++;
                if (!Boolean.TRUE.equals(a.get("correct"))) wrong++;
            }
            report.put("questionTotalCount", total);
            report.put("questionFinishCount", done);
            report.put("questionFailCount", wrong);
            report.put("questionAccuracy", String.valueOf(done == 0 ? 0 : (done - wrong) * 100 / done));
        } else {
            return refused(10400, "不支持的统计类型: " + kind);
        }
        return objectReply(report);
    }

    /** A seed teacher (code 0): {id, name, nickname, headerUrl, sex, jobTitle, introduce, userType "teacher", status}. */
    private Object teacherInfo(Request req) {
        Map<String, Object> t = state.find("teachers", req.id);
        if (t == null) return refused(10404, "老师不存在: " + req.id);
        Map<String, Object> row = new LinkedHashMap<>(t);
        row.put("userType", "teacher");
        row.put("status", "1");
        return objectReply(row);
    }

    /** A user's or a teacher's public details (code 0): {id, nickname, headerUrl, sex, studentNumber}; code 10404 with object null for
     *  an unknown id, never 10402 (the comment screens repeat the request on it). */
    private Object userSimple(Request req) {
        Map<String, Object> u = state.userById(req.id), t = state.find("teachers", req.id);
        if (u != null) {
            return objectReply(obj("id", u.get("id"), "nickname", u.get("nickname"), "headerUrl", u.getOrDefault("headUrl", ""),
                    "sex", String.valueOf(num(u.get("sex"))), "studentNumber", u.getOrDefault("studentId", "")));
        }
        if (t != null) return objectReply(obj("id", t.get("id"), "nickname", t.get("nickname"), "headerUrl", t.get("headerUrl"), "sex", t.get("sex"), "studentNumber", ""));
        return refused(10404, "用户不存在: " + req.id);
    }

    /** /{course}/{user}: the course's study group (seed chat.conversations with that courseId; null if it has none) as
     *  GroupListNewBean reads it (code 0): {id, name, avatar, code, courseId, courseName, currentMemberCount, maxMemberCount, type,
     *  status, seq, isMemberAdd (1 if the path's user is a member)}. */
    private Object courseGroup(Request req) {
        Map<String, Object> course = state.course(req.params.get("course"));
        if (course == null) return refused(10404, "课程不存在: " + req.params.get("course"));
        for (Map<String, Object> c : state.list("chat.conversations")) {
            if (!course.get("id").equals(c.get("courseId"))) continue;
            List<?> members = (List<?>) c.get("members");
            return objectReply(obj("id", c.get("id"), "name", c.get("name"), "avatar", c.getOrDefault("avatar", ""), "code", c.get("code"),
                    "courseId", course.get("id"), "courseName", course.get("name"), "currentMemberCount", members.size(),
                    "maxMemberCount", num(c.get("maxMemberCount")), "type", 1, "status", 1, "seq", 1,
                    "isMemberAdd", members.contains(req.params.get("user")) ? 1 : 0));
        }
        return objectReply(null);
    }

    /** /{groupId}: the top folders of a study group's materials (seed groupData.classifies with that groupId and no parentId),
     *  as FileListBean reads them (code 0): [{id, name, hasChildren (it has subfolders)}]; 10404 for an unknown group. */
    private Object materialsTop(Request req) {
        if (state.find("chat.conversations", req.id) == null) return refused(10404, "群不存在: " + req.id);
        return objectReply(materialFolders(req.id, ""));
    }

    /** /{classifyId}: a materials folder's subfolders, as materialsTop; 10404 for an unknown folder. */
    private Object materialsChildren(Request req) {
        Map<String, Object> folder = state.find("groupData.classifies", req.id);
        if (folder == null) return refused(10404, "分类不存在: " + req.id);
        return objectReply(materialFolders(folder.get("groupId"), req.id));
    }

    private List<Object> materialFolders(Object groupId, String parentId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : state.list("groupData.classifies")) {
            if (!c.get("groupId").equals(groupId) || !c.getOrDefault("parentId", "").equals(parentId)) continue;
            boolean children = state.list("groupData.classifies").stream().anyMatch(o -> c.get("id").equals(o.get("parentId")));
            list.add(obj("id", c.get("id"), "name", c.get("name"), "hasChildren", children));
        }
        return list;
    }

    /** /{classifyId}: the files of a materials folder (code 0): [{id, name, type (the extension), path (under the image host:
     *  /group-data/{id}.{type})}]; 10404 for an unknown folder. */
    private Object materialFiles(Request req) {
        if (state.find("groupData.classifies", req.id) == null) return refused(10404, "分类不存在: " + req.id);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> f : state.list("groupData.files")) {
            if (f.get("classifyId").equals(req.id)) list.add(obj("id", f.get("id"), "name", f.get("name"), "type", f.get("type"),
                    "path", "/group-data/" + f.get("id") + "." + f.get("type")));
        }
        return objectReply(list);
    }

    /** /{id}.{type}: a material file's bytes: a picture (png) is drawn at the seed's width × height, any other file is the seed's
     *  text; 404 for an unknown file. */
    private Object materialFile(Request req) throws IOException {
        String name = req.params.get("file");
        Map<String, Object> f = state.find("groupData.files", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        if (f == null || !name.equals(f.get("id") + "." + f.get("type"))) return fail(404, "没有这个文件");
        if (!"png".equals(f.get("type"))) return String.valueOf(f.get("text")).getBytes(StandardCharsets.UTF_8);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(num(f.get("width")), num(f.get("height")),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** /{course}: the teachers of the course's study group (seed chat.staff of its chat.conversations row; [] if it has none),
     *  code 0: [{id, name (nickname), avatar, role (1 the 班主任, a group admin; 2 a lecturer)}]. */
    private Object groupTeachers(Request req) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : state.list("chat.conversations")) {
            if (!c.get("courseId").equals(req.params.get("course"))) continue;
            for (Map<String, Object> s : state.list("chat.staff")) {
                Map<String, Object> t = state.find("teachers", (String) s.get("teacherId"));
                if (!c.get("id").equals(s.get("conversationId")) || t == null) continue;
                int role = num(s.get("role")) <= 2 ? 1 : 2;
                rows.add(obj("id", t.get("id"), "name", t.get("nickname"), "avatar", t.get("headerUrl"), "role", role));
            }
        }
        return objectReply(rows);
    }

    /** /{code}: a study group (seed chat.conversations) by its chat group number (GroupInfoActivity's GroupID), code 0: {id, name,
     *  avatar, courseId, courseName, currentMemberCount (its users and staff), maxMemberCount}; code 10404 if there is none. */
    private Object groupInfo(Request req) {
        Map<String, Object> c = state.list("chat.conversations").stream().filter(o -> req.id.equals(o.get("code"))).findFirst().orElse(null);
        if (c == null) return refused(10404, "群聊不存在: " + req.id);
        Map<String, Object> course = state.course((String) c.get("courseId"));
        return objectReply(obj("id", c.get("id"), "name", c.get("name"), "avatar", c.getOrDefault("avatar", ""), "courseId", c.get("courseId"),
                "courseName", course == null ? "" : course.get("name"), "currentMemberCount", groupMemberRows(c).size(),
                "maxMemberCount", num(c.get("maxMemberCount"))));
    }

    /** /{id}: a study group's members, code 0: its staff (seed chat.staff: role 1 or 2 admin, 4 teacher) then its users (role 3),
     *  each {loginId, loginName (nickname), avatar, role}; code 10404 if there is no such group. */
    private Object groupMembers(Request req) {
        Map<String, Object> c = state.find("chat.conversations", req.id);
        if (c == null) return refused(10404, "群聊不存在: " + req.id);
        return objectReply(groupMemberRows(c));
    }

    private List<Object> groupMemberRows(Map<String, Object> c) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> s : state.list("chat.staff")) {
            Map<String, Object> t = state.find("teachers", (String) s.get("teacherId"));
            if (c.get("id").equals(s.get("conversationId")) && t != null)
                rows.add(obj("loginId", t.get("id"), "loginName", t.get("nickname"), "avatar", t.get("headerUrl"), "role", String.valueOf(s.get("role"))));
        }
        for (Object id : (List<?>) c.get("members")) {
            Map<String, Object> u = state.userById(String.valueOf(id));
            if (u != null) rows.add(obj("loginId", u.get("id"), "loginName", u.get("nickname"), "avatar", u.getOrDefault("headUrl", ""), "role", "3"));
        }
        return rows;
    }

    /** /{id}: a study group's notices (seed chat.notices), newest first, code 0: [{id, content (HTML), createTime
     *  ("yyyy-MM-dd HH:mm:ss"), authorInfo {id, nickname, avatar} (a seed teacher)}]. */
    private Object groupNotices(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> n : state.list("chat.notices")) {
            if (!req.id.equals(n.get("conversationId"))) continue;
            Map<String, Object> t = state.find("teachers", (String) n.get("authorId"));
            rows.add(obj("id", n.get("id"), "content", n.get("content"), "createTime", n.get("createTime"),
                    "authorInfo", obj("id", n.get("authorId"), "nickname", t == null ? "" : t.get("nickname"), "avatar", t == null ? "" : t.get("headerUrl"))));
        }
        rows.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
        return objectReply(rows);
    }

    /** The row a like, a collection, a comment or a report is on: sourceType "lecture" (a seed lecture), "comment" (a lecture comment)
     *  or "course"; null if there is none. */
    private Map<String, Object> source(String type, String id) {
        switch (type) {
            case "lecture": return part(lecturePlace("id", id), "lecture");
            case "comment": return state.find("courseComments", id);
            case "course": return state.course(id);
            default: return null;
        }
    }

    /** ?sourceType, sourceId: whether the signed-in user likes ("likes") or collected ("collections") it (code 0, a boolean; false
     *  signed out). */
    private Object marked(Request req, String key) {
        Map<String, Object> row = source(req.query.getOrDefault("sourceType", ""), req.query.getOrDefault("sourceId", ""));
        if (row == null) return refused(10404, "资源不存在");
        return objectReply(req.user != null && ids(row, key).contains(req.user.get("id")));
    }

    /** {sourceType, sourceId}: turns the user's like ("likes") or collection ("collections") of it on, or off if it is on (the app sends
     *  the same click for both); code 0 with {sourceType, sourceId, state (on after the click), count}. */
    private Object mark(Request req, String key) {
        Map<String, Object> row = source(req.field("sourceType"), req.field("sourceId"));
        if (row == null) return refused(10404, "资源不存在");
        List<Object> users = userIds(row, key);
        boolean on = !users.remove(req.user.get("id"));
        if (on) users.add(req.user.get("id"));
        return objectReply(obj("sourceType", req.field("sourceType"), "sourceId", req.field("sourceId"), "state", on, "count", users.size()));
    }

    /** ?sourceType, sourceId: how many like it (code 0, a number). */
    private Object likeCount(Request req) {
        Map<String, Object> row = source(req.query.getOrDefault("sourceType", ""), req.query.getOrDefault("sourceId", ""));
        if (row == null) return refused(10404, "资源不存在");
        return objectReply(ids(row, "likes").size());
    }

    /** ?commentType, commentSourceType ("lecture", or "comment": a comment's replies), commentSourceId, detail ("true": each with its
     *  first detailCount replies, 2 if absent), currentUser ("true": only the viewer's), currentPage, pageSize: a page (code 0) of the
     *  comments on it, newest first, courseComment each. */
    private Object courseComments(Request req) {
        String type = req.query.getOrDefault("commentSourceType", ""), id = req.query.getOrDefault("commentSourceId", "");
        if (type.equals("course") || source(type, id) == null) return refused(10404, "评论对象不存在");
        String commentType = req.query.getOrDefault("commentType", "");
        boolean mine = req.query.getOrDefault("currentUser", "").equals("true");
        int replies = req.query.getOrDefault("detail", "").equals("true") ? intOf(req.query.get("detailCount"), 2) : 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : state.list("courseComments")) {
            if (!c.get("commentSourceType").equals(type) || !c.get("commentSourceId").equals(id)) continue;
            if (!commentType.isEmpty() && !commentType.equals(c.get("commentType"))) continue;
            if (mine && (req.user == null || !c.get("authorId").equals(req.user.get("id")))) continue;
            rows.add(courseComment(c, req.user, replies));
        }
        return objectReply(page(newestFirst(rows), intOf(req.query.get("currentPage"), 1), intOf(req.query.get("pageSize"), 10)));
    }

    /** A lecture comment as the comment screens read it: {id, commentType, commentSourceType, commentSourceId, authorId, content,
     *  createTime, likeCount, userLike, sourceModel (for a reply the comment it answers, {id, authorId, content, createTime}; else
     *  null), comment {total (its replies), records (the first `replies` of them, oldest first, as courseComment)}}. */
    private Map<String, Object> courseComment(Map<String, Object> c, Map<String, Object> viewer, int replies) {
        List<Object> records = new ArrayList<>();
        int total = 0;
        for (Map<String, Object> r : state.list("courseComments")) {
            if (!"comment".equals(r.get("commentSourceType")) || !c.get("id").equals(r.get("commentSourceId"))) continue;
            if (total++ < replies) records.add(courseComment(r, viewer, 0));
        }
        Map<String, Object> parent = "comment".equals(c.get("commentSourceType")) ? state.find("courseComments", (String) c.get("commentSourceId")) : null;
        return obj("id", c.get("id"), "commentType", c.get("commentType"), "commentSourceType", c.get("commentSourceType"),
                "commentSourceId", c.get("commentSourceId"), "authorId", c.get("authorId"), "content", c.get("content"), "createTime", c.get("createTime"),
                "likeCount", ids(c, "likes").size(), "userLike", viewer != null && ids(c, "likes").contains(viewer.get("id")),
                "sourceModel", parent == null ? null : obj("id", parent.get("id"), "authorId", parent.get("authorId"), "content", parent.get("content"),
                        "createTime", parent.get("createTime")),
                "comment", obj("total", total, "records", records));
    }

    /** {commentType, commentSourceType ("lecture", or "comment": a reply), commentSourceId, content}: the user's new comment (added
     *  to courseComments); code 0 with its courseComment. */
    private Object publishComment(Request req) {
        String type = req.field("commentSourceType"), id = req.field("commentSourceId");
        if (type.equals("course") || source(type, id) == null) return refused(10404, "评论对象不存在");
        if (req.field("content").isBlank()) return refused(10400, "评论内容不能为空");
        Map<String, Object> c = state.add("courseComments", obj("id", state.newId("courseComment"),
                "commentType", req.field("commentType").isEmpty() ? "commonComment" : req.field("commentType"), "commentSourceType", type,
                "commentSourceId", id, "authorId", req.user.get("id"), "content", req.field("content").trim(), "createTime", now(),
                "likes", new ArrayList<Object>()));
        return objectReply(courseComment(c, req.user, 0));
    }

    /** {sourceType ("comment" or "lecture"), sourceId, feedback (JSON text {content: [reasons]})}: keeps a report of it ("report": {id,
     *  mobile and userId (null signed out: ComplaintDialog sends no token), sourceType, sourceId, reasons, createTime}); code 0 with it. */
    private Object report(Request req) {
        String type = req.field("sourceType"), id = req.field("sourceId");
        if (type.equals("course") || source(type, id) == null) return refused(10404, "举报对象不存在");
        List<Object> reasons = new ArrayList<>();
        try {
            Object feedback = Json.parse(req.field("feedback"));
            if (feedback instanceof Map && ((Map<?, ?>) feedback).get("content") instanceof List) reasons.addAll((List<?>) ((Map<?, ?>) feedback).get("content"));
        } catch (RuntimeException e) {
            // not JSON: no reasons
        }
        if (reasons.isEmpty()) return refused(10400, "请选择举报类型");
        return objectReply(new LinkedHashMap<>(state.keep("report", obj("id", null, "mobile", req.user == null ? null : req.user.get("mobile"),
                "userId", req.user == null ? null : req.user.get("id"), "sourceType", type, "sourceId", id, "reasons", reasons, "createTime", now()))));
    }

    /** A Q&A source type as a name: "group", "course" or "lecture" (PutAnswerActivity sends "1", "2" and "3"). */
    private static String sourceType(String type) {
        return Map.of("1", "group", "2", "course", "3", "lecture").getOrDefault(type, type);
    }

    /** The course a Q&A source is about (a course, a lecture's, a study group's), or null if there is no such source. */
    private Map<String, Object> sourceCourse(String type, String id) {
        switch (sourceType(type)) {
            case "course": return state.course(id);
            case "lecture": return part(lecturePlace("id", id), "course");
            case "group": {
                Map<String, Object> group = state.find("chat.conversations", id);
                return group == null ? null : state.course((String) group.get("courseId"));
            }
            default: return null;
        }
    }

    /** Whether a Q&A question is about the source: asked there, or on a lecture of the course. */
    private boolean about(Map<String, Object> q, String type, String id) {
        if (q.get("sourceType").equals(type) && q.get("sourceId").equals(id)) return true;
        Map<String, Object> course = q.get("sourceType").equals("lecture") ? part(lecturePlace("id", q.get("sourceId")), "course") : null;
        return type.equals("course") && course != null && course.get("id").equals(id);
    }

    /** /{type}/{id}/common: a page (code 0) of the questions a teacher answered about a lecture, a course (its lectures' too) or a
     *  study group, newest first; .../personal: the signed-in user's own there, answered or waiting. mentoringRow each. */
    private Object mentoring(Request req, boolean personal) {
        String type = sourceType(req.params.get("type"));
        if (sourceCourse(type, req.id) == null) return refused(10404, "答疑对象不存在");
        List<Map<String, Object>> all = state.list("mentoring.questions"), rows = new ArrayList<>();
        if (personal) all.addAll(state.kept("ask"));
        for (Map<String, Object> q : all) {
            if (!about(q, type, req.id) || (personal ? !q.get("userId").equals(req.user.get("id")) : q.get("answer") == null)) continue;
            rows.add(mentoringRow(q, false));
        }
        return objectReply(page(newestFirst(rows), intOf(req.query.get("currentPage"), 1), intOf(req.query.get("pageSize"), 10)));
    }

    /** A Q&A question as the answer lists read it: {id, question, questionSourceType, questionSourceId, createTime (yyyy-MM-dd
     *  HH:mm:ss, or epoch ms for the search), questionAuthor and answerAuthor ({id, nickname, avatar, headerUrl}; answerAuthor null
     *  while it waits), answer (null while it waits), answerTime, status ("answered" or "waiting"), labelModels and labels ([{id,
     *  name}])}. */
    private Map<String, Object> mentoringRow(Map<String, Object> q, boolean epoch) {
        Map<String, Object> asker = state.userById(String.valueOf(q.get("userId"))), teacher = state.find("teachers", String.valueOf(q.get("teacherId")));
        List<Object> labels = new ArrayList<>();
        for (Object id : (List<?>) q.getOrDefault("labels", List.of())) {
            Map<String, Object> label = state.find("mentoring.labels", (String) id);
            if (label != null) labels.add(obj("id", label.get("id"), "name", label.get("name")));
        }
        Object created = epoch ? LocalDateTime.parse((String) q.get("createTime"), BackendState.TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                : q.get("createTime");
        return obj("id", q.get("id"), "question", q.get("question"), "questionSourceType", q.get("sourceType"), "questionSourceId", q.get("sourceId"),
                "createTime", created, "questionAuthor", asker == null ? null : obj("id", asker.get("id"), "nickname", asker.get("nickname"),
                        "avatar", asker.getOrDefault("headUrl", ""), "headerUrl", asker.getOrDefault("headUrl", "")),
                "answer", q.get("answer"), "answerAuthor", teacher == null ? null : obj("id", teacher.get("id"), "nickname", teacher.get("nickname"),
                        "avatar", teacher.get("headerUrl"), "headerUrl", teacher.get("headerUrl")),
                "answerTime", q.get("answerTime"), "status", q.get("answer") == null ? "waiting" : "answered", "labelModels", labels, "labels", labels);
    }

    /** {question, labels (label ids, comma-separated), questionSourceType ("1" group, "2" course, "3" lecture, or the name),
     *  questionSourceId, questionAuthorId (the token decides)}: keeps the signed-in user's question ("ask"), which waits for a teacher
     *  and shows in the user's own list (.../personal); code 0 with its mentoringRow. Only a user who owns the source's course may ask. */
    private Object ask(Request req) {
        String type = sourceType(req.field("questionSourceType")), id = req.field("questionSourceId");
        Map<String, Object> course = sourceCourse(type, id);
        if (course == null) return refused(10404, "答疑对象不存在");
        if (!owns(req.user, course.get("id"))) return refused(10403, "购买课程后才能提问");
        if (req.field("question").isBlank()) return refused(10400, "请输入问题");
        List<Object> labels = new ArrayList<>();
        for (String label : req.field("labels").split(",")) {
            if (label.isBlank()) continue;
            if (state.find("mentoring.labels", label.trim()) == null) return refused(10400, "标签不存在: " + label);
            labels.add(label.trim());
        }
        return objectReply(mentoringRow(state.keep("ask", obj("id", null, "mobile", req.user.get("mobile"), "userId", req.user.get("id"),
                "sourceType", type, "sourceId", id, "question", req.field("question").trim(), "labels", labels, "createTime", now())), false));
    }

    /** The Q&A labels (code 0, [{id, name, studentIdeaId}]): the general ones and an exam's own (the path's studentIdeaId); without an
     *  id in the path (PutAnswerActivity has none stored) only the general ones. */
    private Object labels(Request req) {
        if (req.id != null && state.exam(req.id) == null) return refused(10404, "考试不存在: " + req.id);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> l : state.list("mentoring.labels")) {
            Object idea = l.get("studentIdeaId");
            if (idea == null || idea.equals(req.id)) list.add(obj("id", l.get("id"), "name", l.get("name"), "studentIdeaId", idea));
        }
        return objectReply(list);
    }

    /** ?searchKey, currentPage, pageSize: a page (code 0) of the answered questions whose question or answer contains the key, newest
     *  first, mentoringRow each with createTime in epoch ms: {content, totalElements, totalPages, number (0-based), size}; none for a
     *  blank key. */
    private Object searchMentoring(Request req) {
        String key = req.query.getOrDefault("searchKey", "").trim();
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> q : state.list("mentoring.questions")) {
            if (!key.isEmpty() && q.get("answer") != null && (((String) q.get("question")).contains(key) || ((String) q.get("answer")).contains(key))) hits.add(q);
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> q : newestFirst(hits)) rows.add(mentoringRow(q, true));
        int current = Math.max(intOf(req.query.get("currentPage"), 1), 1), size = Math.max(intOf(req.query.get("pageSize"), 10), 1);
        Map<String, Object> page = page(rows, current, size);
        return objectReply(obj("content", page.get("records"), "totalElements", rows.size(), "totalPages", page.get("pages"), "number", current - 1, "size", size));
    }

    /** Whether the user (null: signed out) may do a homework: its lecture is free or the user owns its course. */
    private boolean homeworkOpen(Map<String, Object> user, Map<String, Object> homework) {
        Map<String, Object> at = lecturePlace("id", homework.get("lectureId"));
        return Boolean.TRUE.equals(part(at, "lecture").get("isFree")) || owns(user, part(at, "course").get("id"));
    }

    /** A homework's questions (seed questions), in its order. */
    private List<Map<String, Object>> homeworkQuestions(Map<String, Object> homework) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object id : (List<?>) homework.get("questionIds")) list.add(state.question((String) id));
        return list;
    }

    /** Whether a seed lecture has homework (code 0, a boolean). */
    private Object hasHomework(Request req) {
        if (lecturePlace("id", req.id) == null) return refused(10404, "课时不存在: " + req.id);
        for (Map<String, Object> h : state.list("homework")) if (h.get("lectureId").equals(req.id)) return objectReply(true);
        return objectReply(false);
    }

    /** ?lectureId (that lecture's), else ?courseId (its lectures'), else all: the homework (code 0), a plain array of {id, name,
     *  lectureId, courseId, count (questions), doCount (those the signed-in user answered)}. */
    private Object homeworkList(Request req) {
        String lectureId = req.query.getOrDefault("lectureId", ""), courseId = req.query.getOrDefault("courseId", "");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> h : state.list("homework")) {
            Object course = part(lecturePlace("id", h.get("lectureId")), "course").get("id");
            if (!lectureId.isEmpty() ? !lectureId.equals(h.get("lectureId")) : !courseId.isEmpty() && !courseId.equals(course)) continue;
            List<?> questionIds = (List<?>) h.get("questionIds");
            int done = 0;
            for (Map<String, Object> a : req.user == null ? List.<Map<String, Object>>of() : state.answers((String) req.user.get("mobile"))) {
                if (questionIds.contains(a.get("questionId"))) done++;
            }
            list.add(obj("id", h.get("id"), "name", h.get("name"), "lectureId", h.get("lectureId"), "courseId", course,
                    "count", questionIds.size(), "doCount", done));
        }
        return objectReply(list);
    }

    /** ?homeworkId (courseId, LectureId and classroomId come along): its questions (code 0), a plain array of answerScreenQuestion
     *  (the signed-in user's collected flags and last answers; the answer screen loads them itself, select/question/list with the
     *  homework's id). A paid lecture's homework needs its course. */
    private Object homeworkQuestionList(Request req) throws GeneralSecurityException {
        Map<String, Object> h = state.find("homework", req.query.getOrDefault("homeworkId", ""));
        if (h == null) return refused(10404, "作业不存在: " + req.query.getOrDefault("homeworkId", ""));
        if (!homeworkOpen(req.user, h)) return refused(10403, "购买课程后才能做课后作业");
        List<String> collected = req.user == null ? List.of() : state.collected((String) req.user.get("mobile"));
        Map<String, Object> shown = new HashMap<>();
        for (Map<String, Object> a : req.user == null ? List.<Map<String, Object>>of() : state.answers((String) req.user.get("mobile"))) {
            if (a.get("answer") != null) shown.put((String) a.get("questionId"), a.get("answer"));
        }
        List<Object> questions = new ArrayList<>();
        for (Map<String, Object> q : homeworkQuestions(h)) questions.add(answerScreenQuestion(q, questions.size() + 1, collected, shown));
        return objectReply(questions);
    }

    // ---- the question search (拍照搜题 / keyword search) ----
    // A question matches when its stem contains the keyword or shares a run of at least 4 characters with it (whitespace ignored);
    // hits go best first (longest shared run), then in seed order. A signed-in user's page-1 search is kept ("search": {id, mobile,
    // queryContent, categoryId, crtDate, questionIds}); repeating the latest one (the detail screen re-searches) only refreshes it.

    /** {queryContent, categoryId (its questions, all if empty or unknown), startPage (from 1), pageSize}: data [hit] (see searchHit). */
    private Object questionSearch(Request req) {
        String keyword = req.field("queryContent"), categoryId = req.field("categoryId");
        List<Map<String, Object>> hits = searchQuestions(keyword, state.isCategory(categoryId) ? state.questionsOfCategory(categoryId) : state.allQuestions());
        int page = Math.max(1, intOr(req.field("startPage"), 1)), size = Math.max(1, intOr(req.field("pageSize"), 10));
        if (req.user != null && page == 1 && !keyword.isBlank()) {
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> q : hits) ids.add(q.get("id"));
            Map<String, Object> last = null;
            for (Map<String, Object> r : state.kept("search")) if (r.get("mobile").equals(req.user.get("mobile"))) last = r;
            if (last == null || !keyword.equals(last.get("queryContent")) || !categoryId.equals(last.get("categoryId"))) {
                last = state.keep("search", obj("id", null, "mobile", req.user.get("mobile"), "queryContent", keyword, "categoryId", categoryId));
            }
            last.put("crtDate", now());
            last.put("questionIds", ids);
        }
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) data.add(searchHit(hits.get(i)));
        return ok(data);
    }

    /** {startPage, pageSize}: the user's kept searches, newest first: data {total, result [{id, queryContent, crtDate, queryResultNum, categoryId}]}. */
    private Object searchHistory(Request req) {
        List<Map<String, Object>> mine = copies(state.kept("search"), "mobile", req.user.get("mobile"));
        Collections.reverse(mine);
        int page = Math.max(1, intOr(req.field("startPage"), 1)), size = Math.max(1, intOr(req.field("pageSize"), 10));
        List<Object> result = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Map<String, Object> s = mine.get(i);
            result.add(obj("id", s.get("id"), "queryContent", s.get("queryContent"), "crtDate", s.get("crtDate"),
                    "queryResultNum", ((List<?>) s.get("questionIds")).size(), "categoryId", s.get("categoryId")));
        }
        return ok(obj("total", mine.size(), "result", result));
    }

    /** One of the user's kept searches by id: data [hit] (all its results, as questionSearch gives them). */
    private Object searchHistoryResult(Request req) {
        for (Map<String, Object> s : copies(state.kept("search"), "mobile", req.user.get("mobile"))) {
            if (!s.get("id").equals(req.id)) continue;
            List<Object> data = new ArrayList<>();
            for (Object id : (List<?>) s.get("questionIds")) if (state.question((String) id) != null) data.add(searchHit(state.question((String) id)));
            return ok(data);
        }
        return fail(3301, "搜索记录不存在");
    }

    /** The questions matching the keyword, best first (see above); none for a blank keyword. */
    private static List<Map<String, Object>> searchQuestions(String keyword, List<Map<String, Object>> questions) {
        String k = keyword.replaceAll("\\s", "");
        List<Map<String, Object>> hits = new ArrayList<>();
        Map<Object, Integer> runs = new HashMap<>();
        for (Map<String, Object> q : questions) {
            String stem = String.valueOf(q.get("stem")).replaceAll("\\s", "");
            int run = k.isEmpty() ? 0 : stem.contains(k) ? k.length() : longestRun(stem, k);
            if (k.isEmpty() || (run < 4 && !stem.contains(k))) continue;
            runs.put(q.get("id"), run);
            hits.add(q);
        }
        hits.sort(Comparator.comparingInt(q -> -runs.get(q.get("id"))));
        return hits;
    }

    /** The length of the longest run of characters the two texts share. */
    private static int longestRun(String a, String b) {
        int best = 0;
        int[] prev = new int[b.length() + 1];
        for (int i = 1; i <= a.length(); i++) {
            int[] cur = new int[b.length() + 1];
            for (int j = 1; j <= b.length(); j++) if (a.charAt(i - 1) == b.charAt(j - 1)) best = Math.max(best, cur[j] = prev[j - 1] + 1);
            prev = cur;
        }
        return best;
    }

    /** A search hit as the search screens read it: {id, categoryId, chapterId, questionType, fraction, stem (plain), analysis,
     *  answerList [{option, content, rightFlag}] (every key present; a judgement's one entry has content "1" or "0" = its rightFlag)}. */
    private Map<String, Object> searchHit(Map<String, Object> q) {
        int type = num(q.get("type"));
        List<Object> answerList = new ArrayList<>();
        for (Map<String, Object> o : BackendState.maps(q.get("answer"))) {
            answerList.add(obj("option", o.getOrDefault("option", ""), "content", type == 5 ? String.valueOf(num(o.get("rightFlag"))) : o.getOrDefault("content", ""),
                    "rightFlag", num(o.get("rightFlag"))));
        }
        return obj("id", q.get("id"), "categoryId", categoryOf((String) q.get("id")), "chapterId", state.questionSection((String) q.get("id")),
                "questionType", type, "fraction", num(q.get("fraction")), "stem", q.get("stem"), "analysis", q.getOrDefault("analysis", ""),
                "answerList", answerList);
    }

    private static int intOr(String s, int fallback) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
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

    /** Reloads the seed; all tokens, codes, registered users, choices, grants, answers (and questions taken out
     *  of the wrong book), answer modes, resume points, exam logs, collected questions, error reports, analyses, notes, learning logs,
     *  mock-exam papers, attempts and answers, community questions, answers to them, comments, likes, discover posts published,
     *  reviewed, pinned or deleted, follows, uploaded pictures,
     *  users' exam dates and coins, taken task rewards, messages read or deleted, PK matches, their answers and shares,
     *  shares, sync states, reported events, mobiles bound or changed, orders, profile edits, cancelled accounts, feedback,
     *  watch progress, course questions asked, lecture comments, likes and collections, comment reports,
     *  the maintenance window and a set latest version are gone. */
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

    /** The user's orders, oldest first: {id, mobile, setmealId, setmealName, summary, skuList, price, oldPrice, createTime, status
     *  ("unpaid" or "cancelled"), paid (always false: nothing the app does pays an order), prepays [{payType, time}]} each. */
    public List<Map<String, Object>> orders(String mobile) {
        synchronized (state) {
            List<Map<String, Object>> list = copies(state.kept("order"), "mobile", mobile);
            for (Map<String, Object> o : list) o.put("paid", "paid".equals(o.get("status")));
            return list;
        }
    }

    /** The user's course orders, oldest first: {id, mobile, courseId, price, createTime, orderStatus (always "waitPay": nothing the app
     *  does pays one; deleted ones are gone), signs [{type, time}]} each. */
    public List<Map<String, Object>> courseOrders(String mobile) {
        synchronized (state) {
            List<Map<String, Object>> list = copies(state.kept("courseOrder"), "mobile", mobile);
            for (Map<String, Object> o : list) o.put("signs", new ArrayList<Object>((List<?>) o.get("signs")));
            return list;
        }
    }

    /** The user's watch progress (sys/dbp/study/log keeps one row per lecture), oldest first: {id, mobile, courseId, lectureId, videoId,
     *  watchTime (the last position reported, s), studied (ms played, the reports' remark summed), reports, firstTime, lastTime} each. */
    public List<Map<String, Object>> watchProgress(String mobile) {
        return copies(state.kept("watch"), "mobile", mobile);
    }

    /** The questions the user asked on the course Q&A (mentoring/ask), oldest first: {id, mobile, userId, sourceType ("course",
     *  "lecture" or "group"), sourceId, question, labels (label ids), createTime} each. */
    public List<Map<String, Object>> questionsAsked(String mobile) {
        synchronized (state) {
            List<Map<String, Object>> list = copies(state.kept("ask"), "mobile", mobile);
            for (Map<String, Object> q : list) q.put("labels", new ArrayList<Object>((List<?>) q.get("labels")));
            return list;
        }
    }

    /** The comments on a lecture (sourceType "lecture") or the replies to a lecture comment ("comment"), seed ones first: {id,
     *  commentType, commentSourceType, commentSourceId, authorId (user id), content, createTime, likes (user ids)} each. */
    public List<Map<String, Object>> lectureComments(String sourceType, String sourceId) {
        synchronized (state) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : state.list("courseComments")) {
                if (!c.get("commentSourceType").equals(sourceType) || !c.get("commentSourceId").equals(sourceId)) continue;
                Map<String, Object> copy = new LinkedHashMap<>(c);
                copy.put("likes", new ArrayList<Object>(ids(c, "likes")));
                list.add(copy);
            }
            return list;
        }
    }

    /** The ids of the users who like a seed lecture, a lecture comment or a course (sourceType "lecture", "comment" or "course"), in
     *  the order they liked it. */
    public List<Object> likedBy(String sourceType, String sourceId) {
        return marks(sourceType, sourceId, "likes");
    }

    /** The ids of the users who collected a seed lecture, a lecture comment or a course, in the order they did. */
    public List<Object> collectedBy(String sourceType, String sourceId) {
        return marks(sourceType, sourceId, "collections");
    }

    private List<Object> marks(String sourceType, String sourceId, String key) {
        synchronized (state) {
            Map<String, Object> row = source(sourceType, sourceId);
            if (row == null) throw new IllegalArgumentException("no " + sourceType + " " + sourceId + " in the seed or the comments");
            return new ArrayList<Object>(ids(row, key));
        }
    }

    /** The reports of lecture comments (acl/report), oldest first: {id, mobile and userId (null when sent signed out), sourceType,
     *  sourceId, reasons, createTime} each. */
    public List<Map<String, Object>> commentReports() {
        return copies("report");
    }

    /** The mobile bound to the user with this account mobile (or key, e.g. "wx10009"), or null if none is bound. */
    public String boundMobile(String mobile) {
        synchronized (state) {
            Map<String, Object> user = state.user(mobile);
            if (user == null) throw new IllegalArgumentException("no user " + mobile + " in the seed");
            return boundMobile(user);
        }
    }

    /** The last SMS code sent to the mobile and not yet used, or null. */
    public String smsCode(String mobile) {
        return state.smsCode(mobile);
    }

    /** A one-time WeChat authorization code for the user, for a type 2 login (the WeChat-only seed user's key is "wx10009"). */
    public String wechatCode(String mobile) {
        return state.wechatCode(mobile);
    }

    /** From now on update-config answers code 3020 with this notice (e.g. "系统升级", "2026-12-15 00:00", "2026-12-15 06:00"). */
    public void setMaintenance(String mark, String begin, String end) {
        state.setMaintenance(mark, begin, end);
    }

    public void clearMaintenance() {
        state.clearMaintenance();
    }

    /** Offers version (newer than the app's 3.0.1 to make it ask for an update) with its notes; its APK is served. */
    public void setLatestVersion(String version, String notes) {
        state.setLatestVersion(version, notes);
    }

    /** Records the user's answer to a question of a category today, as if given in the app but without its text. */
    public void recordAnswer(String mobile, String categoryId, String questionId, boolean correct) {
        state.recordAnswer(mobile, categoryId, questionId, correct);
    }

    /** The user's answers in a chapter (child chapters included) or paper: {questionId, answer, correct, categoryId, chapterId, day} each. */
    public List<Map<String, Object>> answers(String mobile, String chapterId) {
        synchronized (state) {
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> q : state.questionsUnder(chapterId)) ids.add(q.get("id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : state.answers(mobile)) if (ids.contains(a.get("questionId"))) list.add(new LinkedHashMap<>(a));
            return list;
        }
    }

    /** The user's handed-in exam logs, in hand-in order: {id, testPageId, testPageName, columnId, categoryId, score,
     *  totalScore, rightCount, questionCount, longTime (s), rightFlag (1 passed), handTime, answers} each. */
    public List<Map<String, Object>> handIns(String mobile) {
        synchronized (state) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> log : state.kept("exam")) {
                if (log.get("mobile").equals(mobile) && Boolean.TRUE.equals(log.get("handedIn"))) list.add(new LinkedHashMap<>(log));
            }
            list.sort((a, b) -> num(a.get("handNo")) - num(b.get("handNo")));
            return list;
        }
    }

    /** The ids of the questions the user collected, oldest first. */
    public List<String> collectedQuestions(String mobile) {
        return state.collected(mobile);
    }

    /** Collects (or un-collects) a seed question for the user now, as the collect calls do. */
    public void collect(String mobile, String questionId, boolean on) {
        synchronized (state) {
            if (state.question(questionId) == null) throw new IllegalArgumentException("no question " + questionId + " in the seed");
            state.collect(mobile, questionId, on);
        }
    }

    /** The ids of the questions in the user's wrong book (latest answer wrong, not taken out), the latest answered first. */
    public List<String> wrongQuestions(String mobile) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> a : state.wrongAnswers(mobile)) ids.add((String) a.get("questionId"));
        return ids;
    }

    /** The error reports sent: {id, mobile, questionId, chapterId, categoryId, errorType, errorMark, createTime} each. */
    public List<Map<String, Object>> errorReports() {
        return copies("error");
    }

    /** The analyses users submitted: {id, mobile, questionId, chapterId, categoryId, content, createTime} each. */
    public List<Map<String, Object>> analyses() {
        return copies("analysis");
    }

    /** All notes, oldest first: {id, userId, questionId, chapterId, categoryId, content, share, createTime} each. */
    public List<Map<String, Object>> notes() {
        return copies("note");
    }

    /** The user's mock-exam papers, oldest first: {id, mobile, categoryId, name, duration (min), totalScore,
     *  questionTypes [{type, count, score, desc}], createTime} each. */
    public List<Map<String, Object>> simulatedPapers(String mobile) {
        return copies(state.kept("simPaper"), "mobile", mobile);
    }

    /** The user's mock-exam attempts, oldest first: {id, mobile, pagerId, name, categoryId, duration, questions
     *  [{questionId, score}], begin (ms), crtDate, handedIn, and once handed in score, totalScore, rightCount, time (s), handTime} each. */
    public List<Map<String, Object>> simulatedExams(String mobile) {
        return copies(state.kept("simExam"), "mobile", mobile);
    }

    /** The user's mock-exam answers, oldest first: {id, mobile, examId, questionId, answer, correct, score, createTime} each. */
    public List<Map<String, Object>> simulatedLogs(String mobile) {
        return copies(state.kept("simLog"), "mobile", mobile);
    }

    /** The community questions written by the user (everyone's if mobile is null), seed ones first: {id, categoryId, author
     *  (user id), questionType, stem, answer [{option, content, rightFlag}], analysis, knowledgePoint, checkStatus,
     *  checkFailReason (if failed), createTime, updateTime} each. */
    public List<Map<String, Object>> gatherQuestions(String mobile) {
        synchronized (state) {
            return copies(state.list("gather.questions"), "author", mobile == null ? null : state.user(mobile).get("id"));
        }
    }

    /** The answers to community questions: {id, questionId, userId, answer, correct, createTime} each. */
    public List<Map<String, Object>> gatherExercises() {
        return copies(state.list("gather.exercises"), null, null);
    }

    /** Reviews a community question as the staff would: approved (CHECH_STATUS_SUCC) if failReason is null, else failed with it. */
    public void reviewQuestion(String id, String failReason) {
        synchronized (state) {
            Map<String, Object> g = state.find("gather.questions", id);
            if (g == null) throw new IllegalArgumentException("no community question " + id);
            g.put("checkStatus", failReason == null ? CHECK_SUCC : CHECK_FAIL);
            if (failReason == null) g.remove("checkFailReason");
            else g.put("checkFailReason", failReason);
        }
    }

    /** All comments, oldest first: {id, infoSourceType, infoSourceId, author (user id), content, createTime, likes (user ids)} each. */
    public List<Map<String, Object>> comments() {
        return copies(state.list("comments"), null, null);
    }

    /** All discover posts, seed ones first: {id, columnId, authorId, content, images, createTime, topicId and repostOf (if any),
     *  likes (user ids), commentCount, checkStatus (CHECH_STATUS_NEW waiting for review, CHECH_STATUS_SUCC public,
     *  CHECH_STATUS_FAIL rejected), up (true if pinned)} each. */
    public List<Map<String, Object>> posts() {
        synchronized (state) {
            List<Map<String, Object>> list = copies(state.list("discover.posts"), null, null);
            for (Map<String, Object> p : list) p.putIfAbsent("checkStatus", CHECK_SUCC);
            return list;
        }
    }

    /** The user's follows, oldest first: {userId, focusSourceType ("user" or "topic"), targetId, createTime} each. */
    public List<Map<String, Object>> follows(String mobile) {
        synchronized (state) {
            return copies(state.list("discover.follows"), "userId", state.user(mobile).get("id"));
        }
    }

    /** The pictures the user uploaded, oldest first: {id, mobile, fileName (as sent), bytes, path} each. */
    public List<Map<String, Object>> pictures(String mobile) {
        return copies(state.kept("picture"), "mobile", mobile);
    }

    /** The feedback sent from the Mine tab, oldest first: {id, mobile, userId, type (0 bug, 1 suggestion, 2 other), content, contact,
     *  files (uploaded paths), createTime} each. */
    public List<Map<String, Object>> feedback() {
        return copies("feedback");
    }

    /** The user's profile as the requests left it (a copy of the account's row): {id, mobile, nickname, sex, headUrl, studentId,
     *  coins, phone (a mobile bound or changed to, if any), cityId, cancelled and cancelTime (once cancelled), ...}. */
    public Map<String, Object> profile(String mobile) {
        synchronized (state) {
            Map<String, Object> user = state.user(mobile);
            if (user == null) throw new IllegalArgumentException("no user " + mobile + " in the seed");
            return new LinkedHashMap<>(user);
        }
    }

    private List<Map<String, Object>> copies(String kind) {
        return copies(state.kept(kind), null, null);
    }

    /** Copies of the rows whose key has this value (all if key is null). */
    private List<Map<String, Object>> copies(List<Map<String, Object>> rows, String key, Object value) {
        synchronized (state) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : rows) if (key == null || row.get(key).equals(value)) list.add(new LinkedHashMap<>(row));
            return list;
        }
    }

    /** The date the user's exam countdown counts to (yyyy-MM-dd): their own (exam/set/exam/info), else the seed's; null if none. */
    public String examDate(String mobile, String examId) {
        synchronized (state) {
            Object date = examDates(state.user(mobile)).get(examId);
            return (String) (date != null ? date : state.exam(examId).get("examDate"));
        }
    }

    /** The user's coins (user/v1/coin/amount), task rewards included. */
    public int coins(String mobile) {
        synchronized (state) {
            return num(state.user(mobile).get("coins"));
        }
    }

    /** The task rewards the user took, oldest first: {id, mobile, taskId, taskName, coins, day, time} each. */
    public List<Map<String, Object>> claimedRewards(String mobile) {
        return copies(state.kept("reward"), "mobile", mobile);
    }

    /** The user's messages (not deleted), seed order: {id, userId, name, abstract, content, contentType, type, refId, crtDate, read} each. */
    public List<Map<String, Object>> messages(String mobile) {
        synchronized (state) {
            return copies(state.list("messages"), "userId", state.user(mobile).get("id"));
        }
    }

    /** The user's PK matches, seed ones first: {id, userId, categoryId, questionIds, answers {question id: answer}, handedIn, timer,
     *  time, ...} each, with score, maxScore and qualifiedFlag (0 passed) as graded here. */
    public List<Map<String, Object>> pkMatches(String mobile) {
        synchronized (state) {
            List<Map<String, Object>> list = copies(state.list("pk.matches"), "userId", state.user(mobile).get("id"));
            for (Map<String, Object> m : list) {
                Map<String, Object> r = pkResult(m);
                for (String k : List.of("score", "maxScore", "qualifiedFlag")) m.put(k, r.get(k));
            }
            return list;
        }
    }

    /** The answers recorded in the user's PK matches, in match order: {memberPkId, questionId, answer, correct} each. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> pkLogs(String mobile) {
        synchronized (state) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : pkMatches(mobile)) {
                ((Map<String, Object>) m.get("answers")).forEach((q, a) -> list.add(obj("memberPkId", m.get("id"), "questionId", q,
                        "answer", a, "correct", isRight(state.question(q), (String) a))));
            }
            return list;
        }
    }

    /** The PK matches shared (each gives one more match on its day): {id, mobile, memberPkId, day} each. */
    public List<Map<String, Object>> pkShares(String mobile) {
        return copies(state.kept("pkShare"), "mobile", mobile);
    }

    /** The user's kept searches, oldest first: {id, mobile, queryContent, categoryId, crtDate, questionIds} each. */
    public List<Map<String, Object>> searches(String mobile) {
        return copies(state.kept("search"), "mobile", mobile);
    }

    /** How many shares of this type (2: the brush banner page) the user reported. */
    public int shares(String mobile, String type) {
        return state.shares(mobile, type);
    }

    /** The events reported to the analytics path: {actionUser, activeType, path} each. */
    public List<Map<String, Object>> buriedPoints() {
        return state.buriedPoints();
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

    /** The course service's envelope: code 0 and the value in "object". */
    public static Map<String, Object> objectReply(Object value) {
        Map<String, Object> reply = obj("code", 0, "message", "success");
        reply.put("object", value);
        return reply;
    }

    public static Map<String, Object> expired() {
        return fail(4007, "登录已过期");
    }

    /** The course service's refusal, with "object" null (several screens read it whatever the code); 10402: the token is unknown. */
    public static Map<String, Object> refused(int code, String message) {
        return obj("code", code, "message", message, "object", null);
    }

    /** The course service's envelope with the value's fields also at the top level, where ClassDetailActivity reads them. */
    public static Map<String, Object> flatObjectReply(Map<String, Object> value) {
        Map<String, Object> reply = objectReply(value);
        value.forEach(reply::putIfAbsent);
        return reply;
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

    /** A course-service route that needs a valid token: without one code 10402 (the course service's "token expired"). */
    private void courseSignedIn(String key, Handler handler) {
        routes.put(key, req -> req.user == null ? refused(10402, "登录已过期") : handler.handle(req));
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
                if (reply instanceof Map && Integer.valueOf(404).equals(((Map<?, ?>) reply).get("code"))) status = 404; // a missing file
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = fail(500, e.toString());
        }
        boolean raw = reply instanceof byte[]; // a file (the APK), sent as it is
        byte[] bytes = raw ? (byte[]) reply : Json.write(reply).getBytes(StandardCharsets.UTF_8);
        if (verbose) System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", raw ? "application/vnd.android.package-archive" : "application/json;charset=utf-8");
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
        /** The body as sent (a multipart upload's pictures are binary). */
        public final byte[] rawBody;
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
            pairs(exchange.getRequestURI().getRawQuery(), query);
            rawBody = exchange.getRequestBody().readAllBytes();
            body = new String(rawBody, StandardCharsets.UTF_8);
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

        /** The body's top-level JSON object (empty if the body is not one), or its fields if it is a form. */
        @SuppressWarnings("unchecked")
        public Map<String, Object> fields() {
            String type = header("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) return pairs(body, new LinkedHashMap<>());
            Object json = json();
            return json instanceof Map ? (Map<String, Object>) json : new LinkedHashMap<>();
        }

        /** A top-level body field as text ("" if absent or null; numbers as written, 1 not 1.0). */
        public String field(String name) {
            Object v = fields().get(name);
            return v == null ? "" : v instanceof String ? (String) v : Json.write(v);
        }

        /** A body field, or else the query parameter of that name ("" if neither). */
        public String value(String name) {
            String v = field(name);
            return v.isEmpty() ? query.getOrDefault(name, "") : v;
        }

        /** The parts of a multipart/form-data body: {name, filename (null for a plain field), bytes} each; none if it is not one. */
        public List<Map<String, Object>> multipart() {
            List<Map<String, Object>> parts = new ArrayList<>();
            String type = header("Content-Type");
            if (type == null || !type.contains("multipart/form-data") || !type.contains("boundary=")) return parts;
            String delimiter = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            String text = "\r\n" + new String(rawBody, StandardCharsets.ISO_8859_1); // a char per byte: indices are offsets (+2)
            for (int at = text.indexOf(delimiter); at >= 0 && !text.startsWith("--", at + delimiter.length()); ) {
                int start = at + delimiter.length(), headersEnd = text.indexOf("\r\n\r\n", start);
                int next = headersEnd < 0 ? -1 : text.indexOf(delimiter, headersEnd);
                if (next < 0) break;
                String headers = new String(rawBody, start - 2, headersEnd - start, StandardCharsets.UTF_8);
                parts.add(obj("name", headerValue(headers, "name"), "filename", headerValue(headers, "filename"),
                        "bytes", Arrays.copyOfRange(rawBody, headersEnd + 2, next - 2)));
                at = next;
            }
            return parts;
        }

        /** A quoted parameter of a part's Content-Disposition, e.g. name="files", or null. */
        private static String headerValue(String headers, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        /** Adds the pairs of a query or form ("a=1&b=x%20y", may be null) to the map; returns it. */
        private static <M extends Map<String, ? super String>> M pairs(String raw, M into) {
            if (raw == null) return into;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
            }
            return into;
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }
}
