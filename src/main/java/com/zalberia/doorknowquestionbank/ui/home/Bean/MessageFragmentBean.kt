/*
 * Mutable row model for a message list. viewType tags the row kind, flags mark muting and return,
 * and position records the row's index. Every field starts empty, zero, false or null.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

class MessageFragmentBean() {

    //条目类型
    var viewType: Int = 0

    //true-被禁言 false-可以发消息
    var jinyan = false

    /**
     * Both IDs stay null until set, so readers must handle absence.
     */
    var GroupID: Long? = null

    var SingleID: Long? = null

    var UserAppKey = ""

    //官方消息底部文字
    var officailBottomText = ""

    //官方消息时间
    var officailTime = ""

    //官方消息未读数
    var OfficailUnread = 0

    //是否归还
    var IsReturn = false


    /**
     * 在集合中第几个位置
     */
    var position = 0
}
