/*
 * Shows a course's chapters as an expandable list: each chapter header row can be opened to insert
 * its lecture rows below it, and tapping a playable lecture hands the list state to the hosting
 * BroadActivity through EventBus. Unless the STATA argument is "直播课表", initialize requests the
 * chapter tree, and addRecycleDataTopSecond turns it into header beans for the adapter and lecture
 * beans kept in allData, then opens the first chapter. allData is the master copy of every lecture
 * row, while the adapter's data holds only the headers plus whichever lectures are currently
 * expanded, so expanding and collapsing copy rows between the two. add_recycle_data_top builds a
 * live-lesson variant from raw JSON and fills each row later from several asynchronous requests,
 * each of which mutates the shared bean and then refreshes the whole adapter.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.BroadTimeTool
import com.zalberia.doorknowquestionbank.tool.Foo
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.VideoDuration
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.BroadChildAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChangeBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChapterLecture
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChapterObject
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ClassChapterBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.BroadItemBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.GetTeacherBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.BroadActivity
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.broad_child_fragment.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Must be created through newInstance, because every argument is read with arguments!! the first
 * time a lazy field is touched.
 */
class BroadChildFragment: BaseFragment() {
    /*存储子cell的传值需要的id*/
    private val sourceId by lazy { arguments!!.getString("SourceId") }
    private val defaultCourseId by lazy { arguments!!.getString("defaultCourseId") }

    /**
     * Compared with "直播课表" in initialize to decide whether the chapter list is requested at all.
     */
    private val stata by lazy { arguments!!.getString("STATA") }
    /**
     * Decides the label on each lecture row: "未购买" when false, watch progress when true.
     */
    private val isbuy by lazy{ arguments!!.getBoolean("isbuy") }

    /*配合视频播放存储格式化bean的变量*/
    internal val mAdapter by lazy{ BroadChildAdapter(context!!,ArrayList<BroadItemBean>()) }
    /**
     * Master list of lecture rows from all chapters in load order; header beans are never added
     * here, so the expand loops scan it from end to start without hitting a header.
     */
    private val allData = ArrayList<BroadItemBean>()

    /**
     * Running index given to each lecture row in addRecycleDataTopSecond and never reset, so on
     * the first load it equals the row's index in allData: a chapter of 2 lectures then one of 3
     * gives 0, 1 and then 2, 3, 4.
     */
    var pos = 0

    /**
     * changeBean lives in the companion object, so a single instance is shared by every
     * BroadChildFragment; each lecture tap replaces it with a fresh ChangeBean.
     */
    companion object {
        /*改变Bean的单例*/
        var  changeBean = ChangeBean()
        /**
         * Stores the four values under the keys the lazy fields read; GetListChapter later
         * requires defaultCourseId to be non-null.
         */
        fun newInstance(columnId: String,stata:String,defaultCourseId:String?,isbuy:Boolean): BroadChildFragment {
            val mCouponFragment = BroadChildFragment()
            val bundle = Bundle()
            bundle.putString("SourceId", columnId)
            bundle.putString("defaultCourseId", defaultCourseId)
            bundle.putBoolean("isbuy",isbuy)
            bundle.putString("STATA",stata)
            mCouponFragment.arguments = bundle
            return mCouponFragment
        }
    }
    override fun initLayout(): Int {
        return R.layout.broad_child_fragment
    }

