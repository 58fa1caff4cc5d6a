/*
 * Holds a path and a name, both starting as empty strings.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.event

class LookBean {
    var path = ""
    var name = ""

}
