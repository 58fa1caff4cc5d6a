/*
 * Integer codes: VEDIO is 1 and QUESTION_BANK is 2.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper

object LoginType {
    val VEDIO =1
    val QUESTION_BANK =2
}
