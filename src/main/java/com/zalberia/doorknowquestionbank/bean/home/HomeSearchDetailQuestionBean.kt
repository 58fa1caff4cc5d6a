/*
 * Mutable question row defaulting to questionType 0, viewType 1 and rightFlag 1.
 */
package com.zalberia.doorknowquestionbank.bean.home

class HomeSearchDetailQuestionBean {
    var questionType: Int = 0
    var viewType: Int = 1
    var option: String = ""
    var content: String = ""
    var rightFlag: Int = 1
}
