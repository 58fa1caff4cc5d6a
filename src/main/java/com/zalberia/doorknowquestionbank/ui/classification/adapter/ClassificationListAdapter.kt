/*
 * Binds ClassificationListBean rows to the list item layout, filling the name, the summary, a
 * count line and up to four tag views.
 */
package com.zalberia.doorknowquestionbank.ui.classification.adapter

import android.content.Context
import android.view.View

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.classification.ClassificationListBean

class ClassificationListAdapter(context: Context, data: List<ClassificationListBean>) :
    BaseAdapter<ClassificationListBean>(context, data) {

    override fun initLayout(type: Int): Int {
        return R.layout.classification_list_item
    }

    override fun convert(holder: BaseHolder?, item: ClassificationListBean?, pos: Int) {
        // A null holder or item is skipped, so the view keeps whatever it showed before.
        if (item == null || holder==null) return
        // All four tags are hidden first, so a reused holder drops tags left from an earlier row.
        // The count line joins categoryNumber and buyNumber into fixed text.
        holder
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_description, item.summary)
            .setText(R.id.tv_count, "共"+item.categoryNumber+"科        "+item.buyNumber+"人已学习")
            .setVisibility(R.id.tv_tag1, View.GONE)
            .setVisibility(R.id.tv_tag2, View.GONE)
            .setVisibility(R.id.tv_tag3, View.GONE)
            .setVisibility(R.id.tv_tag4, View.GONE)
        // Only the first four tags are shown. For example, a list of two shows tv_tag1 and tv_tag2
        // and leaves tv_tag3 and tv_tag4 hidden, and any tags past the fourth are ignored.
        val size = item.tagList.size
        if (size>0) holder.setText(R.id.tv_tag1, item.tagList[0]).setVisibility(R.id.tv_tag1, View.VISIBLE)
        if (size>1) holder.setText(R.id.tv_tag2, item.tagList[1]).setVisibility(R.id.tv_tag2, View.VISIBLE)
        if (size>2) holder.setText(R.id.tv_tag3, item.tagList[2]).setVisibility(R.id.tv_tag3, View.VISIBLE)
        if (size>3) holder.setText(R.id.tv_tag4, item.tagList[3]).setVisibility(R.id.tv_tag4, View.VISIBLE)
    }

}
