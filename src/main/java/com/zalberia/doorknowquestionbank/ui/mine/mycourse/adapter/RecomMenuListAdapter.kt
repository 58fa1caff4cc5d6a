/*
 * Gives RecomMenuListBean rows the same fragment_operation_item layout that OperationAdapter uses.
 * convert sets no views, so each row shows the layout's own contents and nothing from its item.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.RecomMenuListBean

class RecomMenuListAdapter(context: Context, data: MutableList<out RecomMenuListBean>?) :
    BaseAdapter<RecomMenuListBean>(context, data) {
    override fun initLayout(viewType: Int): Int? {
        return R.layout.fragment_operation_item
    }

    override fun convert(
        holder: BaseHolder?,
        item: RecomMenuListBean?,
        position: Int
    ) {
    }
}
