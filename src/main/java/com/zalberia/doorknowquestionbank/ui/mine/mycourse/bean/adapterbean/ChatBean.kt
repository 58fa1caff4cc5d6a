/*
 * A plain holder with no behaviour; both codes stay 0 until whoever builds the row sets them.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean

/**
 * One row of ChatAdapter: viewType picks the row layout (ChatAdapter's TEXT_SEND ... ADD_REMOVE codes) and itemType marks
 * a special row such as a retracted message (RETRACT).
 */
class ChatBean {
    var viewType: Int = 0
    var itemType: Int = 0
}
