/*
 * Holds the row kind that a subject chooser list adapter switches on.
 */
package com.zalberia.doorknowquestionbank.bean.brush

/**
 * A row of the subject chooser: a subject (viewType 1), one of its children (2) or a separator (3).
 */
class BrushChooseSubjectBean {
    var viewType: Int = 0
}
