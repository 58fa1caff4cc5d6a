/*
 * A singleton holds the backend endpoint addresses and the image address prefixes that the app's
 * network code uses. Most members are compile-time string constants in one of three forms: a
 * complete address used as-is, an address ending in a slash that gets an identifier appended, or a
 * template with %s slots to be filled by String.format. For example, String.format on a template
 * with two %s slots and the arguments "a" and "b" puts "a" in the first slot and "b" in the
 * second, in that order. A few members are plain vals, and one of them, IMG_HOST, is read from
 * SpTool once when the object is first initialized. The imgFormat helper adds the fixed image
 * prefix to a relative image path.
 */
package com.zalberia.doorknowquestionbank.constant

import com.zalberia.doorknowquestionbank.tool.SpTool

/**
 * A Kotlin object is a single instance created on first use, and the JVM runs its initializer once
 * even if threads race to use it. Reading a const val does not start that initializer, because the
 * constant's value is placed directly at each use. Only the plain vals (IMG_HOST, BroadDetail,
 * BroadNumPeople, TeacherDeatil) and imgFormat cause the object to be built. So SpTool must be
 * ready to answer getImgHost before any of those members is touched.
 */
object HttpConstant {
    //网络请求地址
    const val BASE_URL = "https://gateway.quizbank.example/"

    //外网
    private const val BASE_WX_URL = "https://api.quizbank-wx.example"
    /**
     * The prefix ends with a slash, so a relative path appended by imgFormat lands directly under
     * the host root. For example, "a/b.png" becomes this prefix followed by "a/b.png". IMAGE_URL
     * below holds the same text, so either one gives the same result when used as a prefix.
     */
    const val IMG_URL = "https://img.quizbank.example/"
    /**
     * This is evaluated once, in the object's initializer, and then stored. A value saved through
     * SpTool later in the same process does not show up here until the process restarts. The type
     * and content come from SpTool.getImgHost, which is not defined here, so what an empty or
     * unset host gives depends on that method. Because this is not const, reading it is one of the
     * accesses that starts the object's initialization.
     */
    val IMG_HOST = SpTool.getImgHost()

    /**
     * As a const Boolean, this value is fixed when the app is built and cannot be switched at
     * runtime. Reading it does not start the object's initializer. Any code that checks it runs
     * its debug branch in every build made with this value, until the constant itself is edited
     * and the app rebuilt.
     */
    const val LOG_DEBUG = true

    //图片路径
    const val IMAGE_URL = "https://img.quizbank.example/"
    /**
     * This matches IMAGE_URL except that it has no trailing slash. It therefore fits paths that
     * already begin with a slash. For example, "/x.png" appended here gives one separator, while
     * "/x.png" appended to IMAGE_URL would give two.
     */
    const val IMAGE_URL_TWO = "https://img.quizbank.example"

    //发送验证码 + 手机号
    const val GET_CODE_MOBILE = "https://gateway.quizbank.example/question_v3/v3/api/sms/phone-code/%s"


    @JvmStatic
    fun imgFormat(url: String): String{
        // The result is plain string joining: nothing is trimmed, encoded or checked, and the
        // argument is appended exactly as given. An empty string returns just IMG_URL. Because the
        // parameter is a non-null Kotlin String, a Java caller passing null fails with an
        // exception when the method is entered, before any joining happens. Absolute URLs are not
        // detected, so passing one produces IMG_URL followed by the whole URL.
        return IMG_URL + url
    }

    //获取用户同步状态
    const val GET_SYNC_USER_STATUS = "https://gateway.quizbank.example/question/v3/get-sync-user-status"

    //同步用户
    const val SYNC_USER = "https://gateway.quizbank.example/question/v3/sync-user"

    //数据埋点上报
    const val DATA_BURIED_POINT = "http://api-test.quizbank-data.example/v3/api/sys/dbp/open-log"


    /**
     * 展示模块
     */


    //微信二维码显示列表
    const val MAIN_CARD_DIALOG_FIELD = "https://gateway.quizbank.example/social/v3/system/config/v2/details/App-DialogFieldKey"

    //获取table_style 配置
    const val SYSTEM_CONFIG = "https://gateway.quizbank.example/social/v3/system/config/details/qr-list-style-conf"

    //资讯文章
    const val HOTARTICLE = "https://gateway.quizbank.example/user/v1/app/get/hot/article"

    //广播轮播图片
    const val BRUSH_BROADCAST = "https://gateway.quizbank.example/social/v3/system/config/v2/details/"

    //添加老师微信信息
    const val ADD_TEACHER_WX = "https://gateway.quizbank.example/social/v3/system/config/exam/qr/"

    //分享横幅
    const val SHARE_BANNER = "https://gateway.quizbank.example/user/v1/activity/share/2"


    //    获取用户当前绑定的手机号接口
    const val BIND_PHONE = "https://gateway.quizbank.example/user/v1/app/query/bind/2"


    //资讯
    const val DISCOVER_CONTENT = "https://gateway.quizbank.example/user/v1/app/get/newest/article/"

    //资讯分类
    const val DISCOVER_CLASSIFICATION = "https://gateway.quizbank.example/user/v1/app/get/article"

