/*
 * Pairs two strings shown side by side in one grade table row. Both start empty.
 */
package com.zalberia.doorknowquestionbank.bean.brush

/**
 * One row of a grade table: a label and its value.
 */
class BrushGradeBean {
    var leftText = ""
    var rightText = ""
}
