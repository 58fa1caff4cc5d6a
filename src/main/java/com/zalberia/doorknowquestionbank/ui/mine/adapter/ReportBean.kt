package com.zalberia.doorknowquestionbank.ui.mine.adapter

/**
 * Plain holder in which every field starts as an empty string.
 */
class ReportBean {
    var LeftText = ""
    var RightText = ""
    var BottomText = ""
    var tv_Color = ""
}
