/*
 * Binds each HomeRankMatchBean into the single home_rank_match_item layout, showing its option and
 * its content as plain text.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeRankMatchBean

class HomeRankMatchAdapter(context: Context, data: List<HomeRankMatchBean>) : BaseAdapter<HomeRankMatchBean>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.home_rank_match_item
    }

    override fun convert(holder: BaseHolder?, item: HomeRankMatchBean?, position: Int) {
        // Both holder and item are asserted non-null, so a null from the caller throws instead of
        // skipping the row.
        holder!!.setText(R.id.tv_option, item!!.option)
            .setText(R.id.tv_content, item.content)
    }
}
