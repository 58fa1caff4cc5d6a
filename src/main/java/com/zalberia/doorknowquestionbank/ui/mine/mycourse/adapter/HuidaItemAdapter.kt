/*
 * Binds a list of DetailsBean rows into a discussion list that mixes question-and-answer cards
 * with history entries. Each bean's viewType feeds getItemViewType and initLayout, so the layout
 * inflated and the branch taken in convert come from the same field. Question cards fill their
 * texts and a circular avatar, build a nested tag list through initTagList, and show the teacher
 * reply block only for answered questions. History rows set a single text.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DetailsBean

import com.google.android.flexbox.FlexboxLayoutManager

/*讨论区 针对与问题回答翻评论*/
class HuidaItemAdapter(val context:Context, data: List<DetailsBean>)
    : BaseAdapter<DetailsBean>(context,data) {
     /**
      * Must equal the viewType value that convert treats as a history row, since both compare
      * against the same bean field.
      */
     val histryViewtype:Int = 1

    override fun initLayout(viewType: Int): Int {


        // Any viewType other than 1, including 0 and unknown values, falls back to the question
        // layout; for example, viewType 2 gets item_answer_question, but convert matches neither
        // of its branches for it.
        if (viewType != 0) {
            if (viewType == histryViewtype) {
                return R.layout.histry_item
            }
        }
        return R.layout.item_answer_question
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes straight from the bean, so RecyclerView reuses holders only between rows
        // with the same viewType.
        return getItem(position).viewType
    }

    override fun convert(holder: BaseHolder?, item: DetailsBean?, position: Int) {
        // Both item and holder are forced non-null, so a null item throws here.
        if (item!!.viewType == 0){
            holder!!
                .setText(R.id.user_question_name, item.user_question_name)
                .setText(R.id.wenti, item.user_message_context)
                .setText(R.id.number_answer, item.question_number)
                .setText(R.id.time_answer, item.question_time)


            //圆形图片展示
            PicassoUtils.loadNormalCropCircleUrl(item.user_question_img,  holder.getView(R.id.user_img), R.mipmap.mine_default_head)

            // question_lable must be non-null or this throws; a new tag adapter and layout manager
            // are created on every bind.
            initTagList(holder.getView(R.id.rv_recycle),item.question_lable!!)

            // The reply block is shown only when isCallBack is true and teacher_img is not empty;
            // both other cases set it to GONE, so a recycled holder does not keep a previous row's
            // reply.
            if (item.isCallBack){
                if (item.teacher_img != ""){ //回答
                    holder
                        .getView<LinearLayout>(R.id.bk)
                        .visibility = View.VISIBLE

                    //圆形图片展示
                    PicassoUtils.loadNormalCropCircleUrl(item.teacher_img,
                        holder.getView(R.id.teacher_img_head), R.mipmap.mine_default_head)

                    holder
                        .setText(  R.id.teacher_name,  item.teacher_names)

                    // HtmlUtils receives the target TextView as well as the markup, and its result
                    // is assigned back as that view's text.
                    holder
                        .getView<TextView>(R.id.huifu)
                        .text= HtmlUtils.getHtml(context,holder.getView<TextView>(R.id.huifu),item.teacher_message_context)
                    }else{ //未回答
                        holder
                            .getView<LinearLayout>(R.id.bk)
                            .visibility = View.GONE
                        }
                    }else{ //未回答
                        holder
                            .getView<LinearLayout>(R.id.bk)
                            .visibility = View.GONE
                    }
        }else if (item.viewType == 1) { //历史记录
            holder!!
                .setText(R.id.history_item, item.item_histry_name)
        }
    }

    private fun initTagList(
        tb_line: RecyclerView,
        problem_tag_data: ArrayList<String>
    ) {
        val customAdapter1: BaseQuickAdapter<String, BaseViewHolder> =
            object : BaseQuickAdapter<String, BaseViewHolder>(
                R.layout.tb_child_home,
                problem_tag_data
            ) {
                override fun convert(helper: BaseViewHolder, item: String) {
                    helper.setText(R.id.text_tb_as, item)
                }

            }

        // Flexbox lays tags out in wrapping rows, and vertical scrolling is turned off so the tag
        // list does not scroll vertically on its own.
        tb_line.layoutManager = object : FlexboxLayoutManager(tb_line.context) {
            override fun canScrollHorizontally(): Boolean {
                return true
            }

            override fun canScrollVertically(): Boolean {
                return false //禁止滑动
            }
        }
        tb_line.adapter = customAdapter1
    }
}
