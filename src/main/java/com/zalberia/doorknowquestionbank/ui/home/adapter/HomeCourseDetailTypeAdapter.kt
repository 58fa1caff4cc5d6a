/*
 * Binds each HomeCourseDetailTypeBean to a row that shows typeName and styles it by checked. Here
 * checked is a string, and only the value "1" counts as selected. The background comes from a
 * drawable resource, while the text color is a parsed hex value.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.graphics.Color

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeCourseDetailTypeBean

/*
 *   class   种类
 */
class HomeCourseDetailTypeAdapter (context: Context, data: MutableList<HomeCourseDetailTypeBean>) :
    BaseAdapter<HomeCourseDetailTypeBean>(context, data) {

    override fun convert(holder: BaseHolder?, item: HomeCourseDetailTypeBean?, position: Int) {
        // If either holder or item is null, binding is skipped and the row keeps its earlier
        // contents.
        if (item != null && holder != null) {
            // The safe calls after setText mean that a null return from a setter stops the rest of
            // the chain quietly.
            holder
                .setText(R.id.tv_typeName, item.typeName)
                ?.setBackgroundRes(
                    R.id.fl_type, if (item.checked == "1") R.drawable
                        .classification_right_bg_on else R.drawable.classification_right_bg
                )
                ?.setTextColor(
                    R.id.tv_typeName, Color.parseColor(
                        if (item.checked ==
                                "1"
                        ) "#FFFFFF" else "#5B5B5B"
                    )
                )
        }


    }

    override fun initLayout(viewType: Int): Int {

        return R.layout.home_course_detail_type_item
    }
}
