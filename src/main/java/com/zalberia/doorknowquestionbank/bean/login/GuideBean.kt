/*
 * Holds a single mutable viewType integer that starts at 0.
 */
package com.zalberia.doorknowquestionbank.bean.login

class GuideBean {
    var viewType: Int = 0
}
