/*
 * Binds one mixed list of ClassificationBean rows, where each row's viewType picks both its layout
 * and its binding routine. getItemViewType returns the bean's viewType, initLayout maps that type
 * to the left or right item layout, and convert hands the row to ClassificationList.convertLeft or
 * convertRight.
 */
package com.zalberia.doorknowquestionbank.ui.classification.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.DeveloModularity.ClassificationList
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder

class ClassificationAdapter(context: Context, data: List<ClassificationBean>) :
    BaseAdapter<ClassificationBean>(context, data) {

    override fun getItemViewType(position: Int): Int {
        return data[position].viewType
    }

    // 0: left column item, 1: right column item
    override fun initLayout(type: Int): Int {
        // Any type other than 0 or 1, including the bean's default of -1, leaves layout at 0.
        var layout = 0
        when (type) {
            0 -> layout = R.layout.classification_left_item
            1 -> layout =
                R.layout.classification_right_item
        }
        return layout
    }

    override fun convert(holder: BaseHolder?, item: ClassificationBean?, position: Int) {
        // A null item, or a viewType other than 0 or 1, matches no branch, so nothing is bound.
        when (item?.viewType) {
            0 -> ClassificationList.convertLeft(
                holder,
                item,
                position
            )
            1 -> ClassificationList.convertRight(
                holder,
                item,
                position
            )
        }

    }

}
