/*
 * Shows a paged list of question search results for a keyword passed in the arguments, appending
 * each page to a DiscoverChildAdapter. initialize binds the list and fires the first request, and
 * each tap on the load-more button advances currentPage and requests again. After a response,
 * searchApi either saves a refreshed token and repeats the same request, or hands the "data" array
 * to formatData. formatData builds the rows and hides the button once a short page arrives.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.NewAdapter.DiscoverChildAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONArray
import org.json.JSONObject

class MoreQuestionFragment : BaseFragment() {
    /**
     * Read on first use, so the arguments must already be set, as newInstance does.
     */
    private val content: String? by lazy {
        arguments!!.getString("keywords")
    }

    companion object {
        fun newInstance(keywords: String): MoreQuestionFragment {
            val fragment = MoreQuestionFragment()
            val bundle = Bundle()
            bundle.putString("keywords", keywords)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mAdapter: DiscoverChildAdapter by lazy {
        DiscoverChildAdapter(context!!, arrayListOf<DiscoverNewBean>())
    }

    override fun initialize() {
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.rv_questionList)
        mRecyclerView.adapter = mAdapter;
        mRecyclerView.layoutManager = LinearLayoutManager(context!!)
        searchApi()

        requireView().findViewById<LinearLayout>(R.id.LoadMore).setOnClickListener() {
            // currentPage is advanced before the call because searchApi reads it straight into the
            // request body.
            currentPage++
            searchApi()
        }

        // Row clicks and child clicks both open the detail screen with the row's stored question
        // JSON.
        mAdapter.setOnItemClickListener { position ->
            SearchQuestionDetailActivity.start(context!!, mAdapter.getItem(position).QuestionJson)
        }
        mAdapter.setOnChildClickListener { view, position ->
            SearchQuestionDetailActivity.start(context!!, mAdapter.getItem(position).QuestionJson)
        }
    }

    private val pageSize: Int = 5
    /**
     * The first request asks for startPage 2, and each load-more tap adds one.
     */
    private var currentPage: Int = 2
    private fun searchApi() {
        val body = JSONObject()
        body.put("pageSize", pageSize)
        body.put("queryContent", content)
        body.put("categoryId", SpTool.getCategoryId())
        body.put("startPage", currentPage)
        OkGo.post<String>("https://gateway.example/question/v1/app/get/es/query/result")
            .headers("x-authorize-token", SpTool.getToken()).headers("version", "3.0.1")
            .upJson(body)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // When the response carries a token header, the token is saved and the same
                    // page is requested again, and this response body is never parsed.
                    val token: String? = response.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        //再次请求一次
                        searchApi()
                        return
                    }
                    if (!verifyJson(response.body())) return
                    val jsonObject = JSONObject(response.body())
                    val data = jsonObject.getString("data")
                    formatData(data)
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.exception?.message.toString())
                }
            })
    }

    private fun formatData(data: String) {
        val arrayList: ArrayList<DiscoverNewBean> = arrayListOf()
        val jsonArray = JSONArray(data)
        // num is the last index, so an empty array gives -1 and the loop is skipped.
        val num = jsonArray.length() - 1
        if (num >= 0) {
            for (i in 0..num) {
                val item = DiscoverNewBean()
                val jsonObj = jsonArray.getJSONObject(i)
                item.viewType = mAdapter.questionStem
                item.stem = jsonObj.getString("stem")
                item.questionType = jsonObj.getInt("questionType")
                // The whole question object is kept as a string so that a click can hand it to
                // SearchQuestionDetailActivity.
                item.QuestionJson = jsonArray.getJSONObject(i).toString()
                arrayList.add(item)
            }
        }
        mAdapter.LoadMore(arrayList)
        // With pageSize 5, a full page gives num 4, which is not below 4, so the button stays.
        // Three items give num 2 and an empty page gives -1, both below 4, so the button is
        // hidden.
        if (num < pageSize - 1) {
            view?.findViewById<LinearLayout>(R.id.LoadMore)?.visibility = View.GONE
        }
    }


    override fun initLayout(): Int {
        return R.layout.more_question_fragment
    }
}
