/*
 * Binds ClassificationRightBean rows to the right column item layout, showing only the name.
 */
package com.zalberia.doorknowquestionbank.ui.classification.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.classification.ClassificationRightBean

class ClassificationRightAdapter(context: Context, data: List<ClassificationRightBean>) :
    BaseAdapter<ClassificationRightBean>(context, data) {

    /**
     * Every row uses this one layout, because the type argument is ignored.
     */
    override fun initLayout(type: Int): Int {
        return R.layout.classification_right_item
    }

    override fun convert(holder: BaseHolder?, item: ClassificationRightBean?, position: Int) {
        // Both holder and item must be non-null, or the !! throws.
        holder!!
                .setText(R.id.tv_rightName, item!!.name)
    }

}
