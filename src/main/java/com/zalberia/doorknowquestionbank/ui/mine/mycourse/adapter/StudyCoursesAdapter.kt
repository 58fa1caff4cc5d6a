/*
 * Fills each row of the study course list with a chapter's name, its lecture count and an icon.
 * The icon does not come from the chapter; it rotates through three fixed images by row position.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChapterObject

//我的学习——《课程列表》列表中的课程
class StudyCoursesAdapter(context: Context, data: ArrayList<ChapterObject>) : BaseAdapter<ChapterObject>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.fragment_study_courses_adapter_item
    }

    override fun convert(holder: BaseHolder?, item: ChapterObject?, position: Int) {
        // Row index modulo 3 picks the icon, so rows 0, 3 and 6 share the first image and row 4
        // gets the second (4 % 3 = 1).
        when (position % 3) {
            0 -> {
                Glide.with(holder!!.itemView.context).load(R.mipmap.huangguan)
                    .into(holder.getView(R.id.iv_study_courses) as ImageView)
            }
            1 -> {
                Glide.with(holder!!.itemView.context).load(R.mipmap.xuanticehua)
                    .into(holder.getView(R.id.iv_study_courses) as ImageView)
            }
            2 -> {
                Glide.with(holder!!.itemView.context).load(R.mipmap.ztpx)
                    .into(holder.getView(R.id.iv_study_courses) as ImageView)
            }
        }


        holder!!.setText(R.id.tv_study_courses_title, item!!.name)
        // The count is the size of the chapter's lectures list, so a chapter with 5 lectures reads
        // "共有5节课程".
        holder.setText(R.id.tv_study_courses_count,"共有" + item.lectures.size + "节课程")


    }
}
