/*
 * Binds error-book category labels from ErrorBeanTop as a row of tabs, styling the one whose
 * checkError is true. A selected label gets a theme-colored bottom line and black, bold, 17sp
 * text. Unselected labels get gray normal text and a transparent line. Horizontal gravity comes
 * from the position: 0 is left, 1 is center and 2 is right.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.ErrorBeanTop

/**
 * 描述： 错题本适配器
 *
 */
class ErrorQuestionAdapter(context: Context,data:MutableList<ErrorBeanTop>) : BaseAdapter<ErrorBeanTop>(context,data) {

    override fun convert(holder: BaseHolder, item: ErrorBeanTop, position: Int) {
        holder.setText(R.id.text_error,item.errorTopName)
        val lineBottom = holder.getView<LinearLayout>(R.id.bottom_line)
        val errorItem = holder.getView<TextView>(R.id.text_error)
        // Colors and typeface are set in both branches because the same views are rebound as the
        // selection moves from one item to another.
        if (item.checkError){//选中了
            lineBottom.setBackgroundResource(R.color.theme) //底部间隔线
            holder.setTextColor(R.id.text_error, ContextCompat.getColor(Utils.getApp(),R.color.black))
            errorItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f) // sp
            errorItem.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }else{
            holder.setTextColor(R.id.text_error,ContextCompat.getColor(Utils.getApp(),R.color.gra_6))
            lineBottom.setBackgroundResource(R.color.transparent)
            errorItem.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
        val errorItemPosition = holder.getView<TextView>(R.id.text_error)
        // Positions from 3 on have no branch and keep whatever gravity the view already has.
        when(position){
            0 -> errorItemPosition.gravity = Gravity.LEFT
            1 ->  errorItemPosition.gravity = Gravity.CENTER
            2 ->  errorItemPosition.gravity = Gravity.RIGHT
        }
    }

    override fun initLayout(viewType: Int): Int {
        return R.layout.error_item_cag
    }

}
