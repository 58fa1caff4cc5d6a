/*
 * Mutable settings for a simulated exam room: category, test time, free flag and per-question-type
 * rules.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean

class QuestionBankSimulateRoomBean {
    var categoryId: String? = null
    var testTime: String? = null
    var freeFlag: Byte? = null
    var pagerRuleDetailList: MutableList<PagerRuleDetailListBean>? = null

    class PagerRuleDetailListBean {
        var questionTypeName: String? = null
        /**
         * Short fields default to zero, so an unset rule reads as zero questions scoring zero.
         */
        var questionQuantity: Short = 0
        var questionTypeId: String? = null
        var optionScore: Short = 0
    }
}
