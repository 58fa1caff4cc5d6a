/*
 * Binds each lecture of a course chapter into a detail row: a fixed play icon, the lecture's
 * display name, its duration and how far it has been watched. Both times pass through
 * WkTimeUtils.getTime as whole numbers.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.util.Log
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.tool.WkTimeUtils
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChapterLecture

//课程 - 我的课程，课程列表进入 课程详情之后，里面表中的视频时间内容
class StudyCoursesDetailAdapter(context: Context, data: List<ChapterLecture>) : BaseAdapter<ChapterLecture>(context, data) {
    private val TAG = "llll"

    override fun initLayout(viewType: Int): Int {
        return R.layout.fragment_study_courses_detail_item
    }

    override fun convert(holder: BaseHolder?, item: ChapterLecture, position: Int) {
        // Logs the raw watchTime each time a row is bound.
        Log.d(TAG, "convert: "+item.entity.watchTime)

        Glide.with(holder!!.itemView.context).load(R.drawable.play_circle)
            .into(holder.getView(R.id.iv_study_courses_status) as ImageView)

        holder.setText(R.id.tv_study_courses_title, item.recommendShowName)
        holder.setText(R.id.tv_study_courses_detail_count,"时长："+ WkTimeUtils.getTime((item.entity.duration.toInt())))
        // With no watch time the progress field is cleared; a value that is present but not
        // parseable as a number falls into the catch and shows "未观看".
        if (item.entity.watchTime!=""&& item.entity.watchTime!=null){
            try {
                // watchTime is a string parsed as a double and then truncated, so "125.7" reaches
                // getTime as 125.
                holder.setText(R.id.tv_study_courses_detail_looked,"观看至："+ WkTimeUtils.getTime((item.entity.watchTime!!.toDouble().toInt())))
            } catch (e: Exception) {
                holder.setText(R.id.tv_study_courses_detail_looked,"未观看")
            }
        }else{
            holder.setText(R.id.tv_study_courses_detail_looked,"")
        }

    }
}
