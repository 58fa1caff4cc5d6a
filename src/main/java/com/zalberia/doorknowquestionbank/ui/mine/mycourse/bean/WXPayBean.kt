/*
 * Nullable payment fields Gson fills from JSON; absent keys stay null.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean

import com.google.gson.annotations.SerializedName

class WXPayBean{
    var appid: String? = null
    var noncestr: String? = null
    /**
     * Maps JSON key package, a reserved Kotlin word.
     */
    @SerializedName("package")
    var packageX: String? = null
    var partnerid: String? = null
    var sign: String? = null
    var timestamp: String? = null
    var payProtocol: String? = null
    var paymentType: String? = null
    var prepayid: String? = null
}
