/*
 * Fills one question row of a list from a Homemodel through a BaseHolder. It sets the avatar,
 * name, time, an HTML-rendered title, answer counts, the source and a type icon. For every type
 * except 5, it then shows an examine-state icon, the rejection text when needed and the edit
 * button. It also registers child clicks on edit, delete and ll_left so the adapter can route
 * those taps.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.content.Context
import android.view.View
import android.widget.TextView

import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseHolder
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils

class QuestionsModular {
    companion object {
        /**
         * holder must not be null, because the first use dereferences it with !!. Of the type
         * values, only 5 changes behaviour here.
         */
        fun convert(context: Context, holder: BaseHolder?, item: Homemodel, type: Int) {
            PicassoUtils.loadNormalCropCircleUrl(
                item.qHeader,
                holder!!.getView(R.id.iv_qheader),
                R.mipmap.mine_default_head
            )
            // The title is prefixed with fourteen non-breaking-space entities, which indents its
            // first line. The counts line reads like "3人答错  |  7人答对" for qErrorNum 3 and qRightNum
            // 7.
            holder.setText(R.id.tv_qName, item.qnickName)
                .setText(R.id.tv_qTime, item.qTime)
                .setText(
                    R.id.tv_qTitle,
                    HtmlUtils.getHtml(
                        context,
                        holder.getView<TextView>(R.id.tv_qTitle),
                        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + item.qTitle, 50, 50
                    )
                )
                .setText(
                    R.id.tv_rightErrorNum,
                    item.qErrorNum.toString() + "人答错" + "  |  " + item.qRightNum + "人答对"
                )
                .setText(R.id.tv_titleFrom, item.qFrom)


                // Branches are tested in order. shortanswer and bankanswer share one icon, and any
                // value that matches no branch gets the unknown-type icon.
                when {
                    item.qType == Homemodel.QTypebean.single -> {
                        holder.setImageRes(R.id.iv_question_type, R.mipmap.brush_question_type_single)
                    }
                    item.qType == Homemodel.QTypebean.multiple -> {
                        holder.setImageRes(R.id.iv_question_type, R.mipmap.brush_question_type_multiple)
                    }
                    item.qType == Homemodel.QTypebean.judge -> {
                        holder.setImageRes(R.id.iv_question_type, R.mipmap.brush_question_type_judge)
                    }
                    item.qType == Homemodel.QTypebean.blanks -> {
                        holder.setImageRes(R.id.iv_question_type, R.mipmap.brush_question_type_blank)
                    }
                    item.qType == Homemodel.QTypebean.shortanswer || item.qType == Homemodel.QTypebean.bankanswer -> {
                        holder.setImageRes(R.id.iv_question_type, R.mipmap.ic_answer_type_short_answer)
                    }
                    item.qType == Homemodel.QTypebean.indefinite -> {
                        holder.setImageRes(R.id.iv_question_type, R.mipmap.brush_question_type_uncertain_item)
                    }
                    else -> {
                        holder.setImageRes(R.id.iv_question_type, R.mipmap.brush_question_type_unknown)
                    }
                }
            if (type == 5) {
                return//类型 5 到此为止，不显示审核状态和编辑操作
            }
            // Rows are reused, so the failure text and examine icon are first hidden to clear the
            // previous item's state. The examine icon and the edit button are then made visible as
            // defaults.
            holder.setVisibility(R.id.examineFaild, View.GONE).setVisibility(
                R.id.iv_examineType,
                View.GONE
            )
            holder.setVisibility(R.id.iv_examineType, View.VISIBLE).setVisibility(R.id.tv_edit, View.VISIBLE)
            // Success hides edit again. Failure reveals and fills examineFaild. examining only
            // sets the icon. Any other value sets no image on iv_examineType.
            when (item.examineType) {
                Homemodel.QexamineBean.examineSuccess -> {
                    holder.setImageRes(R.id.iv_examineType, R.mipmap.examinesuccess).setVisibility(R.id.tv_edit,View.GONE)
                }
                Homemodel.QexamineBean.examineFaild -> {
                    holder.setVisibility(R.id.examineFaild, View.VISIBLE)
                        .setText(R.id.examineFaild, item.examineText)
                    holder.setImageRes(R.id.iv_examineType, R.mipmap.examinefaild)

                }
                Homemodel.QexamineBean.examining -> {
                    holder.setImageRes(R.id.iv_examineType, R.mipmap.examining)
                }
            }
            // These child clicks are registered only on the non-5 path, so type 5 rows report no
            // taps for edit, delete or ll_left.
            holder.addOnChildClickListener(R.id.tv_edit)
                .addOnChildClickListener(R.id.tv_delete)
                .addOnChildClickListener(R.id.ll_left)
        }
    }
}