    //    刷题日志上报/question/v1/add/question/log
    const val BRUSH_QUESTION_PRACTICE_RECORD_OLD = "https://gateway.quizbank.example/question/v1/add/question/log"
    //    刷题日志上报/v2
    const val BRUSH_QUESTION_PRACTICE_RECORD = "https://gateway.quizbank.example/question/v2/add/question/log-v2"

    //我的刷题-同步刷题时长/question/v1/sync/member/question/learn/log
    const val BRUSH_QUESTION_SYNCHRONIZE_TIME = "https://gateway.quizbank.example/question/v1/sync/member/question/learn/log"

    //题目收藏 / question/v1/add/collect/log
    const val BRUSH_QUESTION_COLLECTION_OLD = "https://gateway.quizbank.example/question/v1/add/collect/log"

    //题目收藏 /v2
    const val BRUSH_QUESTION_COLLECTION = "https://gateway.quizbank.example/question/v2/add/collect/log-v2"

    //练习的检测入口/v1/add/member/testing/log
    const val BRUSH_QUESTION_ADD_DETECTION_TO_DO_THE_INSCRIPTION_OLD = "https://gateway.quizbank.example/question/v1/add/member/testing/log"

    //    练习的检测入口/v2
    const val BRUSH_QUESTION_ADD_DETECTION_TO_DO_THE_INSCRIPTION = "https://gateway.quizbank.example/question/v2/add/member/testing/log-v2"

    //我的刷题-游客进入产品时将游客的登录日志改成注册用户/question/v1/cancel/rollback/log
    const val BRUSH_QUESTION_HISTORY_CLEAR_OLD = "https://gateway.quizbank.example/question/v1/cancel/rollback/log"

    //我的刷题-游客进入产品时将游客的登录日志改成注册用户/v2
    const val BRUSH_QUESTION_HISTORY_CLEAR = "https://gateway.quizbank.example/question/v2/cancel/rollback/log-v2"


    //    根据用户回滚撤回日志 question/v1/add/rollback/log
    const val BRUSH_ADD_HISTORY = "https://gateway.quizbank.example/question/v1/add/rollback/log"

    //    查询练习模块或真题模块父级章节接口 /question/v1/query/chapter/list
    const val BRUSH_QUESTION_TOP_CHAPTER = "https://gateway.quizbank.example/question/v1/query/chapter/list"

    //    查询练习子级章节接口 question/v1/query/children/chapter/list
    const val BRUSH_QUESTION_NEXT = "https://gateway.quizbank.example/question/v1/query/children/chapter/list"

    //    刷题首页-选择类目/question/v1/make/question/index/select/category
    const val BRUSH_QUESTION_INDUSTRY ="https://gateway.quizbank.example/question/v1/make/question/index/select/category"

    //    刷题首页-选择栏目/question/v1/make/question/index/select/column/
    const val BRUSH_QUESTION_COLUMN = "https://gateway.quizbank.example/question/v1/make/question/index/select/column/"

    /**
     * This address belongs to the order service and ends with a slash, so callers build the final
     * address by appending one path segment. Nothing in this object says what that segment stands
     * for; it is only concatenated onto the end.
     */
    const val BRUSH_QUESTION_CATEGORY_LIST = "https://gateway.quizbank.example/order/v1/category/change/list/"

    //    获取刷题页横幅广告 /user/v1/app/get/app/do/exercise/advert/
    const val BRUSH_BANNER = "https://gateway.quizbank.example/user/v1/app/get/app/do/exercise/advert/"

    //    订单模块-获取用户已经选择的刷题分类 /order/v1/member/order/setmeal
    const val ALREADY_BOUGHT_CATEGORY = "https://gateway.quizbank.example/order/v1/member/order/setmeal"

    //    根据用户选择的证件+职业筛选刷题类目 (选择持有的证件，非该证件类目)/order/v1/top/category
    const val BRUSH_INDUSTRY = "https://gateway.quizbank.example/order/v1/top/category"

    //    根据职业选科室/order/v1/select/category
    const val BRUSH_MULTIPLE_SUBJECT_SELECTION = "https://gateway.quizbank.example/order/v1/select/category"

    //   切换刷题的类目 /order/v1/change/category/{id}
    const val BRUSH_QUESTION_SWITCH_CATEGORY = "https://gateway.quizbank.example/order/v1/change/category/"

    //  查找和点击某一层的分类（查询证件下一级，科室下一级）step点击职业后选科室/order/v1/children/category/{parentId}
    const val BRUSH_NEXT = "https://gateway.quizbank.example/order/v1/children/category/%s"

    //    查找和点击某一层的分类（查询证件下一级，科室下一级）step点击职业后选科室/order/v1/children/category/{parentId}
    const val BRUSH_NEXT_TWO = "https://gateway.quizbank.example/order/v1/children/category/"

    //  搜索分类/order/v1/category/search/
    const val BRUSH_SEARCH = "https://gateway.quizbank.example/order/v1/category/search/"

