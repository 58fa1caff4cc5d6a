/*
 * Holds one notice's id, sender, body, time and image as strings, empty by default.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean

class ListBean {
    var ListName: String  = ""
    var noticeid: String  = ""
    var sendNoticeName: String  = ""
    var noticeBody: String  = ""
    var noticeTime: String  = ""
    var IMG: String  = ""
}
