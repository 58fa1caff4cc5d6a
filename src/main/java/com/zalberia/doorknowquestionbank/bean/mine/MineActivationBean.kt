/*
 * Mutable row with left and right names, a check flag and two ids, viewType starting at -9.
 */
package com.zalberia.doorknowquestionbank.bean.mine

class MineActivationBean {
    var viewType: Int = -9
    var name_Left: String=""
    var name_Right: String=""
    var isCheck: Boolean=false
    var id: String=""
    var categoryId: String=""
}
