/*
 * Draws one result title tab, switching its text, background and text colour on the item's checked
 * flag.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.graphics.Color

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeSearchDetailTitleBean

class HomeSearchDetailTitleAdapter(context: Context, data: List<HomeSearchDetailTitleBean>) : BaseAdapter<HomeSearchDetailTitleBean>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.home_search_detail_title_item
    }

    override fun convert(holder: BaseHolder?, item: HomeSearchDetailTitleBean?, position: Int) {
        // Checked titles read 结果 plus the name, so name 3 gives 结果3, in white over result_show;
        // unchecked titles show the bare name in #333333 on a transparent background.
        holder!!.setText(R.id.tv_titleNum, if(!item!!.checked)item.name else "结果${item.name}")
            .setBackgroundRes(R.id.tv_titleNum, if (item.checked) R.mipmap.result_show else R.color.transparent)
            .setTextColor(R.id.tv_titleNum, Color.parseColor(if (item.checked) "#FFFFFF" else "#333333"))
    }
}
