/*
 * Binds each HomeSearchBean to a search_item row and writes its search_history text into the
 * history view. The row type comes from each bean's viewType, but every type uses the same layout.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeSearchBean

class HomeSearchHistoryAdapter (context: Context, data: List<HomeSearchBean>) :
    BaseAdapter<HomeSearchBean>(context, data) {
    var Title  = 1
    var Body = 2
    override fun initLayout(viewType: Int): Int {
            return R.layout.search_item
    }
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }
    override fun convert(holder: BaseHolder?, item: HomeSearchBean?, position: Int) {
        holder?.setText(R.id.history,item?.search_history!!)
    }
}