    override fun initialize() {
        if (stata!="直播课表"){
            GetListChapter()
        }

        rv_recycle.layoutManager=LinearLayoutManager(context!!)
        rv_recycle.adapter = mAdapter
        (rv_recycle.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mAdapter.setOnItemClickListener { position ->
            val item = mAdapter.getItem(position)
            // A header tap toggles zhankai and either removes or re-inserts that chapter's lecture
            // rows.
            if (item.viewType == mAdapter.father_view) {
                if (item.zhankai){
                    item.zhankai=false
                    // Collapse walks from the last adapter row back to the header and removes
                    // every row sharing the header's item_id except the header itself; going
                    // backwards keeps the indices still to be visited valid after each removeAt.
                    for (i in mAdapter.itemCount -1 downTo position ){
                        val childItem = mAdapter.getItem(i)
                        if (!TextUtils.isEmpty(childItem.item_id)&&childItem.item_id==item.item_id){
                            if (i!=position){
                                mAdapter.data.removeAt(i)
                            }
                        }
                        if (i==position){
                            break
                        }
                    }

                    mAdapter.notifyDataSetChanged()
                }else{
                    item.zhankai=true
                    // Expand scans allData from the end and inserts each matching lecture at
                    // position+1, so earlier ones push later ones down: lectures C, B, A inserted
                    // in that order read A, B, C under the header. The break fires only on a row
                    // of header type.
                    for (i in allData.size-1 downTo 0 ){
                        val childItem = allData[i]
                        if (childItem.viewType==item.viewType){
                            break
                        }
                        if (childItem.item_id==item.item_id){
                            mAdapter.data.add(position+1,childItem)
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }


            }
            // A playable lecture row snapshots allData and the visible rows into a new shared
            // ChangeBean, posts it, then calls over() on the host, which must be a BroadActivity
            // or the cast throws.
            if (item.viewType==mAdapter.child_broad){
                changeBean=ChangeBean()
                changeBean.classRoomId=sourceId!!
                changeBean.vediopos=item.pos
                for (child in allData){
                    changeBean.allData.add(child)
                }
                for (child in mAdapter.data){
                    changeBean.buyBean.add(child)
                }
                // broad_item_Bean gets the allData list itself, not a copy like the two lists
                // filled just above.
                changeBean.broad_item_Bean=allData

                EventBus.getDefault().post(changeBean)
                (activity as BroadActivity).over()
            }


        }

        mAdapter.setExpandOnclickListener(object : BroadChildAdapter.onExpandOnclickListener{
            override fun Onclick(position: Int,expanded:Boolean) {
                val item = mAdapter.data[position] as BroadItemBean
            }
        })
    }

    /*直播课表和非直播课表获取list的差异*/
    private fun GetListChapter() {
        // Asks for video chapters with their lecture children and watch progress for one course;
        // the chapter path ends in sourceId and the token header comes from SpTool.
        val requestParams = HashMap<String, String>()
        requestParams.put("type","video")
        requestParams.put("children","true")
        requestParams.put("watchTime","true")
        requestParams.put("courseId",defaultCourseId!!)

        OkGo.get<String>("https://gateway.example/api/v3/api/kc/classroom/chapter/" +  sourceId)
            .headers("x-authorize-token", SpTool.getToken())
            .params(requestParams).execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    // The parsed object list goes straight into addRecycleDataTopSecond, which
                    // rebuilds the adapter contents.
                    val classChapterBean = Gson().fromJson(response.body(), ClassChapterBean::class.java)
                    addRecycleDataTopSecond(classChapterBean.`object`)
                }
            })
    }



    /**
     * Expects a JSON array of chapters, each with id, name and a lectures field holding a JSON
     * array string; a missing key makes getString throw JSONException.
     */
    private fun add_recycle_data_top(json:String){
        Log.d("classTable",json)

        val cellList = ArrayList<BroadItemBean>()
        val JsonArray = JSONArray(json)
        for (i in 0 until JsonArray.length()) {
            val childJsonObject = JsonArray.getJSONObject(i)/*虚拟的父tilte*/
            val item_topbean = BroadItemBean()
            item_topbean.viewType=(mAdapter.father_view)
            val title_name = childJsonObject.getString("name")
            item_topbean.father_title_name=title_name
            val item_id = childJsonObject.getString("id")
            item_topbean.item_id=item_id
            /*父cell存一个就好*/
            cellList.add(item_topbean)
            val lectures = JSONArray(childJsonObject.getString("lectures"))

            for (j in 0 until lectures.length()) {
                val childChildJsonObject = lectures.getJSONObject(j)/*子ite*/
                val item_bean = BroadItemBean()
                item_bean.item_id=item_topbean.item_id
                item_bean.viewType=(mAdapter.child_view)
                // isFirst is the inverse of the host activity's IsFree flag, so this also requires
                // a BroadActivity host.
                item_bean.isFirst = !(activity as BroadActivity).IsFree
                item_bean.top_time="未知"//子cell的上方的时间--date使用BroadTimeTool.TimeUtil(json)
                /*直播回来的直播id*/
                val lectureId = childChildJsonObject.getString("id")
                item_bean.lectureId = lectureId
                /*直播回来的视频id*/
                val entityId = childChildJsonObject.getString("entityId")
                item_bean.entityId = entityId
                val child_title_name = childChildJsonObject.getString("name")
                item_bean.child_title_name=child_title_name
                item_bean.bottom_time="00:00"//子cell的下方的时间--date使用BroadTimeTool.TimeUtil(json)
                item_bean.yuyue_number="未预约" /*预约人数【接口】*/
                item_bean.child_teacher_name="讲师:示例网校"/*老师名称【接口】*/
                // Picks the connector style: first lecture child_line_zero, last child_line_one,
                // others child_line_two; a chapter with one lecture takes the first branch.
                if (j==0){
                    item_bean.line_stata=(mAdapter.child_line_zero)
                }else if (j == lectures.length()-1){
                    item_bean.line_stata=(mAdapter.child_line_one)
                }else{
                    item_bean.line_stata=(mAdapter.child_line_two)
                }
                val str_url = HttpConstant.BroadDetail + item_bean.entityId
                // The placeholder times, booking text and teacher name set above are overwritten
                // when this asynchronous request and the ones it starts return.
                FormatBroadListDetail(item_bean, str_url)
                allData.add(item_bean)
            }
        }

        mAdapter.setNewData(cellList)

        // viLine is set only when exactly one lecture exists across all chapters.
        if (allData.size==1){
            allData[0].viLine = true
            mAdapter.notifyDataSetChanged()
        }

        /*默认一个展开*/
        if (mAdapter.data.size>0){
            // Opens the first chapter by default, inserting its lectures at index 1 in reverse so
            // they end up in original order directly below it.
            val defultbean = mAdapter.data[0] as BroadItemBean
            defultbean.zhankai=true
            for (i in allData.size-1 downTo 0 ){
                val childItem = allData[i]
                if (childItem.viewType==defultbean.viewType){
                    break
                }
                if (childItem.item_id==defultbean.item_id){
                    mAdapter.data.add(1,childItem)
                }
            }
            mAdapter.notifyDataSetChanged()

        }

    }

