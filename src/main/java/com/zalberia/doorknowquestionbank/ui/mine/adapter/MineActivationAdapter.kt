/*
 * Binds activation rows whose layout and binding are both chosen by the item's own viewType code.
 * getItemViewType passes that code to the base adapter, initLayout maps it to a layout, and
 * convert fills the text views for the same code. Any code other than the four listed maps to
 * layout id 0 and gets no binding.
 */
package com.zalberia.doorknowquestionbank.ui.mine.adapter

import android.content.Context
import android.graphics.Color

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.mine.MineActivationBean

class MineActivationAdapter(context: Context, data: List<MineActivationBean>) :
    BaseAdapter<MineActivationBean>(context, data) {
    /**
     * Each row's viewType must be one of these codes. subject_A_Green reuses the subject_A layout
     * but colours the name by isCheck. blackLine rows get no binding.
     */
    val subject_A = 0
    val subject_B = 1
    val blackLine = -1
    val subject_A_Green = 5
    override fun initLayout(viewType: Int): Int? {
        return when (viewType) {
            subject_A -> R.layout.a_item_activation
            subject_B -> R.layout.a_b_item_activation
            blackLine -> R.layout.line_block
            subject_A_Green -> R.layout.a_item_activation
            else -> 0
        }
    }

    /**
     * Returning the item's code unchanged means the data list decides each row's kind, whatever
     * its position.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun convert(holder: BaseHolder?, item: MineActivationBean?, position: Int) {
        // subject_A and subject_B both put name_Left into Name but send name_Right to different
        // view ids, matching their two layouts.
        if (item!!.viewType == subject_A) {
            holder!!.setText(R.id.Name, item.name_Left)
                .setText(R.id.SubjectName, item.name_Right)
        } else if (item.viewType == subject_B) {
            holder!!.setText(R.id.Name, item.name_Left)
                .setText(R.id.SubjectChildName, item.name_Right)
        } else if (item.viewType == subject_A_Green) {
            // isCheck is read only for subject_A_Green rows. Both branches set the colour on every
            // bind, so a row that was bound as checked goes back to the other colour when it is
            // bound unchecked.
            if (item.isCheck) {
                holder!!.setText(R.id.Name, item.name_Left)
                    .setTextColor(R.id.Name, Color.parseColor("#15C59C"))
            } else {
                holder!!.setText(R.id.Name, item.name_Left)
                    .setTextColor(R.id.Name, Color.parseColor("#2B333B"))
            }
        }
    }

}
