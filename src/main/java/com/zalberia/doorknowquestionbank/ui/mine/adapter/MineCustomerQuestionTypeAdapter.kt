/*
 * Binds one row per question type, showing its name next to a flag view. The row's look depends
 * only on the item's checked field. This adapter never changes checked, so moving the highlight
 * means updating the items and binding again.
 */
package com.zalberia.doorknowquestionbank.ui.mine.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.mine.MineCustomerQuestionTypeBean

/**
 * Adapter for the customer question type tabs; the checked type is highlighted.
 */
class MineCustomerQuestionTypeAdapter(context: Context, data: List<MineCustomerQuestionTypeBean>) :
    BaseAdapter<MineCustomerQuestionTypeBean>(context, data) {
    override fun initLayout(viewType: Int): Int? {
        return R.layout.mine_customer_question_type_item
    }

    override fun convert(holder: BaseHolder?, item: MineCustomerQuestionTypeBean?, position: Int) {

        val itemTV= holder!!.getView<TextView>(R.id.tv_typeName)
        val itemFlag= holder.getView<View>(R.id.v_type)
        itemTV.text = item!!.name
        // Both branches set the text colour and the flag colour. A row bound as checked therefore
        // goes back to b_3 text and a transparent flag when it is bound unchecked.
        if (item.checked){
            itemTV.setTextColor(ContextCompat.getColor(mContext, R.color.theme))
            itemFlag.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme))

        }else{
            itemTV.setTextColor(ContextCompat.getColor(mContext, R.color.b_3))
            itemFlag.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))

        }
    }
}
