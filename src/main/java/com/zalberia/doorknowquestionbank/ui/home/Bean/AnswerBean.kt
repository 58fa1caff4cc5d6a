/*
 * Fields default to empty strings and 0, so a missing value reads as empty and questionType stays
 * 0 until it is set.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

/**
 * One answer part of a question in a message: its option letter, text and whether it is right
 * ("1"); questionType is set by the screen and picks the row's layout.
 */
class AnswerBean {
    var option: String = ""
    var content: String = ""
    var rightFlag: String = ""
    var questionType: Int = 0
}
