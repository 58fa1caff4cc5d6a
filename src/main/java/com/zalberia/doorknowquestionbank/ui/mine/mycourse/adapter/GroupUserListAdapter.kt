/*
 * Binds a mixed list of title rows and member rows. getItemViewType reads each bean's own
 * viewType, initLayout turns that value into a layout, and convert branches on the same value. A
 * title row gets only its text; a member row gets avatar, name and role label.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.GroupListBean

class GroupUserListAdapter(context: Context, data: MutableList<GroupListBean>) : BaseAdapter<GroupListBean>(context, data) {
    /**
     * These are the viewType values GroupListBean must carry; initLayout and convert both compare
     * against them.
     */
    val titleView = 1
    val contentView = 2


    /**
     * Any viewType other than titleView or contentView returns layout 0.
     */
    override fun initLayout(viewType: Int): Int {
        if (viewType == titleView) {
            return R.layout.listtile
        } else if (viewType == contentView) {
            return R.layout.useritem
        }
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun convert(holder: BaseHolder?, item: GroupListBean?, position: Int) {
        val viewType = item!!.viewType
        if (viewType == titleView) {
            holder!!.setText(R.id.title, item.titleText)

        } else if (viewType == contentView) {

            PicassoUtils.loadfilletUrl(
                item.listImg,
                holder!!.getView(R.id.header),
                R.mipmap.defaultchat
            )
            holder!!.setText(R.id.name, item.listName)
            // Roles "0" and "1" share one label and "4" has its own, while "3" hides the label.
            // Any other role leaves the label's visibility and text as last set on this view.
            when (item.role) {
                "0", "1" -> {
                    holder.getView<TextView>(R.id.role).visibility = View.VISIBLE
                    holder!!.setText(R.id.role, "管理员")
                }
                "3" -> {
                    holder.getView<TextView>(R.id.role).visibility = View.GONE
                }
                "4" -> {//老师
                    holder.getView<TextView>(R.id.role).visibility = View.VISIBLE
                    holder!!.setText(R.id.role, "老师")
                }
            }
        }
    }
}
