package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean

/**
 * All notice fields, time included, are strings that default to empty rather than null.
 */
class ListBean {
    var ListName: String  = ""
    var Noticeid: String  = ""
    var SendNoticeName: String  = ""
    var NoticeBody: String  = ""
    var NoticeTime: String  = ""
    var IMG: String  = ""
}
