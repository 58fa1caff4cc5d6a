/*
 * Picks each row's layout from the StudyBean's own viewType. getItemViewType hands that value to
 * initLayout, which maps Item_study (0) to course_list_adapter_item and every other type to 0.
 * convert turns off reuse for each holder and branches on the same viewType.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import cn.bingoogolapple.progressbar.BGAProgressBar
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.StudyBean

class MyCourseListItemOneAdapter(context: Context, data: List<StudyBean>) : BaseAdapter<StudyBean>(context, data) {

     /**
      * View-type codes compared against StudyBean.viewType; Item_line has no layout of its own in
      * initLayout.
      */
     val Item_study = 0
    val Item_line = 1

    private var pbA: BGAProgressBar? = null
    override fun initLayout(viewType: Int): Int? {
        return when (viewType) {
            Item_study -> R.layout.course_list_adapter_item
            else -> 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun convert(holder: BaseHolder?, item: StudyBean?, position: Int) {
        // 取消 itemView 的复用
        holder!!.setIsRecyclable(false)
        when (item!!.viewType) {
            Item_study -> {
            }
        }
    }
}
