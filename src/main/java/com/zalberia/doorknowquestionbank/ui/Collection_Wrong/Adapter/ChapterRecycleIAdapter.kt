/*
 * Binds each ChapterBean to a card_item row, showing chapterName in the Name view and chapterNum
 * in the Num view. The viewType is ignored, so every row uses the same layout.
 */
package com.zalberia.doorknowquestionbank.ui.Collection_Wrong.Adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.Collection_Wrong.Bean.ChapterBean

class ChapterRecycleIAdapter(context: Context, data: MutableList<ChapterBean>) : BaseAdapter<ChapterBean>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return initLayout2(viewType)
    }
    override fun convert(holder: BaseHolder?, item: ChapterBean?, position: Int) {
        // Both holder and item are force-unwrapped, so a null from BaseAdapter throws here.
        holder!!.setText(R.id.Name,item!!.chapterName).setText(R.id.Num,item.chapterNum)
    }

    protected fun initLayout2(viewType: Int): Int {
        return R.layout.card_item
    }
}
