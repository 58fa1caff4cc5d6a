/*
 * Mutable row holding the same question fields and defaults as HomeSearchDetailQuestionBean, plus
 * collectFlag and a set of per-row state flags. The three position-like fields, posOnclick,
 * morePos and checkWho, all start at -1, and isenable starts true while every other flag starts
 * false.
 */
package com.zalberia.doorknowquestionbank.bean.home

class HomeWrongRecordDetailBean {
    var questionType: Int = 0
    var viewType: Int = 1
    var option: String = ""
    var content: String = ""
    var rightFlag: Int = 1
    var collectFlag: String = ""
    var posOnclick: Int = -1
    var moreCheck: Boolean = false
    var isChoose: Boolean = false
    var isSumbit: Boolean = false
    var isDo: Boolean = false
    var morePos: Int = -1
    var ItemName: String = ""
    var checkWho: Int = -1
    var isenable: Boolean = true
    var editTextBody: String = ""
    var moreSumbit: Boolean = false
    var isSetValue: Boolean = false
}
