/*
 * Shows one category's questions as a list. newInstant stores the questions' JSON text in the
 * fragment arguments, and initialize parses that text into rows once the view is set up. Each
 * question becomes an item row, with a divider row between consecutive questions, and tapping an
 * item row opens MineCustomerDetailActivity with its id.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.bean.mine.MineCustomerBean
import com.zalberia.doorknowquestionbank.ui.mine.adapter.MineCustomerAdapter
import kotlinx.android.synthetic.main.mine_customer_fragment.*
import org.json.JSONArray

class MineCustomerFragment : BaseFragment() {

    /**
     * Read lazily from the arguments set by newInstant; a fragment created without them has no
     * arguments, and the !! throws on first access.
     */
    private val data by lazy { arguments!!.getString("DATA") }

    companion object {
        fun newInstant(data: String): MineCustomerFragment {
            val fragment =
                MineCustomerFragment()
            val bundle = Bundle()
            bundle.putString("DATA", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initialize() {
        rv_question.layoutManager = LinearLayoutManager(context!!)
        initData()
    }

    private fun initData() {

        // A new adapter is built on every initData call and replaces the list's previous one.
        val mAdapter by lazy { MineCustomerAdapter(context!!, arrayListOf()) }
        rv_question.adapter = mAdapter

        mAdapter.setOnItemClickListener { position ->
            val mItem = mAdapter.getItem(position)
            // View type 1 is a question entry; the others are divider lines
            if (mItem.viewType == 1) {
                MineCustomerDetailActivity.start(context!!, mItem.id)
            }
        }

        val mDatas = arrayListOf<MineCustomerBean>()
        val dataJson = JSONArray(data)
        var dataId = 0
        // The length check skips the loop for an empty array. For example, three questions give
        // five rows: item, line, item, line, item, since no divider follows the last index.
        if (dataJson.length() - 1 >= 0) {
            do {
                val questionJson = dataJson.getJSONObject(dataId)
                val questionBean = MineCustomerBean()
                questionBean.viewType = mAdapter.typeItem
                questionBean.title = questionJson.getString("title")
                questionBean.id = questionJson.getString("id")
                mDatas.add(questionBean)
                if (dataId != dataJson.length() - 1) {
                    // Divider rows carry no title or id, so only item rows can open the detail
                    // screen.
                    val line = MineCustomerBean()
                    line.viewType = mAdapter.typeLine
                    mDatas.add(line)
                }
                dataId ++
            } while (dataId < dataJson.length())
        }
        mAdapter.setNewData(mDatas)
    }

    override fun initLayout(): Int {
        return R.layout.mine_customer_fragment
    }
}
