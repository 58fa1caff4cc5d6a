/*
 * Mutable holder for one search list row, with viewType defaulting to 0. Every field has a
 * non-null default, including an empty tagList and a preset history title.
 */
package com.zalberia.doorknowquestionbank.bean.home

class HomeSearchBean {
    var viewType: Int = 0
    var search_history_title: String = "搜索历史"
    var search_history: String = ""
    var id: String = ""
    var name: String = ""
    var tagList: ArrayList<String> = arrayListOf()
    var categoryNumber: String = ""
    var buyNumber: String = ""
    var summary: String = ""
    var keywords:String=""
}
