/*
 * Binds one course row per list position. It takes the entry at that same index inside the bean's
 * `object` list, loads its icon and shows its name and two day counts. It then picks the button
 * background from the course status. timeCalculation writes the day counts into studyDays and
 * remainDays, and convert reads them right after, so timeCalculation must run first.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import com.blankj.utilcode.util.TimeUtils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.tool.bamUI.BamButton
import com.zalberia.doorknowquestionbank.tool.bamUI.BamLinearLayout
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.ExcellentCourseBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.ItemCourse
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.Time

class ExcellentCourseAdapter(context: Context, data: MutableList<ExcellentCourseBean>) :
    BaseAdapter<ExcellentCourseBean>(context, data) {

    /**
     * Written by timeCalculation and read a few lines later in the same convert call; between
     * binds they still hold the last row's values.
     */
    private var studyDays = ""
    private var remainDays = ""


    override fun initLayout(viewType: Int): Int {
        return R.layout.excellent_course_adapter_item
    }

    override fun convert(holder: BaseHolder, excellentCourseBean: ExcellentCourseBean, position: Int) {

        holder.setIsRecyclable(false)
        holder.getView<BamLinearLayout>(R.id.dayi).closeSuperb()
        holder.getView<BamLinearLayout>(R.id.data_baogao).closeSuperb()
        holder.getView<BamButton>(R.id.go_buy_or_study).closeSuperb()

        holder.addOnChildClickListener(R.id.dayi)
        holder.addOnChildClickListener(R.id.data_baogao)
        holder.addOnChildClickListener(R.id.go_buy_or_study)

        // position indexes both the adapter list and this bean's `object` list, so that list needs
        // more than position entries or the access throws IndexOutOfBoundsException.
        val cou: ItemCourse = excellentCourseBean.`object`[position].course

        timeCalculation(excellentCourseBean, position)
        // An icon that HeaderToP.judgeHeader accepts is loaded as is; any other value gets
        // HttpConstant.IMG_HOST prefixed.
        PicassoUtils.loadfilletUrl(
            if (HeaderToP.judgeHeader(cou.icon)) cou.icon else HttpConstant.IMG_HOST + cou.icon,
            holder.getView(R.id.study_item_img), R.drawable.bg_dialog
        )


        holder.setText(R.id.study_item_title, cou.showName)
            .setText(R.id.study_learn_day, studyDays)
            .setText(R.id.study_learn_day_two, remainDays)

        // Only the exact string "effective" selects theme_color_bg; every other status gets
        // my_course_btn.
        if (cou.status == "effective")
            holder.setBackgroundRes(R.id.go_buy_or_study, R.drawable.theme_color_bg)
        else
            holder.setBackgroundRes(R.id.go_buy_or_study, R.drawable.my_course_btn)
    }


    private fun timeCalculation(item: ExcellentCourseBean, position: Int) {
        // Adds one to the day difference, so a dayDiff result of 0 shows "1" and 4 shows "5".
        studyDays = (Time.dayDiff(TimeUtils.getNowString(), item.`object`[position].startTime) + 1).toString()
        val mYearMonthDay = item.`object`[position].endTime
        // A negative difference stores the literal text "false", which then appears in
        // study_learn_day_two; otherwise the difference itself is shown, e.g. 12 shows "12".
        remainDays = if (Time.dayDiff(mYearMonthDay, TimeUtils.getNowString()) < 0) {
            "false"
        } else {
            Time.dayDiff(mYearMonthDay, TimeUtils.getNowString()).toString()
        }
    }
}
