/*
 * Gathers plain Int codes that the question screens compare against, in groups. The groups reuse
 * the same small numbers, so only the group gives a value its meaning.
 */
package com.zalberia.doorknowquestionbank.constant

/**
 * Values the PK question screens share: question types (0–5, the order of their type names), the
 * question rows' view types, answer-card states, answer modes, font sizes and where the questions
 * come from.
 */
object QuestionConstant {
    const val QUESTION_TYPE_CHOICE_SINGLE = 0
    const val QUESTION_TYPE_CHOICE_MULTI = 1
    const val QUESTION_TYPE_CHOICE_UNCERTAIN = 2
    const val QUESTION_TYPE_BLANK = 3
    const val QUESTION_TYPE_SHORT_ANSWER = 4
    const val QUESTION_TYPE_CHOICE_JUDGE = 5

    /**
     * Row view types start at 1, the same values BrushQuestionBean.viewType holds.
     */
    const val QUESTION_VIEW_TYPE_CHOICE = 1
    const val QUESTION_VIEW_TYPE_BLANK = 2
    const val QUESTION_VIEW_TYPE_SHORT_ANSWER = 3

    /**
     * Stored in BrushQuestionCardBean.status. 0 is also that field's default, so an unset cell
     * reads as not done.
     */
    const val CARD_STATUS_NOT_DONE = 0
    const val CARD_STATUS_CHECKED = 1
    const val CARD_STATUS_ERROR = 2
    const val CARD_STATUS_CORRECT = 3

    /**
     * Answer modes and font sizes both count from 0 as plain Ints, so the compiler cannot catch
     * one passed where the other is expected.
     */
    const val QUESTION_ANSWER_MODE_PRACTICE = 0
    const val QUESTION_ANSWER_MODE_DETECTION = 1
    const val QUESTION_ANSWER_MODE_READ = 2

    const val QUESTION_FONT_SPECIFICATION_LITTLE = 0
    const val QUESTION_FONT_SPECIFICATION_NORMAL = 1
    const val QUESTION_FONT_SPECIFICATION_BIGGER = 2

    const val QUESTION_SOURCE_FROM_RANK = 1
}
