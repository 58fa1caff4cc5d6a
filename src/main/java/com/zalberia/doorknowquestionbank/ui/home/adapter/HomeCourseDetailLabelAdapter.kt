/*
 * Shows each label string in tv_label of the course detail label layout, with one row per string
 * in the list.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder

/*
 *   class   标签
 */
class HomeCourseDetailLabelAdapter (context: Context, data: MutableList<String>)  :
    BaseAdapter<String>(context, data)  {

    override fun convert(holder: BaseHolder?, item: String?, position: Int) {
        // Holder and item are forced non-null, so a null from the base adapter throws
        // NullPointerException here.
        holder!!
            .setText(R.id.tv_label, item!!)

}

    /**
     * The same layout is returned for every view type.
     */
    override fun initLayout(viewType: Int): Int {
        return R.layout.home_course_detail_lable_item
    }
}
