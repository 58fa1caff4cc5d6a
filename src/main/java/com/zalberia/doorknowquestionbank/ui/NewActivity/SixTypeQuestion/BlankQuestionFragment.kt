/*
 * Hosts the answer list for a question being written in IssueActivity, and copies each edit into
 * that activity's shared questionModel. Answers are rows in a HomeAdapter. Tapping a row opens an
 * input dialog, the delete control removes it, and the add button appends a new one. After adding,
 * removing or resuming, RefreshData rebuilds questionModel.questionOptions from the adapter rows.
 * Text watchers write the analysis and knowledge-point fields into the model on every keystroke.
 * The host activity's type decides the first list: 1 loads the model's existing options, and any
 * other value starts one empty answer.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity.SixTypeQuestion

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.DeveloModularity.OptionModular
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.tool.ToastTool
import kotlinx.android.synthetic.main.single_multiple_indefinite_fragment.*

class BlankQuestionFragment : BaseFragment(), BaseAdapter.OnItemClickListener,
    BaseAdapter.OnChildClickListener, View.OnClickListener, TextWatcher {

    // The lazy adapter needs a non-null context on first use, which happens in initialize.
    private val mAdapter: HomeAdapter by lazy { HomeAdapter(context!!, ArrayList<Homemodel>()) }


    override fun initLayout(): Int {
        return R.layout.single_multiple_indefinite_fragment
    }

    override fun initialize() {

        tv_question_title.text = "答案"
        rv_option.adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnChildClickListener(this)

        fl_addOption.setOnClickListener(this)
        ed_answer_analysis.addTextChangedListener(this)

        // The right-answer picker is hidden, so answer rows here are only edited as text.
        fl_rightAnswer.visibility = View.GONE
        ed_knowledgePoint.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke overwrites knowledgePoint with the whole field text, so the
                // model always holds the current value. The cast fails if the fragment is hosted
                // by any activity other than IssueActivity.
                val activity = activity as IssueActivity
                activity.questionModel!!.knowledgePoint = s.toString()

            }

        })

        val activity = activity as IssueActivity
        if (activity.type == 1) {//如果是编辑,要对原本的选项值进行加载
            InitOption()
        } else {
            InitOptionView()
        }


    }

    // Builds fresh adapter rows that copy each stored option's answer text and optionRight flag.
    // optionName is renumbered from the row index. The stored questionOptions list is left as it
    // is until RefreshData replaces it.
    private fun InitOption() {
        val rightAnswer = ArrayList<String?>()
        val itemlist = ArrayList<Homemodel>()
        val activity = activity as IssueActivity
        for ((index, opbean) in activity.questionModel!!.questionOptions!!.withIndex()) {

            val option = Homemodel()
            option.viewType = 7
            if (option.option == null) {
                option.option = QuestionBean.Options()
            }
            option.option!!.optionName = OptionModular.optionName(index)
            option.option!!.optionType = Homemodel.QTypebean.single
            option.option!!.optionsAnswer = opbean.optionsAnswer
            option.option!!.optionRight = opbean.optionRight
            if (opbean.optionRight) {
                rightAnswer.add(opbean.optionName)
            }
            itemlist.add(option)
        }

        mAdapter.setNewData(itemlist)

        // Joins the right-answer names with "|". For example, names x and y give "x|y".
        var answerstring = ""
        for (index in rightAnswer.indices) {
            if (answerstring.isEmpty()) {
                answerstring += rightAnswer[index]
            } else {
                answerstring += "|" + rightAnswer[index]
            }
        }

        // setText on these fields fires the text watchers, which write the same values back into
        // the model.
        ed_answer_analysis.setText(activity.questionModel!!.questionAnalysis)
        ed_knowledgePoint.setText(activity.questionModel!!.knowledgePoint)

    }

    // The same Options object is added to both the adapter row and questionOptions, so later edits
    // to the row also appear in the model.
    private fun InitOptionView() {
        val option = Homemodel()
        option.viewType = 12
        if (option.option == null) {
            option.option = QuestionBean.Options()
        }
        option.option!!.optionType = Homemodel.QTypebean.multiple
        val questionModel = (activity as IssueActivity).questionModel
        if (questionModel!!.questionOptions == null) {
            (activity as IssueActivity).questionModel!!.questionOptions = arrayListOf()
        }
        (activity as IssueActivity).questionModel!!.questionOptions!!.add(option.option!!)
        mAdapter.addItem(option);
    }



    override fun click(position: Int) {
        editAnswer(position)
    }

    override fun click(view: View?, position: Int) {
        when (view!!.id) {
            R.id.item -> editAnswer(position)
            R.id.delete -> removeAnswer(position)
        }
    }

    // Reads the field itself rather than s. The result is the same because this watcher is
    // attached only to ed_answer_analysis.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        (activity as IssueActivity).questionModel!!.questionAnalysis = ed_answer_analysis.text.toString()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }


    // Writes to questionOptions[position], so that list must line up with adapter positions.
    // RefreshData keeps them aligned after adds and removes.
    private fun editAnswer(position: Int) {
        val model = mAdapter.data[position] as Homemodel
        CommentBottomView.inputDialog(context!!, model.option!!.optionsAnswer) {
            model.option!!.optionsAnswer = it.toString()
            if ((activity as IssueActivity).questionModel!!.questionOptions == null) {
                (activity as IssueActivity).questionModel!!.questionOptions = arrayListOf()
            }
            (activity as IssueActivity).questionModel!!.questionOptions!![position].optionsAnswer = model.option!!.optionsAnswer
            mAdapter.notifyItemChanged(position)
        }
    }

    private fun removeAnswer(position: Int) {
        // Keeps at least one answer. With one row, a toast is shown and nothing is removed. With
        // three rows, removing position 1 leaves two, and the model is rebuilt from those two.
        if (mAdapter.data.size <= 1) {
            ToastTool.show("至少保留一个答案")
            return
        }
        mAdapter.removeItem(position)
        RefreshData()

    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.fl_addOption) {
            // At 26 rows the add is refused. The new row and the model update happen only inside
            // the dialog callback.
            if (mAdapter.data.size >= 26) {
                ToastTool.show("选项列表已达上限")
                return;
            }
            val option = Homemodel()
            option.viewType = 12
            if (option.option == null) {
                option.option = QuestionBean.Options()
            }
            option.option!!.optionType = Homemodel.QTypebean.multiple
            CommentBottomView.inputDialog(context!!, "") {
                option.option!!.optionsAnswer = it.toString()
                mAdapter.addItem(option);
                RefreshData()
            }
        }
    }

    // The adapter is the source of truth. The model list is cleared, created if null, then
    // refilled with each row's Options in adapter order.
    private fun RefreshData() {

        if ((activity as IssueActivity).questionModel!!.questionOptions != null) {
            (activity as IssueActivity).questionModel!!.questionOptions!!.clear()
        }

        if ((activity as IssueActivity).questionModel!!.questionOptions == null) {
            (activity as IssueActivity).questionModel!!.questionOptions = arrayListOf()
        }

        for (model in mAdapter.data) {
            (activity as IssueActivity).questionModel!!.questionOptions!!.add((model as Homemodel).option!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resyncs options and analysis in case the model changed while the fragment was not
        // resumed.
        RefreshData()
        (activity as IssueActivity).questionModel!!.questionAnalysis = ed_answer_analysis.text.toString()
    }
}
