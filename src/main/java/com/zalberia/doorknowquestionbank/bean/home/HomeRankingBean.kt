/*
 * Mutable ranking row; a new instance starts with viewType 2 and ranking 4.
 */
package com.zalberia.doorknowquestionbank.bean.home

class HomeRankingBean {
    var viewType: Int = 2
    var ranking: Int = 4
    var name: String = ""
    var time: String = ""
    var score: String = ""
}
