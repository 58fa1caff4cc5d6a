/*
 * Shows every column bean in one layout and hands all binding to BrushChapterModular.convert, so
 * what a row displays is decided there and not in this adapter.
 */
package com.zalberia.doorknowquestionbank.ui.brush.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.DeveloModularity.BrushChapterModular
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.brush.BrushColumnBean

class BrushColumnAdapter(context: Context, data: List<BrushColumnBean>) :
    BaseAdapter<BrushColumnBean>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.item_brush_column_item
    }

    override fun convert(helper: BaseHolder, item: BrushColumnBean, position: Int) {
        // Forwards helper, item and position unchanged, so BrushChapterModular sees the same
        // arguments RecyclerView binding supplies.
        BrushChapterModular.convert(helper,item,position)
    }
}
