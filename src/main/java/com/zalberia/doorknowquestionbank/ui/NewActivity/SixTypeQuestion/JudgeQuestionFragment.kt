/*
 * Sets up the form for a judge (two-option) question and keeps the hosting IssueActivity's
 * questionModel in step with it. The adapter shows two option items, and every selection change is
 * copied back into questionOptions through RefreshData. Both text fields write straight into the
 * model as the user types. When the activity's type is 1, the view is filled from the model that
 * is already loaded rather than from defaults.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity.SixTypeQuestion

import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseFragment
import kotlinx.android.synthetic.main.judge_fragment.*

class JudgeQuestionFragment : BaseFragment(), TextWatcher, BaseAdapter.OnItemClickListener {

    override fun initLayout(): Int {
        return R.layout.judge_fragment
    }

    // Created on first access, which happens in initialize; context!! fails if the fragment is not
    // attached by then.
    private val mAdapter by lazy {
        HomeAdapter(context!!, mutableListOf())
    }

    override fun initialize() {
        rv_judge.adapter = mAdapter
        // Two columns, so the two option items sit side by side.
        rv_judge.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        ed_answer_analysis.addTextChangedListener(this)
        mAdapter.setOnItemClickListener(this)
        ed_knowledgePoint.addTextChangedListener( object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (activity as IssueActivity).questionModel!!.knowledgePoint = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Listeners are attached first, so the setText calls in edit mode pass through them and
        // write the same values back to the model.
        InitOptionView()
    }

    private fun InitOptionView() {
        val questionView = activity as IssueActivity
        var mlist = mutableListOf<Homemodel>()

        // Index 0 starts as the right answer and index 1 as the wrong one, so a new question
        // always has an answer preselected.
        repeat(2) {
            val homemodel = Homemodel()
            homemodel.viewType = 10
            if (homemodel.option == null)
                homemodel.option = QuestionBean.Options()

            if (it == 0) {
                homemodel.option!!.optionName = "正确"
                homemodel.option!!.optionRight = true
            } else {
                homemodel.option!!.optionName = "错误"
            }
            homemodel.option!!.optionType = Homemodel.QTypebean.judge

            // For a new question the model keeps the same Options objects the adapter holds, so
            // later flag changes show up in both.
            if ( (activity as IssueActivity).type != 1) {
                if ( (activity as IssueActivity).questionModel!!.questionOptions == null) {
                    (activity as IssueActivity).questionModel!!.questionOptions = arrayListOf()
                }
                (activity as IssueActivity).questionModel!!.questionOptions!!.add(homemodel.option!!)
            }
            mlist.add(homemodel)
        }
        mAdapter.setNewData(mlist)

        //问题修改
        if ( (activity as IssueActivity).type != 1)
            return
        // The default mark is dropped so the loaded data decides; if no loaded option is right,
        // neither item stays marked.
        mAdapter.getItem(0).option!!.optionRight = false
        // mark the first option that is right in the loaded question
        for (i in 0 until questionView.questionModel.questionOptions!!.size) {
            if (questionView.questionModel.questionOptions!![i].optionRight) {
                mAdapter.getItem(i).option!!.optionRight = true
                mAdapter.notifyDataSetChanged()
                break
            }
        }
        ed_answer_analysis.setText(questionView.questionModel.questionAnalysis)
        ed_knowledgePoint.setText(questionView.questionModel.knowledgePoint)

    }

    // Works as a single choice: the tapped item becomes the only right option.
    override fun click(position: Int) {
        val bean = mAdapter.data[position]

        //点到的一项已经被选中,不判断,忽略点击事件
        if (bean.option!!.optionRight)
            return

        // Clears every other item and refreshes each row on its own.
        repeat(mAdapter.data.size){index->
            val item = mAdapter.getItem(index)
            if (index == position)
                return@repeat
            item.option!!.optionRight = false
            mAdapter.notifyItemChanged(index)
        }
        bean.option!!.optionRight = true
        mAdapter.notifyItemChanged(position)
        // Rebuilds the model's options so its right flag matches the grid.
        RefreshData()
    }

    // Reads the field itself rather than s; both hold the same text.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        (activity as IssueActivity).questionModel!!.questionAnalysis = ed_answer_analysis.text.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    // Empties the model's list, or creates it, then refills it in adapter order with the adapter's
    // own Options objects, so exactly one list entry exists per item.
    private fun RefreshData() {

        if ((activity as IssueActivity).questionModel!!.questionOptions != null) {
            (activity as IssueActivity).questionModel!!.questionOptions!!.clear()
        }
        if ((activity as IssueActivity).questionModel!!.questionOptions == null)
            (activity as IssueActivity).questionModel!!.questionOptions = arrayListOf()
        mAdapter.data.forEach {
            (activity as IssueActivity).questionModel!!.questionOptions!!.add(it.option!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // Copies the selection and the analysis text back into the model each time the fragment
        // comes back to the foreground.
        RefreshData()
        (activity as IssueActivity).questionModel!!.questionAnalysis = ed_answer_analysis.text.toString()
    }

}
