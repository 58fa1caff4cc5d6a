/*
 * Binds each HomeCourseDetailSubjectBean to a row that shows specName and reflects the bean's
 * checked flag. The adapter only draws state; it does not toggle it. To change the selection, the
 * bean's checked value must be updated and the list refreshed.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context
import android.graphics.Color

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeCourseDetailSubjectBean

/*
 *   class   科目
 */
class HomeCourseDetailSubjectAdapter (context: Context, data: MutableList<HomeCourseDetailSubjectBean>) :
    BaseAdapter<HomeCourseDetailSubjectBean>(context, data) {

    override fun convert(holder: BaseHolder?, item: HomeCourseDetailSubjectBean?, position: Int) {
        // A null holder or item skips binding, so the row keeps whatever it was showing before.
        if (item != null && holder != null) {
            holder
                .setText(R.id.tv_specificationName, item.specName)
                .setBackgroundRes(R.id.background, if (item.checked) Color.parseColor("#FF15BD91") else Color.parseColor("#FFFFFF"))
                .setTextColor(
                    R.id.tv_specificationName, if (item.checked) Color.parseColor("#FFFFFF") else Color.parseColor(
                        "#5B5B5B"
                    )
                )
        }
    }

    override fun initLayout(viewType: Int): Int {

        return R.layout.home_course_detail_subject_item
    }
}
