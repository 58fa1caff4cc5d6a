package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean

/**
 *描述: 是否刷新
 */
class WheatherRefresh {
    /**
     * Starts false, so a new instance asks for no refresh until `do` is set.
     */
    var `do` = false
}
