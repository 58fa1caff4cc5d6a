package com.zalberia.doorknowquestionbank.bean.mine

/**
 * 描述:我的题库
 */
class MineQuestionBankBean {
    var name = ""
    var date = ""
    var id = "" // 课程ID
    var questionCount = 0 // 已刷题数
    var totalQuestionCount = 0 // 总题数
    /**
     * Stored as its own field; nothing here derives it from questionCount and totalQuestionCount.
     */
    var progress = 0 // 进度
    var qmRemark = "" //0=》主观题 1=》客观题
    var categoryId = "" // 分类ID
    var categoryName = "" // 分类名称
    var tkProductExaminationId = "" // 考试机构id
    var tkProductTradeId = "" // 考试机构职业类别id
    var viewType = 1
    var fatherId = "" //课程父级id
}
