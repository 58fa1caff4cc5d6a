/*
 * RecyclerView adapter for a question's note section that mixes header rows and note rows in one
 * list. Each NotoData supplies its own viewType, and that number chooses both the layout in
 * initLayout and the binding branch in convert. The order of the data list therefore fixes the
 * order of the section's rows. Types 52 and 53 share a toolbar layout and differ only in the title
 * and the "more" link. A view type outside 51–55 maps to layout 0 and gets no binding.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean

class QuestionNotoAdapter constructor(context: Context,  data: List<QuestionBankAnswerBean.NotoData>) :
    BaseAdapter<QuestionBankAnswerBean.NotoData>(context, data) {

    // view types: 51 add note, 52 my notes toolbar, 53 interaction toolbar, 54 divider line, 55 note item
    override fun initLayout(viewType: Int)= when (viewType) {
        // 52 and 53 share this layout; convert tells them apart by title, and only 52 shows the
        // "more" link.
        52, 53 -> R.layout.noto_toolbar
        54 -> R.layout.include_line_1
        55-> R.layout.noto_pen_item
        51-> R.layout.add_noto_layout
        else -> 0
    }

    /**
     * The type comes straight from the item, so no position-based rules apply.
     */
    override fun getItemViewType(position: Int): Int {
        val data=getItem(position)
        return data.viewType
    }

    override fun convert(holder: BaseHolder?, item: QuestionBankAnswerBean.NotoData?, position: Int) {
        // A null item throws here.
        when (item!!.viewType) {
            51 -> {

                // FirstAdd false shows the add label and true shows the edit label, so the row
                // always gets one of the two texts.
                if (item.FirstAdd==false)
                    holder!!.setText(R.id.tv_addView,"添加该题笔记")
                if(item.FirstAdd){
                    holder!!.setText(R.id.tv_addView,"修改该题笔记")
                }
            }
            52 -> {
                // Only this toolbar makes tv_rightMore visible and registers it for child clicks.
                holder!!.setText(R.id.tv_toolbar, "我的笔记").setVisibility(R.id.tv_rightMore,View.VISIBLE)
                    .addOnChildClickListener(R.id.tv_rightMore)
            }
            53-> {
                holder!!.setText(R.id.tv_toolbar, "题友互动")
            }
            55 -> {
                // The avatar is loaded as a circle crop, with the default head image used as the
                // fallback.
                PicassoUtils.loadNormalCropCircleUrl(item.UserHeader,holder!!.getView<ImageView>(R.id.iv_NoteHeader),R.mipmap.mine_default_head)
                // The avatar and the like icon both report child clicks, and a null IsFabulous
                // shows the unliked icon.
                holder.addOnChildClickListener(R.id.iv_NoteHeader)
                    .addOnChildClickListener(R.id.iv_NoteFabulou)
                    .setText(R.id.tv_NoteName,item.UserName)
                    .setText(R.id.tv_createTime,item.CreateTime)
                    .setText(R.id.tv_fabulous,item.Fabulous.toString())
                    .setText(R.id.tv_noteContent,item.Content)
                    .setImageRes(R.id.iv_NoteFabulou,if (item.IsFabulous == true) R.mipmap.fabulous else R.mipmap.unfabulous)


            }
        }
    }
}
