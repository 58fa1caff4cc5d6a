/*
 * Binds answer-card entries for a staggered grid, where each bean's viewType decides how it is
 * drawn. A question cell gets a background that matches its answer status, and a section heading
 * spans the full row. getItemViewType hands the bean's viewType to initLayout to pick the layout,
 * and convert then fills the matching views.
 */
package com.zalberia.doorknowquestionbank.ui.widget.adapter

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.brush.BrushQuestionCardBean
import com.zalberia.doorknowquestionbank.constant.QuestionConstant

/**
 * 功能：刷题答题卡适配器(Kotlin)
 */
class BrushQuestionCardAdapter(context: Context,data: MutableList<BrushQuestionCardBean>) : BaseAdapter<BrushQuestionCardBean>(context,data) {

    /**
     * These values are compared against BrushQuestionCardBean.viewType. Any other value gets the
     * heading layout in initLayout, but convert leaves it unbound.
     */
    val typeItem: Int = 1 //答题卡题目
    val typeTitle: Int = 2 // 答题卡大标题

    override fun convert(holder: BaseHolder?, item: BrushQuestionCardBean?, position: Int) {
        // item is asserted non-null, so a null item throws here.
        val type = item!!.viewType
        if (type == typeItem) {
            val tv_cardItemName: TextView = holder!!.getView<TextView>(R.id.tv_cardItemName)
            tv_cardItemName.text = item.option
            // The status picks one of four backgrounds. A status that matches none of them keeps
            // whatever background the recycled view last had.
            if (item.status == QuestionConstant.CARD_STATUS_NOT_DONE) {
                tv_cardItemName.setBackgroundResource(R.drawable.brush_question_card_pop_not_done_bigger)
            } else if (item.status == QuestionConstant.CARD_STATUS_CHECKED) {
                tv_cardItemName.setBackgroundResource(R.drawable.brush_question_card_pop_checked_bigger)
            } else if (item.status == QuestionConstant.CARD_STATUS_CORRECT) {
                tv_cardItemName.setBackgroundResource(R.drawable.brush_question_card_pop_correct_bigger)
            } else if (item.status == QuestionConstant.CARD_STATUS_ERROR) {
                tv_cardItemName.setBackgroundResource(R.drawable.brush_question_card_pop_error_bigger)
            }
        } else if (type == typeTitle) {
            // 大标题占满整行
            val lp = holder!!.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // The cast above requires the RecyclerView to use StaggeredGridLayoutManager.
            // isFullSpan makes the heading stretch across all columns.
            lp.isFullSpan = true
            holder.setText(R.id.tv_cardTypeName, item.option)
        }
    }

    override fun initLayout(viewType: Int): Int? {
        // The heading layout is the default, so unknown view types fall back to it.
        var resId = R.layout.brush_question_card_title_item//答题卡大标题
        if (viewType == typeItem) {//答题卡题目
            resId = R.layout.brush_question_card_item
        } else if (viewType == typeTitle) {//答题卡大标题
            resId = R.layout.brush_question_card_title_item
        }
        return resId
    }

    /**
     * Returns the bean's own viewType so that initLayout and convert see the same value. For
     * example, a bean with viewType 2 inflates brush_question_card_title_item and is bound as a
     * full-span heading.
     */
    override fun getItemViewType(position: Int): Int {
        val bean = getItem(position)
        return bean.viewType
    }
}
