/*
 * Builds and shows the comment-area bottom sheets and pop-ups for a question-bank screen, plus
 * helpers for likes and sharing. Every function sits in the companion object and hands its result
 * back through the caller's clickCallback: typed text, a chosen option index or a sorted index
 * list, a question type, or a comment id. Each dialog is built with CustomDialog.Builder and
 * stored in one of the shared companion fields, then its views are looked up by id before it is
 * shown. Click handlers read those fields at tap time, so they act on the most recently built
 * dialog of that kind. Several helpers cast the given Context to Activity to hide the keyboard, so
 * callers must pass an Activity.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.CustomDialog
import com.zalberia.doorknowquestionbank.tool.SoftKeyboardUtil
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.httpUtil.OkHttpUtils
import com.zalberia.doorknowquestionbank.tool.utils.ImageUtils
import com.zalberia.doorknowquestionbank.tool.utils.ShareUtils
import com.zalberia.doorknowquestionbank.ui.NewActivity.SixTypeQuestion.QuestionBean
import com.google.gson.JsonObject

/**
 * 评论加载框模块
 */

class CommentBottomView {
    /**
     * Holds one field per dialog kind; each builder function overwrites its field, so only the
     * latest dialog of a kind can be reached through it.
     */
    companion object{
        /**
         * Public, unlike the others, and filled by the inputDialog function; its send and cancel
         * handlers dereference it with !! when tapped.
         */
        var dialog: CustomDialog? = null
        private var inputDialog: CustomDialog? = null
        private var copyDialog: CustomDialog? = null
        private var Rdialog: CustomDialog? = null
        private var Typedialog: CustomDialog?=null

        //点赞UI更新
        @SuppressLint("SetTextI18n")
        fun Fabulous(ivFabulous: ImageView, tvCommentnum: TextView, isLike: Boolean, num: Int) {
            // Picks the filled or the empty like icon from isLike.
            ivFabulous.setImageResource(if (isLike) R.mipmap.comment_fabulous else R.mipmap.comment_unfabulous)
            tvCommentnum.text = num.toString()
            // The count is read back from the TextView rather than from num, and zero or less
            // hides it; e.g. num 0 gives GONE, while num 3 shows "3".
            if (tvCommentnum.text.toString().toInt() <= 0) tvCommentnum.visibility = View.GONE else tvCommentnum.visibility = View.VISIBLE
        }

        /**
         * Builds the like request body; the boolean becomes the integer field type, so isLike true
         * sends 1 and false sends 0.
         */
        fun Fabulou( infoSourceType:String,infoSourceId:String,isLike: Boolean):JsonObject {
            val params = JsonObject()
            params.addProperty("infoSourceType",infoSourceType)
            params.addProperty("infoSourceId",infoSourceId)
            params.addProperty("type",if (isLike)1 else 0) //1 为点赞，0为取消点赞
            return params
        }

        //点赞网络请求
        fun fabulous(context: Context,sourceType:String,type:Boolean,id:String) {
            // Posts the body as a JSON string; the response goes to FabulousCallback and nothing
            // is returned to the caller.
            OkHttpUtils.getInstance(context).postJson("https://gateway-pro.app.example/social/v3/info/like/add", Fabulou(sourceType,id,type).toString(), FabulousCallback())
        }

        //文字分享
        fun tvShare(content: String) {
            val textIntent = Intent(Intent.ACTION_SEND)
            textIntent.type = "text/plain"
            // The shared text is a fixed link.
            textIntent.putExtra(Intent.EXTRA_TEXT, "https://www.app.example")
            // FLAG_ACTIVITY_NEW_TASK is needed because the chooser is started from the application
            // context rather than from an Activity.
            Utils.getApp().startActivity(Intent.createChooser(textIntent, "分享了一个链接，快来看看吧").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        //图片分享
        fun IvShare(context: Context, content: String) {
            val ImagePath: String
            //分享一张本地图片
            val share_icon = context.resources.getDrawable(R.drawable.share_cstk_02, null)
            // The shared image is always the bundled share drawable, converted to a Bitmap so it
            // can be saved.
            val bitmap = ImageUtils.drawableToBitmap(share_icon)
            // The path returned by saveBitmap is the one sharePic receives.
            ImagePath = ImageUtils.newInstance(context).saveBitmap(bitmap, "/share_cstk_02")
            ShareUtils.sharePic(context, ImagePath)
        }

        //dialog输入框
        fun inputDialog(context: Context, text: String, clickCallback: clickCallback)
        {
            // The result is stored in the shared dialog field before any handler below can run,
            // since those handlers read it back with !!.
            dialog = CustomDialog.Builder(context)  // 传入Context
                // 设置自定义的XML布局
                .setView(R.layout.input_view)
                // 设置动画
                .setDialogStyle(R.style.LJHAnimationDialog)
                // 设置进出动画效果
                .setDialogAnim(R.style.dialogAnim)
                // 设置对话框位置
                .setDialogPosition(Gravity.BOTTOM)
                // 设置宽度是否充满屏幕
                .setWidthFull(true)

                .addViewOnclick(R.id.tv_send){
                    // The field is read at tap time, so if another inputDialog is built before
                    // this one is tapped, the handler reads the newer dialog's EditText.
                    val edInput:EditText = dialog!!.findView(R.id.ed_InputText)
                    // The check is isEmpty, not isBlank, so a single space is sent; empty text
                    // shows a toast and leaves the dialog open.
                    if (edInput.text.toString().isEmpty()) {
                        ToastTool.show("请输入内容哦！")
                        return@addViewOnclick
                    } else {
                        // This cast requires context to be an Activity.
                        SoftKeyboardUtil.hideSoftKeyboard(context as Activity)
                    }
                    // The callback gets the text before cancel, so it runs while the dialog is
                    // still showing.
                    clickCallback.onClick(edInput.text.toString())
                    dialog!!.cancel()
                }
                .addViewOnclick(R.id.tv_canCle){
                    dialog!!.cancel()
                }
                .build()
            // These lookups run after build, so the views exist; the EditText is the same one the
            // send handler reads.
            val edInput:EditText = dialog!!.findView(R.id.ed_InputText)
            val tvSend:TextView = dialog!!.findView(R.id.tv_send)
            // View.post holds the keyboard request until the view is attached, which only happens
            // after show() below.
            edInput.post(Runnable {
                SoftKeyboardUtil.showInput(context,edInput)
            })
            // The watcher is attached before the prefill, so setText below reaches it just like
            // typed text.
            edInput.addTextChangedListener(InputTextWatcher(tvSend, context))
            // An empty text leaves the field blank.
            if (!text.isEmpty()){
                edInput.setText(text)
            }
            dialog!!.show()
            // Hiding the keyboard on dismissal covers send, cancel and back presses alike.
            dialog!!.setOnDismissListener { SoftKeyboardUtil.hideSoftKeyboard(context as Activity) }
        }

        //底部布局输入window框
        fun ViewInput(context: Context, clickCallback: clickCallback,edBottom: EditText,ivFabulous: FrameLayout?,ivShare:ImageView,btSend:Button){
            // Wires the inline bottom bar instead of a dialog; the watcher gets the like frame,
            // the share icon and the send button so it can change them as the text changes.
            edBottom.addTextChangedListener(ViewInputTextWatcher(ivFabulous,ivShare,btSend))
            btSend.setOnClickListener {
                if (edBottom.text.toString().isEmpty()) {
                    ToastTool.show("请输入内容哦！")
                    return@setOnClickListener
                } else {
                    SoftKeyboardUtil.hideSoftKeyboard(context as Activity)
                }
                clickCallback.onClick(edBottom.text.toString())
                // Clearing the field after the callback resets the bar for the next comment and
                // notifies the watcher again.
                edBottom.setText("")
            }
            // Tapping share calls IvShare with empty content; any exception thrown while attaching
            // the listener is swallowed.
            try {
                ivShare.setOnClickListener {
                    IvShare(context,"")
                }
            }catch (e:Exception){}
        }

        //显示输入法
        fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
            // Focus is taken first so that the soft-input mode and showInput act on this field.
            editText.requestFocus()
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            SoftKeyboardUtil.showInput(activity, editText)
        }

        //正确答案选择对话框
        fun CheckDialog(context: Context,optionSize: Int, clickCallback: clickCallback,type:Int) {
            // singlePos starts at 0, so the first single-choice tap clears row 0, which is still
            // unmarked, before marking the tapped row.
            var singlePos = 0//单选时记录POS
            // Keeps the tapped positions in tap order; they are sorted before being reported.
            val multiplePosList = ArrayList<Int>()//多选和不定项时记录的POS
            Rdialog = CustomDialog.Builder(context)
                .setView(R.layout.right_answer_check)
                .setDialogStyle(R.style.LJHAnimationDialog)
                .setDialogAnim(R.style.dialogAnim)
                .setDialogPosition(Gravity.BOTTOM)
                .setWidthFull(true)
                .setHeightDP(240)
                .addViewOnclick(R.id.tv_cancle_check) {
                    Rdialog!!.cancel()
                }
                .build()
            val datas: MutableList<Homemodel> = ArrayList()
            // The range 0..optionSize is inclusive, so optionSize 3 builds four rows for i = 0, 1,
            // 2, 3, and a negative optionSize builds none.
            if (0<=optionSize) {
                for (i in 0..optionSize) {
                    val bean = Homemodel()
                    // Each row gets viewType 8 and an Options whose optionType is the question
                    // type passed in.
                    bean.viewType = 8
                    if (bean.optionCheck==null){
                        bean.optionCheck = QuestionBean.Options()
                    }
                    bean.optionCheck!!.optionType = type
                    bean.optionCheck!!.optionName=(OptionModular.optionName(i))
                    datas.add(bean)
                }
            }
            // Reached only when optionSize is negative; the toast shows, and the dialog, though
            // already built, is never shown.
            if (datas.size<=0){
                ToastTool.show("请添加选项哦！")
                return
            }
            val adapter: HomeAdapter = HomeAdapter(context, datas)
            val rv :RecyclerView= Rdialog!!.findView(R.id.rv_rightList)
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(context)
            adapter.setOnItemClickListener { position ->
                if (type==Homemodel.QTypebean.single){
                    if (adapter.data[position]!!.optionCheck!!.optionRight){
                        return@setOnItemClickListener
                    }
                    adapter.data[singlePos]!!.optionCheck!!.optionRight = false
                    adapter.notifyItemChanged(singlePos)
                    adapter.data[position]!!.optionCheck!!.optionRight = true
                    adapter.notifyItemChanged(position)
                    singlePos = position
                }else if (type==Homemodel.QTypebean.multiple||type==Homemodel.QTypebean.indefinite){
                    if (adapter.data[position]!!.optionCheck!!.optionRight) {
                        adapter.data[position]!!.optionCheck!!.optionRight = false
                        if (multiplePosList.size > 0) {
                            for (pos in multiplePosList.indices) {
                                if (multiplePosList[pos] == position) {
                                    // removeAt takes an index, so the loop finds the slot holding
                                    // the value position and removes that slot.
                                    multiplePosList.removeAt(pos)
                                    break
                                }
                            }
                        }
                    }else{
                        adapter.data[position]!!.optionCheck!!.optionRight = true
                        multiplePosList.add(position)
                    }
                    // For any other type value, taps change nothing.
                    adapter.notifyItemChanged(position)
                }
            }

            val tvDetermine:TextView = Rdialog!!.findView(R.id.tv_Determine_check)
            tvDetermine.setOnClickListener {
                if (type==Homemodel.QTypebean.single){
                    // Reports the first marked index; with none marked, nothing is reported and
                    // the dialog stays open.
                    for (i in adapter.data.indices) {
                        val datum: QuestionBean.Options= adapter.data[i]!!.optionCheck!!
                        if (datum.optionRight) {
                            clickCallback.onClick(i)
                            Rdialog!!.cancel()
                            break
                        }
                    }
                }else if (type==Homemodel.QTypebean.multiple){
                    // The count comes from the rows' flags while the reported list is
                    // multiplePosList; the click handler keeps the two in step.
                    val existNum =
                        adapter.data.count {
                            it!!.optionCheck!!.optionRight
                        }
                    // Multiple choice needs at least two marked rows; with only one marked, the
                    // toast shows and the dialog stays open.
                    if (existNum<=1){
                        ToastTool.show("多选题至少有两个正确选项哦")
                        return@setOnClickListener
                    }
                    // Sorting reports positions in ascending order; e.g. taps on 3 then 1 report
                    // [1, 3].
                    multiplePosList.sort()
                    clickCallback.onClick(multiplePosList)
                    Rdialog!!.cancel()
                }else if (type==Homemodel.QTypebean.indefinite){
                    val existNum =
                        adapter.data.count {
                        it!!.optionCheck!!.optionRight
                    }
                    // Indefinite choice accepts one or more marked rows.
                    if (existNum<=0){
                        ToastTool.show("不定项选题至少有一个正确选项哦")
                        return@setOnClickListener
                    }
                    multiplePosList.sort()
                    clickCallback.onClick(multiplePosList)
                    Rdialog!!.cancel()
                }
            }
            Rdialog!!.show()
        }

        //题目类型选择对话框
        fun CheckTypeDialog(context: Context, shortAnswers: Int, clickCallback: clickCallback) {
            // Stays 0 when shortAnswers matches none of the six types, so row 0 is what the
            // confirm button then reports.
            var nowTypePos = 0
            Typedialog = CustomDialog.Builder(context)
                .setView(R.layout.change_question_type)
                .setDialogStyle(R.style.LJHAnimationDialog)
                // 设置进出动画效果
                .setDialogAnim(R.style.dialogAnim)
                .setDialogPosition(Gravity.BOTTOM)
                .setHeightDP(265)
                .setWidthFull(true)
                .build()
            val datas: MutableList<Homemodel> = ArrayList()
            // Fixed order: single, multiple, judge, indefinite, shortanswer and blanks at
            // positions 0 to 5.
            for (i in 0..5) {
                val bean = Homemodel()
                bean.viewType = 9
                when (i) {
                    0 -> bean.questionType = Homemodel.QTypebean.single
                    1 -> bean.questionType = Homemodel.QTypebean.multiple
                    2 -> bean.questionType = Homemodel.QTypebean.judge
                    3 -> bean.questionType = Homemodel.QTypebean.indefinite
                    4 -> bean.questionType = Homemodel.QTypebean.shortanswer
                    5 -> bean.questionType = Homemodel.QTypebean.blanks
                }
                // Each type is compared with the parameter; e.g. shortAnswers equal to judge marks
                // row 2 and sets nowTypePos to 2.
                bean.isCheck = bean.questionType == shortAnswers
                if (bean.isCheck) {
                    nowTypePos = i
                }
                datas.add(bean)
            }
            val adapter = HomeAdapter(context, datas)
            val recyclerview: RecyclerView = Typedialog!!.findView(R.id.recyclerview)
            val tvDetermine:TextView = Typedialog!!.findView(R.id.tv_Determine)
            recyclerview.layoutManager =
                StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            recyclerview.adapter = adapter
            adapter.setOnItemClickListener { position ->
                if (adapter.data[position]!!.isCheck) return@setOnItemClickListener
                // Same one-selection rule as the answer dialog: unmark the previous row, then mark
                // the tapped one.
                adapter.data[nowTypePos]!!.isCheck = false
                adapter.notifyItemChanged(nowTypePos)
                adapter.data[position]!!.isCheck = true
                adapter.notifyItemChanged(position)
                nowTypePos = position
            }
            tvDetermine.setOnClickListener {
                // Reports the type of the marked row, not its position.
                clickCallback.onClick(adapter.data[nowTypePos]!!.questionType)
                Typedialog!!.cancel()
            }
            Typedialog!!.show()
        }

        // 复制或举报提示弹框
        fun CheckTypeDialog(context: Context, bean: Homemodel, callback: clickCallback) {
            //自定义视图对话框
            inputDialog = CustomDialog.Builder(context)
                .setView(R.layout.otheroperationdialog)
                .setDialogAnim(R.style.shake_dialog_adim_style) // 设置进出动画效果
                .setDialogPosition(Gravity.CENTER)
                .build()
            // This overload fills the private inputDialog field, which is separate from the dialog
            // field used by the inputDialog function.
            val reportTv: TextView = inputDialog!!.findView(R.id.tv_namebody)
            val cancleButton: Button = inputDialog!!.findView(R.id.cancle_button)
            val shareButton: Button = inputDialog!!.findView(R.id.share_button)
            reportTv.text = bean.commentContent
            // share_button copies the comment text to the clipboard under the label "Label", then
            // closes the dialog.
            shareButton.setOnClickListener {
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                //将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", bean.commentContent))
                ToastTool.show("复制成功")
                inputDialog!!.cancel()
            }
            cancleButton.setOnClickListener {
                // cancel_button hands bean.commentId to the callback before closing.
                callback.onClick(bean.commentId)
                inputDialog!!.cancel()
            }
            inputDialog!!.show()
        }

        // 复制提示弹框
        fun CopyDialog(context: Context, bean: Homemodel, callback: clickCallback) {
            // Uses the same layout and copy action as the overload above, but stores the dialog in
            // its own field.
            copyDialog = CustomDialog.Builder(context)
                .setView(R.layout.otheroperationdialog)
                .setDialogAnim(R.style.shake_dialog_adim_style) // 设置进出动画效果
                .setDialogPosition(Gravity.CENTER)
                .build()
            val reportTv:TextView = copyDialog!!.findView(R.id.tv_namebody)
            val cancleButton:Button = copyDialog!!.findView(R.id.cancle_button)
            val shareButton:Button = copyDialog!!.findView(R.id.share_button)
            reportTv.text = bean.commentContent
            shareButton.setOnClickListener {
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                //将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", bean.commentContent))
                ToastTool.show("复制成功")
                copyDialog!!.cancel()
            }
            // With cancel_button hidden, copying is the only action, so callback is never invoked
            // here.
            cancleButton.visibility = View.GONE

            copyDialog!!.show()
        }

    }

}
