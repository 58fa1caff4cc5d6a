/*
 * Binds a plain list of strings into rows, one per string, each inflated from the order
 * specification item layout with the string written into tx_name.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.widget.TextView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder

/*
 *   class   已选课程适配器
 */
class CheckedCourseAdapter (context: Context?, data: MutableList<String>) : BaseAdapter<String>(context, data) {

    /**
     * The view type is ignored, so every row uses this one layout.
     */
    override fun initLayout(viewType: Int): Int {
        return R.layout.home_confirm_order_specification_item
    }

    override fun convert(holder: BaseHolder, item: String, position: Int) {
       // The item string is shown as is, with no formatting or fallback text.
       holder.getView<TextView>(R.id.tx_name).setText(item)
    }

}
