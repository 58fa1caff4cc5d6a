/*
 * Turns a JSON array passed in the launch intent into grouped question items and shows them in a
 * vertical RecyclerView. start stores the JSON under "DATA", and the lazy data property reads it
 * back. initialize sets the layout manager and then calls initData, which builds the groups and
 * attaches the adapter. Each group holds its title and a child list in which question items
 * (viewType 1) alternate with separator items (viewType 2).
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.mine.MineCustomerQuestionListBean
import com.zalberia.doorknowquestionbank.ui.mine.adapter.MineCustomerQuestionListAdapter

import org.json.JSONArray

class MineCustomerQuestionListActivity: BaseBackActivity() {


    /**
     * Lazy, so the intent extra is read only when initData first parses it, after the activity has
     * its intent.
     */
    private val data by lazy { intent.getStringExtra("DATA") }
    companion object {
        /**
         * The string must be a JSON array whose elements carry questionName and questionList, and
         * each question needs id and title: the org.json getters in initData throw JSONException
         * when a key is missing.
         */
        fun start(context: Context,data: String){
            val intent = Intent(context , MineCustomerQuestionListActivity::class.java)
            intent.putExtra("DATA",data)
            context.startActivity(intent)
        }
    }

    override fun initLayout(): Int {
        return R.layout.mine_customer_question_list_activity

    }

    override fun initTitle(): String {
        return "全部问题"
    }

    override fun initialize() {
        findViewById<RecyclerView>(R.id.rv_question).layoutManager = LinearLayoutManager(this)
        initData()
    }

    private fun initData() {
        val list = ArrayList<MineCustomerQuestionListBean>()
        // Example: a group with three questions yields the child list question, separator,
        // question, separator, question, which is five items.
        val jsonArray = JSONArray(data)
        for(i in 0 until jsonArray.length()){
            val jsonObject = jsonArray.getJSONObject(i)
            val bean = MineCustomerQuestionListBean()
            bean.child = arrayListOf()
            bean.title = jsonObject.getString("questionName")
            val questionList = jsonObject.getJSONArray("questionList")
            val length = jsonObject.getJSONArray("questionList").length()
            for (j in 0 until length){
                val questionJson = questionList.getJSONObject(j)
                val childBean = MineCustomerQuestionListBean.MineCustomerQuestionChildBean()
                childBean.id = questionJson.getString("id")
                childBean.title = questionJson.getString("title")
                // viewType 1 marks a question row with id and title, and 2 marks a separator bean
                // that has neither.
                childBean.viewType = 1
                bean.child!!.add(childBean)
                // a separator item between questions, none after the last one
                if (j != length - 1){
                    val spaceBean = MineCustomerQuestionListBean.MineCustomerQuestionChildBean()
                    spaceBean.viewType = 2
                    bean.child!!.add(spaceBean)
                }
            }
            list.add(bean)
        }

        // The adapter is built only after every group has been parsed, so it receives the complete
        // list at once.
        val adapter = MineCustomerQuestionListAdapter(this,list)
        findViewById<RecyclerView>(R.id.rv_question).adapter = adapter
    }


}
