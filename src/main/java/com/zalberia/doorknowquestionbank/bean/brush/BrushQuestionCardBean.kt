/*
 * Every field starts at 0 or empty. status 0 equals QuestionConstant.CARD_STATUS_NOT_DONE, while
 * viewType 0 matches neither cell kind until it is set.
 */
package com.zalberia.doorknowquestionbank.bean.brush

/**
 * One cell of the answer card: a type header (viewType 2, option = the type's name) or a question
 * (viewType 1, option = its number, pos = its page, status = a QuestionConstant.CARD_STATUS_*).
 */
class BrushQuestionCardBean {
    var viewType = 0
    var option = ""
    var pos = 0
    var status = 0
}
