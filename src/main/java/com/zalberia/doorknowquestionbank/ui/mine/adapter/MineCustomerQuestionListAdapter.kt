/*
 * Renders question groups; each row shows the group title above a nested list of that group's
 * child questions. Every bind creates a new linear layout manager and child adapter for the row's
 * RecyclerView, so the nested list always shows the children of the group that was bound last.
 */
package com.zalberia.doorknowquestionbank.ui.mine.adapter

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.mine.MineCustomerQuestionListBean
import com.zalberia.doorknowquestionbank.ui.mine.MineCustomerDetailActivity

class MineCustomerQuestionListAdapter(context: Context, data: List<MineCustomerQuestionListBean>) :
    BaseAdapter<MineCustomerQuestionListBean>(context, data) {
    override fun initLayout(viewType: Int): Int? {
        return R.layout.mine_customer_question_list_item
    }

    override fun convert(
        holder: BaseHolder?,
        item: MineCustomerQuestionListBean?,
        position: Int
    ) {
        holder!!.setText(R.id.tv_questionListName, item!!.title)

        val recycleView=holder.getView<RecyclerView>(R.id.rv_question)
        recycleView.layoutManager= LinearLayoutManager(mContext)
        // child is force-unwrapped, so a group whose child list is null throws when it is bound.
        val childAdapter =MineCustomerQuestionItemAdapter(mContext,item.child!!)
        recycleView.adapter=childAdapter
        childAdapter.setOnItemClickListener { position ->
            val item=childAdapter.getItem(position)
            // Only title rows (viewType 1) open the detail page with the child's id. Taps on
            // separator rows do nothing.
            if(item.viewType==1){
                MineCustomerDetailActivity.start(mContext,item.id)
            }
        }

    }
}
