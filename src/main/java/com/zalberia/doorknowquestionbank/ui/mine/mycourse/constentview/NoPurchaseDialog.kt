/*
 * Shows a bottom sheet for content that has not been bought, with a buy button, a customer-service
 * link, and like and collection toggles with their counts for one lecture. Network calls go
 * through the BaseDialog helpers POST and GETParams, each tagged with one of the integer request
 * codes below, and handlerRespSuccess branches on that code. A like or collection click posts the
 * toggle and then re-queries both states; each state reply updates its flag and reruns BottomView,
 * which redraws the icons and re-requests both counts. DoRefresh records whether any toggle
 * succeeded and is published through EventBus when the dialog is dismissed.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseDialog
import com.zalberia.doorknowquestionbank.tool.GoBrowser
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.TotalNum
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.WheatherRefresh
import kotlinx.android.synthetic.main.no_purchase_dialog.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class NoPurchaseDialog(context: Context, whetherCollection: Boolean, whetherFabulous: Boolean, classroomId: String) :
    com.zalberia.doorknowquestionbank.base.BaseDialog(
        context, R.style.LJHAnimationDialog
    ) {
    /**
     * The JVM getter name is changed because the WhetherCollection constant below would otherwise
     * compile to a getter with the same name and no parameters.
     */
    @get:JvmName("getWhetherCollection_2")
    var whetherCollection: Boolean = whetherCollection
        set(value) {
            field = value
        }
    /**
     * Renamed for the same reason, to avoid clashing with the getter of the WhetherFabulous
     * constant.
     */
    @get:JvmName("getWhetherFabulous_2")
    var whetherFabulous: Boolean = whetherFabulous
        set(value) {
            field = value
        }
    /**
     * Lecture id sent as sourceId or commentSourceId in every request.
     */
    val SourceId = classroomId

    //点赞数
    val FabulousNum = 1011

    //评论数
    val CommentNUm = 1012
    //是否收藏
    val WhetherCollection = 100011
    /**
     * Each request code is passed to POST or GETParams and comes back as reqcode in
     * handlerRespSuccess, so the codes must stay distinct from one another.
     */
    val CollectionCode = 101111
    //是否点赞
    val WhetherFabulous = 100012
    val FabulousCode = 102222
    private var BuyOnclickListener: onBuyOnclickListener? = null
    /**
     * Set once a like or collection toggle succeeds; it is read only in dismiss.
     */
    private var DoRefresh = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_purchase_dialog)
        setCanceledOnTouchOutside(true)
        val window = getWindow()
        window!!.setGravity(Gravity.BOTTOM); //设置弹窗位置
        val lp = window.getAttributes()
        lp?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND // 背景变暗
        lp?.width = window.windowManager.defaultDisplay.width //设置宽度
        window.attributes = lp
        InitView()
        onclick()
        BottomView()
        BottomOnclick()
        // Opens the browser at the customer URL stored in ToolData.
        kehu.setOnClickListener {
            GoBrowser.goBrowser(context, ToolData.getInstance().get(context, "customer", "") as String);
        }
    }

    private fun BottomOnclick() {
        zan.setOnClickListener {
            val params = JSONObject()
            params.put("sourceType", "lecture")
            params.put("sourceId", this@NoPurchaseDialog.SourceId)
            POST(
                context, FabulousCode,
                "https://gateway.example/app-api/v3/api/acl/like/click", params, FabulousCode, true
            )
        }
        shoucang.setOnClickListener {
            val params = JSONObject()
            params.put("sourceType", "lecture")
            params.put("sourceId", this@NoPurchaseDialog.SourceId)
            POST(
                context, CollectionCode,
                "https://gateway.example/app-api/v3/api/acl/collection/click", params, CollectionCode, true
            )
        }
    }

    // 底部 view 配置
    private fun BottomView() {
        if (whetherFabulous) zan_tu.setImageResource(R.mipmap.zan_are)
        else zan_tu.setImageResource(R.mipmap.bottom_line)
        if (whetherCollection) shouCang_tu.setImageResource(R.mipmap.collection_true)
        else shouCang_tu.setImageResource(R.mipmap.collection_line)
        //从网络请求获取评论数
        GetCommentList(CommentNUm)
        //获取点赞数
        GetFabulousNum(FabulousNum)

    }

    //请求收藏和点赞情况
    private fun WhetherCollection_Fabulous() {
        val map = HashMap<String, String>()
        map["sourceType"] = "lecture"
        map["sourceId"] = this@NoPurchaseDialog.SourceId
        GETParams(
            context, WhetherCollection,
            "https://gateway.example/app-api/v3/api/acl/collection/have",
            WhetherCollection, map, false
        )
        val map2 = HashMap<String, String>()
        map2["sourceType"] = "lecture"
        map2["sourceId"] = this@NoPurchaseDialog.SourceId
        GETParams(
            context, WhetherFabulous,
            "https://gateway.example/app-api/v3/api/acl/like/have",
            WhetherFabulous, map2, false
        )
    }

    /**
     * The toggle response body is not read; both states are fetched again instead. A single like
     * click therefore leads to two state replies, and each one redraws the icons and re-requests
     * both counts.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        if (reqcode == FabulousCode) {
            WhetherCollection_Fabulous()
            DoRefresh = true
        } else if (reqcode == CollectionCode) {
            WhetherCollection_Fabulous()
            DoRefresh = true
        } else if (reqcode == WhetherCollection) {
            whetherCollection = JSONObject(response).getBoolean("object")
            BottomView()
        } else if (reqcode == WhetherFabulous) {
            whetherFabulous = JSONObject(response).getBoolean("object")
            BottomView()
        } else if (reqcode == CommentNUm) {
            FormatNum(JSONObject(response).getString("object"))
        } else if (reqcode == FabulousNum) {
            FormatFabulousNum(JSONObject(response).getString("object"))
        }

    }

    /**
     * The "object" field holds the like count as text. Zero or less hides the view, otherwise
     * TotalNum formats the number, and a non-numeric value makes toInt throw.
     */
    private fun FormatFabulousNum(json: String) {
        val parseInt = json.toInt()
        if (parseInt <= 0) FabulousNumse.visibility = View.GONE
        else {
            FabulousNumse.visibility = View.VISIBLE
            FabulousNumse.setText(TotalNum.getNumString(parseInt))
        }
    }

    /**
     * Here "object" is itself JSON text whose "total" field is the comment count, shown or hidden
     * the same way as the like count.
     */
    private fun FormatNum(json: String) {
        val jsonObject = JSONObject(json)
        val i = jsonObject.getInt("total")
        if (i <= 0) CommentNumse.visibility = View.GONE
        else {
            CommentNumse.visibility = View.VISIBLE
            CommentNumse.setText(TotalNum.getNumString(i))
        }
    }

    private fun onclick() {
        GoShopping.setOnClickListener { BuyOnclickListener?.onBuyOnclick() }
        close_message_line.setOnClickListener { cancel() }
    }

    private fun InitView() {
        GoShopping.closeSuperb()
    }

    fun setBuyOnclickListener(onNoOnclickListener: onBuyOnclickListener) {
        this.BuyOnclickListener = onNoOnclickListener
    }

    interface onBuyOnclickListener {
        fun onBuyOnclick()
    }

    /**
     * Requests the first page with a page size of 1, since only the total is used from the reply.
     */
    private fun GetCommentList(getcommentlist: Int) {
        val map = HashMap<String, String>()
        map.put("commentType", "commonComment")
        map.put("commentSourceType", "lecture")
        map.put("commentSourceId", SourceId)
        map.put("detail", "true")
        map.put("detailCount", "2")
        map.put("detailLike", "true")
        map.put("relyDetailLike", "false")
        map.put("currentPage", "1")
        map.put("currentUser", "false")
        map.put("pageSize", "1")

        GETParams(
            context, getcommentlist, "https://gateway.example/app-api/v3/api/acl/user/comment/view",
            getcommentlist, map, false
        )
    }

    private fun GetFabulousNum(i: Int) {
        val map = HashMap<String, String>()
        map["sourceType"] = "lecture"
        map["sourceId"] = SourceId
        GETParams(
            context, i, "https://gateway.example/app-api/v3/api/acl/like/count",
            i, map, false
        )
    }

    /**
     * Posts the refresh flag on every dismiss, including cancel and touches outside, so
     * subscribers learn whether a like or collection changed while the dialog was open.
     */
    override fun dismiss() {
        super.dismiss()
        val wheatherRefresh = WheatherRefresh()
        wheatherRefresh.`do` = DoRefresh
        EventBus.getDefault().post(wheatherRefresh)
    }
}
