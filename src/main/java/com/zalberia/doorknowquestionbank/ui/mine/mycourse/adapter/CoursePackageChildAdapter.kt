/*
 * Shows each chosen tag as a row with its name, using one layout and BaseAdapter for binding.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.TagCodeBean

class CoursePackageChildAdapter(context: Context, data: List<TagCodeBean.ObjectBean.TagCodesBean>) : BaseAdapter<TagCodeBean.ObjectBean.TagCodesBean>(context, data) {

    override fun initLayout(viewType: Int): Int {
        return R.layout.aready_choose_item
    }

    override fun convert(holder: BaseHolder?, item: TagCodeBean.ObjectBean.TagCodesBean?, position: Int) {
        // Both the bean and its name must be non-null, or the `!!` throws a NullPointerException.
        holder!!.setText(R.id.textsku, item!!.name!!)
    }
}
