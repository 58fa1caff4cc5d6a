/*
 * Mutable holder for an unread-message count, zero until a caller sets it.
 */
package com.zalberia.doorknowquestionbank.ui.home.Bean

class CornerMarkerCode() {

    /**
     * 未读消息数
     */
    var unReadNumber: Int = 0
}
