/*
 * Binds each StudyBean to a my_course_adapter_item row, showing the cover image, title and two day
 * texts, and routes clicks on four child views through the holder's child-click mechanism. Rows
 * opt out of reuse because the button text and the expiry texts below are set only in some
 * branches, and nothing resets them otherwise.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.StudyBean

class MyCourseItemAdapter(context: Context, data: List<StudyBean>) : BaseAdapter<StudyBean>(context, data) {

    override fun initLayout(viewType: Int): Int? {
        return R.layout.my_course_adapter_item
    }

    override fun convert(holder: BaseHolder?, item: StudyBean, position: Int) {
        // 取消 itemView 的复用
        holder!!.setIsRecyclable(false)
        holder.addOnChildClickListener(R.id.dayi)
        holder.addOnChildClickListener(R.id.data_baogao)
        holder.addOnChildClickListener(R.id.go_study)
        holder.addOnChildClickListener(R.id.file_down)
        // Loads study_Img into the rounded image view, passing discover_banner_img as the default
        // resource.
        PicassoUtils.loadfilletUrl(item.study_Img, holder.getView(R.id.study_item_img), R.mipmap.discover_banner_img)
        holder.setText(R.id.study_item_title, item.study_title)
                .setText(R.id.study_learn_day, item.study_day_left)
                .setText(R.id.study_learn_day_two, item.study_day_right)

        if (!item.isBuy) {
            holder.setText(R.id.tv_go_buy_or_study, item.button_text)
        }

        // A study_day_right of exactly the string "false" marks an expired course: LQ shows 已到期,
        // and the day and Rightq texts are cleared, overwriting the value set just above.
        if (item.study_day_right.equals("false")) {
            holder.setText(R.id.LQ, "已到期").setText(R.id.study_learn_day_two, "").setText(R.id.Rightq, "")
        }
    }
}
