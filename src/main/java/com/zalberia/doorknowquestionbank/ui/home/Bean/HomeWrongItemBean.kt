/*
 * @JvmField exposes the fields to Java without getters, so getQuestion is written out. question
 * starts as an empty list rather than null.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

/**
 * The questions a list hands to QuestionBankAnswerECActivity (posted sticky): which list (model),
 * the answer mode (type), the question to open first (index) and the questions themselves.
 */
class HomeWrongItemBean<T> {
    @JvmField var model = 0
    @JvmField var type = 0
    @JvmField var index = 0
    @JvmField var question: List<T> = ArrayList()

    fun getQuestion(): List<T> = question
}
