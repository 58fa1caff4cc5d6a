/*
 * Shows a list of plain strings, inflating all_class_dialog_item for each row and putting each
 * string into the column_tx text view; a null item leaves that text empty.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.widget.TextView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder

class AllClassAdapter(context: Context, data: MutableList<String>) : BaseAdapter<String>(context, data) {

    /**
     * Every row uses this one layout, whatever view type is passed in.
     */
    override fun initLayout(i: Int): Int {
        return R.layout.all_class_dialog_item
    }

    override fun convert(holder: BaseHolder, item: String?, position: Int) {
        holder.getView<TextView>(R.id.column_tx).text = item

    }
}
