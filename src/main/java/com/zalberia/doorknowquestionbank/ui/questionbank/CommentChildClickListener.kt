/*
 * Routes clicks on child views of list rows in QuestionBankAnswerCreateActivity by view id. The
 * reply button opens an input dialog with empty starting text and a CommentInputCallback that
 * keeps the row position. The view-all button opens ArticleCmmentList for the activity's
 * "QuestionId" extra.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank

import android.view.View
import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.ui.NewActivity.ArticleCmmentList

class CommentChildClickListener(private val owner: QuestionBankAnswerCreateActivity) :
        BaseAdapter.OnChildClickListener {



    override fun click(view: View?, position: Int) {
        // A null view throws here because of !!, and ids other than the two below are ignored.
        when (view!!.id) {
            //评论
            R.id.tv_Reply -> {
                CommentBottomView.inputDialog(owner, "", CommentInputCallback(this, position))
            }
            //查看评论
            R.id.LookAll -> {
                val questionId = owner.intent.getStringExtra("QuestionId")
                ArticleCmmentList.start(owner, questionId)
            }
        }
    }

}