    //    首页-列表数据/question/v1/pk/ranking
    const val HOME_LIST = "https://gateway.quizbank.example/question/v1/pk/ranking"

    //    首页-收藏题库排行/question/v1/app/get/collect/question/ranking
    const val HOME_COLLECTION_RANK = "https://gateway.quizbank.example/question/v1/app/get/collect/question/ranking/"

    //    首页-我的收藏列表/question/v1/app/get/member/question/collect/list
    const val HOME_COLLECTION_MINE = "https://gateway.quizbank.example/question/v1/app/get/member/question/collect/list"

    //    用户收藏列表/question/v1/app/get/member/question/collect/list
    const val HOME_YONGHUSHOUCHANGLIEBIAO = "https://gateway.quizbank.example/question/v1/app/get/member/question/collect/list"

    //    首页-收藏 点击
    const val HOME_POST_COLLECT_OLD = "https://gateway.quizbank.example/question/v1/add/collect/log"

    //    首页-收藏 点击
    const val HOME_POST_COLLECT = "https://gateway.quizbank.example/question/v2/add/collect/log-v2"

    //    首页-错误题库排行/question/v1/app/get/error/question/ranking
    const val HOME_WRONG_RANK = "https://gateway.quizbank.example/question/v1/app/get/error/question/ranking/"

    //    首页-我的错题列表/question/v1/app/get/member/error/question/list
    const val HOME_WRONG_MINE = "https://gateway.quizbank.example/question/v1/app/get/member/error/question/list"

    //    首页-错题详情/question/v1/app/get/member/error/question/particulars/{id}
    const val HOME_WRONG_DETAIL = "https://gateway.quizbank.example/question/v1/app/get/member/error/question/particulars/%s"

    //    清空错题/question/v1/clear/error/question
    const val HOME_WORRY_CLEAR = "https://gateway.quizbank.example/question/v1/clear/error/question"

    //    首页-搜索/school-api/v3/api/search/
    const val HOME_SEARCH = "https://gateway.quizbank.example/school-api/v3/api/search/"


    //    首页-搜索-获取套餐/question/v1/setmeal/setmeal/list
    const val HOME_SEARCH_TAO_CAN = "https://gateway.quizbank.example/question/v1/setmeal/setmeal/list"

    //    付费模块-获取题库对应的套餐列表/question/v1/setmeal/setmeal/list
    const val CLASSIFICATION_LIST = "https://gateway.quizbank.example/question/v1/setmeal/setmeal/list"

    //    付费模块-获取顶部行业分类：
    const val CLASSIFICATION_INDUSTRY = "https://gateway.quizbank.example/question/v1/setmeal/trade/list"

    //    付费模块-根据行业分类Id获取套餐列表
    const val CLASSIFICATION_RIGHT = "https://gateway.quizbank.example/question/v1/setmeal/examination/list?tradeId="

    //    首页-题库套餐详情/question/v1/setmeal/setmeal/info
    const val HOME_COURSE_DETAIL = "https://gateway.quizbank.example/question/v1/setmeal/setmeal/info"

    //    首页-题库套餐详情-购买课程订单下单/order/v1/member/order/build
    const val HOME_ORDER_BUILD = "https://gateway.quizbank.example/order/v1/member/order/build"

    //   首页-题库套餐详情-支付/order/v1/app/pay/pay
    const val HOME_PRE_PAYMENT_ORDER = "https://gateway.quizbank.example/order/v1/app/pay/pay"

    //   首页-题库套餐详情-C币支付/order/v1/app/pay/ccoinpay
    const val HOME_PAYMENT_ORDER_C = "https://gateway.quizbank.example/order/v1/app/pay/ccoinpay"

    //   首页-题库套餐详情-支付/order/v1/app/pay/codepay
    const val HOME_PAYMENT_ORDER_CODE = "https://gateway.quizbank.example/order/v1/app/pay/codepay"

    //   激活码
    const val CODE = "https://gateway.quizbank.example/order/v1/app/pay/courseActivate/"

    //   激活码激活分类
    const val CODE_ACTIVATION = "https://gateway.quizbank.example/order/v1/app/pay/courseActivateCategory"


    //    首页-套餐考试信息查询/question/v1/app/exam/query/info/{examId}
    const val EXAM_TIME = "https://gateway.quizbank.example/question/v1/app/exam/query/info/"

    //    首页-获取搜索框Hit/question/v1/app/get/es/query/result
    const val HOME_PHOTO_SEARCH = "https://gateway.quizbank.example/question/v1/app/get/es/query/result"

    //    获取搜索框拍照派发/question/v1/app/get/photograph/query/history/list
    const val HOME_PHOTO_SEARCH_LIST = "https://gateway.quizbank.example/question/v1/app/get/photograph/query/history/list"

    //    获取搜索框拍照派发/question/v1/app/get/photograph/query/history/result/list/{deliverId}
    const val HOME_PHOTO_SEARCH_HISTORY_DETAIL = "https://gateway.quizbank.example/question/v1/app/get/photograph/query/history/result/list/%s"

    //   获取首页的消息标题
    const val HOME_TITLE = "https://gateway.quizbank.example/question/v1/app/task/tag"

