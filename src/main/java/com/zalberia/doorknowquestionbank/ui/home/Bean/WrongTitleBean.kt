/*
 * An event payload with one Int field, which is 0 until the sender sets it.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

/**
 * Posted by a wrong-question detail page when it shows: that page's position.
 */
class WrongTitleBean {
    var pos = 0
}
