/*
 * Fills one home_take_photo_search_item row for each HomeTakePhotoSearchBean, showing its date,
 * its query text, and its count followed by a result suffix.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeTakePhotoSearchBean

class HomeTakePhotoSearchAdapter(context: Context, data: List<HomeTakePhotoSearchBean>) :
    BaseAdapter<HomeTakePhotoSearchBean>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.home_take_photo_search_item
    }

    override fun convert(holder: BaseHolder?, item: HomeTakePhotoSearchBean?, position: Int) {
        // setText returns the holder, so the three writes can be chained; a count of 3 shows as
        // "3个结果".
        holder!!.setText(R.id.tv_date,item!!.date)
            .setText(R.id.tv_count,"${item.count}个结果")
            .setText(R.id.tv_word,item.queryContent)

    }
}
