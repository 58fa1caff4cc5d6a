/*
 * Supplies the title_search_item layout for HomeSearchBean rows. Binding writes nothing into the
 * row, so each row shows the layout as inflated, whatever the bean holds.
 */
package com.zalberia.doorknowquestionbank.ui.home.adapter

import android.content.Context

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.bean.home.HomeSearchBean

class HomeSearchHistoryTitleAdapter (context: Context, data: List<HomeSearchBean>) :
    BaseAdapter<HomeSearchBean>(context, data) {
    override fun initLayout(viewType: Int): Int {
        return R.layout.title_search_item
    }
    override fun convert(holder: BaseHolder?, item: HomeSearchBean?, position: Int) {
    }
}
