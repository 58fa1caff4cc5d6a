/*
 * Mutable photo-search query record whose count starts at 0 under a preset date label.
 */
package com.zalberia.doorknowquestionbank.bean.home

class HomeTakePhotoSearchBean {
    var id: String = ""
    var queryContent: String = ""
    var count: Int = 0
    var date: String = "今天"
}
