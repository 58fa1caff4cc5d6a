/*
 * Holds four mutable string fields, each starting empty, with no logic.
 */
package com.zalberia.doorknowquestionbank.ui.mine.adapter

class ReportBean {
    var leftText = ""
    var rightText = ""
    var bottomText = ""
    var tv_Color = ""
}
