/*
 * A fragment that lists questions in a RecyclerView with a vertical LinearLayoutManager and an
 * adapter that starts empty. newInstance stores a string under DATA in the arguments bundle, and
 * the data property reads it back the first time it is used.
 */
package com.zalberia.doorknowquestionbank.ui.brush

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.bean.brush.BrushQuestionBean
import com.zalberia.doorknowquestionbank.ui.brush.adapter.BrushQuestionAdapter
import kotlinx.android.synthetic.main.brush_question_fragment.*

class BrushQuestionFragment : BaseFragment() {

    // Built on first access in initialize, so the fragment must be attached to a context by then.
    // context!! throws otherwise.
    private val mAdapter by lazy {
        val data = ArrayList<BrushQuestionBean>()
        BrushQuestionAdapter(context!!, data)
    }

    private val data by lazy {
        // Throws if the fragment was created without arguments, that is, not through newInstance.
        arguments!!.getString("DATA")
    }

    override fun initialize() {
        rv_question.layoutManager = LinearLayoutManager(context!!)
        rv_question.adapter = mAdapter
    }

    private fun initData() {
    }

    override fun initLayout(): Int {
        return R.layout.brush_question_fragment
    }

    companion object {
        fun newInstance(data: String):BrushQuestionFragment {
            val fragment = BrushQuestionFragment()
            val bundle = Bundle()
            bundle.putString("DATA", data)
            fragment.arguments = bundle
            return fragment
        }
    }
}
