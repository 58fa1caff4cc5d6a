/*
 * Binds each group row in the groupuser layout, putting listName into NickName and loading listImg
 * into headimg with defaultchat as the placeholder.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.GroupListBean

class GroupListAdapter(context: Context, data: MutableList<GroupListBean>) : BaseAdapter<GroupListBean>(context, data) {

    override fun initLayout(viewType: Int): Int {
        return R.layout.groupuser
    }

    override fun convert(holder: BaseHolder?, item: GroupListBean?, position: Int) {

        // Both holder and item are forced non-null with !!, so a null in either throws
        // NullPointerException.
        holder!!.setText(R.id.NickName, item!!.listName)

        PicassoUtils.loadfilletUrl(
            item.listImg,
            holder.getView(R.id.headimg),
            R.mipmap.defaultchat
        )
    }
}
