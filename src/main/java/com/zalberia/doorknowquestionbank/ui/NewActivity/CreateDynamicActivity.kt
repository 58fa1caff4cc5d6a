/*
 * Screen for composing and publishing a post: the user picks a column type, may append one
 * highlighted "#topic#" tag, attaches images that upload one at a time, and sends everything as
 * one JSON body. Sticky EventBus events supply the type list and, when resharing, the original
 * post, and initialize reads that post, so it must already have been delivered. The tag's
 * character range lives in listPostion; the TextWatcher callbacks shift or drop it on every edit,
 * then localColor repaints the text. Image picking goes through TakePhoto, so onCreate,
 * onActivityResult and onRequestPermissionsResult forward to it, and server replies return through
 * handlerRespSuccess keyed by request code.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.DiscoverNewBean
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.base.CustomDialog
import com.zalberia.doorknowquestionbank.bean.discover.DiscoverBean
import com.zalberia.doorknowquestionbank.tool.SoftKeyboardUtil
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.httpUtil.FileCallBack
import com.zalberia.doorknowquestionbank.tool.httpUtil.OkHttpUtils
import com.zalberia.doorknowquestionbank.ui.widget.ChooseImageDialog
import com.google.gson.JsonObject

import java.io.File

import kotlinx.android.synthetic.main.create_dynamin_activity.*

import okhttp3.Call

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * 发布动态
 */