    //   添加首页今日任务测评次数
    const val HOME_TODAY = "https://gateway.quizbank.example/question/v1/app/add/member/today/task/twe"

    //   获取用户今日任务列表(首批及第二类活动)
    const val HOME_GET_TASK = "https://gateway.quizbank.example/question/v1/app/get/today/task/list"

    //   获取首页的消息列表
    const val HOME_GET_PUSH = "https://gateway.quizbank.example/question/v1/setmeal/setmeal/list"

    //   获取消息的奖励
    const val HOME_JIANGLI = "https://gateway.quizbank.example/question/v1/app/get/task/rewards"


    //学习时间统计/question/v1/select/aweek/study/time/{userId}
    const val MINE_WEEK_DATA = "https://gateway.quizbank.example/question/v1/select/aweek/study/time/%s"



    //首页-排位赛-提交答案/question/v1/pk/hand/over
    const val HOME_RANK_QUESTION_SUBMIT = "https://gateway.quizbank.example/question/v1/pk/hand/over"

    //首页-排位赛-查询解析/question/v1/select/analysis
    const val HOME_RANK_ANALYSIS = "https://gateway.quizbank.example/question/v1/select/analysis"

    //首页-排位赛-问题列表/question/v1/add/question
    const val HOME_RANK_QUESTION = "https://gateway.quizbank.example/question/v1/add/question"

    //首页-获取首页统计/question/v1/get/index/accuracy
    const val HOME_RANK_TODAY_STATISTICS = "https://gateway.quizbank.example/question/v1/get/index/accuracy"

    //首页-排位赛-刷题日志/question/v1/add/pk/question/log
    const val HOME_RANK_ADD_RECORD = "https://gateway.quizbank.example/question/v1/add/pk/question/log"

    //首页-排位赛-分享app增加排位赛次数/question/v1/add/pk/share/number/{deliverId}
    const val HOME_PK_SHARE = "https://gateway.quizbank.example/question/v1/add/pk/share/number/"


    /**
     * This entry and the next two all point at the same mapping group of the question_v3 service
     * and differ only in their last path part. None of the three has a %s slot or a trailing
     * slash, so these strings are not shaped for extending the path with an identifier. Unlike the
     * entries around them, they carry no descriptive comment.
     */
    const val MAP_LATION="https://gateway.quizbank.example/question_v3/v3/question/cq/mappingTrade/selectTradeMappingId"
    /**
     * This is the category-level counterpart of MAP_LATION. The path and the form match exactly
     * except that "Trade" is replaced by "Category" in both of the last two segments.
     */
    const val MAP_SUBJECT="https://gateway.quizbank.example/question_v3/v3/question/cq/mappingCategory/selectCategoryMappingId"
    /**
     * This is the third entry of the mapping group, the examination-level one. It follows the same
     * path pattern as the two lines above it, with "Examination" in place of "Trade" or
     * "Category".
     */
    const val MAP_TEST="https://gateway.quizbank.example/question_v3/v3/question/cq/mappingExamination/selectExaminationMappingId"

    //首页-排位赛-规则/question/v1/member/pk
    const val HOME_RANK_RULE = "https://gateway.quizbank.example/question/v1/member/pk"

    //    刷题-未做题-切换模式/question/v1/change/mode
    const val BRUSH_QUESTION_SWITCH_MODE = "https://gateway.quizbank.example/question/v1/change/mode"

    //    刷题-模考-提交试卷/question/v1/test/page/hand/over
    const val BRUSH_QUESTION_SUBMIT_PAPER = "https://gateway.quizbank.example/question/v1/test/page/hand/over"

    //    刷题-模考-查询真题列表/question/v3/test/page/list
    const val BRUSH_QUESTION_TOP_REAL = "https://gateway.quizbank.example/question/v3/test/page/list/v301"

    //刷题-查询试题详情
    const val BRUSH_QUESTION_DETAIL = "https://gateway.quizbank.example/question/v1/query/question/list"

    //刷题-纠错
    const val BRUSH_QUESTION_ERROR_CORRECTION = "https://gateway.quizbank.example/question/v1/app/add/error/correction"
    //刷题-纠错
    const val BRUSH_QUESTION_ERROR_CORRECTION_NEW = "https://gateway.quizbank.example/question/v1/app/add/analysis"


    //刷题-查询试题收藏状态
    const val BRUSH_QUESTION_ERROR_COLLECT_STATUS = "https://gateway.quizbank.example/question/v3/select/question/detail/"

    //刷题-真题提交新接口
    const val BRUSH_QUESTION_SUBMIT_PAPER_NEW = "https://gateway.quizbank.example/question/v1/test/page/hand/over"
    //刷题-模考-提交试卷
    const val BRUSH_QUESTION_SUBMIT_PAPER_NEW_NEW = "https://gateway.quizbank.example/question/v2/exam/over"

    //   横幅广告(首页)
    const val CLASSIFICATION_BANNER = "https://gateway.quizbank.example/user/v1/app/get/app/classify/advert/"

    //   发现横幅广告(发现)
    const val DISCOVER_BANNER = "https://gateway.quizbank.example/user/v1/app/get/app/discover/advert/"


