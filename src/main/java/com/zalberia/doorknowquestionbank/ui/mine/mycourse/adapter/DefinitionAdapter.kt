/*
 * Lists definition options by name in a single row layout, with BaseAdapter calling initLayout and
 * convert.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DefinitionBean

class DefinitionAdapter(context: Context, data: List<DefinitionBean>) : BaseAdapter<DefinitionBean>(context, data) {

    override fun initLayout(viewType: Int): Int {
        return R.layout.defintion_item
    }

    override fun convert(holder: BaseHolder?, item: DefinitionBean?, position: Int) {
        // Only the name is bound, so nothing on the row shows a selection.
        holder!!.setText(R.id.Defintion_text, item!!.name)
    }
}
