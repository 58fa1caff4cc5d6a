/*
 * Shows the after-class homework list for one lecture; start_class_wordk passes the lecture and
 * course ids in as intent extras. On setup it asks the server whether the lecture has homework
 * and, if it does, fetches the list with tag 0 so FormatWork builds the adapter items. Each
 * onResume fetches again with tag 1, so FormatProgress only updates items already shown. Tapping
 * an item or its lager_item child stores the homework, course and lecture ids in
 * ConstantPlayParameter and requests the question list; a successful reply opens
 * QuestionBankAnswerActivity.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.constant.ConstantPlayParameter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.ItemAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.ItemBean
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.work_activity.*
import org.json.JSONArray
import org.json.JSONObject

class HomeClassWorkActivity:BaseCompatActivity(){

    /**
     * Starts empty. FormatWork replaces its data, and FormatProgress edits those same items in
     * place.
     */
    private val mAdapter:ItemAdapter by lazy { ItemAdapter(this,arrayListOf<ItemBean>()) }

    /**
     * Read lazily, on first use, so the intent is already attached when the extra is looked up.
     */
    private val LectureId by lazy { intent.getStringExtra("lectureId") }
    private val CourseId by lazy { intent.getStringExtra("CourseId") }

    /**
     * The homework name handed to the answer screen. Only the lager_item branch assigns it;
     * otherwise it keeps its last value.
     */
    private var ChapterName=""

    override fun initLayout(): Int {
        return R.layout.work_activity
    }

    companion object {

        fun start_class_wordk(context: Context, lectureIdd: String,courseId:String) {

            context.startActivity(Intent(context, HomeClassWorkActivity::class.java).apply {
                putExtra("lectureId", lectureIdd)
                putExtra("CourseId",courseId)
            })
        }
    }
    override fun initialize() {

        work_recycle.adapter=mAdapter

        tv_title.text="课后作业"
        iv_back.setOnClickListener { finish() }

        isHaveHomeWork()

        onclick()
    }

    private fun isHaveHomeWork(){

        OkGo.get<String>("https://service.example/app-api/v3/api/homework/haveHomework/$LectureId")
                .execute(object :StringCallback(){
                    override fun onSuccess(response: Response<String>) {

                        // The reply's object field is read as a boolean. False shows the toast and
                        // the empty view and stops here. A body that fails to parse is swallowed,
                        // and the list request still goes out.
                        try{

                            if (!JSONObject(response.body()).getBoolean("object")){
                                ToastTool.showShort("暂无课后作业")
                                null_data.visibility=View.VISIBLE
                                return
                            }
                        }catch (e:Exception){

                        }

                        val map=HashMap<String,String>()
                        map["courseId"]=CourseId?:""
                        map["lectureId"]=LectureId?:""

                        // Tag 0 makes the reply replace the adapter contents rather than patch
                        // them.
                        getHomeWorkList(0,map)

                    }
                })

    }

    // tag 0 fills the list, any other tag only refreshes the progress of existing items
    private fun getHomeWorkList(tag:Int,map:HashMap<String,String>){

        OkGo.get<String>("https://service.example/app-api/v3/api/homework/list")
                .headers("x-authorize-token", SpTool.getToken())
                .params(map)
                .execute(object :StringCallback(){
                    override fun onSuccess(response: Response<String>) {

                        // In both branches the object field holds a JSON array of homework
                        // entries, given as a string.
                        if (tag==0){
                            Log.d("homework",response.body())

                            FormatWork(JSONObject(response.body()).getString("object"))
                        }else{

                            FormatProgress(JSONObject(response.body()).getString("object"))
                        }
                    }
                })
    }

    /**
     * Requests the list again with tag 1, so returning from the answer screen refreshes the done
     * counts without rebuilding the rows.
     */
    override fun onResume() {
        super.onResume()

        val map=HashMap<String,String>()
        map["courseId"]=CourseId?:""
        map["lectureId"]=LectureId?:""

        getHomeWorkList(1,map)
    }

    private fun onclick(){

        mAdapter.setOnItemClickListener { position ->


            val map = HashMap<String, String>()
            map["courseId"] = CourseId ?: ""
            map["LectureId"] = LectureId ?: ""
            map["classroomId"] = ""
            map["homeworkId"] = mAdapter.data[position].chapterId

            // These shared static fields are set before the request, so they are already in place
            // when the answer screen opens.
            ConstantPlayParameter.HomeWorkId=mAdapter.data[position].chapterId
            ConstantPlayParameter.CourseId=CourseId
            ConstantPlayParameter.LectureId=LectureId

            getHomeWorkQuestion(map)
        }

        mAdapter.setOnChildClickListener { v, position ->

            when(v.id){

                // Same flow as the row click, except it also records the item's name as
                // ChapterName before launching.
                R.id.lager_item->{

                    val map = HashMap<String, String>()
                    map["courseId"] = CourseId ?: ""
                    map["LectureId"] = LectureId ?: ""
                    map["classroomId"] = ""
                    map["homeworkId"] = mAdapter.data[position].chapterId

                    ConstantPlayParameter.HomeWorkId=mAdapter.data[position].chapterId
                    ConstantPlayParameter.CourseId=CourseId
                    ConstantPlayParameter.LectureId=LectureId

                    ChapterName=mAdapter.data[position].item_name

                    getHomeWorkQuestion(map)
                }
            }
        }
    }


    private fun getHomeWorkQuestion(parame:HashMap<String,String>) {

        OkGo.get<String>("https://service.example/app-api/v3/api/homework/question/list")
                .params(parame)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {

                        Log.d("questions",response.body())

                        // The answer screen loads the homework's questions itself, by the homework id as its chapter.
                        QuestionBankAnswerActivity.start(this@HomeClassWorkActivity,parame["homeworkId"],"",ChapterName,"","","","")

                    }

                })


    }


    fun FormatWork(json:String) {

        var list= mutableListOf<ItemBean>()

        val arry=JSONArray(json)

        // For an empty array the range 0..-1 is empty, so the adapter is given an empty list.
        for (i in 0..arry.length()-1){

            val object_json=arry.getJSONObject(i)

            var book= ItemBean().apply {

                viewType = mAdapter.Item_zero

                item_name = object_json.getString("name")

                chapterId = object_json.getString("id")

                item_progress_all = object_json.getInt("count")//总共多少题

                item_lock_or_more = true//可展开

                // opt returns null only for a missing key. If doCount is absent, progress is 0; if
                // it is present, optInt supplies its value.
                item_progress_now = if (object_json.opt("doCount")!=null) object_json.optInt("doCount") else 0//当前进度

            }

            list.add(book)

        }

        mAdapter.setNewData(list)

    }


    fun FormatProgress(json:String) {

        val arry=JSONArray(json)

        // Each server entry is compared with every local item by id. For example, server id "7"
        // with doCount 3 updates the bean whose chapterId is "7". Entries with no local match are
        // ignored, and nothing is added or removed.
        for (k in 0..arry.length()-1){//Api
            val object_json=arry.getJSONObject(k)

            val localsize=mAdapter.data.size
            if (localsize>0){
                for (i in 0..localsize-1){//本地
                    val bean=mAdapter.data[i]//取出每一个对象

                    if (object_json.getString("id")==bean.chapterId){

                        bean.item_progress_now = if (object_json.opt("doCount")!=null) object_json.optInt("doCount") else 0//当前进度

                        bean.item_name = object_json.getString("name")

                        bean.chapterId = object_json.getString("id")

                        bean.item_progress_all = object_json.getInt("count")//总共多少题

                        bean.item_lock_or_more = true//可展开
                    }
                }
            }
        }

        // The whole list is redrawn because items were changed in place rather than replaced.
        mAdapter.notifyDataSetChanged()
    }

}
