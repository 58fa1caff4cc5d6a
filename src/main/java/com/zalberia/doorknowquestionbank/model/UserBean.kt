/*
 * Mutable holder for a user's profile fields, all with defaults, so a fresh instance counts as
 * empty: strings are null, flags are false and counts are 0.
 */
package com.zalberia.doorknowquestionbank.model

class UserBean {

    var id: String? = null
    var studentNumber: String? = null
    var phone: String? = null
    var headImgUrl: String? = null
    var sex: String? = null
    /**
     * These three flags start false, so an unfilled instance reads as unlocked, not enabled and
     * unbound.
     */
    var isIsLocked: Boolean = false
    var isIsEnabled: Boolean = false
    var isIsBind: Boolean = false
    var createTime: String? = null
    var lastLoginTime: String? = null
    var lastLoginIp: String? = null
    var nickName: String? = null
    var userSourceName: String? = null
    var registerSourceName: String? = null
    var thirdType: Int = 0
    var thirdTypeName: String? = null
    var registerSource: Int = 0
    var userSource: Int = 0
    var totalExpendCoin: Int = 0
    var currentUseCoin: Int = 0
}
