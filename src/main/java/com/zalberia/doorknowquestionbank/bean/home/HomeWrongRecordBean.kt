/*
 * Mutable wrong-record entry; rank starts at -1 and every string starts empty.
 */
package com.zalberia.doorknowquestionbank.bean.home

class HomeWrongRecordBean {
    var title: String = ""
    var where: String = ""
    var description: String = ""
    var rank: Int = -1
    var id: String = ""
}
