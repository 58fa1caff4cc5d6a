/*
 * Lets the user build or edit the options of an indefinite-choice question stored in the host
 * IssueActivity's questionModel. Options are shown as Homemodel items (viewType 7) in a
 * HomeAdapter. Bottom dialogs edit an option's text, add options and pick the right answers.
 * Changes are written both to the adapter items and to questionModel.questionOptions. RefreshData
 * rebuilds questionOptions from the adapter, so list indexes line up, and it runs after adds,
 * removals and on every resume. Text watchers copy the analysis and knowledge-point fields into
 * the model as the user types.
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

class IndefiniteQuestionFragment : BaseFragment(), BaseAdapter.OnItemClickListener, View.OnClickListener, BaseAdapter.OnChildClickListener,
    TextWatcher {
    // Built lazily with context!!, so its first use must come after the fragment is attached;
    // initialize is that first use.
    private val mAdapter by lazy { HomeAdapter(context!!, arrayListOf()) }
    override fun initialize() {
        rv_option.adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnChildClickListener(this)
        fl_addOption.setOnClickListener(this)
        // The fragment is itself the watcher for the analysis field; see onTextChanged below.
        ed_answer_analysis.addTextChangedListener(this)
        fl_rightAnswer.setOnClickListener(this)
        ed_knowledgePoint.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Writes the typed knowledge point into the model on every change, including the
            // programmatic setText in InitOption.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (activity as IssueActivity).questionModel!!.knowledgePoint = s.toString()
            }

        })
        // Type 1 loads the model's existing options. Any other type appends four blank defaults.
        if ((activity as IssueActivity).type == 1) InitOption()
        else InitOptionView();
    }

    // Copies each existing option into a fresh Options object, renaming it by index through
    // OptionModular.optionName(i). The adapter and the model therefore hold separate objects until
    // RefreshData replaces the model's list with the adapter's objects.
    private fun InitOption() {
        val mList = arrayListOf<String>()
        val tempList = arrayListOf<Homemodel>()
        (activity as IssueActivity).apply {
            questionModel!!.questionOptions!!.apply {
                if (size > 0) {
                    for (i in 0 until size) {
                        val Options = (activity as IssueActivity).questionModel!!.questionOptions!![i]
                        val homemodel = Homemodel()
                        homemodel.viewType = 7
                        if (homemodel.option == null)
                            homemodel.option = QuestionBean.Options()
                        homemodel.option!!.optionName = OptionModular.optionName(i)
                        homemodel.option!!.optionType = Homemodel.QTypebean.indefinite
                        homemodel.option!!.optionsAnswer = Options.optionsAnswer
                        homemodel.option!!.optionRight = Options.optionRight
                        if (Options.optionRight)
                            // Collects the stored name of each option flagged right, not the
                            // recomputed one, for the answer label.
                            mList.add(Options.optionName)
                        tempList.add(homemodel)
                    }
                }
            }
            mAdapter.setNewData(tempList);
            var answer = ""
            if (mList.size > 0) {
                for (i in 0 until (mList.size)) {
                    // Joins with a bare "|": if the right names are p and q, the label becomes
                    // "(p|q)". With none flagged it is "()".
                    if (answer.isEmpty())
                        answer += mList[i]
                    else
                        answer += "|" + mList[i]
                }
            }
            // The this@ qualifier is needed because inside activity.apply an unqualified synthetic
            // view would resolve against the activity's views rather than the fragment's.
            this@IndefiniteQuestionFragment.tv_RightAnswer.text = "($answer)"
            this@IndefiniteQuestionFragment.tv_RightAnswer.setTextColor(ContextCompat.getColor(context!!, R.color.theme))
            // setText fires the watchers, which write the same values straight back into the
            // model.
            this@IndefiniteQuestionFragment.ed_answer_analysis.setText(questionModel!!.questionAnalysis)
            this@IndefiniteQuestionFragment.ed_knowledgePoint.setText(questionModel!!.knowledgePoint)
        }
    }

    // Appends the four new Options objects to questionOptions without clearing it first, creating
    // the list if it is null. The model and adapter therefore share these objects.
    private fun InitOptionView() {
        val tempList = arrayListOf<Homemodel>()
        for (i in 0..3) {
            val homemodel = Homemodel()
            homemodel.viewType = 7
            if (homemodel.option == null)
                homemodel.option = QuestionBean.Options()
            homemodel.option!!.optionName = OptionModular.optionName(i)
            homemodel.option!!.optionType = Homemodel.QTypebean.indefinite
            ((activity as IssueActivity).questionModel!!).apply {
                if (questionOptions == null)
                    questionOptions = arrayListOf()
                questionOptions!!.add(homemodel.option!!)
                tempList.add(homemodel)
            }
        }
        mAdapter.setNewData(tempList);
    }

    override fun initLayout(): Int {
        return R.layout.single_multiple_indefinite_fragment
    }

    override fun click(position: Int) {
        editAnswer(position)
    }

    // A tap on the delete child removes the option, and a tap on the item body edits its text.
    override fun click(view: View?, position: Int) {
        when (view!!.id) {
            R.id.delete -> removeAnswer(position)
            R.id.item -> editAnswer(position)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Reads the field itself rather than s, then stores the whole analysis text in the model.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        ((activity as IssueActivity).questionModel!!).apply {
            questionAnalysis = ed_answer_analysis.text.toString()
        }
    }

    // Opens a dialog prefilled with the option's current text. On confirm, it updates both the
    // adapter item and the model option at the same index. This relies on RefreshData having kept
    // the two lists aligned.
    private fun editAnswer(position: Int) {
        val homemodel = mAdapter.data[position]
        CommentBottomView.inputDialog(
            context!!,
            homemodel.option!!.optionsAnswer, { text ->
                homemodel.option!!.optionsAnswer = text.toString()
                if ((activity as IssueActivity).questionModel!!.questionOptions == null)
                    (activity as IssueActivity).questionModel!!.questionOptions = arrayListOf()
                (activity as IssueActivity).questionModel!!.questionOptions!![position].optionsAnswer =
                    homemodel.option!!.optionsAnswer
                mAdapter.notifyItemChanged(position)
            })
    }

    // Refuses to go below two options. After removal, it resyncs the model and rebuilds the
    // right-answer label from the remaining flags.
    private fun removeAnswer(position: Int) {
        if (mAdapter.data.size <= 2) {
            ToastTool.show("至少保留两个选项!")
            return
        }
        mAdapter.removeItem(position)
        tv_RightAnswer.text = ""
        // Must run before the loop below, so that questionOptions matches the adapter after the
        // removal.
        RefreshData()
        (activity as IssueActivity).apply {
            val mList = arrayListOf<Int>()
            questionModel!!.questionOptions!!.run {
                if (size > 0) {
                    for (i in 0 until size) {
                        if ((activity as IssueActivity).questionModel!!.questionOptions!![i].optionRight) {
                            mList.add(i)
                        }
                    }
                    var answer = ""
                    if (mList.size > 0) {
                        for (i in 0 until (mList.size)) {
                            if (answer.isEmpty())
                                answer = (activity as IssueActivity).questionModel!!.questionOptions!![mList[i]].optionName
                            else
                                answer += " | " + (activity as IssueActivity).questionModel!!.questionOptions!![mList[i]].optionName
                        }
                    }
                    // Example: if the options at indexes 0 and 2 are still right, the label reads
                    // "(name0 | name2)"; if none are right, it is cleared.
                    if (answer.isNotEmpty()) {
                        this@IndefiniteQuestionFragment.tv_RightAnswer.text = "($answer)"
                        this@IndefiniteQuestionFragment.tv_RightAnswer.setTextColor(ContextCompat.getColor(context!!, R.color.theme))
                    } else {
                        this@IndefiniteQuestionFragment.tv_RightAnswer.text = ""
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // The dialog returns the chosen option indexes as an ArrayList<Int>.
            R.id.fl_rightAnswer ->
                CommentBottomView.CheckDialog(context!!, mAdapter.data.size - 1, clickCallback = { result ->
                    val mList = result as ArrayList<Int>
                    if ((activity as IssueActivity).questionModel!!.questionOptions!!.size > 0) {
                        // When the model's list is empty, it is rebuilt from the adapter so that
                        // the indexes below exist.
                        if ((activity as IssueActivity).questionModel!!.questionOptions == null) RefreshData()
                    }
                    else RefreshData()
                    for (option in (activity as IssueActivity).questionModel!!.questionOptions!!) option.optionRight = false
                    for (item in mAdapter.data) item.option!!.optionRight = false
                    var answer = ""
                    for (i in mList) {
                        (activity as IssueActivity).questionModel!!.questionOptions!![i].optionRight = true
                        // Each selected index adds its name to the label, joined by " | ", for
                        // example "(name1 | name3)".
                        if (answer.isEmpty())
                            answer = (activity as IssueActivity).questionModel!!.questionOptions!![i].optionName
                        else
                            answer += " | " + (activity as IssueActivity).questionModel!!.questionOptions!![i].optionName
                        // Selected options are flagged right in both the model and the adapter
                        // item. Flags from an earlier pick are cleared first.
                        mAdapter.data[i].option!!.optionRight = true
                    }
                    tv_RightAnswer.text = "($answer)"
                    tv_RightAnswer.setTextColor(ContextCompat.getColor(context!!, R.color.theme))
                }, type = Homemodel.QTypebean.indefinite)
            // Caps the list at 26 options.
            R.id.fl_addOption ->
                if (mAdapter.data.size >= 26)
                    ToastTool.show("选项列表已达上限")
                else {
                    val homemodel = Homemodel()
                    homemodel.viewType = 7
                    if (homemodel.option == null)
                        homemodel.option = QuestionBean.Options()
                    // Names the new option from the current count, so it takes the next index's
                    // name.
                    homemodel.option!!.optionName = OptionModular.optionName(mAdapter.data.size)
                    homemodel.option!!.optionType = Homemodel.QTypebean.indefinite
                    CommentBottomView.inputDialog(
                        context!!,
                        "", { text ->
                            homemodel.option!!.optionsAnswer = text.toString()
                            // The option is added only when the dialog is confirmed; RefreshData
                            // then pushes it into the model.
                            mAdapter.addItem(homemodel)
                            RefreshData()
                        })
                }
        }
    }

    // Rebuilds the question's option list from the adapter items
    private fun RefreshData() {
        (activity as IssueActivity).questionModel!!.apply {
            // Clears the list in place, so the model keeps the same list object.
            if (questionOptions != null) questionOptions!!.clear()
            if (questionOptions == null) questionOptions = arrayListOf()
        }
        // Afterwards the model's list holds the adapter's own Options objects, so later edits to
        // flags or text through either side change both.
        for (homemodel in mAdapter.data) {
            (activity as IssueActivity).questionModel!!.questionOptions!!.add(homemodel.option!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resyncs the model from the adapter and saves the analysis each time the fragment returns
        // to the foreground.
        RefreshData()
        ((activity as IssueActivity).questionModel!!).apply {
            questionAnalysis = ed_answer_analysis.text.toString()
        }
    }
}
