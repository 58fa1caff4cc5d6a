/*
 * Every field has an empty or false default, so no row is ticked and no row drills down until the
 * list fills them in.
 */
package com.zalberia.doorknowquestionbank.bean.brush

/**
 * A row of the exam search and sub-category lists: isFlag "1" drills down, others can be ticked.
 */
class BrushSearchBean {
    var viewType: Int = 0
    var isFlag: String = ""
    var fatherId: String = ""
    var checked: Boolean = false
    var defaultFlag: String = ""
    var id: String = ""
    var showName: String = ""
    var kaoshi: String = ""
}
