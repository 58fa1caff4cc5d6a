/*
 * Fills an excellent_course_adapter_item row for each position, reading the course and its dates
 * from the bean's object list at that same position. timeCalculation must run before the texts are
 * set, because it leaves its results in the studyDays and remainDays fields that convert then
 * reads. All rows share these fields, which hold only the last computed values. The action
 * button's background follows the course status.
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
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.Time

class PopularCourseAdapter(context: Context, data: MutableList<ExcellentCourseBean>) :
    BaseAdapter<ExcellentCourseBean>(context,data) {

    override fun initLayout(viewType: Int): Int? {
        return  R.layout.excellent_course_adapter_item
    }
    /**
     * timeCalculation writes this field and convert reads it right afterwards; remainDays holds
     * either a day count or the string "false".
     */
    private var studyDays = ""
    private var remainDays = ""

    override fun convert(
        holder: BaseHolder,
        excellentCourseBean: ExcellentCourseBean,
        position: Int
    ) {
        // 取消 itemView 的复用
        holder.setIsRecyclable(false)
        val view = holder.getView(R.id.dayi) as BamLinearLayout
        view.closeSuperb()
        val bam = holder.getView(R.id.data_baogao) as BamLinearLayout
        bam.closeSuperb()
        val barn = holder.getView(R.id.go_buy_or_study) as BamButton
        barn.closeSuperb()
        holder.addOnChildClickListener(R.id.dayi)
        holder.addOnChildClickListener(R.id.data_baogao)
        holder.addOnChildClickListener(R.id.go_buy_or_study)
        val course = excellentCourseBean.`object`[position].course
        timeCalculation(excellentCourseBean,position)
        // If HeaderToP.judgeHeader accepts the icon, it is used as is; otherwise it is treated as
        // a path under HttpConstant.IMG_HOST.
        PicassoUtils.loadfilletUrl(if (HeaderToP.judgeHeader(course.icon)) course.icon
        else HttpConstant.IMG_HOST +course.icon, holder.getView(R.id.study_item_img), R.drawable.bg_dialog)
        holder.setText(R.id.study_item_title, course.showName)
            .setText(R.id.study_learn_day, studyDays)
            .setText(R.id.study_learn_day_two, remainDays)

        // Only a status of exactly "effective" gets the theme_color_bg background; any other
        // value, including a different letter case, gets my_course_btn.
        if(course.status=="effective"){
            holder.setBackgroundRes(R.id.go_buy_or_study,R.drawable.theme_color_bg)
        }else{
            holder.setBackgroundRes(R.id.go_buy_or_study,R.drawable.my_course_btn)
        }
    }


    /**
     * 时间计算
     */


    private fun timeCalculation(item: ExcellentCourseBean,position: Int) {
        //计算学习时长
        val dayDiff1 =
            Time.dayDiff(TimeUtils.getNowString(), item.`object`[position].startTime)+1
        // One is added to the dayDiff result, so a dayDiff of 0 displays as 1 and a dayDiff of 6
        // displays as 7.
        studyDays = "$dayDiff1"
        //计算到期时长
        val dayDiff2 =
            Time.dayDiff(item.`object`[position].endTime, TimeUtils.getNowString())
        // A negative difference stores the marker "false" instead of a number: -2 gives "false",
        // while 0 gives "0" and 12 gives "12".
        if (dayDiff2 < 0) {
            remainDays = "false"
        } else {
            val dayDiff: Long =
                Time.dayDiff(item.`object`[position].endTime, TimeUtils.getNowString())
            remainDays = "$dayDiff"
        }


    }
}
