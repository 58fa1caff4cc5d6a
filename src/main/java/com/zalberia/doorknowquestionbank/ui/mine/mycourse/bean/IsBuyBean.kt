package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

class IsBuyBean {
    /**
     * Starts at zero; nothing here keeps it from going negative.
     */
    var SurplusDay: Int = 0
    var CourseId: String = ""
}