    //login
    //用户登陆
    const val LOGIN_LOGIN = "https://gateway.quizbank.example/user/v1/app/login"

    //微信构架
    const val CHATROOM_JPUSH = "https://gateway.quizbank.example/school-api/v3/api/cu/order/status-change"

    //获取验证码
    const val LOGIN_GET_SMS_CODE = "https://gateway.quizbank.example/user/v3/app/send/sms/%s/%s"

    //微信id绑定
    const val MAP_WX_UER_ID = "https://gateway.quizbank.example/user/v3/exchange/user/getWxUserIdByTkUserId"

    //下拉合课搜索  获取所有证件+科目
    const val LOGIN_SEARCH = "https://gateway.quizbank.example/order/v1/exam/search/"

    //注册
    const val LOGIN_REGISTERED = "https://gateway.quizbank.example/user/v1/app/register"

    // 应用配置表详情
    const val LOGIN_USER_APP_CONFIG="https://gateway.quizbank.example/social/v3/system/config/details/app-config"
    //升级表详情
    const val LOGIN_USER_UPDATE_CONFIG="https://gateway.quizbank.example/social/v3/system/config/v2/details/update-config"

    //mine

    val BroadDetail="https://gateway.quizbank.example/school-api/v3/api/kc/direct-broadcast/detail/" //预约成功跳转详情页，非直播状态
    /**
     * Like BroadDetail above, this is a plain val rather than a const val. Reading it therefore
     * starts the object's initializer, including the SpTool read for IMG_HOST, where a const would
     * not. The trailing slash means an identifier is appended to reach the subscription count for
     * one broadcast.
     */
    val BroadNumPeople="https://gateway.quizbank.example/school-api/v3/api/kc/direct-broadcast/subscribe/count/"//实际人数
    /**
     * This is also a plain val ending in a slash, so the same initializer side effect applies when
     * it is read. The address for one teacher's info is formed by appending that teacher's
     * identifier after the slash.
     */
    val TeacherDeatil="https://gateway.quizbank.example/school-api/v3/api/teacher/info/"
    //  退出登录
    const val LOGINOUT = "https://gateway.quizbank.example/user/v1/app/logout"

    //    版本获取接口
    const val VERSION = "https://gateway.quizbank.example/user/v1/app/get/app/version/1"

    //    获取当前登录用户下的章节列表
    const val CHAPTER_LIST = "https://gateway.quizbank.example/school-api/v3/api/kc/classroom/chapter/"

    //    获取当前登录用户下的课程列表
    const val COURSE_LIST = "https://gateway.quizbank.example/school-api/v3/api/cu/assets/course/list"

    //    获取当前登录用户下的课程列表回放视频
    const val CLASSROOM_DETAIL = "https://gateway.quizbank.example/school-api/v3/api/kc/course/classroom/"

    //    课程详情
    const val CLASS_LIST_DETAIL = "https://gateway.quizbank.example/school-api/v3/api/kc/course/detail/"

    //    获取评论列表
    const val CommentList = "https://gateway.quizbank.example/school-api/v3/api/acl/user/comment/view"

    //    发表评论
    const val SendComment = "https://gateway.quizbank.example/school-api/v3/api/acl/comment/published"

    //    举报评论
    const val ComplaintComment = "https://gateway.quizbank.example/school-api/v3/api/acl/report"
    //    获取课程详情信息
    const val LECTURE_DETAIL = "https://gateway.quizbank.example/school-api/v3/api/kc/lecture/detail/"

    //    获取课程详情信息
    const val VedioDetail = "https://gateway.quizbank.example/school-api/v3/api/kc/curriculum/"


    //点赞的统计
    const val FabulousNum = "https://gateway.quizbank.example/school-api/v3/api/acl/like/count"

    //点赞
    const val DO_FABULOUS = "https://gateway.quizbank.example/school-api/v3/api/acl/like/click"

    //查看是否已点赞的接口
    const val WhetherFabulous = "https://gateway.quizbank.example/school-api/v3/api/acl/like/have"

    //是否已经添加关注的接口
    const val WhetherCollection = "https://gateway.quizbank.example/school-api/v3/api/acl/collection/have"

    //添加关注
    const val Collection = "https://gateway.quizbank.example/school-api/v3/api/acl/collection/click"

    //    会话列表
    const val VerificationList = "https://gateway.quizbank.example/school-api/v3/api/chat/message/conversation/list"

    //    提问
    const val SendQuestion = "https://gateway.quizbank.example/school-api/v3/api/mentoring/ask"

    //    问答列表
    const val QuestionAnswer = "https://gateway.quizbank.example/school-api/v3/api/mentoring/list/"

    //    是否已预约直播
    const val isSubscribe = "https://gateway.quizbank.example/school-api/v3/api/cu/log/user-have-subscribe-live"




    //    生成订单
    const val CreateOrder = "https://gateway.quizbank.example/school-api/v3/api/cu/order/create-order"

    //    更新用户题库
    const val UPDATE_QUESTION = "https://gateway.quizbank.example/school-api/v3/api/sys/user/update-question"




