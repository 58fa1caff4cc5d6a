/*
 * Fetches a course list from a remote endpoint and shows it in a refreshable list screen. The
 * request carries the stored token from SpTool, and the JSON body is parsed with Gson into an
 * ExcellentCourseBean. A non-empty result goes into ExcellentCourseAdapter and hides the
 * empty-state view. An empty result either shows that view or, for code 10402, toasts and opens
 * LoginActivity after a delay. Pull-to-refresh repeats the same request, and the buy button opens
 * ExcellentChoiceActivity.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.login.LoginActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.ExcellentCourseAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.ExcellentCourseBean
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_excellent_course.*

class ExcellentCourseActivity : BaseBackActivity(), OnLoadMoreListener, OnRefreshListener, BaseAdapter.OnItemClickListener {
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context,ExcellentCourseActivity::class.java))
        }
    }

    private val TAG = "ExcellentCourseActivity"
    // Created lazily with an empty list; every successful load clears it and replaces its data.
    private val mAdapter: ExcellentCourseAdapter by lazy { ExcellentCourseAdapter(this, ArrayList()) }

    override fun initLayout(): Int {
        return R.layout.activity_excellent_course
    }

    override fun initTitle(): String {
        return "精品课程"
    }

    // The layout manager and adapter are attached before the first request, so the response
    // callback always has a bound adapter to fill. Load-more is turned off. Refresh is wired
    // through a lambda that calls the same request.
    override fun initialize() {
        study_recycle.layoutManager = LinearLayoutManager(this)
        study_recycle.adapter = mAdapter
        SmartRefresh.isEnableLoadMore = false
        SmartRefresh.setOnRefreshListener { getExcellentCourseApi() }
        getExcellentCourseApi()
        buy_course.setOnClickListener {
            startActivity(Intent(Utils.getApp(), ExcellentChoiceActivity::class.java))
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getExcellentCourseApi()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getExcellentCourseApi()
    }

    // The GET runs asynchronously. Its callbacks update the views later, after this method has
    // returned.
    private fun getExcellentCourseApi() {
        OkGo.get<String>("https://gateway.example/course-api/v3/api/cu/assets/course/list")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        Log.d(TAG, "onSuccess: " + OkGo.getInstance().commonHeaders.toJSONString())
                        Log.d(TAG, "handlerRespSuccess: " + response.body())
                        val bean: ExcellentCourseBean = Gson().fromJson(response.body(), ExcellentCourseBean::class.java)

                        // A null or empty course list counts as no data. Only code 10402 in that
                        // case leads to the login screen, started 2000 ms after the toast. Any
                        // other code just shows the empty view.
                        if (bean.`object` == null || bean.`object`!!.isEmpty()) {
                            if (bean.code == 10402) {
                                ToastTool.showLong("身份验证信息已过期，请重新登录")
                                Handler().postDelayed({ LoginActivity.start(this@ExcellentCourseActivity) }, 2000)
                            } else {
                                no_course.visibility = View.VISIBLE
                            }
                        } else {
                            SmartRefresh.finishRefresh()
                            // The whole response bean becomes a single list item. Clearing first
                            // keeps a refresh from stacking a second copy.
                            val list = ArrayList<ExcellentCourseBean>()
                            list.add(bean)
                            mAdapter.clear()
                            mAdapter.setNewData(list)
                            if (mAdapter.data.size == 0) {
                                no_course.visibility = View.VISIBLE
                            } else {
                                no_course.visibility = View.GONE
                            }
                        }
                    }

                    // Runs after success or failure. This is the only place the spinner stops on
                    // the empty-result branches, which never call finishRefresh themselves.
                    override fun onFinish() {
                        SmartRefresh.finishRefresh()
                    }
                })

        // This runs right after the request is queued, before any response. On the first call the
        // adapter is still empty, so the empty view shows until a successful load hides it.
        if (mAdapter.data.size == 0) {
            no_course.visibility = View.VISIBLE
        } else {
            no_course.visibility = View.GONE
        }
    }

    override fun click(position: Int) {
        TODO("Not yet implemented")
    }
}
