/*
 * Binds HomeMessageBean items into message rows, filling in title, time and abstract and marking
 * read state on the task view. Taps on itemm and tv_delete are registered as child clicks, so
 * whatever child-click listener the base adapter holds receives them.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeMessageBean

/*
 *  消息界面
 */
class HomeMessageAdapter (context: Context, data: MutableList<HomeMessageBean>) :
        BaseAdapter<HomeMessageBean>(context, data) {

    override fun convert(holder: BaseHolder?, item: HomeMessageBean?, position: Int) {
        // Holder and item are forced non-null, so a null from the base adapter throws
        // NullPointerException.
        holder!!.setText(R.id.tv_messageTitle, item!!.memssageName)
            .setText(R.id.tv_messageTime, item.crtDate)
            .setText(R.id.tv_messageDescription, item.memssageAbstract)
            .addOnChildClickListener(R.id.itemm)
            .addOnChildClickListener(R.id.tv_delete)
        // A memssageIfRead of 0 shows the unread background; 1 and any other value get the read
        // drawable, so the last two branches render the same.
        if (item.memssageIfRead==0){
            holder.setBackgroundRes(R.id.task, R.drawable.home_message_unread)

        }else if(item.memssageIfRead==1){
            holder.setBackgroundRes(R.id.task, R.drawable.read)
        }else{
            holder.setBackgroundRes(R.id.task, R.drawable.read)
        }

    }

    override fun initLayout(viewType: Int): Int {
          return R.layout.home_message_item
    }


}
