/*
 * Mutable named entry whose checked flag starts false until set.
 */
package com.zalberia.doorknowquestionbank.bean.home

class HomeSearchDetailTitleBean {
    var name: String =""
    var checked:Boolean =false
}