    private fun FormatBroadListDetail(item_bean: BroadItemBean, url: String) {
        OkGo.get<String>(url).execute(object : StringCallback(){
            override fun onSuccess(response: Response<String>) {
                val json = JSONObject(response.body())
                val result = json.getString("object")
                Log.d("------",result)
                val objson = JSONObject(result)
                item_bean.id=objson.getString("id")
                val playMeidiaJson = JSONArray(objson.getString("broadUrlJson"))
                val count = playMeidiaJson.length()
                var broadUrl = ""
                // When several entries are flagged default the last one wins; with none, broadUrl
                // stays empty.
                if (  count > 0)
                    for (i in 0..(playMeidiaJson.length() - 1)) {
                        val md = playMeidiaJson.getJSONObject(i)
                        if (md.getBoolean("default")) {
                            broadUrl = md.getString("url")
                        }
                    }
                item_bean.broadUrl=broadUrl
                item_bean.vedioId=objson.getString("videoId")//vedioId
                item_bean.child_title_name=objson.getString("name")//e-title
                item_bean.teacherId=objson.getString("teacherId")//teacherId
                // optLong yields 0 when chatRoomId is absent, where getString above would throw.
                item_bean.chatroomid=objson.optLong("chatRoomId")


                var startBroadTime =objson.getString("expectStartTime")
                // Time splits the formatted start time into the row's top and bottom labels.
                Time(startBroadTime,item_bean)


                /*获取老师名称*/
                GetTeacherName(item_bean.teacherId,item_bean)
                /*获取小人数量*/
                GetBookNum(item_bean.id,item_bean)

                /*直播预约和直播状态*/
                val stata = objson.getString("status")
                // Maps status to the row badge: "living" and "over" have their own images, and any
                // other value counts as booking open; "over" also clears the booking text.
                if (stata=="living"){/*直播中*/
                    item_bean.stata_broad=(mAdapter.child_img_one)
                }else if (stata=="over"){/*直播结束*/
                    item_bean.stata_broad=(mAdapter.child_img_two)
                    item_bean.yuyue_number=("")
                }else{ /*预约中*/
                    item_bean.stata_broad=(mAdapter.child_img_zero)
                }

                mAdapter.notifyDataSetChanged()

                Log.d("flag",result)

            }
        })
    }





