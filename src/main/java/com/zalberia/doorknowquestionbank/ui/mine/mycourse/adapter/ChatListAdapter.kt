/*
 * Binds chat entries to one shared row layout, choosing the right-hand icon, its label and the
 * fallback avatar from each item's viewType. getItemViewType passes the item's own viewType
 * through, so 0 marks a group row and 1 a one-to-one row.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.widget.ImageView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.GroupBean

class ChatListAdapter(context: Context, data: List<GroupBean>) : BaseAdapter<GroupBean>(context, data) {
    /**
     * viewType value for a group chat row; other code can read it, but only this class can set it.
     */
    var group = 0
        private set
    val single = 1

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun initLayout(viewType: Int): Int {
        return R.layout.study_message_adapter
    }

    override fun convert(holder: BaseHolder?, item: GroupBean?, position: Int) {
        if (item!!.viewType == group) {
            //是群聊列表
            holder!!.setImageRes(R.id.rightimg, R.mipmap.joingroup).setText(R.id.righttext, "进群")
            // When messageavatar is empty the image view shows the fallback image.
            if (item.messageavatar.isNotEmpty()) { PicassoUtils.loadfilletUrl(item.messageavatar, holder.getView(R.id.ListImg) as ImageView, R.mipmap.groupchat) } else { holder.setImageRes(R.id.ListImg, R.mipmap.groupchat) }
        } else if (item.viewType == single) {
            // One-to-one row: message icon and label, and the personal fallback image when the
            // avatar is empty.
            holder!!.setImageRes(R.id.rightimg, R.mipmap.gosendmessage).setText(R.id.righttext, "发消息")
            if (item.messageavatar.isNotEmpty()) { PicassoUtils.loadfilletUrl(item.messageavatar, holder.getView(R.id.ListImg) as ImageView, R.mipmap.img_i) } else { holder.setImageRes(R.id.ListImg, R.mipmap.img_i) }
        }
        // The name is set on every row, even when viewType is neither 0 nor 1.
        holder!!.setText(R.id.ListName, item.messageName)
    }
}
