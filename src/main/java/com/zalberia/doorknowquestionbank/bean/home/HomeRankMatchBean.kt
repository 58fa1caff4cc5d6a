/*
 * Mutable holder pairing an option string with its content, both starting empty.
 */
package com.zalberia.doorknowquestionbank.bean.home

class HomeRankMatchBean {
    var option: String = ""
    var content: String = ""
}
