/*
 * String constants naming the QR code click events for open, close and copy.
 */
package com.zalberia.doorknowquestionbank.ui.constantview.helper

object BuriedPointUtil {

    const val USER_CLICK="cstk_qr_click_open"
    //关闭二维码
    const val USER_CLOSE="cstk_qr_click_close"
    //一键复制
    const val USER_COPY="cstk_qr_click_copy"
}
