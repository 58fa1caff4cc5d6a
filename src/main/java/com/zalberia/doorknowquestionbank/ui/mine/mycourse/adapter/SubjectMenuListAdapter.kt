/*
 * Lists subjects as radio buttons, with the single selection held by the adapter itself in
 * selectPos.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.view.View
import android.widget.RadioButton

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.Children

//科目
class SubjectMenuListAdapter(context: Context, data: List<Children>) :
    BaseAdapter<Children>(context, data) {


    override fun initLayout(viewType: Int): Int {
        return R.layout.subject_menu_item
    }

    /**
     * Starts at 0, so the first subject is checked before any click.
     */
    private var selectPos = 0;

    override fun convert(holder: BaseHolder, item: Children, position: Int) {

        var sub_tx = holder.getView<View>(R.id.sub_tx)
        sub_tx as RadioButton
        // A click records the tapped row and rebinds every row through notifyDataSetChanged, which
        // unchecks the previous one via the isChecked assignment below.
        sub_tx.setOnClickListener {
            selectPos = position
            notifyDataSetChanged()
        }

        sub_tx.isChecked = selectPos == position;

        holder.setText(R.id.sub_tx, item.name)
    }
}
