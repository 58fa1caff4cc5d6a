package com.zalberia.doorknowquestionbank.bean.mine

class MineActivationBean {
    /**
     * Defaults to -9, apart from the 0 or 1 other beans start with.
     */
    var viewType: Int = -9
    var Name_Left: String=""
    var Name_Right: String=""
    var IsCheck: Boolean=false
    var Id: String=""
    var categoryId: String=""
}
