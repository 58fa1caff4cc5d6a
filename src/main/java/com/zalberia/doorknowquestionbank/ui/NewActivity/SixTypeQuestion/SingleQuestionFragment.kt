/*
 * Lets the user build or edit a single-choice question, keeping a list of options in a
 * RecyclerView and copying every change into the host IssueActivity's questionModel. Each row is a
 * Homemodel with viewType 7, and its option object is the same instance stored in questionOptions.
 * RefreshData keeps that pairing by rebuilding questionOptions from the adapter after items are
 * added or removed, and on resume. The analysis and knowledge-point fields write straight into
 * questionModel as the user types, and the host must be an IssueActivity with a non-null
 * questionModel.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity.SixTypeQuestion

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.DeveloModularity.OptionModular
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.tool.ToastTool
import kotlinx.android.synthetic.main.single_multiple_indefinite_fragment.*

//单选题
//选项----
//答案----多个答案----
//解析-----
//知识点---
class SingleQuestionFragment : BaseFragment(), BaseAdapter.OnItemClickListener, View.OnClickListener, BaseAdapter.OnChildClickListener,
        TextWatcher {
    override fun initLayout(): Int {
        return R.layout.single_multiple_indefinite_fragment
    }

    // Lazy, so the first use (in initialize) needs the fragment attached, because context!! throws
    // otherwise.
    private val mAdapter: HomeAdapter by lazy { HomeAdapter(context!!, mutableListOf()) }
    override fun initialize() {
        rv_option.adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnChildClickListener(this)
        //添加选项
        fl_addOption.setOnClickListener(this)
        // The fragment is its own watcher here, and its onTextChanged updates questionAnalysis.
        ed_answer_analysis.addTextChangedListener(this)
        //添加正确答案
        fl_rightAnswer.setOnClickListener(this)
        ed_knowledgePoint.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (activity as IssueActivity).questionModel!!.knowledgePoint = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Type 1 loads the options already in questionModel. Any other type starts with four blank
        // options.
        if ((activity as IssueActivity).type == 1) {
            InitOption()
        } else {
            InitOptionView()
        }
    }

    // Copies each stored option into a fresh Options object and names it by its position, so the
    // first option is named by optionName(0), the second by optionName(1), and so on.
    // questionOptions keeps the old objects until RefreshData swaps in the adapter's ones.
    private fun InitOption() {
        val Rightlist = mutableListOf<String>()
        val list = mutableListOf<Homemodel>()
        (activity as IssueActivity).questionModel!!.questionOptions!!.forEachIndexed { _, options ->
            val homemodel = Homemodel()
            homemodel.viewType = 7
            if (homemodel.option == null)
                homemodel.option = QuestionBean.Options()
            homemodel.option!!.optionName = OptionModular.optionName(list.size)
            homemodel.option!!.optionType = Homemodel.QTypebean.single
            homemodel.option!!.optionsAnswer = options.optionsAnswer
            homemodel.option!!.optionRight = options.optionRight
            // Collects the stored name, not the new one, of each option marked right.
            if (options.optionRight)
                Rightlist.add(options.optionName)
            list.add(homemodel)
        }
        mAdapter.setNewData(list)
        // Joins the right-answer names with "|". If options A and C are right, the result is
        // "A|C".
        var rightanswer = ""
        Rightlist.forEachIndexed { _, right ->
            if (rightanswer.isEmpty())
                rightanswer += right
            else
                rightanswer += "|$right"
        }
        tv_RightAnswer.text = rightanswer
        tv_RightAnswer.setTextColor(ContextCompat.getColor(context!!, R.color.theme))
        ed_answer_analysis.setText((activity as IssueActivity).questionModel!!.questionAnalysis)
        ed_knowledgePoint.setText((activity as IssueActivity).questionModel!!.knowledgePoint)
    }

    // Builds four options named optionName(0) to optionName(3). Each is appended to
    // questionOptions as the same object the adapter shows, so later edits to a row also change
    // the model.
    private fun InitOptionView() {
        val list = mutableListOf<Homemodel>()
        repeat(4) {
            val homemodel = Homemodel()
            homemodel.viewType = 7
            if (homemodel.option == null)
                homemodel.option = QuestionBean.Options()
            homemodel.option!!.optionName = OptionModular.optionName(list.size)
            homemodel.option!!.optionType = Homemodel.QTypebean.single
            // Creates the list if it is missing. Entries already in it are not cleared.
            if ((activity as IssueActivity).questionModel!!.questionOptions == null)
                (activity as IssueActivity).questionModel!!.questionOptions = ArrayList()
            (activity as IssueActivity).questionModel!!.questionOptions!!.add(homemodel.option!!)
            list.add(homemodel)
        }
        mAdapter.setNewData(list)
    }

    override fun click(position: Int) {
        editAnswer(position)
    }

    // Handles taps on a row's child views: the delete button and the row body.
    override fun click(view: View?, position: Int) {
        when (view!!.id) {
            R.id.delete -> {
                // Clears the shown right answer when the deleted option is the one displayed.
                if (mAdapter.data[position].option!!.optionName == tv_RightAnswer.text.toString()) {
                    if (tv_RightAnswer.text.toString().isNotEmpty())
                        tv_RightAnswer.text = ""
                }
                removeAnswer(position)
            }
            R.id.item -> {
                editAnswer(position)
            }
        }
    }

    // Writes the whole field text to questionAnalysis on every keystroke.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        (activity as IssueActivity).questionModel!!.questionAnalysis = ed_answer_analysis.text.toString()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Opens an input dialog filled with the current text. On confirm, it updates the adapter row
    // and the model entry at the same position, which relies on RefreshData keeping both lists in
    // the same order.
    private fun editAnswer(position: Int) {
        val homemodel = mAdapter.data[position]
        CommentBottomView.inputDialog(context!!, homemodel.option!!.optionsAnswer) {
            homemodel.option!!.optionsAnswer = it.toString()
            if ((activity as IssueActivity).questionModel!!.questionOptions == null)
                (activity as IssueActivity).questionModel!!.questionOptions = ArrayList()
            (activity as IssueActivity).questionModel!!.questionOptions!![position].optionsAnswer = homemodel.option!!.optionsAnswer
            mAdapter.notifyItemChanged(position)
        }
    }

    // Refuses to delete when two or fewer options remain. After a removal the right answer is
    // cleared, because the positions may have shifted.
    private fun removeAnswer(position: Int) {
        if (mAdapter.data.size <= 2) {
            ToastTool.show("至少保留两个选项!")
            return
        }
        mAdapter.removeItem(position)
        tv_RightAnswer.text = ""
        RefreshData()
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.fl_addOption -> {
                // Allows at most 26 options.
                if (mAdapter.data.size >= 26) {
                    ToastTool.show("选项列表已达上限")
                    return
                }
                val homemodel = Homemodel()
                homemodel.viewType = 7
                if (homemodel.option == null)
                    homemodel.option = QuestionBean.Options()
                // Names the new option by the current count. With four options it gets
                // optionName(4).
                homemodel.option!!.optionName = OptionModular.optionName(mAdapter.data.size)
                homemodel.option!!.optionType = Homemodel.QTypebean.single
                // The option is added only when the dialog is confirmed, and then the model is
                // rebuilt to include it.
                CommentBottomView.inputDialog(context!!, "") {
                    homemodel.option!!.optionsAnswer = it.toString()
                    mAdapter.addItem(homemodel)
                    RefreshData()
                }
            }
            R.id.fl_rightAnswer -> {
                //添加正确选项
                CommentBottomView.CheckDialog(context!!, mAdapter.data.size - 1, {
                    // The dialog returns the chosen position as it. If questionOptions is empty,
                    // it is rebuilt from the adapter first, so the index below can be resolved.
                    if ((activity as IssueActivity).questionModel!!.questionOptions!!.size > 0) {
                        if ((activity as IssueActivity).questionModel!!.questionOptions == null)
                            RefreshData()
                    } else
                        RefreshData()
                    (activity as IssueActivity).questionModel!!.questionOptions!!.forEach { o -> o.optionRight = false }
                    // Clears every right flag in both the model and the adapter, so only one
                    // option stays marked right, as a single-choice question needs.
                    mAdapter.data.forEach { h -> h.option!!.optionRight = false }
                    (activity as IssueActivity).questionModel!!.questionOptions!![it as Int].optionRight = true
                    // Shows the chosen option's name as the right answer.
                    tv_RightAnswer.text = (activity as IssueActivity).questionModel!!.questionOptions!![it].optionName
                    tv_RightAnswer.setTextColor(ContextCompat.getColor(context!!, R.color.theme))
                    mAdapter.data[it].option!!.optionRight = true
                }, Homemodel.QTypebean.single)
            }
        }
    }

    // Empties questionOptions, or creates it, then refills it in adapter order with the adapter's
    // own Options objects. After this, position n in both lists refers to the same object.
    private fun RefreshData() {
        if ((activity as IssueActivity).questionModel!!.questionOptions != null)
            (activity as IssueActivity).questionModel!!.questionOptions!!.clear()
        if ((activity as IssueActivity).questionModel!!.questionOptions == null)
            (activity as IssueActivity).questionModel!!.questionOptions = ArrayList()
        mAdapter.data.forEachIndexed { _, homemodel ->
            (activity as IssueActivity).questionModel!!.questionOptions!!.add(homemodel.option!!)
        }

    }

    // Rebuilds the model on resume, which replaces any copies loaded by InitOption with the
    // adapter's objects, and stores the current analysis text.
    override fun onResume() {
        super.onResume()
        RefreshData()
        (activity as IssueActivity).questionModel!!.questionAnalysis = ed_answer_analysis.text.toString()
    }
}
