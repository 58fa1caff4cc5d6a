/*
 * Stores one list row's text, tick state and ids. The ids default to empty strings, so divider,
 * "more" and "switch" rows can leave them unset.
 */
package com.zalberia.doorknowquestionbank.bean.brush

/**
 * A row of the switch-exam list: an exam category (viewType 1), a divider (2), "more" (3) or
 * "switch" (4). checked marks the category the user studies now.
 */
class BrushSwitchExaminationBean {
    var viewType: Int = 0
    var name: String = ""
    var checked: Boolean = false
    var categoryId: String = ""
    var tkProductExaminationId: String = ""
    var tkProductTradeId: String = ""
}