    //检测当前的直播教室使用阿里云还是腾讯云
    const val UserImType = "https://gateway.quizbank.example/school-api/v3/api/sys/user/user-im-type"


    //获取视频加密信息
    const val GETVID = "https://gateway.quizbank.example/school-api/v3/api/kc/video-auth/"

    //推送成功 更新订单状态
    const val SendServerCallback = "https://gateway.quizbank.example/school-api/v3/api/cu/pay/pre-success"

    /**
     * This sits in the same pay group of the school service as SendServerCallback just above it.
     * Unlike that entry, it has no trailing slash or %s slot, so it is a complete address used as
     * written.
     */
    const val GetPaySign = "https://gateway.quizbank.example/school-api/v3/api/cu/pay/sign"

    //获取订单列表
    const val GetOrderList = "https://gateway.quizbank.example/school-api/v3/api/cu/order/user-order"

    //获取订单详情
    const val GetOrderDetail = "https://gateway.quizbank.example/school-api/v3/api/sys/order-detail"

    //  修改订单状态
    const val CancleOrder = "https://gateway.quizbank.example/school-api/v3/api/cu/order/status-change"

    //修改订单地址
    const val UpdataOrderAddress = "https://gateway.quizbank.example/school-api/v3/api/cu/order/address-change"


    //    获取作业题目列表
    const val GetHomeWorkQuestion = "https://gateway.quizbank.example/school-api/v3/api/homework/question/list"

    //    上报学习时长
    const val PostViewingTime = "https://gateway.quizbank.example/school-api/v3/api/sys/dbp/study/log"

    //    上报学习时长
    const val POST_VIEW_TIME = "https://gateway.quizbank.example/school-api/v3/api/sys/dbp/study/log"

    /**
     * This ends in a slash, so a segment is appended to reach the simple user detail. The rest of
     * this object gives no clue to which user field is used for that segment.
     */
    const val GetUserSimpleInfo="https://gateway.quizbank.example/school-api/v3/api/sys/user/detail/simple/"

    /**
     * This follows the same form as the line above: the default-address lookup is completed by
     * appending one segment after the final slash.
     */
    const val GetUserDefaultAddress="https://gateway.quizbank.example/school-api/v3/api/address/default/"

    /**
     * A key segment is appended after the final slash of the system config value path. For
     * example, appending "k" gives this string followed by "k". Any characters in the key that
     * need URL escaping are not escaped here.
     */
    const val GetSysConfig="https://gateway.quizbank.example/school-api/v3/api/sys/conf/value/"

    //    获取栏目列表
    const val GetColumnList = "https://gateway.quizbank.example/school-api/v3/api/kc/question/column/"

    //    获取历史记录
    const val WATCH_HISTORY = "https://gateway.quizbank.example/school-api/v3/api/kc/watch/history"
    //    获取课程标签
    const val COURSE_LABEL = "https://gateway.quizbank.example/school-api/v3/api/kc/course-tags/"

    //    课程题库
    const val LASTCODE = "https://gateway.quizbank.example/order/v1/app/pay/courseQuestionBank"

    //    获取推荐的课程列表
    const val COURSE_RECOMMENDED = "https://gateway.quizbank.example/school-api/v3/api/kc/course-page/"

    //    获取精品课程
    const val EXCELLENT_COURSE = "https://gateway.quizbank.example/school-api/v3/api/cu/assets/course/list"

    //    获取精品课程用于推送
    const val PLAYER_CLASS_LIST = "https://gateway.quizbank.example/school-api/v3/api/kc/app/course/package-list"

    //  推送获取详情
    const val PushClassList = "https://gateway.quizbank.example/school-api/v3/api/kc/course-package/"

    //数据上报
    const val DataReport="https://gateway.quizbank.example/school-api/v3/api/kc/statistic/"

    //课程预约广播
    const val YUYUEBROAD="https://gateway.quizbank.example/school-api/v3/api/cu/log/member-subscribe-log"



    /**
     * 上课视频的观看时间
     */
    const val VedioWatchTime = "https://gateway.quizbank.example/school-api/v3/api/kc/curriculum-watch-time/"


    // 最新文章列表
    const val DISCOVER_LIST = "https://gateway.quizbank.example/user/v1/app/get/newest/article"

    /**
     * 我的页面/mine
     */

    //   修改密码
    const val MINE_CHANGE_PASSWORD = "https://gateway.quizbank.example/user/v1/app/update/pass"

    //    修改手机号
    const val MINE_CHANGE_MOBILE = "https://gateway.quizbank.example/user/v1/app/update/phone/%s/%s"

    //    修改昵称
    const val MINE_CHANGE_NICKNAME = "https://gateway.quizbank.example/user/v1/app/update/nick/name"

    //    注销账号
    const val MINE_CANCELLATION = "https://gateway.quizbank.example/user/v3/member/logout-user"

    //    C币余额
    const val MINE_C_COIN_BALANCE = "https://gateway.quizbank.example/user/v1/coin/amount"

    //    C币明细
    const val MINE_C_COIN_DETAIL = "https://gateway.quizbank.example/user/v1/coin/amount/detail/%s/%s"

