/*
 * Shows a year-month-day picker for an exam date, then counts whole days from today to the picked
 * date and hands values built from that count to three text views through AnimationUtil. checkDay
 * builds and shows the picker, and its select listener calls SurplusDayExam with a lambda as the
 * clickCallback. SurplusDayExam returns the day count. Unless the date is today, it finishes by
 * invoking that lambda, which passes the picked date as yyyy-MM-dd to the caller's callback.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.AnimationUtils.AnimationUtil
import com.zalberia.doorknowquestionbank.tool.ToastTool

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Calendar.getInstance
import java.util.Date

class ExamDayChoose{
    companion object {
        fun checkDay(context: Context, ivHomeUpdataExamday: TextView,ivTenPlace: TextView, ivBit: TextView,callback: clickCallback) {
            val startTime = Calendar.getInstance()
            val endTime = Calendar.getInstance()

            // An indexed set with two indices compiles to Calendar.set(2099, 12, 30), which takes
            // year, zero-based month and day. endTime is the upper bound given to setRangDate.
            endTime[2099,12]=30

            // set(year, month, day) changes only the date fields, so startTime keeps the current
            // time of day.
            startTime.set(getInstance().get(YEAR), getInstance().get(MONTH), getInstance().get(
                DAY_OF_MONTH
            ))

            //时间选择器
            val pvTime=  TimePickerView.Builder(context,
                TimePickerView.OnTimeSelectListener { date, v ->
                    SurplusDayExam(date,ivHomeUpdataExamday,ivTenPlace,ivBit ){
                        // This runs only when SurplusDayExam reaches its final callback.onClick.
                        // Picking today therefore reports nothing to the caller.
                        callback.onClick(SimpleDateFormat("yyyy-MM-dd").format(date))
                    }
                })     .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(ContextCompat.getColor(context, R.color.colorPrimary))//标题文字颜色
                .setSubmitColor(ContextCompat.getColor(context, R.color.colorPrimary))//确定按钮文字颜色
                .setCancelColor( ContextCompat.getColor(context,R.color.colorPrimary))//取消按钮文字颜色
                .setRange(2020, 2050)//设置可以选择的时间范围
                .setDate(startTime)//设置默认时间
                .setRangDate(startTime,endTime)//起始终止年月日设定
                .isCenterLabel(false) //是否显示标签
                .build()
            // After build, the selection is reset to the current moment, which is the same date
            // startTime already holds.
            pvTime.setDate(getInstance())
            pvTime.show()
        }
        private fun SurplusDayExam(date:Date?,ivHomeUpdataExamday: TextView,ivTenPlace: TextView, ivBit: TextView,callback: clickCallback):Int {
            val dfs = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val beginTime1 = TimeUtils.getNowString(dfs)//获取当天时间
            val cc = TimeUtils.string2Millis(beginTime1)
            val dd = TimeUtils.date2Millis(date)
            // Rough count from the current moment; it is replaced below by the count from
            // today's midnight. A past date gives a negative value, so the digits are reset to "0"
            // but none are animated.
            var surplusDay=((dd - cc) / (1000 * 60 * 60 * 24)).toInt()

            val sdf = SimpleDateFormat("yyyy-MM-dd")
            // Formatting and re-parsing with yyyy-MM-dd strips the time, so nowDate is today's
            // midnight.
            val nowDate = sdf.parse(sdf.format(Date()))
            // date is force-unwrapped, and integer division truncates. Example: a date three days
            // after today's midnight plus a few hours gives 3.
            val datedays = ((date!!.time - nowDate.time) / (1000 * 60 * 60 * 24)).toInt()
            surplusDay=datedays

            // Today's date shows a toast and returns 0 before the views are reset or the callback
            // runs.
            if (datedays==0){
                println("日期是今天")
                ToastTool.show("考试时间不足一天啦")

                return 0
            } else if (datedays==1){
                println("日期是明天")
                surplusDay=1
            }
            // All three views are reset to "0" before animating. A negative count passes none of
            // the checks below, so it stays at "0".
            ivBit.text = "0"
            ivTenPlace.text = "0"
            ivHomeUpdataExamday.text = "0"
            if (surplusDay>=0){
                // Example: a count of 7 passes 7 to ivBit and 0 to the other two.
                if (surplusDay in 0..9){
                    AnimationUtil.addTextViewAddAnim(ivBit,surplusDay,800)
                    AnimationUtil.addTextViewAddAnim(ivTenPlace,0,100)
                    AnimationUtil.addTextViewAddAnim(ivHomeUpdataExamday,0,100)
                }else if (10<=surplusDay&&surplusDay<=99){
                    // Example: a count of 42 passes 2*100=200 to ivBit, 4*10=40 to ivTenPlace and
                    // 0 to ivHomeUpdataExamday.
                    AnimationUtil.addTextViewAddAnim(ivBit,surplusDay%10*100,1500)
                    AnimationUtil.addTextViewAddAnim(ivTenPlace,(surplusDay%100)/10*10,1000)
                    AnimationUtil.addTextViewAddAnim(ivHomeUpdataExamday,0,1000)
                } else   if (100<=surplusDay&&surplusDay<=999){
                    // Example: a count of 365 passes 500 to ivBit, 60 to ivTenPlace and 3 to
                    // ivHomeUpdataExamday.
                    AnimationUtil.addTextViewAddAnim(ivBit,(surplusDay%100)%10*100,1500)
                    AnimationUtil.addTextViewAddAnim(ivTenPlace,(surplusDay%100)/10*10,1500)
                    AnimationUtil.addTextViewAddAnim(ivHomeUpdataExamday,surplusDay/100%10,1500)
                }
                  // Counts above 999 are capped, passing 900, 90 and 9 to the three views.
                  if (surplusDay>999){
                    AnimationUtil.addTextViewAddAnim(ivBit,9*100,1500)
                    AnimationUtil.addTextViewAddAnim(ivTenPlace,9*10,1300)
                    AnimationUtil.addTextViewAddAnim(ivHomeUpdataExamday,9,1100)
                }
            }
            // This invokes the lambda from checkDay, which ignores the empty string and reports
            // the formatted picked date instead.
            callback.onClick("")
            return surplusDay
        }
    }
}
