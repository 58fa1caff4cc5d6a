/*
 * Shows each Record's name, price and icon in a course_list_adapter_item_two row. Tapping the row
 * opens RecommendCoursesPlayerActivity and hands over the record through EventBus rather than the
 * Intent.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.RecommendCoursesPlayerActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.Record
import org.greenrobot.eventbus.EventBus

class MyCourseListItemTwoAdapter(context: Context, data: List<Record>) : BaseAdapter<Record>(context, data) {

    override fun initLayout(viewType: Int): Int? {
        return  R.layout.course_list_adapter_item_two
    }

    override fun convert(holder: BaseHolder?, item: Record?, position: Int) {
        holder!!.setText(R.id.tv_courses_title,item!!.showName)
        holder.setText(R.id.price_tx,item.price.toString())
        // The icon field is a path appended to HttpConstant.IMG_HOST.
        PicassoUtils.loadfilletUrl( HttpConstant.IMG_HOST + item.icon, holder.getView(R.id.list_icon), R.drawable.error_correction_cancel_bg)
        holder.itemView.setOnClickListener {
            // The event is posted sticky and before the activity starts, so a subscriber that
            // registers later in that activity still receives this Record.
            EventBus.getDefault().postSticky(item)
            RecommendCoursesPlayerActivity.startfree(holder.itemView.context)
        }
    }
}
