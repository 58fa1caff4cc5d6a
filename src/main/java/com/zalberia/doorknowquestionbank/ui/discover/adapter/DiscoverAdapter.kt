/*
 * Binds each DiscoverBean to a discover_item row that shows its typeName, and enlarges the text of
 * checked entries. The base adapter takes the layout from initLayout and calls convert for each
 * row.
 */
package com.zalberia.doorknowquestionbank.ui.discover.adapter

import android.content.Context
import android.widget.TextView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.discover.DiscoverBean
import com.zalberia.doorknowquestionbank.tool.DensityUtils

/**
 * 发现 的 自定义适配器
 */
class DiscoverAdapter(context: Context, data: List<DiscoverBean>) : BaseAdapter<DiscoverBean>(context, data) {

    override fun initLayout(viewType: Int): Int {
        return R.layout.discover_item
    }

    override fun convert(holder: BaseHolder?, item: DiscoverBean?, position: Int) {
        holder!!.setText(R.id.tv_typeName, item!!.typeName)
        val tvTypeName: TextView = holder.getView(R.id.tv_typeName) as TextView
        // Both branches set a size, so a recycled row that was once checked does not keep the 25
        // size; unchecked rows go back to 17.
        if (item.checked) {
            //选中 文字大小变大
            tvTypeName.textSize = DensityUtils.dp2sp(mContext, 25f).toFloat()
        } else {
            tvTypeName.textSize = DensityUtils.dp2sp(mContext, 17f).toFloat()
        }
    }
}
