/*
 * Carries only the row kind that the question list adapter uses to pick a layout.
 */
package com.zalberia.doorknowquestionbank.bean.brush

/**
 * A row of the question list: a choice (viewType 1), blank (2) or short-answer (3) question.
 */
class BrushQuestionBean {
    var viewType: Int = 0
}
