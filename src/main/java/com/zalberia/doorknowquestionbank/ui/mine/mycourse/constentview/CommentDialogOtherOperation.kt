/*
 * Shows a centered, dimmed action dialog for one comment, displaying "@name:body" with Reply, Copy
 * and Complaint buttons. On creation it builds the reply and complaint dialogs, wires the buttons,
 * and fires two GET requests whose replies arrive in handlerRespSuccess and set the collection and
 * like flags. Copy puts the comment body on the clipboard. Complaint hands the comment to
 * ComplaintDialog. Reply opens InputDialog, or a NoPurchaseDialog fed with those two flags when
 * buyTag is false. Every path except the no-purchase one closes this dialog after acting.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseDialog
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.constant.ConstantPlayParameter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.CheckBuyHelper
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.LoginType

import org.json.JSONObject

class CommentDialogOtherOperation
constructor(
        context: Context,
        themeResId: Int,
        //评论者的名字
        private var name: String,
        //评论的内容
        bodys: String,
        //评论ID
        private var CommentId: String,

        private var SourceType: String,

        var buyTag: Boolean,

        classroomId: String
) : BaseDialog(context, themeResId) {
    private var body: String = bodys
    var LectureID: String = classroomId
    //是否显示回复按钮
    var WheatherReplay = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.otheroperationdialog2)//布局
        this.setCanceledOnTouchOutside(true)//外部点击取消
        val window = this.getWindow()!!
        window.setGravity(Gravity.CENTER)//居中显示
        val lp = window.attributes
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND//背景黑暗
        window.attributes = lp
        // The two flag queries sent last are answered asynchronously, so whetherCollection and
        // whetherFabulous may still be false if Reply is tapped soon after opening.
        InitView()
        onclick()
        WhetherCollection_Fabulous()
    }

    //回复输入框
    var mCustomDialog: InputDialog? = null
    //投诉框
    var ComplaintDialog: ComplaintDialog? = null
    private fun InitView() {

        mCustomDialog = InputDialog(getContext(), R.style.LJHAnimationDialog)
        ComplaintDialog = ComplaintDialog(getContext(), R.style.LJHAnimationDialog)
        findViewById<TextView>(R.id.namebody).setText("@" + name + ":" + body)
        if (!WheatherReplay){
            findViewById<Button>(R.id.Reply).visibility=View.GONE
        }

    }
    private fun onclick() {
        findViewById<Button>(R.id.Reply).setOnClickListener { ReplyComment() }
        findViewById<Button>(R.id.Copy).setOnClickListener { CopyText() }
        findViewById<Button>(R.id.Complaint).setOnClickListener { Complaint() }
    }

    //投诉
    private fun Complaint() {
        // setBody only stores these values; ComplaintDialog reads SourceType and CommentId when it
        // posts the report.
        ComplaintDialog!!.setBody(SourceType,CommentId, name, body)
        ComplaintDialog!!.show()
        cancel()
    }

    //复制文本
    private fun CopyText() {
        val clipboard = getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", body)
        clipboard.setPrimaryClip(clip)
        ToastTool.show("复制成功")
        cancel()
    }

    //回复评论
    private fun ReplyComment() {
        // Without a purchase the reply path is replaced by NoPurchaseDialog, whose buy callback
        // starts the purchase check for ConstantPlayParameter.CourseId; this dialog is not
        // cancelled in this branch.
        if (!buyTag) {
            val dialog = NoPurchaseDialog(getContext(),whetherCollection,whetherFabulous,LectureID)
            dialog.setBuyOnclickListener(object : NoPurchaseDialog.onBuyOnclickListener {
                override fun onBuyOnclick() {
                    CheckBuyHelper.checkBuy(context,ConstantPlayParameter.CourseId,LoginType.VEDIO)
                }
            })
            dialog.show()

        } else {
            mCustomDialog!!.setYesOnclickListener(SourceType, CommentId) { mCustomDialog!!.dismiss() }
            // position keeps its default of -1 unless the caller sets it before Reply is tapped.
            mCustomDialog!!.position = position
            mCustomDialog!!.setNoOnclickListener { mCustomDialog!!.dismiss() }
            mCustomDialog!!.show()
            cancel()
        }

    }
    //是否已收藏、是否已点赞
    var whetherCollection = false
    var whetherFabulous = false
    var position = -1
    val whetherCollection_2 = 100011
    val whetherFabulous_2 = 100012
    // Replies to the two queries are told apart by request code; each body is expected to hold a
    // boolean under "object", and getBoolean throws a JSONException if that key is missing or is
    // not a boolean.
    override fun handlerRespSuccess(reqcode: Int, response: String?) {
        super.handlerRespSuccess(reqcode, response)
        if (reqcode == whetherCollection_2) {
            whetherCollection = JSONObject(response).getBoolean("object")
        } else if (reqcode == whetherFabulous_2) {
            whetherFabulous = JSONObject(response).getBoolean("object")
        }

    }

    //查询点赞和收藏
    private fun WhetherCollection_Fabulous() {
        val map: MutableMap<String, String> = HashMap()
        map["sourceType"] = "lecture"
        map["sourceId"] = LectureID
        // handlerRespSuccess matches replies against whetherCollection_2 and whetherFabulous_2,
        // the codes passed to these two calls; both queries send sourceType "lecture" and
        // LectureID, each in its own map.
        GETParams(context, whetherCollection_2, "https://gateway.example/v3/api/acl/collection/have", whetherCollection_2, map, false)

        val map2: MutableMap<String, String> = HashMap()
        map2["sourceType"] = "lecture"
        map2["sourceId"] = LectureID
        GETParams(context, whetherFabulous_2, "https://gateway.example/v3/api/acl/like/have", whetherFabulous_2, map2, false)
    }
}
