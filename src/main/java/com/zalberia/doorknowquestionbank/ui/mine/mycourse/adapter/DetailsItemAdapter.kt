/*
 * Binds course detail rows in one layout: two text lines, a badge chosen by the tag flag and a
 * background chosen by check_item.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.tool.bamUI.BamLinearLayout
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DetailsBean

class DetailsItemAdapter(context: Context, data: List<DetailsBean>)
    : BaseAdapter<DetailsBean>(context, data) {

    override fun initLayout(viewType: Int): Int {
        return R.layout.item_class_buy_try
    }

    override fun convert(holder: BaseHolder?, item: DetailsBean?, position: Int) {
        (holder!!.getView(R.id.anim_view) as BamLinearLayout).closeSuperb()
        holder.setText(R.id.text_top, item!!.item_top_name)
                .setText(R.id.text_bottom, item.item_bottom_name)
        // tag false shows the tyr_see badge and true shows the mianfei badge.
        if (!item.tag) {
            holder.setImageRes(R.id.buy_tyr, R.mipmap.tyr_see)
        } else {
            holder.setImageRes(R.id.buy_tyr, R.mipmap.mianfei)
        }
        // The checked row gets course_top_menu_bk; every other row is set back to dialog_online,
        // so a recycled row loses an earlier highlight.
        if (item.check_item) {
            holder.setBackgroundRes(R.id.background_check, R.drawable.course_top_menu_bk)
        } else {
            holder.setBackgroundRes(R.id.background_check, R.drawable.dialog_online)
        }
    }
}
