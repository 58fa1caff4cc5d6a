/*
 * Builds each home_wrong_record_item row from a HomeWrongRecordBean: where and description go in
 * as plain text, and the title is rendered through HtmlUtils. A rank badge gets its own drawable
 * for ranks 1, 2 and 3, and a shared drawable for any other rank.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeWrongRecordBean
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils

class HomeWrongRecordAdapter(context: Context, data: List<HomeWrongRecordBean>) :
    BaseAdapter<HomeWrongRecordBean>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.home_wrong_record_item
    }

    override fun convert(holder: BaseHolder?, item: HomeWrongRecordBean?, position: Int) {
        holder!!.setText(R.id.tv_where, item!!.where)
            .setText(R.id.tv_description, item.description)
        val tv_wrongTitle: TextView = holder.getView(R.id.tv_wrongTitle)
        // HtmlUtils.getHtml receives the target TextView as well as the title, and its result
        // becomes that view's text.
        tv_wrongTitle.text = HtmlUtils.getHtml(mContext, tv_wrongTitle, item.title)

        // Only -1 hides the badge; any other rank, including 0, is shown, e.g. 7 appears as "7" on
        // the shared background.
        if (-1 == item.rank) {
            holder.setVisibility(R.id.tv_rank, View.GONE)
        } else {
            holder.setVisibility(R.id.tv_rank, View.VISIBLE)
                .setText(R.id.tv_rank, item.rank.toString())
            when (item.rank) {
                1 -> {
                    holder.setBackgroundRes(R.id.tv_rank, R.drawable.home_wrong_record_one_bg)
                }
                2 -> {
                    holder.setBackgroundRes(R.id.tv_rank, R.drawable.home_wrong_record_two_bg)

                }
                3 -> {
                    holder.setBackgroundRes(R.id.tv_rank, R.drawable.home_wrong_record_three_bg)
                }
                else -> {
                    holder.setBackgroundRes(R.id.tv_rank, R.drawable.home_wrong_record_other_bg)
                }
            }

        }


    }
}