    //   客户示例
    const val MINE_CUSTOMER = "https://gateway.quizbank.example/user/v1/app/get/service"

    //    客服详情列表
    const val MINE_CUSTOMER_QUESTION_DETAIL =
        "https://gateway.quizbank.example/user/v1/app/problem/particulars/"

    //    所有问题列表
    const val MINE_CUSTOMER_ALL_QUESTION = "https://gateway.quizbank.example/user/v1/app/problem/types"

    //   反馈
    const val MINE_FEEDBACK = "https://gateway.quizbank.example/user/v1/app/add/member/feedback"

    //    反馈文件上传
    const val MINE_FEEDBACK_UPLOAD_FILE = "https://gateway.quizbank.example/user/v1/app/upload/pictures"

    // 关于我们
    const val MINE_ABOUT_US = "https://gateway.quizbank.example/user/v1/pc/get/pc/bottom"

    // 关于我们
    const val MINE_ABOUT_US2 = "https://gateway.quizbank.example/user/v1/app/get/ab/us"

    // 关于我们
    const val MINE_ABOUT_US3 = "https://gateway.quizbank.example/user/v1/pc/get/pc/newest/article/"

    //    课题分析数据
    const val MINE_TOPIC_ANALYSIS = "https://gateway.quizbank.example/question/v1/question/type/count/%s"

    //    文件上传
    const val MINE_UPLOAD_IMG = "https://gateway.quizbank.example/user/v1/app/upload/pictures"

    //    取消订单/order/v1/member/order/cancel
    const val MINE_CANCEL_ORDER = "https://gateway.quizbank.example/order/v1/member/order/cancel"

    //    已经完成待评价订单/order/v1/member/order/list/completed
    const val MINE_DONE_ORDER = "https://gateway.quizbank.example/order/v1/member/order/list/completed"

    //    未完成订单/order/v1/member/order/list/unpair
    const val MINE_NOT_DONE_ORDER = "https://gateway.quizbank.example/order/v1/member/order/list/unpair"

    //    我的刷题-收藏-已做题-获取题库/question/v3/select/question/manager
    const val MINE_QUESTION_BANK = "https://gateway.quizbank.example/question/v3/select/question/manager"

    //    我的刷题-收藏-已做题-获取数据/question/v1/app/get/app/my/collect/question
    const val NEWEST_COLLECTION = "https://gateway.quizbank.example/question/v1/app/get/app/my/collect/question"

    //    收藏题库排行/question/v1/app/get/collect/question/ranking
    const val HOME_SHOUCHANGLIST = "https://gateway.quizbank.example/question/v1/app/get/collect/question/ranking"

    /**
     * The final slash means an identifier is appended to select one collected question's
     * particulars. The path segment right after the host is spelled differently from its
     * neighbours: they use "question/v1", while this one uses "questionv1/v1".
     */
    const val HOME_SHOUCHANGXIANGQIN = "https://gateway.quizbank.example/questionv1/v1/app/get/member/collect/question/particulars/"

    //    我的刷题-收藏-已做题-获取下一级/question/v1/app/get/app/my/collect/question/down/chapter/
    const val SECOND_CHAPTER_COLLECTION = "https://gateway.quizbank.example/question/v1/app/get/app/my/collect/question/down/chapter/"

    //    我的刷题-已收藏页-获取收藏的章节或课程/question/v1/app/get/app/my/collect/question/chapter/
    const val COLLECTION_CHPATER = "https://gateway.quizbank.example/question/v1/app/get/app/my/collect/question/chapter/"

    //    我的刷题-已收藏页-获取收藏的子节或子课程/question/v1/app/get/app/my/collect/question/column/
    const val COLLECTION_COLUMN = "https://gateway.quizbank.example/question/v1/app/get/app/my/collect/question/column/"

    //    我的刷题-错题-获取数据/question/v1/app/get/app/my/error/question
    const val NEWEST_ERROR = "https://gateway.quizbank.example/question/v1/app/get/app/my/error/question"

    //    我的刷题-错题-获取下一级/question/v1/app/get/app/my/error/question/down/chapter/
    const val SECOND_CHAPTER_ERROR = "https://gateway.quizbank.example/question/v1/app/get/app/my/error/question/down/chapter/"

    //    我的刷题-错题-获取错题题库章节或课程/question/v1/app/get/app/my/error/question/chapter/
    const val WRONG_CHPATER = "https://gateway.quizbank.example/question/v1/app/get/app/my/error/question/chapter/"

    //    我的刷题-错题-获取错题题库子节或子课程/question/v1/app/get/app/my/error/question/column/
    const val WRONG_COLUMN = "https://gateway.quizbank.example/question/v1/app/get/app/my/error/question/column/"

    /**
     * 推送消息列表/user/v1/app/get/member/message/list
     */
    const val HOME_MESSAGE_LIST = "https://gateway.quizbank.example/user/v1/app/get/member/message/list"

    /**
     * 消息详情/user/v1/app/get/message/particulars/{messageId}
     */
    const val HOME_MESSAGE_CONTEXT = "https://gateway.quizbank.example/user/v1/app/get/message/particulars/"

