/*
 * Mutable holder for one ChangeBean, starting with a fresh default instance.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

class FirstBean {
    var changeBean: ChangeBean = ChangeBean()
}
