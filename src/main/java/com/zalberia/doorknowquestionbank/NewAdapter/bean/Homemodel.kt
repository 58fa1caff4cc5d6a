/*
 * Homemodel is one mutable holder for data about many kinds of list item, such as questions,
 * papers, tasks, articles, videos and comments. Every property starts empty, zero, false, null or
 * -1, so a caller fills only the fields its item uses. Nested objects hold shared numeric codes,
 * and nested data classes describe a paged video payload whose Record entries can be kept in
 * vModel. The setter of isCheck is renamed to setIsCheck because Kotlin would otherwise give it
 * the JVM name setCheck, which is also the name of the setter for the check property.
 */
package com.zalberia.doorknowquestionbank.NewAdapter.bean

import com.zalberia.doorknowquestionbank.ui.NewActivity.SixTypeQuestion.QuestionBean
import java.io.File

/**
 * 首页模型
 */
class Homemodel() {

    //Record对象
    var vModel:Record?=null
    /**
     * option and optionCheck are separate nullable references of the same type, and both stay null
     * until a caller assigns them.
     */
    var option: QuestionBean.Options? = null
    var optionCheck: QuestionBean.Options?=null

    /**
     * 题目类型
     */
    var quetsionType: Byte = 0

    var qErrorNum = 0//错题数

    var qRightNum = 0//对题数

    var qType = 0


    /**
     * 是否点击了收藏
     */
    @set:JvmName("setIsCheck")
    var isCheck: Boolean = false

    /**
     * 是否添加进题库
     */
    var check: Boolean = false
    /**
     * 是否点赞了
     */
    var isFabulou = false

    var articleType = 0
    var code = 0
    var taskNum = 0
    var types = 0
    var videoId: String = ""
    var playerUrl: String = ""
    var videoCover: String = ""
    var videoTitle: String = ""
    var columnId: String = ""
    var columnName: String = ""
    var articleId: String = ""
    var articleContent: String = ""
    var linkPath: String = ""
    var articleTitle: String = ""
    var articleCreateTime: String = ""
    var articleLikeNumber = 0
    var articleCommentNumber = 0
    var articleImg: String = ""
    var articlecolumnId: String = ""
    var articleLikeStatus = false//点赞状态  true点赞  false取消点赞

    var simulatedCheck = false//选中添加进试卷（模拟试卷）

    var playurl: String = ""
    var playTitle: String = ""
    var playImg: String = ""
    var commentId: String = ""
    var authorId: String = ""
    var commentHeader: String = ""
    var commentTime: String = ""
    var commentContent: String = ""
    var isLastComment: String = ""
    var commentName: String = ""
    var loadState = 0//0正在加载  1完成     2加载失败
    var fabulous = 0
    var commentNumber = 0
    var commentFabulous = 0
    var commentIsFabulous = false
    var videoLookNumber: Int = 0
    var videoCommentNumber: Int = 0
    var ImgFile: File? = null


    var childAuthorId: String = ""
    var landlordName: String = ""
    var coverName: String = ""
    var content: String = ""

    var readNum = 0
    /**
     * viewType starts at -1 rather than 0, so an item whose view type was never set can be told
     * apart from one given type 0.
     */
    var viewType: Int = -1


    /**
     * 新增抽题  question
     */

    var callBackList: ArrayList<Homemodel>? = null
    //questionbench信息
    var categoryId: String = ""
    var paperId: String = ""
    var taskName: String = ""
    /**
     * This type is a String, unlike the Int fields qType and types, so it has to be compared as
     * text, for example "1".
     */
    var type: String = ""//type 1：每日任务
    var taskTag: String = ""
    var totalScore: Int = 0 //试卷总分  totalScore
    var paperBestSroce = 0
    var examId: String = ""
    var paperName: String = ""   //试卷名　
    var lastExamTime: String = ""
    var score: Int = 0 //上次得分
    var totalQuestion: String = "" //总共几道题
    var typeName: String = ""//　type　所属类别

    var ifAchieve: String = ""//ifAchieve 是否需要解锁（-1 需要解锁   0 不需要解锁  正整数是需要达到的成就值）
    var achieveNum: Int = 0//成就值 默认为0
    var imgUrl: String = ""
    var taskAbstract: String = ""


    /**
     * newquestion  question
     */
    var qId: String = ""
    var author: String = ""
    var qHeader: String = ""
    var qnickName: String = ""
    var qTime: String = ""
    var question: String = ""
    /**
     * The default of -1 matches none of the codes 0, 1 and 2 in QexamineBean, so an unset value is
     * not read as any review state.
     */
    var examineType = -1//试题审核类型
    var examineText = ""//试题审核文字
    var qTitle: String = ""
    var qFrom: String = ""
    var analysis: String = ""
    var answer: String = ""
    var qQuestionId = "" //新增试卷eaxm的id
    var typeId: String = ""
    var typeContent: String = ""

    //存储考试耗时
    var duration = 0
    //点亮所需能量
    var needCount = 0
    //累计能量
    var maxCount = 0
    var simulatedName: String = ""

    //审核时使用的题目模型
    var questionType = 0


    //试题审核状态
    object QexamineBean {
        val examineSuccess = 0
        val examineFaild = 1
        val examining = 2
    }

    /**
     * These are var properties of a singleton object, so reassigning one changes the value for
     * every reader in the process.
     */
    object QTypebean {
        var single = 0//单选题 与后台约定0代表单选题
        var multiple = 1//多选题 与后台约定1代表多选题
        var indefinite = 2//不定项选择题  与后台约定2代表不定项选择题
        var blanks = 3//填空题  与后台约定3代表填空题
        /**
         * bankanswer and shortanswer both hold 4, so a question type of 4 equals both constants
         * and a comparison cannot tell them apart.
         */
        var bankanswer = 4//答案是填空数
        var shortanswer = 4//简答题 与后台约定4代表简答题
        var judge = 5//判断题
    }



    //模拟考试中  在卷内的点亮题目是否选择 true选择   false未选择
    var isAddSlide = false

    //是否是考试过了的点亮题目   true考过了  false没有考过
    var isVisible = false


     /**
      * As a data class, VideoBean gets equals, hashCode and copy built from all eight constructor
      * properties, including the orders and records lists.
      */
     data class VideoBean(
        val current: Int,
        val hitCount: Boolean,
        val orders: List<Order>,
        val pages: Int,
        val records: List<Record>,
        val searchCount: Boolean,
        val size: Int,
        val total: Int
    )

    data class Order(
        val asc: Boolean,
        val column: String
    )

    /**
     * Several properties are declared as non-null Any, so a caller must cast or type-check them
     * before using them as a specific type, and all properties are read-only vals.
     */
    data class Record(
        val author: String,
        val bannerPath: Any,
        val bannerShow: Any,
        val client: Any,
        val columnId: String,
        val columnName: Any,
        val commentNum: Int,
        val content: String,
        val createBy: String,
        val createTime: String,
        val digest: String,
        val extPaths: String,
        val flag: Boolean,
        val id: String,
        val infoExts: Any,
        val keyWords: String,
        val likeupNum: Int,
        val linkFlag: Any,
        val linkPath: Any,
        val linkType: Any,
        val loginId: Any,
        val modifyTime: String,
        val productTradeId: Any,
        val readNum: Int,
        val recommendPostion: String,
        val seqVal: Int,
        val surfacePlot: String,
        val title: String,
        val tkProductExaminationId: String,
        val tkProductTradeId: String,
        val topSign: String,
        val type: String
    )
}
