/*
 * Single mutable String holder; resonpen starts as an empty string.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

class PostBean {
    var resonpen : String = ""
}
