/*
 * Shows the detail of one question found by photo search, built from a JSON string passed in
 * through the fragment arguments. newInstance stores that string, and initialize wires the
 * RecyclerView to the adapter and then calls formatData. formatData fills the stem, analysis and
 * type icon, then turns answerList into HomeSearchDetailQuestionBean rows and hands them to the
 * adapter at once. The same questionType value picks both the icon and how each answer entry
 * becomes rows.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.bean.home.HomeSearchDetailQuestionBean
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeSearchDetailQuestionAdapter
import org.json.JSONObject

class HomePhotoSearchDetailFragment : BaseFragment() {

    /**
     * Built on first access, which happens inside initialize, so requireContext() runs once the
     * fragment is attached; it starts with an empty list that formatData replaces.
     */
    private val mAdapter by lazy {
        HomeSearchDetailQuestionAdapter(
            requireContext(),
            ArrayList()
        )
    }

    companion object {
        fun newInstance(json: String): HomePhotoSearchDetailFragment {
            val homeFragment = HomePhotoSearchDetailFragment()
            val bundle = Bundle()
            // formatData reads this same "JSON" key back, so the two must stay in step.
            bundle.putString("JSON", json)
            homeFragment.arguments = bundle
            return homeFragment
        }
    }

    /**
     * The layout manager and adapter are set before formatData, so the rows it passes to
     * setNewData go to an adapter already attached to the list.
     */
    override fun initialize() {
        requireView().findViewById<RecyclerView>(R.id.rv_question)
            .layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_question).adapter = mAdapter
        formatData()
    }

    @SuppressLint("SetTextI18n")
    private fun formatData() {
        // requireArguments() throws if the fragment was not made through newInstance, and
        // JSONObject throws on a null or malformed string, so callers must pass valid JSON.
        val bundle = requireArguments()
        val json = bundle.getString("JSON")
        val jsonObject = JSONObject(json)
        // The stem is prefixed with a run of non-breaking spaces from Html.fromHtml, giving the
        // question text a leading indent before HtmlUtils renders it into the same TextView.
        requireView().findViewById<TextView>(R.id.tv_question).text = HtmlUtils.getHtml(
            requireContext(), requireView().findViewById<TextView>(R.id.tv_question),
            "${Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp")}${jsonObject.getString("stem")}"
        )
        requireView().findViewById<TextView>(R.id.tv_analysis).text = HtmlUtils.getHtml(
            requireContext(), requireView().findViewById<TextView>(R.id.tv_analysis),
            jsonObject.getString("analysis")
        )
        // getInt throws JSONException if questionType is absent. A value outside 0 to 5 sets no
        // icon here.
        val questionType = jsonObject.getInt("questionType")
        when (questionType) {
            // single choice
            0 -> {
                requireView().findViewById<ImageView>(R.id.iv_questionType)
                    .setImageResource(R.mipmap.brush_question_type_single)
            }
            // multiple choice
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_questionType)
                    .setImageResource(R.mipmap.brush_question_type_multiple)
            }
            // indefinite choice
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_questionType)
                    .setImageResource(R.mipmap.brush_question_type_uncertain_item)
            }
            // fill in the blank
            3 -> {
                requireView().findViewById<ImageView>(R.id.iv_questionType)
                    .setImageResource(R.mipmap.brush_question_type_blank)
            }
            // short answer
            4 -> {
                requireView().findViewById<ImageView>(R.id.iv_questionType)
                    .setImageResource(R.mipmap.brush_question_type_blank)
            }
            // true / false
            5 -> {
                requireView().findViewById<ImageView>(R.id.iv_questionType)
                    .setImageResource(R.mipmap.brush_question_type_judge)
            }
        }
        val jsonArray = jsonObject.getJSONArray("answerList")
        val itemList: MutableList<HomeSearchDetailQuestionBean> = ArrayList()
        for (i in 0 until jsonArray.length()) {
            val itemBean = HomeSearchDetailQuestionBean()
            val item = jsonArray.getJSONObject(i)
            // For a questionType outside 0 to 5 the loop still adds one bean per entry, with only
            // questionType set.
            itemBean.questionType = questionType

            when (questionType) {
                0 -> {
                    itemBean.viewType = mAdapter.typeChoice
                    itemBean.option = item.getString("option")
                    itemBean.content = item.getString("content")
                    itemBean.rightFlag = item.getInt("rightFlag")
                }
                1 -> {
                    itemBean.viewType = mAdapter.typeChoice
                    itemBean.option = item.getString("option")
                    itemBean.content = item.getString("content")
                    itemBean.rightFlag = item.getInt("rightFlag")
                }
                2 -> {
                    itemBean.viewType = mAdapter.typeChoice
                    itemBean.option = item.getString("option")
                    itemBean.content = item.getString("content")
                    itemBean.rightFlag = item.getInt("rightFlag")
                }
                3 -> {
                    itemBean.viewType = mAdapter.typeBlank
                    // Blank answers carry no option in the JSON, so the label is the 1-based
                    // position: entry i = 0 gets "1", i = 2 gets "3".
                    itemBean.option = (i + 1).toString()
                    itemBean.content = item.getString("content")
                }
                4 -> {
                    // Short answers set only content, with no option or rightFlag.
                    itemBean.viewType = mAdapter.typeShortAnswer
                    itemBean.content = item.getString("content")
                }
                5 -> {
                    itemBean.viewType = mAdapter.typeChoice
                    // Traced: with rightFlag 1 in the JSON, the option "1" row gets 1 and this
                    // option "0" row gets 0. With rightFlag 0, they get 0 and 1.
                    itemBean.rightFlag = if (1 == item.getInt("rightFlag")) 0 else 1
                    // Each true/false answer entry produces two rows. The option "1" row is added
                    // before this entry's option "0" row, and only the row matching rightFlag is
                    // marked right.
                    itemBean.content = "错误"
                    itemBean.option = "0"

                    val wrongItemBean = HomeSearchDetailQuestionBean()
                    wrongItemBean.questionType = questionType
                    wrongItemBean.viewType = mAdapter.typeChoice
                    wrongItemBean.option = "1"
                    wrongItemBean.content = "正确"
                    wrongItemBean.rightFlag = item.getInt("rightFlag")
                    itemList.add(wrongItemBean)
                }
            }
            // For every type this bean is added after any extra row made in the branch above.
            itemList.add(itemBean)
        }
        // Replaces the adapter's data with the full list in one call, after all entries are
        // parsed; a parse failure throws before anything is shown.
        mAdapter.setNewData(itemList)
    }

    /**
     * Supplies the layout resource holding the rv_question, tv_question, tv_analysis and
     * iv_questionType views that the other methods look up.
     */
    override fun initLayout() = R.layout.home_photo_search_detail_fragment
}
