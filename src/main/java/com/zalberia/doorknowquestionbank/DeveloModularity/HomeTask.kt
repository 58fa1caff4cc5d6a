/*
 * Binds the daily-task section of the home page. convertTitle draws the header and the claim
 * button from taskTag. convertList draws each task row with its icon, its progress and its
 * completion button. Both methods branch on string codes in Homemodel and register their status
 * views for child clicks.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseHolder

//首页每日任务
class HomeTask {
    companion object{
        fun convertTitle(holder: BaseHolder?, bean: Homemodel, position: Int) {
            holder!!.setText(R.id.home_itemTitle,"今日任务")
                .addOnChildClickListener(R.id.tv_taskStatus_top)
            //   判断每日任务领取
            when(bean.taskTag){
                "0"->{
                    holder.setVisibility(R.id.tv_Tips, View.VISIBLE)
                        .setVisibility(R.id.tv_taskStatus_top,View.GONE)
                }
                "1"->{
                    holder.setVisibility(R.id.tv_Tips,View.GONE)
                        .setVisibility(R.id.tv_taskStatus_top,View.VISIBLE)

                    holder.setText(R.id.tv_taskStatus_top,"领取")
                        .setBackgroundRes(R.id.tv_taskStatus_top,R.drawable.home_task_receive)
                        .setTextColor(R.id.tv_taskStatus_top, Color.parseColor("#FD3F48"))
                }
                "2"->{
                    holder.setVisibility(R.id.tv_Tips, View.GONE)
                        .setVisibility(R.id.tv_taskStatus_top,View.VISIBLE)

                    holder.setText(R.id.tv_taskStatus_top,"已领取")
                        .setBackgroundRes(R.id.tv_taskStatus_top,R.drawable.home_task_finished)
                        .setTextColor(R.id.tv_taskStatus_top, Color.parseColor("#FFFFFF"))
                }
            }
        }

        fun convertList(holder: BaseHolder?, item: Homemodel, position: Int) {
            // Type "0" gets the pen icon, and any other value, including an empty one, gets the pk
            // icon.
            if(item.type == "0") {
                holder!!.setImageRes(R.id.image, R.mipmap.task_pen)
            }else {
                holder!!.setImageRes(R.id.image, R.mipmap.task_pk)
            }
            // Progress is shown as achieveNum / taskNum, for example 2 / 5.
            holder.setText(R.id.tv_taskTitle,item.taskName)
                .setText(R.id.tv_taskDescription,item.taskAbstract)
                .setText(R.id.tv_jindu,item.achieveNum.toString())
                .setText(R.id.xiegang,"/")
                .setText(R.id.tv_mubiao,item.taskNum.toString())
                .addOnChildClickListener(R.id.tv_taskStatus)

            // An ifAchieve of "1" or "2" counts as done, and any other value shows the to-do
            // button. Both branches set white text, so only the label and the background differ.
            if("1" == item.ifAchieve || "2" == item.ifAchieve) {
                holder.setText(R.id.tv_taskStatus,"已完成")
                    .setBackgroundRes(R.id.tv_taskStatus,R.drawable.home_task_finished)
                    .setTextColor(R.id.tv_taskStatus,ContextCompat.getColor(Utils.getApp(),R.color.white))
            }else {
                holder.setText(R.id.tv_taskStatus,"去完成")
                    .setBackgroundRes(R.id.tv_taskStatus,R.drawable.home_task_unfinished)
                    .setTextColor(R.id.tv_taskStatus,ContextCompat.getColor(Utils.getApp(),R.color.white))
            }
        }
    }
}
