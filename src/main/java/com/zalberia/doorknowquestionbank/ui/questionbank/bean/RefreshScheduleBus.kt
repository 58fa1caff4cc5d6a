/*
 * Holds a single mutable isNew flag that starts as true.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.bean

class RefreshScheduleBus {
    var isNew: Boolean = true
}
