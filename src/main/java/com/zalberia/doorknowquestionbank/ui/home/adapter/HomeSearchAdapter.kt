/*
 * Binds a search result to home_search_item: its name, its summary, a line counting subjects and
 * learners, up to four tags, and the last occurrence of the search keyword in the name tinted.
 * Tags and highlight are reset on every bind, so a holder never keeps another item's state.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeSearchBean

import kotlin.text.lastIndexOf

class HomeSearchAdapter(context: Context, data: List<HomeSearchBean>) : BaseAdapter<HomeSearchBean>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.home_search_item
    }

    override fun convert(holder: BaseHolder?, item: HomeSearchBean?, position: Int) {
        if (item == null || holder == null) return
        // All four tags are hidden first so a reused row keeps no tags from an earlier item; the
        // count line reads 共3科, eight spaces, 120人已学习 for categoryNumber 3 and buyNumber 120.
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_description, item.summary)
            .setText(R.id.tv_count, "共${item.categoryNumber}科" + "        " + "${item.buyNumber}人已学习")
            .setVisibility(R.id.tv_tag1, View.GONE)
            .setVisibility(R.id.tv_tag2, View.GONE)
            .setVisibility(R.id.tv_tag3, View.GONE)
            .setVisibility(R.id.tv_tag4, View.GONE)
        // 标签
        val tagList: List<String> = item.tagList
        val size = tagList.size
        // Only the first four tags are shown: with a size of 2, tv_tag1 and tv_tag2 become visible
        // and the other two stay hidden.
        if (size > 0) {
            holder.setText(R.id.tv_tag1, tagList[0])
                .setVisibility(R.id.tv_tag1, View.VISIBLE)
        }
        if (size > 1) {
            holder.setText(R.id.tv_tag2, tagList[1])
                .setVisibility(R.id.tv_tag2, View.VISIBLE)
        }
        if (size > 2) {
            holder.setText(R.id.tv_tag3, tagList[2])
                .setVisibility(R.id.tv_tag3, View.VISIBLE)
        }
        if (size > 3) {
            holder.setText(R.id.tv_tag4, tagList[3])
                .setVisibility(R.id.tv_tag4, View.VISIBLE)
        }

        // 高亮搜索项
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        val ssb = SpannableString(item.name)
        try {
            // lastIndexOf picks the last match, so name "Java Java" with keywords "Java" tints 5
            // to 9; with no match startIndex is -1, setSpan throws and the catch shows the plain
            // name.
            val startIndex = ssb.lastIndexOf(item.keywords)
            val endIndex = startIndex + item.keywords.length
            ssb.setSpan(ForegroundColorSpan(Color.parseColor("#15BD91")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_name.text = ssb
        } catch (e: Exception) {
            tv_name.text = item.name
        }
    }
}