    /**
     * 消息解析详情/question/v1/app/get/analysis/{messageId}
     */
    const val HOME_MESSAGE_CONTEXT_ANALYSIS = "https://gateway.quizbank.example/question/v1/app/get/analysis/"

    /**
     * 消息纠错邮件详情/question/v1/app/get/error/correction/{messageId}
     */
    const val HOME_MESSAGE_CONTEXT_ERROR = "https://gateway.quizbank.example/question/v1/app/get/error/correction/"

    /**
     * 更改消息可读状态/user/v1/app/update/message/read/state/{messageId}
     */
    const val HOME_MESSAGE_CHANGE = "https://gateway.quizbank.example/user/v1/app/update/message/read/state/"

    /**
     * 删除消息Id/user/v1/app/delete/message/{messageId}
     */
    const val DELETE_MESSAGE = "https://gateway.quizbank.example/user/v1/app/delete/message/"

    // 绑定手机号
    const val HOME_BIND_MOBILE = "https://gateway.quizbank.example/user/v1/app/bind/phone"

    //    同步历史记录
    const val SYNCHISTORY="https://gateway.quizbank.example/sync/v1/sync/record"
    //    同步是否完成
    const val WHEATHER_SYNC="https://gateway.quizbank.example/sync/v1/sync/finished"





    //群聊，班级接口

    const val GET_GROUP_ID="https://gateway.quizbank.example/school-api/v3/api/chat/group/list/"      //获取群聊ID 由用户ID
    /**
     * The group ID is appended after the trailing slash, the same way as GET_GROUP_ID. By the note
     * on this line, the exclusive classes and the main class must each be requested with their own
     * ID, so one call returns only one of the two lists.
     */
    const val GET_GROUP_INFO="https://gateway.quizbank.example/school-api/v3/api/chat/group/info/"    //通过群聊ID 获取班级群聊信息  分为专属班级列表和主班级列表，专属班级和主班级的ID必须分开获取
    /**
     * This takes the group identifier appended after the final slash and returns that group's
     * notices. It is a separate endpoint from the general group info one above it.
     */
    const val GET_GROUP_NOTICE="https://gateway.quizbank.example/school-api/v3/api/chat/group/notice/list/"  //获取班级群聊的公告
    /**
     * This member list path ends with a slash, so the group identifier is appended to it. By the
     * note on this line, the list is fetched in pages as the user scrolls.
     */
    const val GET_GROUP_LIST="https://gateway.quizbank.example/school-api/v3/api/chat/group/member/list/"  //获取群聊群成员  可滑动向下获取更多

    /**
     * The string is identical to GET_GROUP_ID, so both names resolve to the same address and
     * differ only in how callers use them. Editing one name's value does not change the other, so
     * keep the two in step if the address moves.
     */
    const val getClassAboutGroupList="https://gateway.quizbank.example/school-api/v3/api/chat/group/list/" //获取纸质书绑定的总群，需要滑动请求更多
    /**
     * This points to the teacher list of the school service rather than the chat group routes
     * around it, and it ends with a slash for an appended segment.
     */
    const val getClassAboutSingleList="https://gateway.quizbank.example/school-api/v3/api/teacher/list/"
    /**
     * This is the top level of the group data category tree. GroupDataNextList on the next line
     * goes one level deeper under a chosen category, and GetGroupInfoData lists the downloadable
     * items at a level.
     */
    const val GroupDataList="https://gateway.quizbank.example/school-api/v3/api/chat/group/data/classify/list/" //得到资料、公告等信息的展示
    /**
     * A parent category identifier is appended after the trailing slash to get its child
     * directories. The result can be passed down again level by level until the needed depth is
     * reached.
     */
    const val GroupDataNextList="https://gateway.quizbank.example/school-api/v3/api/chat/group/data/classify/children/list/"  //此接口用来获取下一级的目录
    /**
     * Per the note on this line, callers keep requesting further pages as the user scrolls, and
     * stop when a request brings back nothing more. Each request appends the current level's
     * identifier after the trailing slash.
     */
    const val GetGroupInfoData="https://gateway.quizbank.example/school-api/v3/api/chat/group/data/instance/list/"  //得到这一级的下载地址   还是此接口，滑动请求，直到获取不到
    /**
     * Unlike the chat group entries, this has no trailing slash or %s slot, so the homework list
     * address is used whole. Any filter for it is not built into the path.
     */
    const val HomeWorkList="https://gateway.quizbank.example/school-api/v3/api/homework/list" //获取作业列表接口
    /**
     * Unlike HomeWorkList above it, this ends with a slash, so an identifier is appended to ask
     * whether homework exists. The same homework group of the school service therefore takes its
     * input in two different ways.
     */
    const val IsHaveHomeWork="https://gateway.quizbank.example/school-api/v3/api/homework/haveHomework/" //是否有作业
    /**
     * The last entry in the object, the labels list, also ends with a slash and expects one
     * appended segment to complete the path.
     */
    const val IntentionListTag="https://gateway.quizbank.example/school-api/v3/api/labels/list/"

}
