/*
 * Supplies the messagefragmentitem layout for every MessageFragmentBean row. The view type comes
 * from each bean's viewType, but all types share one layout, and convert writes nothing into it.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.home.Bean.MessageFragmentBean

class MessageFragmentAdapter(context: Context, data: List<MessageFragmentBean>) : BaseAdapter<MessageFragmentBean>(context, data) {
    private val TAG = "MessageFragmentAdapter"
    /**
     * These are codes for the viewType values a MessageFragmentBean may carry; initLayout does not
     * consult them.
     */
    val GroupChat = 1
    val TeacherChat = 2
    val Official = 3
    override fun initLayout(viewType: Int): Int {
        return R.layout.messagefragmentitem
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }
    override fun convert(holder: BaseHolder?, item: MessageFragmentBean?, position: Int) {


}}
