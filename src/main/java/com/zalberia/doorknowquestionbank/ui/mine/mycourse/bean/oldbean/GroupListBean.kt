/*
 * Holds one list row's name, key, role, sex, image, display flags and a posStart–posEnd pair, with
 * viewType starting at -1.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean

class GroupListBean {
    var listName: String  = ""
    var key :String  = ""
    var listId : String  = ""
    var role : String  = ""//角色
    var Listsex : String  = ""//sex
    var IsShowFlag = false
    var listImg : String  = ""
    var isShowEspecially = false //是否为特殊身份
    var posStart = 0
    var posEnd = 0
    var titleText :String  = ""
    var viewType = -1
}
