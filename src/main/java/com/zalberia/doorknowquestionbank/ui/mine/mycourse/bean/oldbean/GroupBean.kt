/*
 * Holds a group's identifiers, name, avatar and member counts as strings; viewType starts at -1
 * and memberAdd starts true.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean

class GroupBean {
    var type: Int = 0
    var viewType: Int  = -1
    var memberAdd = true
    var messageID: String  = ""
    var messageName: String  = ""
    var name: String  = ""
    var messageCode: String  = ""
    var messageavatar: String  = ""
    var maxMemberCount: String  = ""//最大群成员数
    var currentMemberCount: String  = ""
}
