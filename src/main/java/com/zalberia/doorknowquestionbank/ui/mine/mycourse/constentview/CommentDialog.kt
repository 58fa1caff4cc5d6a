/*
 * Shows a lecture's comments in a bottom sheet. It loads them page by page, lets the user like
 * single comments, like or collect the lecture itself, and post comments or replies. Each request
 * goes through BaseDialog's POST or GETParams with a request code, and handlerRespSuccess switches
 * on that code to update the list, the counters or the bottom icons. Comment records carry author
 * ids, so getInfoList fills in names, avatars and reply prefixes with one user request per id. New
 * comments come back from InputDialog when it closes, new replies arrive over EventBus as
 * PostBeanTwo, and dismiss posts WheatherRefresh to any subscribers.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseDialog
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.DensityUtils
import com.zalberia.doorknowquestionbank.tool.GoBrowser
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.tool.TimeFormat
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.TotalNum
import com.zalberia.doorknowquestionbank.tool.bamUI.BamLinearLayout
import com.zalberia.doorknowquestionbank.tool.constant.ConstantPlayParameter
import com.zalberia.doorknowquestionbank.tool.httpUtil.ResultBean
import com.zalberia.doorknowquestionbank.tool.json2Object
import com.zalberia.doorknowquestionbank.tool.toJsonObject
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.OkGoExpandUtils
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.MessageItemAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DetailsBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.PostBeanTwo
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.WheatherRefresh
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.CheckBuyHelper
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.LoginType
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.CommentDetailActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor arguments set the purchase flag and the starting collection and like icons. They
 * also set the lecture id that every lecture request sends as sourceId or commentSourceId.
 */
