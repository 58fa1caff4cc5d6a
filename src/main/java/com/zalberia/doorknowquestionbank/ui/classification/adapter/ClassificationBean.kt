/*
 * Mutable row with fields for both columns; viewType stays -1 until assigned.
 */
package com.zalberia.doorknowquestionbank.ui.classification.adapter

class ClassificationBean {
    var viewType = -1
    var leftId = ""
    var leftName = ""
    var leftCheck = false
    var rightid = ""
    var rightName = ""
    var rightCheck = true
}
