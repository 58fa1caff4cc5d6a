/*
 * Renders search results as a mix of selectable items, divider lines and industry entries,
 * choosing layout and binding from each bean's viewType. Item and line rows reuse the subject
 * child and subject line layouts, and only child rows have a search-specific layout. Selection
 * lives in each bean's checked flag and is shown as an image, so toggling a result means changing
 * the bean and rebinding its row.
 */
package com.zalberia.doorknowquestionbank.ui.brush.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.brush.BrushSearchBean

class BrushSearchAdapter(context: Context, data: MutableList<BrushSearchBean>) :
    BaseAdapter<BrushSearchBean>(context, data) {
    val typeItem = 1
    val typeLine = 2
    val typeChild = 3
    /**
     * Unknown types fall back to the line layout, the same as typeLine.
     */
    override fun initLayout(viewType: Int): Int {
        return when (viewType) {
            typeItem -> {
                R.layout.brush_choose_subject_child_item
            }
            typeLine -> {
                R.layout.brush_choose_subject_line_item
            }
            typeChild -> {
                R.layout.brush_search_industry_item
            }
            else -> {
                R.layout.brush_choose_subject_line_item
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * Line rows and unknown types get no binding. Item rows get a name plus a checked or unchecked
     * mark; child rows get only the name, so brush_search_industry_item must contain tv_childName.
     */
    override fun convert(helper: BaseHolder, item: BrushSearchBean, position: Int) {
        val itemViewType = item.viewType
        when (itemViewType) {
            typeItem -> {
                helper.setText(R.id.tv_childName, item.showName)
                    .setImageRes(
                        R.id.iv_childCheck,
                        if (item.checked) R.mipmap.home_confirm_order_checked else R.mipmap.home_confirm_order_unchecked
                    )
            }
            typeChild -> {
                helper.setText(R.id.tv_childName, item.showName)
            }
        }
    }
}