    internal fun GetBookNum(id: String, item_bean: BroadItemBean) {
        val str_url = HttpConstant.BroadNumPeople + id
        OkGo.get<String>(str_url).execute(object : StringCallback(){
            override fun onSuccess(response: Response<String>?) {

                val dataJson = JSONObject(response?.body())
                val peoplenum = dataJson.getString("object")
                // The object value is shown as a count, e.g. 12 becomes "12 人已预约".
                item_bean.yuyue_number="$peoplenum 人已预约"
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    internal fun GetTeacherName(teacherId: String, item_bean: BroadItemBean) {
        OkGo.get<String>(HttpConstant.TeacherDeatil + teacherId)
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>) {
                    val teacherbean = Gson().fromJson<GetTeacherBean>(response.body(), GetTeacherBean::class.java)

                    val teacherName = teacherbean.`object`
                    // Only a code of 0 with a non-null teacher object changes the row; otherwise
                    // the placeholder teacher name stays.
                    if (teacherbean.code==0&&teacherName!= null){
                        item_bean.child_teacher_name=("教师：${teacherName.nickname}")
                        mAdapter.notifyDataSetChanged()
                    }
                }

            })
    }
    /*拆分开播时间，分别填入上下两个时间*/
    internal fun Time(date:String,broadItemBean: BroadItemBean){
        val str_time = BroadTimeTool.TimeUtil(date)
        // TimeUtil's result must contain at least one "&": the text before it goes above the row
        // and the text after it below, and without one split_time[1] throws.
        val split_time = ArrayList(str_time.split("&".toRegex()))
        broadItemBean.top_time=(split_time[0])
        broadItemBean.bottom_time=(split_time[1])
        mAdapter.notifyDataSetChanged()
    }

    /*第二种list集合拿取*/
    private fun addRecycleDataTopSecond(jsonArray:ArrayList<ChapterObject>){

        val cellList = ArrayList<BroadItemBean>()
        for (i in 0.. (jsonArray.size -1)){
            val bean = jsonArray[i]
            val lectures = bean.lectures
            val item_topbean = BroadItemBean()
            item_topbean.viewType=(mAdapter.father_view)
            val title_name = bean.name
            item_topbean.father_title_name=title_name


            val item_id = bean.id
            item_topbean.item_id=item_id
            if (item_topbean.stateLoad == 0)
                cellList.add(item_topbean)

            // An empty lectures list gives the empty range 0..-1, so the chapter shows as a header
            // with no rows under it.
            for (j in 0.. (lectures.size -1)){
                val re_bean = lectures[j]
                val item_bean = BroadItemBean()
                item_bean.item_id=item_topbean.item_id
                item_bean.lectureId = re_bean.id
                item_bean.viewType=(mAdapter.child_broad)/*播放类型*/
                item_bean.father_title_name=bean.name/*大标题*/
                item_bean.play_time="00:00"/*暂无*/
                item_bean.father_title_name=bean.name/*大标题*/
                item_bean.title_name_broad=re_bean.name/*小标题*/
                item_bean.entityId=re_bean.entityId
                // Bought courses leave this label for FormatVedioDetail to fill with watch
                // progress.
                if (!isbuy){
                    item_bean.stata_broad_play=("未购买")
                }
                item_bean.tag=re_bean.isFree
                item_bean.img_path="NoAddress"
                // pos goes into ChangeBean.vediopos when the row is tapped.
                item_bean.pos = pos
                pos++


                allData.add(item_bean)
                // Unlike the live variant, the detail comes from the same response, so this runs
                // synchronously before the next lecture is built.
                FormatVedioDetail(item_bean,re_bean)

            }
        }

        mAdapter.setNewData(cellList)


        // Same default expansion as the live variant: the first chapter's lectures go in at index
        // 1 in reverse so they keep their order.
        if (mAdapter.data.size>0){
            val defultbean = mAdapter.data[0] as BroadItemBean
            defultbean.zhankai=true
            for (i in allData.size-1 downTo 0 ){
                val childItem = allData[i]
                if (childItem.viewType==defultbean.viewType){
                    break
                }
                if (childItem.item_id==defultbean.item_id){
                    mAdapter.data.add(1,childItem)
                }
            }
            mAdapter.notifyDataSetChanged()

        }

    }

    private fun FormatVedioDetail(item_bean: BroadItemBean, Id_bean: ChapterLecture) {

        val time = Foo.change(Id_bean.entity.duration.toInt())
        item_bean.play_time=(time)
        item_bean.vedioId = Id_bean.entity.videoId
        item_bean.img_path = Id_bean.entity.coverUrl
        // Any exception in this block is swallowed, so fields assigned before the failing line
        // keep their new values and the rest keep what addRecycleDataTopSecond set.
        try {
            item_bean.lookNumber = Id_bean.entity.lookNumber /* 观看人数 */
            item_bean.watchTime=Id_bean.entity.watchTime.toInt()
            if (isbuy){
                // A watchTime of 0 shows "未观看"; any other value shows "观看至" followed by the
                // seconds formatted by VideoDuration.secToTime.
                item_bean.stata_broad_play = if (item_bean.watchTime!=0) "观看至" + VideoDuration.secToTime(item_bean.watchTime) else "未观看"
            }
            item_bean.freeWatchTime = Id_bean.freeSeconds /* 免费观看时长 */
        }catch (e : Exception){

        }
        mAdapter.notifyDataSetChanged()
    }

}
