/*
 * Binds ClassificationLeftBean rows to the left column item layout, showing each name and marking
 * which entry is checked.
 */
package com.zalberia.doorknowquestionbank.ui.classification.adapter

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.classification.ClassificationLeftBean

class ClassificationLeftAdapter(context: Context, data: List<ClassificationLeftBean>) :
    BaseAdapter<ClassificationLeftBean>(context, data) {

    override fun initLayout(type: Int): Int {
        return R.layout.classification_left_item
    }

    override fun convert(holder: BaseHolder?, item: ClassificationLeftBean?, position: Int) {
        // Both holder and item must be non-null, or the !! throws. A checked item gets the theme
        // colour on the v_left view and #333333 text; an unchecked one gets a transparent v_left
        // and #909090 text.
        holder!!
            .setText(R.id.tv_leftName, item!!.name)
            .setBackgroundColor(R.id.v_left,ContextCompat.getColor(mContext, if(item.checked)R.color.theme else R.color.transparent))
            .setTextColor(R.id.tv_leftName, if(item.checked)Color.parseColor("#333333") else Color.parseColor("#909090"))
    }

}
