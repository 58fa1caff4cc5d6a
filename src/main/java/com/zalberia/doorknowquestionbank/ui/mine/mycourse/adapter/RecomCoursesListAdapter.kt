/*
 * Binds each RecomCoursesListBean to a recom_course_list_item row that shows its name, a tag for
 * courses that are not free, and either selected or unselected colours.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.view.View
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.RecomCoursesListBean

class RecomCoursesListAdapter(context: Context, data: MutableList<out RecomCoursesListBean>) :
    BaseAdapter<RecomCoursesListBean>(context, data) {
    override fun initLayout(viewType: Int): Int? {
        return R.layout.recom_course_list_item
    }

    override fun convert(
        holder: BaseHolder?,
        item: RecomCoursesListBean,
        position: Int
    ) {
        holder!!.setText(R.id.tv_courses_title, item.name)
        // When isIsFree is false, the tag reads 试用 and is shown; free courses hide it with GONE,
        // so it takes up no space.
        if (!item.isIsFree) {
            holder.setText(R.id.tv_tag, "试用")
            holder.setVisibility(R.id.tv_tag, View.VISIBLE)
        } else {
            holder.setVisibility(R.id.tv_tag, View.GONE)
        }
        // Both branches set the title colour and the row background, so a reused holder's earlier
        // look is always replaced. A selected row gets the theme text colour on theme_tm; any
        // other row gets gra_6 on f5f7f8.
        if (item.isSelect) {
            holder.setTextColor(
                R.id.tv_courses_title,
                holder.itemView.context.resources.getColor(R.color.theme)
            )
            holder.setBackgroundRes(R.id.rl_courses_item, R.color.theme_tm)
        } else {
            holder.setBackgroundRes(R.id.rl_courses_item, R.color.f5f7f8)
            holder.setTextColor(
                R.id.tv_courses_title,
                holder.itemView.context.resources.getColor(R.color.gra_6)
            )
        }
    }
}
