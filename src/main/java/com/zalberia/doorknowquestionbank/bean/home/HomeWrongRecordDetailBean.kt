package com.zalberia.doorknowquestionbank.bean.home

class HomeWrongRecordDetailBean {
    var questionType: Int = 0
    var viewType: Int = 1
    var option: String = ""
    var content: String = ""
    var rightFlag: Int = 1
    var collectFlag: String = ""
    /**
     * posOnclick, MorePos and CheckWho start at -1, and every flag starts false except isenable,
     * which starts true.
     */
    var posOnclick: Int = -1
    var MoreCheck: Boolean = false
    var IsChoose: Boolean = false
    var IsSumbit: Boolean = false
    var IsDo: Boolean = false
    var MorePos: Int = -1
    var ItemName: String = ""
    var CheckWho: Int = -1
    var isenable: Boolean = true
    var EditTextBody: String = ""
    var MoreSumbit: Boolean = false
    var isSetValue: Boolean = false
}
