/*
 * Shows a dialog that lists course tag names in a RecyclerView. On creation it builds a list
 * holding one fixed leading label and attaches the adapter. It then requests the tag tree over
 * HTTP with OkGo, sending a student idea id read from MMKV. On success, Gson parses the response,
 * the child names under each top-level entry are appended to the shared list, and that list is
 * handed to the adapter.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.AllClassAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.DialogColumnBean
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.mmkv.MMKV

class AllClassDialog(context: Context) : Dialog(context) {

    /**
     * Created in initView and appended to by the network callback, so it must exist before
     * fetchCourseTag runs.
     */
    private lateinit var columnList: ArrayList<String>
    /**
     * Starts empty and only receives the filled list once the response arrives.
     */
    private val mAdapter: AllClassAdapter by lazy {
        AllClassAdapter(
            context, arrayListOf()
        )
    }

    private val TAG = "devtag"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all_class_dialog_layout)

        // Must run before fetchCourseTag, because the callback writes to the lateinit columnList.
        initView()
        fetchCourseTag()
    }

    private fun initView() {
        columnList = ArrayList()
        columnList.add("全部课程")
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    private fun fetchCourseTag() {
        val kv = MMKV.defaultMMKV()
        val s = kv.decodeStringSet("studentIdeaList")
        val params = HashMap<String, String>()
        // Picks one id at random from the stored set on each request.
        params["studentIdeaId"] = s!!.random()
        params["tree"] = "true"
        params["all"] = "true"
        params["courseTags"] = "true"
        Log.d(TAG, "fetchCourseTag: $params")
        Log.d(TAG, "fetchCourseTag: $s")
        OkGo.get<String>("https://gateway-pro.example/cswx-api/v3/api/kc/course-tags/")
            .params(params)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val str = response.body()
                    val fromJson = Gson().fromJson(str, DialogColumnBean::class.java)
                    val data = fromJson.`object`
                    // Only child names are added, not the top-level entries themselves. For
                    // example, two entries with 3 and 2 children give 1 + 5 = 6 rows.
                    for (dataBean in data) {
                        val children = dataBean.children
                        for (value in children) {
                            println("fetchCourseTag + ${value.code} ${value.name}")
                            columnList.add(value.name)
                        }
                    }
                    mAdapter.setNewData(columnList)
                }

            })
    }
}