class CreateDynamicActivity: BaseCompatActivity(),View.OnClickListener, TakePhoto.TakeResultListener,
    InvokeListener,TextWatcher {
    /**
     * Kept in a field so the click lambdas built inside ChectSendType can cancel the dialog after
     * it is created.
     */
    var cdialog: CustomDialog? = null
    /**
     * Never read directly: getTakePhoto creates it on first use, and onCreate reaches it that way
     * before super.onCreate runs.
     */
    private lateinit var takePhoto: TakePhoto
    /**
     * Saved by invoke when TakePhoto's permission check answers WAIT, then handed back to
     * PermissionManager in onRequestPermissionsResult so the paused operation can resume.
     */
    private var invokeParam: InvokeParam? = null
    private var chooseImageDialog: ChooseImageDialog? = null
    /**
     * Output file whose file URI is given to TakePhoto as the crop target; replaced on every pick.
     */
    private var photoFile: File? = null



    /**
     * Uploaded images; createDynamic joins their imgUrl values, and tapping an item removes it at
     * once.
     */
    private val mAdapter: HomeAdapter by lazy { HomeAdapter(this, arrayListOf()) }
    /**
     * Both values come from the extras set by start or Retranstart.
     */
    private val isRetransmission by lazy { intent.getBooleanExtra("isRetransmission",false) }
    private val retransId by lazy { intent.getStringExtra("RetransId") }
    /**
     * Set only by the sticky DynamicType event; while it is null ChectSendType shows a toast and
     * opens no dialog.
     */
    private var DynamicTypeList : ArrayList<DiscoverBean>? = null
    /**
     * Holds at most one topic, because each selection clears it first; createDynamic sends the
     * first entry's topicId.
     */
    private var TopicList = ArrayList<DiscoverNewBean>()
    /**
     * Chosen column id; empty means no type is chosen, which blocks adding a topic and sending. In
     * reshare mode it comes from RetransBean.columnId.
     */
    private var id_2 = ""
    /**
     * The reshared post; only the first sticky bean is kept, see Retransmission.
     */
    private var RetransBean : DiscoverNewBean? = null

    companion object{
        fun start(context: Context) {
            Intent(context,CreateDynamicActivity::class.java).apply {
                putExtra("isRetransmission",false)
                context.startActivity(this)
            }
        }
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
         */
        fun Retranstart(context: Context,RetransId:String){
            Intent(context,CreateDynamicActivity::class.java).apply {
                putExtra("isRetransmission",true)
                putExtra("RetransId",RetransId)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.create_dynamin_activity
    }
    override fun usedEventBus(): Boolean {
        return true
    }

    /**
     * TakePhoto gets the result first so it can finish capture or crop and call takeSuccess,
     * takeFail or takeCancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState)
    }

    /**
     * In reshare mode this uses !! on RetransBean, so the sticky Retransmission event must already
     * be delivered. The type is locked to the original post's column, and a GET with request code
     * 130004 loads that column's name into tv_QuestionType.
     */
    override fun initialize() {
        initView()
        if (isRetransmission){
            id_2 = RetransBean!!.columnId
            findViewById<LinearLayout>(R.id.ll_trans).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_trans).text = RetransBean!!.aName+"："+RetransBean!!.content
            get("https://gateway.example/social/v3/help/column/details/${RetransBean!!.columnId}",
                mutableMapOf(),"",130004,true)
        }
    }
    /**
     * Sticky, so a list posted before this activity registers is still delivered, on the main
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun DynamicType(list: ArrayList<DiscoverBean>) {
        DynamicTypeList = list
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun Retransmission(bean: DiscoverNewBean) {
        // Later sticky beans are ignored so the post being reshared cannot change mid-edit.
        if (RetransBean != null) return
        RetransBean = bean
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).text = "发布动态"
        findViewById<EditText>(R.id.ed_input).hint = "请输入内容..."
        rv_addImg.adapter = mAdapter
        fl_checkEventType.setOnClickListener(this)
        ed_input.addTextChangedListener(this)
        // Removal needs no confirmation, and the image is dropped only from the list that
        // createDynamic sends.
        mAdapter.setOnItemClickListener { position ->
            mAdapter.removeItem(position)
        }
        fl_event.setOnClickListener(this)
        fl_call.setOnClickListener(this)
        fl_send.setOnClickListener(this)
        ll_trans.setOnClickListener(this)


    }

    /**
     * Range of an inserted topic tag in ed_input, start inclusive and end exclusive as passed to
     * setSpan; -1 means not set.
     */
    class position {
        var start = -1
        var end = -1
    }

    /**
     * Ranges to highlight; fl_event allows only one entry.
     */
    private var listPostion: ArrayList<position> = arrayListOf()
    /**
     * Text as of the last handled change; onTextChanged compares lengths against it, so every edit
     * made with the watcher detached must refresh it or the next change is misclassified.
     */
    var beforetext:String = ""

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * A change that makes the text longer is handled as inserting count characters at start; any
     * other change is handled as deleting before characters at start, including replacements that
     * keep the length.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //当前光标位置
        Log.d("EditChangeListener", "$start $before $count")
        if (s!!.length > beforetext.length) {
            inputText(start, count)

        } else {
            backspace(start, before)
        }
        beforetext = s.toString()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    /**
     * Typing strictly inside a tag breaks it, so that range is dropped. Remaining ranges that
     * start at or after the insertion point shift right by count. Example: tag 5..10 with 2
     * characters typed at 3 becomes 7..12, while typing at 7 removes the tag.
     */
    private fun inputText(where: Int, count: Int) {
        Log.d("EditChangeListener", "input")
        val l = listPostion.listIterator()
        while (l.hasNext()) {
            val next = l.next()
            Log.d("EditChangeListener", "$where ${next.start}  ${next.end}")
            if (where > next.start && where < next.end) {
                l.remove()
            }
        }


        // Second pass runs after removal so it only moves ranges that survived.
        val b = listPostion.listIterator()
        while (b.hasNext()) {
            val next = b.next()
            if (where <= next.start) {
                next.start = next.start + count
                next.end = next.end + count

            }
        }
        localColor()
    }

    /**
     * When the deletion point falls strictly inside a tag, the rest of the tag is deleted too, so
     * it disappears as a unit. Later ranges then shift left by the tag's original length, and the
     * loop stops at the first such tag. Otherwise every range at or after the point shifts left by
     * count.
     */
    private fun backspace(where: Int, count: Int) {
        Log.d("EditChangeListener", "delete")
        var del = false
        val lll = listPostion.listIterator()
        while (lll.hasNext()) {
            val next = lll.next()
            if (where > next.start && where < next.end) {

                lll.remove()

                var length = 0
                // Detached so this delete does not re-enter onTextChanged and run backspace again.
                ed_input.removeTextChangedListener(this)
                try {
                    // Works on the text after the user's own deletion; if the indices fall outside
                    // it, the exception is swallowed and length stays 0, so later ranges do not
                    // move.
                    ed_input.text.delete(next.start, next.end - 1)
                    length = next.end - next.start
                } catch (e: Exception) {
                }

                // Resynced because this delete bypassed onTextChanged.
                beforetext = ed_input.text.toString()
                ed_input.addTextChangedListener(this)

                val c = listPostion.listIterator()
                while (c.hasNext()) {
                    val next = c.next()
                    if (where <= next.start) {
                        next.start = next.start - length
                        next.end = next.end - length
                        del = true
                    }
                }
                break
            }
        }
        // Plain deletion outside any tag. Example: tag 5..10 with 2 characters deleted at 1
        // becomes 3..8; a tag starting before the point stays as it is.
        if (!del) {
            Log.d("EditChangeListener", "前面删除 count：${count} ")
            val c = listPostion.listIterator()
            while (c.hasNext()) {
                val next = c.next()
                if (where <= next.start) {
                    next.start = next.start - count
                    next.end = next.end - count
                }
            }
        }

        localColor()


    }

    /**
     * Rebuilds the whole text as a SpannableString with the theme color on each stored range and
     * sets it back. A range outside the current text makes setSpan throw, and that range is simply
     * skipped.
     */
    private fun localColor() {
        //局部设置字体颜色
        val content: String = ed_input.text.toString()
        // 创建一个 SpannableString对象
        val sp = SpannableString(content)

        val c = listPostion.listIterator()
        while (c.hasNext()) {
            val next = c.next()
            try {
            // Context.getColor(int) exists only from API 23 (M); ContextCompat covers older
            // versions.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            sp.setSpan(
                ForegroundColorSpan(getColor(R.color.theme)),
                next.start, next.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )}else{
                sp.setSpan(

                    ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme)),
                    next.start, next.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            }catch (e:Exception){}

            }
        //解决设置过程中的光标
        try {
        // The watcher is detached so setText is not seen as an edit. The selection is read first
        // because setText moves the cursor; restoring it keeps the caret where the user was
        // typing.
        ed_input.removeTextChangedListener(this)
        val setionStart = ed_input.selectionStart
        //将sp设置到的TextView上
        ed_input.setText(sp)
        //改正光标
        ed_input.setSelection(setionStart)
        ed_input.addTextChangedListener(this)
        } catch (e: Exception) {
            e.message?.let { Log.d("SetTextColor", it) }
        }

    }
    /**
     * Returns true and stores k as true in ToolData only when every permission in per is granted,
     * or when the SDK is 21 or lower and no check runs. At the first missing permission it shows
     * the explanation dialog for the whole set and returns false.
     */
    private fun checkPermission(k:String,vararg per:String) :Boolean{
        if (Build.VERSION.SDK_INT > 21) {
            per.forEach {
                if (ActivityCompat.checkSelfPermission(
                        this@CreateDynamicActivity, it)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    showAlertDialog(*per)
                    return false
                }
            }
        }
        ToolData.getInstance().put(this@CreateDynamicActivity,k, true)
        return true
    }
    /**
     * Confirming requests the permissions with REQUEST_PERMISSION_CODE, and
     * onRequestPermissionsResult opens the gallery if all are granted; cancelling does nothing.
     */
    private fun showAlertDialog(vararg per: String) {
        AlertDialog.Builder(this)
            .setTitle("权限申请说明")
            .setMessage("申请相册权限用作动态照片的选择与上传")
            .setPositiveButton("确定") { _, _ ->
                ActivityCompat.requestPermissions(
                    this,
                    per,
                    REQUEST_PERMISSION_CODE
                )
            }
            .setNegativeButton("取消",{_,_ ->})
            .create()
            .show()
    }
    /**
     * The value only has to match between requestPermissions and onRequestPermissionsResult.
     */
    private val REQUEST_PERMISSION_CODE = 123
    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back ->{
                onBackPressed()
            }
            R.id.ll_trans->{
                // The reshared bean is posted again as a sticky event, then EventDetailActivity
                // opens.
                EventBus.getDefault().postSticky(RetransBean)
                EventDetailActivity.start(this)
            }
            R.id.fl_checkEventType->{
                // In reshare mode the type stays fixed. Otherwise switching types after one was
                // chosen clears the topic, text and images, since topics are picked per id_2.
                if (isRetransmission) {
                    ToastTool.show("转发内容不可自主选择类型")
                }else{
                    ChectSendType(-1) {
                        tv_QuestionType.text = (it as Homemodel).typeContent
                        if (id_2.isNotEmpty()) {
                            listPostion.clear()
                            TopicList.clear()
                            listPostion = arrayListOf()
                            TopicList = arrayListOf()
                            ed_input.text.clear()
                            mAdapter.clear()
                        }
                        id_2 = it.typeId
                    }
                }
            }
            // A reshare whose original already carries a topic cannot add one, a type must be
            // chosen first, and at most one tag is allowed.
            R.id.fl_event->{
                if (isRetransmission && RetransBean != null){
                    if (RetransBean!!.eText.isNotEmpty()){
                        ToastTool.show("转发内容已有话题，不可多次添加")
                        return
                    }
                }
                if (id_2.isEmpty()){ToastTool.show("请选择动态类型哦");return}
                if (listPostion.size > 0){ToastTool.show("最多只能选择一个话题哦");return}
                // The chosen topic is appended as "#name#" at the end of the text. Example: text
                // "hi" and eText "cat" give "#cat#", so the range is 2..7. The insert runs with
                // the watcher detached, then beforetext is synced and localColor paints the range.
                TopicSelectionDialog.show(this@CreateDynamicActivity,id_2) {
                    (it as DiscoverNewBean).let { top ->
                        top.ejText = "#" + top.eText+"#"
                        top.topicId = top.topicId
                        TopicList.clear()
                        TopicList.add(top)
                        val position = position()
                        position.start = ed_input.text.toString().length
                        position.end = ed_input.text.toString().length + top.ejText.length

                        listPostion.add(position)
                        ed_input.removeTextChangedListener(this)
                        ed_input.text.insert(ed_input.text.length,top.ejText)
                        ed_input.addTextChangedListener(this)
                        beforetext = ed_input.text.toString()
                        localColor()


                    }
                }
            }
            R.id.fl_call->{
                // Only checkPermission's true result opens the gallery here; otherwise the
                // permission flow calls picture(0) later.
                if (checkPermission("external_storage_permission", Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) picture(0)
            }
            R.id.fl_send->{
                // Type and text are required; topic and images are optional.
                if (id_2.isEmpty()){ToastTool.show("请选择动态类型哦");return}
                if (ed_input.text.toString().isEmpty()){ToastTool.show("请输入内容哦");return}
                createDynamic()
            }
        }
    }

    /**
     * topicId becomes null when TopicList is empty, because indexing it throws and the catch
     * returns null. images joins adapter URLs with commas in list order, for example "a,b", and is
     * an empty string when there are none. Sent with request code 130003.
     */
    private fun createDynamic(){
        val upJson = JsonObject()
        upJson.addProperty("isRetransmission",isRetransmission)
        if (isRetransmission) upJson.addProperty("retransmissionId",retransId)
        upJson.addProperty("topicId", try {
            TopicList[0].topicId
        }catch (e: Exception){
            null
        })
        upJson.addProperty("columnId",id_2)
        upJson.addProperty("content",ed_input.text.toString())
        var url = ""
        mAdapter.data.forEach {
            url += if (url.isEmpty()) it.imgUrl
            else ","+it.imgUrl
        }
        upJson.addProperty("images",url)
        val json = upJson.toString()
        postJson("https://gateway.example/social/v3/help/publish/dynamic",json,"",130003,true)
    }

    /**
     * 130003 is the publish reply: toast and close. 130004 is the column lookup from initialize:
     * data.name becomes the type label.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        when(reqcode){
            130003 ->{
                ToastTool.show("发布成功，请等待审核")
                finish()
            }
            130004 ->{
                val data = JSONObject(response).getJSONObject("data")
                Log.d("DISCOVER_COLUMN_INFO",data.toString())
                tv_QuestionType.text = data.getString("name")
            }
        }
    }
    /**
     * 选择动态类型
     */
    private fun ChectSendType(pos:Int,callback:clickCallback) {
        // Bottom dialog listing DynamicTypeList as single-choice rows, with pos preselecting a row
        // (-1 preselects none). Confirm passes the first checked row to callback and closes; with
        // nothing checked it does nothing. When DynamicTypeList is null the method returns after
        // the toast, and the built dialog is never shown.
        cdialog = CustomDialog.Builder(this@CreateDynamicActivity)
            .setWidthFull(true)
            .setHeightDP(214)
            .setDialogPosition(Gravity.BOTTOM)
            .setView(R.layout.right_answer_check)
            .setDialogStyle(R.style.LJHAnimationDialog)
            .setDialogAnim(R.style.dialogAnim)
            .addViewOnclick(R.id.tv_cancle_check){
                cdialog!!.cancel()
            }
            .build()
        cdialog!!.getDialogView().findViewById<TextView>(R.id.tv_centerName).text = "请选择动态类型"
        val sList = arrayListOf<Homemodel>()
        DynamicTypeList?.let {
            repeat(it.size) {res ->
                val model = Homemodel()
                model.viewType = 14
                if (pos == res){model.isCheck = true}
                model.typeContent = it[res].typeName
                model.typeId = it[res].id
                sList.add(model)
            }
        }?: run {
            ToastTool.show("暂无动态类型")
            return
        }
        val sAdapter = HomeAdapter(this@CreateDynamicActivity, sList)
        val rv = cdialog!!.findView(R.id.rv_rightList) as RecyclerView
        rv.adapter = sAdapter
        rv.layoutManager = LinearLayoutManager(this@CreateDynamicActivity)
        // Keeps the choice single: tapping the checked row does nothing; any other tap unchecks
        // the previous row and checks this one, refreshing only those rows.
        sAdapter.setOnItemClickListener { position ->
            if (sAdapter.getItem(position).isCheck) return@setOnItemClickListener
            sAdapter.data.size.let {it1->
                if (it1 > 0){
                    repeat(it1) {res ->
                        if (sAdapter.getItem(res).isCheck){
                            sAdapter.getItem(res).isCheck = false
                            sAdapter.notifyItemChanged(res)
                        }
                    }
                }
            }
            sAdapter.getItem(position).isCheck = true
            sAdapter.notifyItemChanged(position)
        }
        (cdialog!!.findView(R.id.tv_Determine_check) as TextView).setOnClickListener {
            sAdapter.data.size.let {it1->
                if (it1 > 0){
                    repeat(it1) {res ->
                        if (sAdapter.getItem(res).isCheck){
                            callback.onClick(sAdapter.getItem(res))
                            cdialog!!.cancel()
                            return@setOnClickListener
                        }
                    }

                }
            }
        }
        cdialog!!.show()
    }
    /**
     * 调用相机与相册
     */
    private fun picture(type: Int) {
        // Square crop with TakePhoto's own cropper, and compression enabled with the default
        // config; the result comes back in takeSuccess.
        val option = CropOptions.Builder()
            .setAspectX(1)//裁切宽比例
            .setAspectY(1)//裁切高比例
            .setWithOwnCrop(true)//调用是否支持系统裁切
            .create()
        val config = CompressConfig.Builder()
            .create()
        getTakePhoto().onEnableCompress(config, true)
        // Above Q the file goes in the app-specific external directory, which needs no storage
        // permission; otherwise it goes in the external storage root.
        photoFile =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                File("${this.getExternalFilesDir(null)?.absolutePath}/cstk_dynamic_image_${System.currentTimeMillis()}.jpg")
            } else {
                File(
                    Environment.getExternalStorageDirectory(),
                    "cstk_dynamic_image_" + System.currentTimeMillis() + ".jpg"
                )
            }
        photoFile?.let {
            if (!it.parentFile.exists()) {
                it.parentFile.mkdirs()
            }
            val imageUri = Uri.fromFile(it)
            // 1 means camera; picture(0), the only call here, opens the gallery.
            if (type == 1) {
                getTakePhoto().onPickFromCaptureWithCrop(imageUri, option)
            } else {
                getTakePhoto().onPickFromGalleryWithCrop(imageUri, option)
            }
        }
    }
    /**
     * Wraps TakePhotoImpl in TakePhotoInvocationHandler bound to this as InvokeListener, so the
     * library's permission checks pass through invoke.
     */
    fun getTakePhoto(): TakePhoto{
        if (!this::takePhoto.isInitialized){
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this,this)) as TakePhoto
        }
        return takePhoto
    }
    override fun takeFail(result: TResult?, msg: String?) {}
    //选择图片完成
    override fun takeSuccess(result: TResult?) {
        // Only the compressed path of the single returned image is used; compression was enabled
        // in picture before the pick.
        val mlist = ArrayList<File>()
        mlist.add(File(result!!.image.compressPath))
        uploadFile(mlist)
    }
    /**
     * Multipart upload with flag=2 under the field "files". On success, "data" holds a JSON array
     * as a string, and its first element, appended to the image host, becomes a new adapter item;
     * on failure a toast asks the user to retry.
     */
    private fun uploadFile(files: ArrayList<File>){
        val params = mutableMapOf<String, String>()
        params["flag"] = "2"
        OkHttpUtils.getInstance(this@CreateDynamicActivity).uploadFileMultipart(
            "https://gateway.example/user/v1/app/upload/pictures",
            files,
            params,
            "files",
            object : FileCallBack() {
                override fun onSuccess(file: MutableList<File>?, response: String?) {
                    val jsons = JSONObject(response)
                    // The cast throws if "data" is missing or is not a string.
                    val data = jsons.opt("data") as String
                    val localUrl = Homemodel()
                    localUrl.viewType = 13
                    localUrl.imgUrl = "https://images.example/${JSONArray(data).get(0)}"
                    mAdapter.addItem(localUrl)
                }
                override fun onError(call: Call?, e: Exception?) {
                    ToastTool.show("上传失败，请重试")
                }

                override fun onProgress(progress: Int) {}
            }
        )
    }
    //选择图片取消
    override fun takeCancel() {}
    /**
     * Lazily built chooser: type 1 opens the camera and any other value the gallery, with
     * compression capped by setMaxSize(1024 * 10) and the file always placed in the external
     * storage root.
     */
    fun getChooseImageDialog(): ChooseImageDialog {
        if (chooseImageDialog == null) {
            chooseImageDialog = ChooseImageDialog(this)
            chooseImageDialog?.setOnChooseListener { type ->
                val option = CropOptions.Builder()
                    .setAspectX(1)//裁切宽比例
                    .setAspectY(1)//裁切高比例
                    .setWithOwnCrop(true)//调用是否支持系统裁切
                    .create()
                val config = CompressConfig.Builder()
                    .setMaxSize(1024 * 10)
                    .create()
                getTakePhoto().onEnableCompress(config, true)
                photoFile = File(
                    Environment.getExternalStorageDirectory(),
                    "cstk_question_image_" + System.currentTimeMillis() + ".jpg"
                )
                photoFile?.let {
                    if (!it.parentFile.exists()) {
                        it.parentFile.mkdirs()
                    }
                    val imageUri = Uri.fromFile(it)
                    if (type.toInt() == 1) {
                        getTakePhoto().onPickFromCaptureWithCrop(imageUri, option)
                    } else {
                        getTakePhoto().onPickFromGalleryWithCrop(imageUri, option)
                    }
                }
            }
        }
        return chooseImageDialog!!
    }
    /**
     * TakePhoto calls this before a protected operation; WAIT means permissions are being
     * requested, so invokeParam is kept to resume afterwards.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(
            TContextWrap.of(this),
            invokeParam.method
        )
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type: PermissionManager.TPermissionType =
            PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // TakePhoto gets every result first; the check below reacts only to this screen's own
        // request.
        PermissionManager.handlePermissionsResult(this@CreateDynamicActivity, type, invokeParam, this)
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                picture(0)
            } else {
                Toast.makeText(this, "请同意授权后才进行选择", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Each touch goes to SoftKeyboardUtil.hide before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        SoftKeyboardUtil.hide(this,ev)
        return super.dispatchTouchEvent(ev)
    }
}
