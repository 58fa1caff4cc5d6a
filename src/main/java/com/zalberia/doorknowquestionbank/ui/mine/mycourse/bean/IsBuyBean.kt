/*
 * Mutable course id and remaining-day count, defaulting to empty and zero.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

class IsBuyBean {
    var surplusDay: Int = 0
    var courseId: String = ""
}
