/*
 * Edits a short-answer question inside IssueActivity by reusing the single/multiple-choice layout,
 * with its add-option and right-answer sections hidden. Answer entries appear as viewType 11 rows
 * in a HomeAdapter. Tapping a row opens an input dialog, and the text is written to the row and to
 * the same-index entry of the activity's questionModel.questionOptions. Text watchers copy the
 * analysis and knowledge-point fields into questionModel on every change. onResume rebuilds
 * questionOptions from the adapter rows, so the model's option list follows the adapter's order.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity.SixTypeQuestion

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.DeveloModularity.OptionModular
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseFragment
import kotlinx.android.synthetic.main.single_multiple_indefinite_fragment.*

/**
 * 简答题
 */
class ShortAnswerQuestionFragment : BaseFragment(), BaseAdapter.OnChildClickListener,
    BaseAdapter.OnItemClickListener, TextWatcher {
    //region Member Variables

    private val mAdapter by lazy { HomeAdapter(context!!, ArrayList<Homemodel>()) }

    //endregion
    //region Override
    override fun initLayout(): Int {
        return R.layout.single_multiple_indefinite_fragment
    }

    override fun initialize() {
        tv_question_title.text = "答案"
        rv_option.adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnChildClickListener(this)
        ed_answer_analysis.addTextChangedListener(this)
        // Only the answer rows, the analysis and the knowledge point are left for the user to
        // edit.
        fl_addOption.visibility = View.GONE
        fl_rightAnswer.visibility = View.GONE
        //知识点
        ed_knowledgePoint.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Assumes the activity's questionModel is non-null and overwrites knowledgePoint with
            // the field's full text on each keystroke.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (activity as IssueActivity).questionModel!!.knowledgePoint = s.toString()
            }

        })
        // When the activity's type is 1, rows are built from the options already in the model;
        // otherwise one blank answer row is added.
        if ((activity as IssueActivity).type == 1) {
            InitOption()
        } else {
            InitOptionView()
        }
    }

    // Each row gets a fresh Options object that copies the model option's answer and right flag
    // and takes its name from OptionModular.optionName(index). Because of this, editAnswer must
    // write to both the row and the model.
    private fun InitOption() {
        var answertext = ArrayList<String>()
        var backstagelist = ArrayList<Homemodel>()
        val fData = activity as IssueActivity
        var size = fData.questionModel.questionOptions!!.size
        if (size > 0) {
            for (index in 0..size - 1) {
                var options = fData.questionModel.questionOptions!![index]
                var questionbean = Homemodel()
                questionbean.viewType = 11
                if (questionbean.option == null)
                    questionbean.option = QuestionBean.Options()
                questionbean.option!!.optionName = OptionModular.optionName(index)
                questionbean.option!!.optionType = Homemodel.QTypebean.multiple
                //赋值
                questionbean.option!!.optionsAnswer = options.optionsAnswer
                questionbean.option!!.optionRight = options.optionRight
                // Collects the model option's name, not the row's generated name, for every option
                // marked right.
                if (options.optionRight) {
                    answertext.add(options.optionName)
                }
                backstagelist.add(questionbean)
            }
        }

        mAdapter.setNewData(backstagelist)
        var answerSize = answertext.size
        var Answer: String = ""
        // Joins the collected names with "|", so ["A", "C"] gives "A|C". The first name is added
        // without a separator because Answer is still empty at that point.
        if (answerSize > 0) {
            for (index in 0..answerSize - 1) {
                if (Answer.isEmpty()) {
                    Answer += answertext.get(index)
                } else {
                    Answer += "|" + answertext.get(index)
                }
            }
        }
        // The analysis watcher is already registered, so this setText also fires onTextChanged and
        // writes the same text back to the model.
        ed_answer_analysis.setText(fData.questionModel.questionAnalysis)
        //赋值知识点
        ed_knowledgePoint.setText(fData.questionModel.knowledgePoint)

    }

    // The row and the model share one Options object, so later edits to the row also show in the
    // model.
    private fun InitOptionView() {
        val question = Homemodel()
        question.viewType = 11
        if (question.option == null)
            question.option = QuestionBean.Options()
        question.option!!.optionType = Homemodel.QTypebean.multiple
        if ((activity as IssueActivity).questionModel!!.questionOptions == null) {
            (activity as IssueActivity).questionModel!!.questionOptions = ArrayList<QuestionBean.Options>()
        }
        (activity as IssueActivity).questionModel!!.questionOptions!!.add(question.option!!)
        mAdapter.addItem(question)
    }
    //endregion

    //region Event
    override fun click(position: Int) {
        editAnswer(position)
    }

    override fun click(view: View?, position: Int) {
        // Child clicks open the editor only when the clicked view is R.id.item.
        if (view!!.id == R.id.item)
            editAnswer(position)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Reads the whole field rather than s, so the model always holds the current full analysis
    // text.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        (activity as IssueActivity).questionModel!!.questionAnalysis = ed_answer_analysis.text.toString()
    }

    // Looks up the model option at the same position as the row, so it relies on adapter data and
    // questionOptions staying index-aligned.
    private fun editAnswer(position: Int) {
        var user = mAdapter.data.get(position) as Homemodel
        CommentBottomView.inputDialog(context!!, user.option!!.optionsAnswer) {
            user.option!!.optionsAnswer = it.toString()
            if ((activity as IssueActivity).questionModel!!.questionOptions == null) {
                (activity as IssueActivity).questionModel!!.questionOptions = ArrayList<QuestionBean.Options>()
            }
            (activity as IssueActivity).questionModel!!.questionOptions!!.get(position).optionsAnswer =
                user.option!!.optionsAnswer
            // Redraws only the edited row so the new answer text shows.
            mAdapter.notifyItemChanged(position)
        }
    }

    //endregion
    //region Private Functions
    private fun RefreshData() {
        //刷新一次
        if ((activity as IssueActivity).questionModel!!.questionOptions != null)
            (activity as IssueActivity).questionModel!!.questionOptions!!.clear()
        // After clear() the list is non-null, so this branch runs only when questionOptions was
        // null to begin with.
        if ((activity as IssueActivity).questionModel!!.questionOptions == null) {
            //重新赋值
            (activity as IssueActivity).questionModel!!.questionOptions =
                ArrayList<QuestionBean.Options>()
        }
        // Refills the model with the rows' own Options objects in adapter order. In the type 1
        // path, this swaps the model's original objects for the row copies.
        for (index in mAdapter.data) {
            (activity as IssueActivity).questionModel!!.questionOptions!!.add(index.option!!)
        }
    }
    //endregion

    override fun onResume() {
        // Resyncs options and analysis every time the fragment resumes, so the model mirrors what
        // is on screen.
        super.onResume()
        //刷新一次
        RefreshData()
        //刷新一次答案解析
        (activity as IssueActivity).questionModel!!.questionAnalysis = ed_answer_analysis.text.toString()
    }


}