class CommentDialog(context: Context, themeResId: Int, LectureId: String, buyTag: Boolean, whether_list: Boolean, whetherFabulous: Boolean) :
    BaseDialog(context, themeResId) {

    /**
     * InItView creates this before onclick dereferences it with !!, so onCreate must call InItView
     * ahead of onclick. Its Load flag and respon string carry a posted comment back to
     * CallBackSend().
     */
    var mCustomDialog: InputDialog? = null

    //  true 为购买，其余为未购买
    var BuyTag = buyTag
    /**
     * Holds the lecture's collected state that BottomView draws, and the collection query response
     * rewrites it. Its lowercase name differs from the request-code constant WhetherCollection
     * below.
     */
    var whetherCollection = whether_list
    var whetherFabulous = whetherFabulous
    /**
     * Set to true after a lecture like or collection request succeeds, and sent in dismiss as
     * WheatherRefresh.do.
     */
    private var DoRefresh: Boolean = false

    private val SourceId = LectureId//课程id
    /**
     * Lazy, so the adapter is built with an empty list the first time InItView touches it.
     */
    private val message_Adapter by lazy { MessageItemAdapter(context, ArrayList()) }

    /**
     * handlerRespSuccess tells responses apart only by these request codes, so all seven values in
     * this class must stay distinct.
     */
    val GETCOMMENTLIST = 100
    val GETCOMMENTLIST_LOADMORE = 101
    val FABULOUS = 102

    /**
     * Page size and current page of the comment list. Page starts at 1, refresh resets it and
     * load-more increases it. After two load-mores Page is 3 and asks for the third page of 15.
     */
    private var Size = 15
    /**
     * The server's total of top-level comments, raised by one here when a new comment is posted.
     */
    private var totalNum = 0
    private var Page = 1
    val WhetherCollection = 100011//是否收藏
    val CollectionCode = 101111
    val WhetherFabulous = 100012//是否点赞
    val FabulousCode = 102222
    val FabulousNum = 1011

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_comment)
        setCanceledOnTouchOutside(true)
        EventBus.getDefault().register(this)
        val window = window!!
        //设置对象靠近底部
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        // Assigning the field replaces every existing flag, so only dim-behind stays set.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND

        val m = window.windowManager
        val d = m.defaultDisplay
        lp.width = d.width
        // The height is the screen height minus the pixel size DensityUtils gives for 200dp. If
        // that size is 600px on a 2340px screen, the sheet is 1740px tall.
        lp.height = ScreenUtils.getScreenHeight() - DensityUtils.dp2px(context,200F)
        window.attributes = lp


        // The order matters. InItView creates mCustomDialog and starts the first loads, then
        // onclick attaches listeners that use it. BottomView draws the icons from the constructor
        // flags until a later status query answers.
        InItView()
        onclick()
        BottomView()
        BottomOnclick()
        // Opens the browser with the value ToolData holds under "customer".
        findViewById<BamLinearLayout>(R.id.kehu).setOnClickListener { v: View? ->
            GoBrowser.goBrowser(context, ToolData.getInstance().get(context, "customer", "")as String)
        }
    }

    override fun onStart() {
        super.onStart()
        // onCreate runs only on the first show, while dismiss unregisters, so this registers again
        // when the same dialog is shown again. The check avoids EventBus's error on a double
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Both buttons toggle state on the lecture itself. Their responses (FabulousCode,
     * CollectionCode) re-query both states and set DoRefresh, and a like also reloads the
     * lecture's like count.
     */
    private fun BottomOnclick() {

        findViewById<BamLinearLayout>(R.id.zanComment).setOnClickListener{v: View? ->
            val json = JSONObject()
            json.put("sourceType","lecture")
            json.put("sourceId",SourceId)
            POST(context,FabulousCode,"https://gateway.example/v3/api/acl/like/click",json,FabulousCode,true)
        }

        findViewById<BamLinearLayout>(R.id.shoucangComment).setOnClickListener{v: View? ->
            val json = JSONObject()
            json.put("sourceType","lecture")
            json.put("sourceId",SourceId)
            POST(context,CollectionCode,"https://gateway.example/v3/api/acl/collection/click",json,CollectionCode,true)
        }
    }

    /**
     * Asks whether the current user has collected and liked the lecture. The answers reach the
     * WhetherCollection and WhetherFabulous branches, which store the flags and redraw through
     * BottomView.
     */
    private fun WhetherCollection_Fabulous() {
        val params = HashMap<String,String>()
        params["sourceType"] = "lecture"
        params["sourceId"] = SourceId
        GETParams(context,WhetherCollection,"https://gateway.example/v3/api/acl/collection/have",WhetherCollection,params,false)

        val paramss = HashMap<String,String>()
        paramss["sourceType"] = "lecture"
        paramss["sourceId"] = SourceId
        GETParams(context,WhetherFabulous,"https://gateway.example/v3/api/acl/like/have",WhetherFabulous,paramss,false)
    }

    /**
     * Only mirrors the two flags, so call it again after changing either one.
     */
    private fun BottomView() {
        if (whetherFabulous) {
            findViewById<ImageView>(R.id.zan_tu).setImageResource(R.mipmap.zan_are)
        }
        else {
            findViewById<ImageView>(R.id.zan_tu).setImageResource(R.mipmap.bottom_line)
        }

        if (whetherCollection) {
            findViewById<ImageView>(R.id.shouCang_tu).setImageResource(R.mipmap.collection_true)
        }
        else {
            findViewById<ImageView>(R.id.shouCang_tu).setImageResource(R.mipmap.collection_line)
        }
    }

    private fun onclick() {

        findViewById<ImageView>(R.id.close_message_line).setOnClickListener { v: View? -> cancel() }

        findViewById<FrameLayout>(R.id.close).setOnClickListener { v: View? ->
            cancel()
        }


        // Pull-to-refresh starts again at page 1 and the response replaces the list. Load-more
        // asks for the next page and the response is appended.
        findViewById<SmartRefreshLayout>(R.id.SmartRefresh).setOnRefreshListener {
            Page=1
            GetCommentList(GETCOMMENTLIST)
        }

        findViewById<SmartRefreshLayout>(R.id.SmartRefresh).setOnLoadMoreListener{
            Page++
            GetCommentList(GETCOMMENTLIST_LOADMORE)
        }

        // Tapping a row, or its item_one child, opens the same per-comment operation dialog with
        // the row position and the comment's id and text.
        message_Adapter.setOnItemClickListener { position ->
            val detail = (message_Adapter.data[position]) as DetailsBean
            val Name = detail.user_name
            val content = detail.message_body
            val detailId = detail.commentId
            val BuyTag = BuyTag
            val courseId = SourceId
            val customDialog =
                CommentDialogOtherOperation(context, R.style.LJHDialog, Name, content, detailId, "comment", BuyTag, courseId)
            customDialog.position = position
            customDialog.show()
        }

        message_Adapter.setOnChildClickListener { view, position ->

            when(view.id){

                R.id.moreComment -> {
                    val detail = (message_Adapter.data[position]) as DetailsBean
                    // Passes the row's author, like state, count, text and time, plus the purchase
                    // flag and lecture id.
                    CommentDetailActivity.start(context,detail.commentId,detail.user_img,detail.user_name,
                        detail.zan_or,detail.z_number,detail.message_body, detail.message_time,BuyTag,SourceId)
                }

                // The row's flag and count change and redraw first, then Faloubs sends the toggle,
                // whose FABULOUS branch ignores the response. For example, an unliked row with
                // count "5" becomes liked with "6". z_number must parse as an integer or toInt
                // throws.
                R.id.zan_im -> {//点赞
                    val detail = message_Adapter.data[position] as DetailsBean
                    val Number = detail.z_number.toInt()
                    if (message_Adapter.getItem(position).zan_or) {
                        message_Adapter.getItem(position).zan_or = false
                        (message_Adapter.data[position] as DetailsBean).z_number = (Number - 1).toString()
                        message_Adapter.notifyItemChanged(position)
                        Faloubs(position)
                    }
                    else {
                        message_Adapter.getItem(position).zan_or = true
                        (message_Adapter.data[position] as DetailsBean).z_number = (Number + 1).toString()
                        message_Adapter.notifyItemChanged(position)
                        Faloubs(position)
                    }
                }

                R.id.item_one -> {
                    val detail = (message_Adapter.data[position]) as DetailsBean
                    val Name = detail.user_name
                    val content = detail.message_body

                    val detailId = detail.commentId
                    val BuyTag = BuyTag

                    val courseId = SourceId
                    val customDialog =
                        CommentDialogOtherOperation(context, R.style.LJHDialog, Name, content, detailId, "comment", BuyTag, courseId)
                    customDialog.position = position
                    customDialog.show()
                }

            }
        }

        findViewById<BamLinearLayout>(R.id.message_write).setOnClickListener{
            // Without a purchase, NoPurchaseDialog offers a buy path. With one, the input dialog
            // opens: its confirm callback sets Load, and its cancel clears Load and closes it.
            if (!BuyTag) {
                val Nobuy = NoPurchaseDialog(context, whetherCollection, whetherFabulous, SourceId)

                Nobuy.setBuyOnclickListener(object :NoPurchaseDialog.onBuyOnclickListener{
                    override fun onBuyOnclick() {
                        // The purchase check uses ConstantPlayParameter.CourseId, not this
                        // dialog's SourceId.
                        CheckBuyHelper.checkBuy(context,ConstantPlayParameter.CourseId, LoginType.VEDIO)
                    }
                })
                Nobuy.show()
            }
            else {
                mCustomDialog!!.setYesOnclickListener("lecture", SourceId)
                {
                    mCustomDialog!!.Load = true
                }
                mCustomDialog!!.setNoOnclickListener {
                    mCustomDialog!!.Load = false
                    mCustomDialog!!.dismiss()
                }
                mCustomDialog!!.show()
            }
        }

        // Runs on every close of the input dialog. CallBackSend() inserts the new comment only
        // when the confirm callback has set Load, and any exception it throws is swallowed.
        mCustomDialog!!.setOnDismissListener { dialog: DialogInterface? ->
            if (mCustomDialog!!.Load) {
                try {
                    CallBackSend()
                }
                catch (e:Exception){ }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun check(bus: PostBeanTwo) {
        // A reply was posted elsewhere for the row at bus.pos, and pos -1 means no row here needs
        // updating.
        if (bus.pos==-1){
            return
        }
        CallBackSend(bus.response,bus.pos)
    }

    /**
     * Puts a just-posted reply into one of row pos's two preview slots and counts it in all_item.
     * If only the first preview is filled, the reply goes to the second (Type 2); if none or both
     * are filled, it overwrites the first (Type 1). For example, huifu_one "A:hi" with an empty
     * huifu_two gives Type 2.
     */
    private fun CallBackSend(json:String,pos:Int) {

        val detail = message_Adapter.data[pos] as DetailsBean
        val obj = JSONObject(json)

        if (json.length==0){
            return
        }

        val num = detail.all_item.toInt()

        var Type = 1
        if (detail.huifu_two.isEmpty()&&detail.huifu_one.isNotEmpty()){
            Type = 2
        }
        detail.all_item = (num + 1).toString()


        when (Type) {
            1 -> {
                // Setting index 0 or 1 throws when the id lists are shorter, so the catch appends
                // instead. This keeps the id lists in step with the preview slots.
                try {
                    detail.childCommentauthorId[0] = obj.getString("authorId")
                    detail.childCommentId[0] = obj.getString("id")
                }catch (e:Exception){
                    detail.childCommentauthorId.add(obj.getString("authorId"))
                    detail.childCommentId.add(obj.getString("id"))
                }
                detail.huifu_one = obj.getString("content")
                // Clearing true_one lets getInfoList put the author's nickname in front of the new
                // raw text; true_two below does the same for slot two.
                detail.true_one = false

                val authorId = (message_Adapter.data[pos] as DetailsBean).childCommentauthorId[0]
                getInfoList(pos,authorId,Type,detail.huifu_one)
            }
            2 -> {

                try {
                    detail.childCommentauthorId[1] = obj.getString("authorId")
                    detail.childCommentId[1] = obj.getString("id")
                }catch (e:Exception){
                    detail.childCommentauthorId.add(obj.getString("authorId"))
                    detail.childCommentId.add(obj.getString("id"))
                }
                detail.huifu_two = obj.getString("content")
                detail.true_two = false

                val authorId = (message_Adapter.data[pos] as DetailsBean).childCommentauthorId[1]
                getInfoList(pos,authorId,Type,detail.huifu_two)
            }
        }
    }

    /**
     * Toggles the like on one comment, using sourceType "comment" and the row's commentId.
     */
    private fun Faloubs(position: Int) {
        val json = JSONObject()
        json.put("sourceType","comment")
        json.put("sourceId",(message_Adapter.data[position] as DetailsBean).commentId)
        POST(context,FABULOUS,"https://gateway.example/v3/api/acl/like/click",json,FABULOUS,false)
    }

    private fun InItView() {
        mCustomDialog = InputDialog(context!!, R.style.LJHAnimationDialog)


        findViewById<RecyclerView>(R.id.message_item).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.message_item).adapter = message_Adapter

        (findViewById<RecyclerView>(R.id.message_item).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        //获取评论列表
        GetCommentList(GETCOMMENTLIST)
        //点赞获取
        GetFabulousNum(FabulousNum)

    }

    private fun GetFabulousNum(fabulousNum: Int) {
        val param = HashMap<String,String>()
        param["sourceType"] = "lecture"
        param["sourceId"] = SourceId
        GETParams(context,fabulousNum,"https://gateway.example/v3/api/acl/like/count",fabulousNum,param,false)
    }

    /**
     * Requests one page of top-level lecture comments with child replies and like state.
     * detailCount 2 matches the two preview slots FormatDataList fills. The code decides whether
     * the result replaces or extends the list.
     */
    private fun GetCommentList(code: Int) {

        val params = HashMap<String,String>()
        params["commentType"] = "commonComment"
        params["commentSourceType"] = "lecture"
        params["commentSourceId"] = SourceId
        params["detail"] = "true"
        params["detailCount"] = "2"
        params["detailLike"] = "true"
        params["relyDetailLike"] = "false"
        params["currentPage"] = Page.toString()
        params["currentUser"] = "false"
        params["pageSize"] = Size.toString()

        GETParams(context,code,"https://gateway.example/v3/api/acl/user/comment/view",code,params,false)
    }

    private fun CommentNum() {
        // Below 10000 the count shows as is. Above 10000 it shows whole ten-thousands, so 25000
        // shows "2W". Exactly 10000 falls to the else and shows "10000".
        if (totalNum < 10000) findViewById<TextView>(R.id.allnum).text = "$totalNum 条评论"
        else if (totalNum > 10000) findViewById<TextView>(R.id.allnum).text = "${totalNum / 10000}W 条评论"
        else findViewById<TextView>(R.id.allnum).text = "$totalNum 条评论"
    }

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)

        // Every branch that parses the response reads the "object" field of its JSON.
        when (reqcode) {
            GETCOMMENTLIST -> {
                val obj = JSONObject(response)
                val data = obj.getString("object")
                FormatDataList(data,true)
            }

            GETCOMMENTLIST_LOADMORE -> {
                val obj = JSONObject(response)
                val data = obj.getString("object")
                FormatDataList(data,false)
            }

            FABULOUS -> {
            }

            // After a lecture like toggles, the code reads both states and the count again instead
            // of flipping them locally.
            FabulousCode -> {
                WhetherCollection_Fabulous()
                DoRefresh = true
                GetFabulousNum(FabulousNum)
            }

            CollectionCode -> {
                //收藏
                //添加或取消收藏
                WhetherCollection_Fabulous()
                DoRefresh = true
            }

            WhetherCollection -> {
                val obj = JSONObject(response)
                whetherCollection = obj.getBoolean("object")
                BottomView()
            }

            WhetherFabulous -> {
                val obj = JSONObject(response)
                whetherFabulous = obj.getBoolean("object")
                BottomView()
            }

            FabulousNum -> {
                val obj = JSONObject(response)
                val data = obj.getString("object")
                FormatFabulousNum(data)
            }
        }

    }

    /**
     * Builds a row from the comment InputDialog returned, puts it at the top, then fetches its
     * author's name and avatar for row 0. Load is cleared first, so a later close without confirm
     * does not insert it again. respon is set to null after use.
     */
    private fun CallBackSend() {

        mCustomDialog!!.Load = false

        val json = JSONObject(mCustomDialog!!.respon)
        if (mCustomDialog!!.respon.isEmpty()){
            return
        }

        val obj = DetailsBean()
        obj.authorId = json.getString("authorId")
        obj.commentId = json.getString("id")

        val time = TimeFormat(
            Utils.getApp(),
            TimeUtils.string2Millis(json.getString("createTime"))
        ).time

        obj.message_time = time
        obj.zan_or = false//是否点赞
        obj.z_number = "0"//点赞数量
        obj.message_body = json.getString("content")
        message_Adapter.addItem(0,obj)
        //对发表评论成功返回进行个人信息获取
        getInfoList(0,message_Adapter.data[0].authorId,0,"")

        // Keeps the text count label in step without reloading the list.
        totalNum++
        CommentNum()
        mCustomDialog!!.respon = null

        NoDatas()
    }

    /**
     * Parses one page. total drives both count labels, and each record becomes a DetailsBean with
     * its first two child replies in huifu_one and huifu_two and their ids in parallel lists.
     * refer picks setNewData for a refresh or LoadMore for an append.
     */
    private fun FormatDataList(data: String,refer:Boolean) {
        Log.d("userdetail0",data)
        val obj = JSONObject(data)
        totalNum = obj.getInt("total")
        FormatNum()
        CommentNum()

        ToolData.getInstance().get(context!!,"id","")

        val listMainData = ArrayList<DetailsBean>()
        val records = obj.getString("records")
        val ArrayData = JSONArray(records)

        for (i in 0..ArrayData.length() - 1) {
            val wei = ArrayData.getJSONObject(i)
            val object1 = DetailsBean()

            object1.authorId = wei.getString("authorId")
            object1.commentId = wei.getString("id")

            val time = TimeFormat(
                Utils.getApp(),
                TimeUtils.string2Millis(wei.getString("createTime"))
            ).time

            object1.message_time = time
            object1.message_body = wei.getString("content")
            object1.z_number = wei.getString("likeCount")
            object1.zan_or = wei.getBoolean("userLike")
            //子评论
            val all = JSONObject(wei.getString("comment"))
            // all_item is the server's total of child replies, which can be more than the two kept
            // here.
            object1.all_item = all.getString("total")

            val nextJson = JSONArray(all.getString("records"))
            //获取次级评论
            for (j in 0..nextJson.length() - 1) {
                val wat = nextJson.getJSONObject(j)
                object1.childCommentId.add(wat.getString("id"))
                object1.childCommentauthorId.add(wat.getString("authorId"))
                if (j == 0) {
                    object1.huifu_one = wat.getString("content")//回复内容
                }
                else if (j == 1) {
                    object1.huifu_two = wat.getString("content")//回复内容
                }

            }
            listMainData.add(object1)
        }

        if (refer) {
                // Each branch also ends its own SmartRefresh animation.
                findViewById<SmartRefreshLayout>(R.id.SmartRefresh).finishRefresh()
                //刷新
                message_Adapter.setNewData(listMainData)

        }
        else {
            findViewById<SmartRefreshLayout>(R.id.SmartRefresh).finishLoadMore()
            message_Adapter.LoadMore(listMainData)
        }


        // Goes over every row in the adapter, not only the new page, and requests its author and
        // up to two reply authors. A row with fewer replies throws on the missing index, and the
        // catches skip it.
        val size = message_Adapter.data.size
        if (size > 0) {
            for (i in 0..size - 1) {
                getInfoList(i,message_Adapter.data[i].authorId,0,"")
                try {val one = (message_Adapter.data[i] as DetailsBean).childCommentauthorId[0]
                    getInfoList(i,one,1,(message_Adapter.data[i] as DetailsBean).huifu_one) } catch (e:Exception){}
                try {val two = (message_Adapter.data[i] as DetailsBean).childCommentauthorId[1]
                    getInfoList(i,two,2,(message_Adapter.data[i] as DetailsBean).huifu_two) } catch (e:Exception){}

            }
        }

        NoDatas()
    }

    /**
     * Shows the empty placeholder only when the list has no rows.
     */
    private fun NoDatas() {

        if (message_Adapter.data.size == 0) {
            findViewById<View>(R.id.comment_null_data).visibility = View.VISIBLE
        }
        else findViewById<View>(R.id.comment_null_data).visibility = View.GONE
    }

    /**
     * Fetches one user's profile and applies it to a row. Type 0 sets the avatar and name. Type 1
     * or 2 puts the nickname in front of reply text, which the huifu_one parameter carries for
     * either slot.
     */
    private fun getInfoList(pos: Int, userId: String, Type: Int, huifu_one: String) {

        // The row is taken when the request is made, so later list changes cannot redirect it.
        val detail = message_Adapter.data[pos] as DetailsBean
        val url = "https://gateway.example/v3/api/sys/user/detail/simple/$userId"
        OkGo.get<String>(url).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {

                val obj: JSONObject = JSONObject(response?.body())
                // On this code the same request is sent again with this callback, and nothing else
                // runs for this response.
                if (Integer.valueOf(obj.getString("code")) == OkGoExpandUtils.CODE_10402) {
                    OkGoExpandUtils.Print_Log("GET", "GET\ncode:------>>>获取用户信息",true,"\n请求token码发生失效，已重新请求")
                    OkGo.get<String>(url).execute(this)
                    return
                }

                val Rb = response?.body()!!
                val bean = json2Object(Rb, ResultBean::class.java)

                // The row's current position is looked up when the response arrives.
                val index = message_Adapter.data.indexOfFirst { it === detail }

                // A null object leaves the row's fields unchanged, but the row is still redrawn.
                if (bean.`object`!=null){
                    val json = toJsonObject(bean.`object`)
                    when (Type) {
                        0 -> {
                            //评论
                            var Url = json.getString("headerUrl")
                            // When HeaderToP.judgeHeader is false, IMG_HOST is put in front of the
                            // header path.
                            if (!HeaderToP.judgeHeader(json.getString("headerUrl")))Url = HttpConstant.IMG_HOST+json.getString("headerUrl")
                            detail.user_img = Url
                            detail.user_name = json.getString("nickname")

                        }

                        1 -> {//次评论one
                            // true_one and true_two make sure the nickname is added only once, so
                            // later lookups of the same row leave the text alone. For example,
                            // "hi" by "Ann" becomes "Ann:hi".
                            if (!detail.true_one){
                                detail.huifu_one = json.getString("nickname")+":"+huifu_one
                                detail.true_one = true
                            }
                        }

                        2 -> {//次评论Two
                            if (!detail.true_two){
                                detail.huifu_two = json.getString("nickname")+":"+huifu_one
                                detail.true_two = true
                            }
                        }
                    }
                }

                // A row that has left the list since the request (index -1) is not redrawn, though
                // the fields were written to its object.
                if (index >= 0) message_Adapter.notifyItemChanged(index)
            }
        })
    }

    /**
     * Another screen reports a change to the lecture's like or collection, so both states and the
     * like count are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun check(bus: WheatherRefresh) {
        if (bus.`do`) {//刷新函数
            WhetherCollection_Fabulous()
            GetFabulousNum(FabulousNum)
        }
    }

    /**
     * The header count label, hidden at zero or below.
     */
    private fun FormatNum() {
        if (totalNum <= 0) {
            findViewById<TextView>(R.id.CommentNumses).visibility = View.GONE
        }
        else {
            findViewById<TextView>(R.id.CommentNumses).visibility = View.VISIBLE
            findViewById<TextView>(R.id.CommentNumses).text = TotalNum.getNumString(totalNum)
        }
    }

    private fun FormatFabulousNum(data: String?) {
        // data must be a non-null integer string, or parsing throws.
        val num = Integer.parseInt(data!!)

        if (num <= 0) {
            findViewById<TextView>(R.id.FabulousNumses).visibility = View.GONE
        }
        else {
            findViewById<TextView>(R.id.FabulousNumses).visibility = View.VISIBLE
            findViewById<TextView>(R.id.FabulousNumses).text = TotalNum.getNumString(num)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Unregistering comes before posting, so this dialog does not get its own WheatherRefresh.
        // DoRefresh tells listeners whether the lecture's like or collection changed while the
        // dialog was open.
        EventBus.getDefault().unregister(this)

        val send = WheatherRefresh()
        send.`do` = DoRefresh
        EventBus.getDefault().post(send)

    }
}
