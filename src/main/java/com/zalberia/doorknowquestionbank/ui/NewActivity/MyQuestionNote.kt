/*
 * Lists the notes for one question in pages, with pull-to-refresh and load-more. statr launches
 * the activity with three string extras, which are read lazily and sent with every request.
 * onRefresh resets to page 1 and requests type 0, while onLoadMore advances the page and requests
 * type 1. postJson tags the request with code 70004, and handlerRespSuccess hands that response to
 * the lambda, which calls initdata. initdata turns data.records into note rows separated by
 * divider rows, then either replaces or appends them according to type. Like taps change only the
 * local item.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.base.old.BaseAdapter
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.home.HomeRankActivity2
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankAnswerItemAdapter
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankAnswerBean
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**我的笔记**/
class MyQuestionNote : BaseCompatActivity(),OnRefreshListener,OnLoadMoreListener {

    override fun initLayout(): Int {
        return R.layout.mynote_activity
    }
    private val itemAdapter: QuestionBankAnswerItemAdapter by lazy {
        QuestionBankAnswerItemAdapter(this, ArrayList())
    }
    override fun initialize() {
        initview()
        // The refresh and load-more listeners are set in initview before this call, so the
        // automatic refresh reaches onRefresh and loads page 1.
        findViewById<SmartRefreshLayout>(R.id.srl_note).autoRefresh()
    }

    private fun initview() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text="我的笔记"
        findViewById<RecyclerView>(R.id.rv_note).adapter=itemAdapter
        findViewById<RecyclerView>(R.id.rv_note).layoutManager=LinearLayoutManager(this)
        itemAdapter.setOnChildClickListener(onchild())
        findViewById<SmartRefreshLayout>(R.id.srl_note).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_note).setOnRefreshListener(this)
    }

    /**
     * Toggles the like locally, with no request: Fabulous 0 and IsFabulous false become 1 and
     * true, and a second tap restores 0 and false. The index is an adapter position, so divider
     * rows count toward it.
     */
    private fun onchild(): BaseAdapter.OnChildClickListener? {
        return BaseAdapter.OnChildClickListener { view, i ->
            when (view.id) {
                R.id.iv__QuestionFollow -> {
                    val item = itemAdapter.getItem(i)
                    val b = item.IsFabulous
                    if (b) {
                        item.Fabulous=item.Fabulous-1
                        item.IsFabulous=false
                    }else{
                        item.Fabulous=item.Fabulous+1
                        item.IsFabulous=true

                    }
                    itemAdapter.notifyItemChanged(i)
                }
            }
        }
    }
        companion object {
        /**
         * The extra keys must match the ones read by the lazy properties below; a missing extra
         * leaves that id null.
         */
        fun statr(context: Context,categoryId: String,chapterId: String,QuestionId: String){
            val intent = Intent(context, MyQuestionNote::class.java)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("chapterId", chapterId)
            intent.putExtra("QuestionId", QuestionId)
            context.startActivity(intent)
        }

    }

    private val categoryId: String? by lazy {
        intent.getStringExtra("categoryId")
    }
    private val chapterId: String? by lazy {
        intent.getStringExtra("chapterId")
    }
    private val QuestionId: String? by lazy {
        intent.getStringExtra("QuestionId")
    }

    /**
     * The page number is 1-based, and each request asks for PageSize records, which is 5 here.
     */
    var currentPage=1
    var PageSize=5
    /**
     * The page is advanced before the request. finishLoadMore(1000) closes the indicator after a
     * delay, independent of when the response arrives.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage+=1
        getData(1)
        findViewById<SmartRefreshLayout>(R.id.srl_note).finishLoadMore(1000)
    }

    /**
     * Going back to page 1 with type 0 makes the response replace the whole list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage=1
        getData(0)
        findViewById<SmartRefreshLayout>(R.id.srl_note).finishRefresh(1000)
    }

    /**
     * type is passed through unchanged to initdata: 0 replaces the list and 1 appends to it.
     */
    private fun getData(type: Int) {
        val upJson = JsonObject()
            upJson.addProperty("categoryId",categoryId)//试卷分类
            upJson.addProperty("chapterId",chapterId)//试卷id(章节id )
            upJson.addProperty("questionId",QuestionId)//试题id
            upJson.addProperty("userDetail",true)//笔记用户详情
            upJson.addProperty("pageSize",PageSize)
            upJson.addProperty("currentPage",currentPage)
            upJson.addProperty("userId",SpTool.getUserId())
            val json = upJson.toString()
            // The request code 70004 is what lets handlerRespSuccess route the response back to
            // this lambda.
            postJson("https://api.example/question_v3/v3/question/cq/note/list", json, "", 70004) { data ->
                initdata(type, data)
            }
    }

    /**
     * After the base handling, only code 70004 is forwarded, as the raw response string, to the
     * callback given to postJson.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
       when(reqcode){
           70004->callback.onClick(response)
       }
    }

    /**
     * Expects a JSON object whose data field holds a records array. When records is empty, a
     * refresh clears the list and a load-more appends nothing.
     */
    private fun initdata(type: Int ,data: Any?) {
        var datas=ArrayList<QuestionBankAnswerBean.QuestionBankItem>()
        val s = JSON.parseObject(data.toString())
        val `object` = s.getJSONObject("data")
        val array = `object`.getJSONArray("records")
        val length = array.size
        if (length > 0) {
            for (i in 0 until length) {
                val object1 = array.getJSONObject(i)
                val laSimilar = QuestionBankAnswerBean.QuestionBankItem()
                // Note rows use viewType 55. Dividers use 54 and carry no content.
                laSimilar.viewType=55
                laSimilar.Content=object1.getString("content")
                laSimilar.CreateTime=object1.getString("createTime")
                val object2 = object1.getJSONObject("user")
                laSimilar.UserHeader=object2.getString("headImg")
                val decode = object2.getString("nickName")
                laSimilar.UserName=HomeRankActivity2.decode2(decode)
                // Like state is always reset to not liked with a count of 0, whatever the response
                // contains.
                laSimilar.IsFabulous=false
                laSimilar.Fabulous=0
                datas.add(laSimilar)
                // Dividers go only between notes: 3 records give note, divider, note, divider,
                // note, which is 5 items.
                if (length-1!=i){
                    val fenge = QuestionBankAnswerBean.QuestionBankItem()
                    fenge.viewType=54
                    datas.add(fenge)
                }
            }
        }
            // Any other type value leaves the adapter unchanged.
            when(type){
                0-> itemAdapter.setNewData(datas)
                1-> itemAdapter.LoadMore(datas)
            }
    }
}
