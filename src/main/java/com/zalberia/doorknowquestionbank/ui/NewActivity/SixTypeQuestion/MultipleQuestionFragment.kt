/*
 * Lets the user build or edit the options of a multiple-choice question and writes every change
 * into the hosting IssueActivity's questionModel. Each option is a row in mAdapter: a Homemodel
 * with viewType 7 that wraps a QuestionBean.Options. RefreshData rebuilds
 * questionModel.questionOptions from the adapter rows in the same order, so position n in the list
 * matches position n in the adapter. Add, delete, edit and right-answer actions change the adapter
 * rows first, then sync the model. The analysis and knowledge-point text fields write straight
 * into the model as the user types.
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

class MultipleQuestionFragment : BaseFragment(), BaseAdapter.OnItemClickListener,
    BaseAdapter.OnChildClickListener, View.OnClickListener, TextWatcher {

    // Created on first access, which is in initialize, so the fragment must already be attached to
    // a context.
    private val mAdapter: HomeAdapter by lazy {
        HomeAdapter(context!!, mutableListOf())
    }

    override fun initLayout(): Int {
        return R.layout.single_multiple_indefinite_fragment
    }

    override fun initialize() {
        rv_option.adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnChildClickListener(this)
        fl_addOption.setOnClickListener(this)
        ed_answer_analysis.addTextChangedListener(this)
        fl_rightAnswer.setOnClickListener(this)
        ed_knowledgePoint.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (activity as IssueActivity).questionModel!!.knowledgePoint = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        (activity as IssueActivity).let {
            if (it.type == 1) {
                InitOption()
            } else {
                InitOptionView()
            }
        }
    }

    // Builds new Options objects for the rows rather than reusing the model's, and names each row
    // by its index. It copies the answer text and right flag, then shows the stored names of the
    // right options joined by "|". For example, if A and C are right the label reads "(A|C)"; if
    // none are right it reads "()".
    private fun InitOption() {
        val bean = mutableListOf<String>()
        val data = mutableListOf<Homemodel>()
        val fData = activity as IssueActivity
        fData.questionModel!!.questionOptions!!.let {
            val size = it.size
            if (size > 0) {
                for (i in it.indices) {
                    val option = fData.questionModel!!.questionOptions!![i]
                    val model = Homemodel()
                    model.viewType = 7
                    model.option = model.option ?: QuestionBean.Options()
                    model.option?.let {
                        it.optionName = OptionModular.optionName(i)
                        it.optionType = Homemodel.QTypebean.multiple
                        it.optionsAnswer = option.optionsAnswer
                        it.optionRight = option.optionRight
                    }
                    if (option.optionRight) {
                        bean.add(option.optionName)
                    }
                    data.add(model)
                }
            }
        }
        mAdapter.setNewData(data)
        var right = ""
        if (bean.size > 0) {
            for (ss in bean) {
                if (right.isEmpty()) {
                    right += ss
                } else {
                    right += "|$ss"
                }
            }
        }
        tv_RightAnswer.text = "($right)"
        tv_RightAnswer.setTextColor(ContextCompat.getColor(context!!, R.color.theme))
        ed_answer_analysis.setText(fData.questionModel!!.questionAnalysis)
        ed_knowledgePoint.setText(fData.questionModel!!.knowledgePoint)
    }

    // Creates four rows named OptionModular.optionName(0) to (3) and adds each row's own Options
    // object to the model's list. Because the object is shared, later edits to a row also change
    // the model.
    private fun InitOptionView() {
        val data: MutableList<Homemodel> = ArrayList()
        for (index in 0..3) {
            val model = Homemodel()
            model.viewType = 7
            model.option = model.option ?: QuestionBean.Options()
            model.option?.let {
                it.optionName = OptionModular.optionName(index)
                it.optionType = Homemodel.QTypebean.multiple
                (activity as IssueActivity).questionModel!!.let {  m->
                    if (m.questionOptions == null) {
                        m.questionOptions = ArrayList()
                    }
                    m.questionOptions!!.add(it)
                }
            }
            data.add(model)
        }
        mAdapter.setNewData(data)
    }


    // Tapping a row opens the same answer editor as the row's item child view.
    override fun click(position: Int) {//编辑答案
        editAnswer(position)
    }

    override fun click(view: View?, position: Int) {
        when (view!!.id) {
            R.id.delete -> {//删除答案
                removeAnswer(position)
            }
            R.id.item -> {//编辑答案
                editAnswer(position)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    // Copies the whole analysis field into the model on every keystroke, so the model always holds
    // the current text.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        (activity as IssueActivity).questionModel!!.questionAnalysis = ed_answer_analysis.text.toString()

    }

    // The dialog opens prefilled with the row's current answer. On confirm, the new text goes to
    // the row and to the model entry at the same index. This relies on RefreshData having kept the
    // two lists aligned.
    private fun editAnswer(position: Int) {
        val itemData = mAdapter.data[position]
        CommentBottomView.inputDialog(
            context!!,
            itemData.option!!.optionsAnswer
        ) { answer ->//修改答案
            itemData.option!!.optionsAnswer = answer.toString()
            (activity as IssueActivity).questionModel!!.let {  m->
                if (m.questionOptions == null) {
                    m.questionOptions = ArrayList()
                }
            }
            val get = (activity as IssueActivity).questionModel!!.questionOptions!![position]
            get.optionsAnswer = itemData.option!!.optionsAnswer
            mAdapter.notifyItemChanged(position)
        }
    }

    // Keeps at least two options. It removes the row, resyncs the model, and rebuilds the
    // right-answer label from the optionRight flags. RefreshData does not reassign optionName, so
    // deleting B from A, B, C with A and C right leaves the label "(A | C)".
    private fun removeAnswer(position: Int) {
        if (mAdapter.data.size <= 2) {
            ToastTool.show("至少保留两个选项!")
            return
        }
        mAdapter.removeItem(position)
        tv_RightAnswer.text = ""
        RefreshData()
        val result = StringBuilder()
        val size = (activity as IssueActivity).questionModel!!.questionOptions!!.size
        // The loop runs only when two or more options remain, which the guard above always leaves.
        if (size - 1 > 0) {
            for (i in 0 until size) {
                val options = (activity as IssueActivity).questionModel!!.questionOptions!!
                if (options[i].optionRight) {
                    if (result.isEmpty()) {
                        result.append(options[i].optionName)
                    } else {
                        result.append(" | ").append(options[i].optionName)
                    }
                }
            }
        }
        if (result.isNotEmpty()) {
            tv_RightAnswer.text = "($result)"
            tv_RightAnswer.setTextColor(ContextCompat.getColor(context!!, R.color.theme))
        } else {
            tv_RightAnswer.text = ""
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.fl_addOption -> {//添加一个选项
                // Allows at most 26 rows.
                if (mAdapter.data.size >= 26) {
                    ToastTool.show("选项列表已达上限")
                    return
                }
                val model = Homemodel()
                model.viewType = 7
                model.option = model.option ?: QuestionBean.Options()
                model.option?.let {
                    // The name comes from the current row count: with four rows the new option
                    // gets optionName(4).
                    it.optionName = OptionModular.optionName(mAdapter.data.size)
                    it.optionType = Homemodel.QTypebean.multiple
                }
                // The row is added and synced only when the dialog is confirmed, so cancelling
                // leaves both lists unchanged.
                CommentBottomView.inputDialog(
                    context!!, ""
                ) {
                    model.option!!.optionsAnswer = it.toString()
                    mAdapter.addItem(model)
                    RefreshData()//重新封装一遍
                }
            }
            R.id.fl_rightAnswer -> {//编辑正确答案
                // The dialog returns the chosen row indices. Every right flag is cleared in both
                // the model and the adapter before the chosen ones are set. Choosing [0, 2] with
                // rows named A, B, C, D marks A and C and shows "(A | C)".
                CommentBottomView.CheckDialog(
                    context!!,
                    mAdapter.data.size - 1,
                    { bean ->
                        val list = bean as ArrayList<Int>
                        (activity as IssueActivity).questionModel!!.questionOptions!!.let {
                            if (it.size > 0) {
                                if ((activity as IssueActivity).questionModel!!.questionOptions == null) {
                                    RefreshData()
                                }
                            } else {
                                // If the model's list is empty, it is first rebuilt from the rows
                                // so that the index lookups below hit real entries.
                                RefreshData()
                            }
                            val result = StringBuilder()
                            (activity as IssueActivity).questionModel!!.questionOptions!!.forEach { o -> o.optionRight = false }
                            mAdapter.data.forEach { d -> d.option?.optionRight = false }
                            for (index in list) {
                                val options = (activity as IssueActivity).questionModel!!.questionOptions!!
                                options[index].optionRight = true
                                if (result.isEmpty()) {
                                    result.append(options[index].optionName)
                                } else {
                                    result.append(" | ")
                                        .append(options[index].optionName)
                                }
                                mAdapter.data[index].option!!.optionRight = true
                            }
                            tv_RightAnswer.text = "($result)"
                            tv_RightAnswer.setTextColor(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.theme
                                )
                            )
                        }
                    },
                    Homemodel.QTypebean.multiple
                )
            }
        }
    }


    // Clears the existing list in place, or creates one if it is null, then adds each row's
    // Options object in adapter order. Afterwards the model and the adapter share the same option
    // objects. Every row must have a non-null option.
    private fun RefreshData() {
        (activity as IssueActivity).let {
            it.questionModel!!.questionOptions?.let { op ->
                op.clear()
            }
            if (it.questionModel!!.questionOptions == null) {
                it.questionModel!!.questionOptions = ArrayList()
            }
            mAdapter.data.let { data ->
                for (item in data) {
                    it.questionModel!!.questionOptions!!.add(item.option!!)
                }
            }
        }
    }

    // Resyncs the options and the analysis text each time the fragment resumes, so the model
    // matches what is on screen even if no watcher has fired yet.
    override fun onResume() {
        super.onResume()
        RefreshData()//重新封装一遍
        (activity as IssueActivity).questionModel!!.questionAnalysis = ed_answer_analysis.text.toString()

    }
}
