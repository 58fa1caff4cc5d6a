/*
 * Maps chat messages to row layouts by each ChatBean's viewType: sent and received text, sent and
 * received images, and one shared slice layout for silence and add/remove notices.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.ChatBean

class ChatAdapter(context: Context, data: List<ChatBean>) : BaseAdapter<ChatBean>(context, data) {

    /**
     * View-type codes that a ChatBean's viewType is expected to hold; RETRACT has no layout of its
     * own.
     */
    val TEXT_SEND = 0x01
    val TEXT_RECEIVE = 0x02
    val IMG_SEND = 0x03
    val IMG_RECEIVE = 0x04
    val SILENCE = 0x05
    val ADD_REMOVE = 0x06
    val RETRACT = 0x63
    override fun initLayout(i: Int): Int {
        when (i) {
            TEXT_SEND -> return R.layout.item_chat_text_send
            TEXT_RECEIVE -> return R.layout.item_chat_text_receive
            IMG_SEND -> return R.layout.item_chat_img_send
            IMG_RECEIVE -> return R.layout.item_chat_img_receive
            SILENCE -> return R.layout.slice
            ADD_REMOVE -> return R.layout.slice
        }
        // Any unmapped code, RETRACT (0x63) included, yields layout 0.
        return 0
    }

    override fun getItemViewType(i: Int): Int {
        return getItem(i).viewType
    }

    /**
     * chatBean is asserted non-null, so a null item throws here.
     */
    override fun convert(baseViewHolder: BaseHolder?, chatBean: ChatBean?, i: Int) {

        if (chatBean!!.itemType == RETRACT) { }
    }
}
