/*
 * Every field starts non-null, so a row built in code begins empty. expanded starts false, and
 * kaoshiit starts as an empty mutable list.
 */
package com.zalberia.doorknowquestionbank.bean.brush

/**
 * A row of the exam chooser: an industry, one of its exams, or a separator (viewType).
 */
class BrushChooseIndustryBean {
    var viewType: Int = 0
    var id: String = ""
    var showName: String = ""
    var description: String = ""
    var icon: String = ""
    var fatherId: String = ""
    var kaoshi: String = ""
    var expanded: Boolean = false
    var kaoshiit: MutableList<String> = mutableListOf()
}
