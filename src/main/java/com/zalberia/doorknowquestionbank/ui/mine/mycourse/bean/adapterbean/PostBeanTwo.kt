/*
 * Response String plus two Ints; pos defaults -1, position 0.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

class PostBeanTwo {
    var response: String = ""
    var pos :Int = -1
    var position :Int = 0
}
