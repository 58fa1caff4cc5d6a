/*
 * Shows a list of plain strings as tags in course_child_item rows.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder

class TagsAdapter(context: Context, data: List<String>) : BaseAdapter<String>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.course_child_item
    }

    override fun convert(holder: BaseHolder?, item: String?, position: Int) {


        // Every tag gets the same default_tx color, resolved through the application context from
        // Utils.getApp() instead of the adapter's context; a null holder or item throws at the !!
        // checks.
        holder!!.setText(R.id.ChildItem,item!!)
            .setTextColor(
                R.id.ChildItem,
                ContextCompat.getColor(Utils.getApp(), R.color.default_tx)
            )
    }
}
