/*
 * Runs the screen for writing a question, either new (Type extra 0) or edited (Type extra 1, which
 * first loads the stored question by QuestionId). One fragment per question type is placed into
 * fl_main. ChangeFragment hides the current fragment and shows or adds the next one, while
 * questionModel records the chosen type. The stem text comes from ed_input through the TextWatcher
 * callbacks. Images come from TakePhoto's gallery-with-crop flow: each result is uploaded, its
 * returned path is written into the first empty slot of the image adapter, and a fresh empty slot
 * is appended. Pressing tv_create runs CreateQuestionMouduler's check; when it passes, a JSON body
 * is built from questionModel and posted as an add or edit request, and the reply closes the
 * screen.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity.SixTypeQuestion

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.DeveloModularity.CommentBottomView
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.base.BaseAdapter
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.SoftKeyboardUtil
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.httpUtil.FileCallBack
import com.zalberia.doorknowquestionbank.tool.httpUtil.OkHttpUtils
import com.zalberia.doorknowquestionbank.ui.widget.ChooseImageDialog
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.io.File
import java.util.ArrayList
import java.util.HashMap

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
import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity implements the click, TakePhoto result, text-change and TakePhoto permission-invoke
 * callbacks itself, so initView and getTakePhoto pass this activity wherever a listener is needed.
 */
class IssueActivity : BaseCompatActivity() ,View.OnClickListener, TakePhoto.TakeResultListener, TextWatcher, InvokeListener {
    /**
     * 问题类型
     */
    private val questionType by lazy { intent.getIntExtra("QuestionType", Homemodel.QTypebean.single) }

    /**
     * Read only in edit mode. It is sent as id in the lookup request and added as id to the edit
     * body; a missing extra becomes an empty id for the lookup.
     */
    private val questionId by lazy { intent.getStringExtra("QuestionId") }
    /**
     * Mode selector set by the companion starters: 0 means create and 1 means edit. It is -1 when
     * the extra is absent, in which case initialize only wires the views and places no fragment.
     */
    val type by lazy { intent.getIntExtra("Type", -1) }
    /**
     * Holds the QTypebean value of the fragment now shown, and is 0 until InitQuestionType runs.
     * ChangeFragment compares the requested type against it and uses it to pick which fragment to
     * hide.
     */
    private var fragmentStatus = 0
    private val fragmentStatusSingle = 1
    private val fragmentStatusMultiple = 2
    private val fragmentStatusJudge = 3
    private val fragmentStatusBlank = 4
    private val fragmentStatusShortAnswer = 5
    private val fragmentStatusIndefinite = 6
    /**
     * One slot per type fragment, filled on first use. InitQuestionType fills the first one;
     * ChangeFragment adds others when first needed and afterwards only shows them again, so a
     * fragment once added is reused rather than recreated.
     */
    private var SingleQuestion: SingleQuestionFragment?=null
    private var MultipleQuestion:MultipleQuestionFragment?=null
    private var JudgeQuestion:JudgeQuestionFragment?=null
    private var BlankQuestion:BlankQuestionFragment?=null
    private var ShortAnswerQuestion:ShortAnswerQuestionFragment?=null
    private var IndefiniteQuestion:IndefiniteQuestionFragment?=null
    /**
     * 图片上传
     */

    private var takePhoto: TakePhoto? = null

    /**
     * Parked by invoke when the permission check answers WAIT, then handed back to
     * PermissionManager in onRequestPermissionsResult so it can deal with the pending TakePhoto
     * call.
     */
    private var invokeParam: InvokeParam? = null

    /**
     * Request code used by showAlertDialog when asking for storage permissions;
     * onRequestPermissionsResult reopens the picker only for this code.
     */
    private val REQUEST_PERMISSION_CODE = 124
    /*
问题图片列表
*/
    private val mAdapter: HomeAdapter by lazy {
        // Starts empty. initTakePhoto adds the placeholder slot, and each uploaded image fills a
        // slot. Items are Homemodel instances, which are cast back when clicked or updated.
        HomeAdapter(
            this,
            ArrayList()
        )
    }

    private var chooseImageDialog: ChooseImageDialog? = null
    /**
     * Destination file for the cropped gallery image, rebuilt with a fresh timestamp on each
     * showChooseImageDialog call.
     */
    private var photoFile: File? = null
    /**
     * 问题对象
     */
    var questionModel=QuestionBean()


    /**
     * Forwards results to TakePhoto first, so returns from the gallery and the crop screen reach
     * takeSuccess, takeFail or takeCancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes the saved state to TakePhoto before super runs; the first getTakePhoto call here
        // also builds the TakePhoto proxy.
        getTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun initLayout(): Int {
        return R.layout.issue_activity
    }


    /**
     * Views are wired before either branch because the edit reply writes into ed_input and the
     * adapter. Create mode places the fragment for the passed type at once and adds the empty
     * image slot. Edit mode waits for the reply to request 110005, where handlerRespSuccess does
     * both after reading the stored type.
     */
    override fun initialize() {
        initView()
        when(type){
            0 ->{
                InitQuestionType(questionType)//初始化问题类型
                initTakePhoto()
            }
            1 ->{
                // The lookup request carries only the question id.
                var map=HashMap<String,String>()
                map["id"]= questionId?:""
                post(
                    "https://gateway.example/social/v3/gather/question/getById",
                    map,
                    "",
                    110005,
                    true
                )
            }
        }

    }

    private fun initQuestionType(){
        post(
            "https://gateway.example/social/v3/gather/question/getQuertionType",
            HashMap(),
            "",
            110002,
            true
        )
    }

    /**
     * Dispatches each reply by the request code given when it was posted; super runs first.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        when(reqcode){
            // The reply to the type-list request is only logged.
            110002 ->{
                Log.d("HOME_CREATE_GET",response)
            }
            110005 ->{
                Log.d("HOME_QUESTION_DETAIL",response)
                // The stored stem holds the text, then a #$ marker, then zero or more <img
                // src='...'> tags, which is the same shape the save path in onClick builds.
                var jobj=JSONObject(response).getJSONObject("data")
                questionModel.questionName=jobj.getString("stem")
                // Splitting on the opening tag leaves the text first and then one piece per image,
                // each starting with its URL. Example: "Q#$<img src='a'><img src='b'>" splits into
                // "Q#$", "a'>" and "b'>". The inner split keeps "a" and "b", and the text piece
                // has no closing quote-bracket, so it is skipped.
                val list = questionModel.questionName?.split("<img src='")
                val imgstr = arrayListOf<String>()
                for (index in list!!.indices){
                    try {
                        var split= list[index].split("'>")
                        if (split.size>1){
                            imgstr.add(split[0])
                        }
                    }catch (e:Exception){

                    }

                }
                try {
                    // Cutting at the first tag keeps just the text and the marker. With no tag,
                    // indexOf gives -1, substring throws, and the catch leaves the stem whole.
                    val imgIndex = questionModel.questionName!!.indexOf("<img src='")
                    questionModel.questionName=questionModel.questionName!!.substring(0, imgIndex)
                }catch (e:Exception){

                }

                // Drops the trailing #$ so the editor shows plain text. Setting ed_input
                // afterwards also writes the same value back through onTextChanged.
                questionModel.questionName=questionModel.questionName.removeSuffix("#$")
                questionModel.questionImgs=imgstr
                findViewById<EditText>(R.id.ed_input).setText(questionModel.questionName)
                // Each image becomes a filled slot with the same viewType and types as the
                // placeholder. setNewData replaces the adapter's items before initTakePhoto
                // appends the empty slot.
                var img= ArrayList<Homemodel>()
                for (index in questionModel.questionImgs!!.indices){
                    var model=Homemodel()
                    model.viewType= 13
                    model.types=0
                    model.imgUrl=questionModel.questionImgs!![index]
                    img.add(model)
                }
                mAdapter.setNewData(img)
                initTakePhoto()
                questionModel.knowledgePoint=jobj.getString("knowledgePoint")
                questionModel.questionAnalysis=jobj.getString("analysis")
                questionModel.questionType=jobj.getInt("questionType")

                // The stored type picks the fragment, and InitQuestionType writes that type into
                // fragmentStatus and questionModel.
                InitQuestionType(questionModel.questionType)//初始化问题类型
                questionModel.questionOptions=ArrayList()
                // The answer field is itself a JSON array held in a string. Each entry's content,
                // option and rightFlag (1 means correct) become one option on questionModel; these
                // are filled after the fragment transaction has been committed.
                var array = JSONArray(jobj.getString("answer"))
                for (index in 0 until  array.length()){
                    var jobj=array.getJSONObject(index)
                    var option=QuestionBean.Options()
                    option.optionsAnswer=jobj.getString("content")
                    option.optionName=jobj.getString("option")
                    option.optionRight=jobj.getInt("rightFlag")==1
                    questionModel.questionOptions!!.add(option)
                }
            }
            // Success reply to the add request sent from onClick in create mode.
            110001 ->{
                Log.d("HOME_CREATE_QUESTION",response)
                finish()
                ToastTool.show("创建成功，请等待审核!")
            }
            // Success reply to the edit request sent from onClick in edit mode.
            110006 ->{
                Log.d("HOME_EDIT_QUESTION",response)
                finish()
                ToastTool.show("修改成功，请等待审核!")
            }
        }
    }

    /*
    初始化添加
     */
    private fun initTakePhoto(){
        // Appends a slot with viewType 13, types 0 and no imgUrl set. TakePhotoListener and the
        // upload's onSuccess treat an item with an empty imgUrl as the add-image tile.
        var itemData=Homemodel()
        itemData.viewType=13
        itemData.types=0
        mAdapter.addItem(itemData)
    }
    /*
     TakePhoto 监听
     */
    private fun TakePhotoListener():BaseAdapter.OnItemClickListener{
        // Clicking a slot whose imgUrl is empty and whose types is 0 opens the picker once storage
        // permission is held; clicking any other slot removes that image from the list.
        return BaseAdapter.OnItemClickListener { position ->
            var itemData= mAdapter.data[position] as Homemodel
            if (itemData.imgUrl == "" && itemData.types== 0) {
                // When a permission is missing, checkPermission shows the explanation dialog and
                // this click stops there. The picker then opens from onRequestPermissionsResult if
                // every requested permission is granted.
                if (!checkPermission(
                        "external_storage_permission",
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    return@OnItemClickListener
                }
                showChooseImageDialog()
            }else {
                mAdapter.removeItem(position)
            }
        }
    }

    /**
     * Adds, never replaces, the fragment for the given type into fl_main and sets the type label;
     * shortanswer and bankanswer share one fragment. It is called from initialize in create mode
     * and from the lookup reply in edit mode. A value that matches no branch adds nothing but
     * still becomes fragmentStatus.
     */
    private fun InitQuestionType(questionType:Int){
           when(questionType){
                Homemodel.QTypebean.single ->{
                    SingleQuestion= SingleQuestionFragment()
                    supportFragmentManager.beginTransaction() .add(R.id.fl_main,SingleQuestion!!).commit()
                    findViewById<TextView>(R.id.tv_QuestionType).text="单选题"
                }
               Homemodel.QTypebean.multiple ->{
                    MultipleQuestion= MultipleQuestionFragment()
                   supportFragmentManager.beginTransaction() .add(R.id.fl_main,MultipleQuestion!!).commit()
                   findViewById<TextView>(R.id.tv_QuestionType).text="多选题"
               }
               Homemodel.QTypebean.indefinite ->{
                   IndefiniteQuestion= IndefiniteQuestionFragment()
                   supportFragmentManager.beginTransaction() .add(R.id.fl_main,IndefiniteQuestion!!).commit()
                   findViewById<TextView>(R.id.tv_QuestionType).text="不定项"
               }
               Homemodel.QTypebean.blanks ->{
                   BlankQuestion= BlankQuestionFragment()
                   supportFragmentManager.beginTransaction() .add(R.id.fl_main,BlankQuestion!!).commit()
                   findViewById<TextView>(R.id.tv_QuestionType).text="填空题"
               }
               Homemodel.QTypebean.bankanswer ,Homemodel.QTypebean.shortanswer ->{
                   ShortAnswerQuestion= ShortAnswerQuestionFragment()
                   supportFragmentManager.beginTransaction() .add(R.id.fl_main,ShortAnswerQuestion!!).commit()
                   findViewById<TextView>(R.id.tv_QuestionType).text="简答题"
               }
               Homemodel.QTypebean.judge ->{
                   JudgeQuestion= JudgeQuestionFragment()
                   supportFragmentManager.beginTransaction() .add(R.id.fl_main,JudgeQuestion!!).commit()
                   findViewById<TextView>(R.id.tv_QuestionType).text="判断题"
               }
            }
        fragmentStatus = questionType
        questionModel.questionType=questionType
    }
    /**
     * Does nothing when the requested type equals the current one. Otherwise it clears the options
     * and analysis, so values entered for the old type are not saved under the new one. It then
     * builds one transaction that hides the current fragment and either shows the new one or adds
     * it on first use.
     */
    private fun ChangeFragment(status:Int) {
        if (status != fragmentStatus) {
            questionModel.questionOptions!!.clear()
            questionModel.questionAnalysis=""
            questionModel.questionType = status

            /**
             * 切换fragment的操作
             */
            val transaction = supportFragmentManager.beginTransaction()
            // fragmentStatus must still hold the old type at this point, because it is overwritten
            // only after the hide has been queued.
            when (fragmentStatus) {
                Homemodel.QTypebean.single -> transaction.hide(SingleQuestion!!)
                Homemodel.QTypebean.multiple -> transaction.hide(MultipleQuestion!!)
                Homemodel.QTypebean.indefinite -> transaction.hide(IndefiniteQuestion!!)
                Homemodel.QTypebean.blanks -> transaction.hide(BlankQuestion!!)
                Homemodel.QTypebean.bankanswer ,Homemodel.QTypebean.shortanswer -> transaction.hide(ShortAnswerQuestion!!)
                Homemodel.QTypebean.judge -> transaction.hide(JudgeQuestion!!)
            }

            /***
             * 判断当前切换的是哪一个fragment，隐藏当前的fragment，显示要切换的fragment
             */
            fragmentStatus = status
            when(status){
                Homemodel.QTypebean.single ->{
                    if (SingleQuestion == null) {
                        SingleQuestion= SingleQuestionFragment()
                        transaction.add(R.id.fl_main,SingleQuestion!!)
                    } else {
                        transaction.show(SingleQuestion!!)
                    }
                    findViewById<TextView>(R.id.tv_QuestionType).text="单选题"
                }
                Homemodel.QTypebean.multiple ->{
                    if (MultipleQuestion == null) {
                        MultipleQuestion= MultipleQuestionFragment()
                        transaction.add(R.id.fl_main,MultipleQuestion!!)
                    } else {
                        transaction.show(MultipleQuestion!!)
                    }
                    findViewById<TextView>(R.id.tv_QuestionType).text="多选题"
                }
                Homemodel.QTypebean.indefinite ->{
                    if (IndefiniteQuestion == null) {
                        IndefiniteQuestion= IndefiniteQuestionFragment()
                        transaction.add(R.id.fl_main,IndefiniteQuestion!!)
                    } else {
                        transaction.show(IndefiniteQuestion!!)
                    }
                    findViewById<TextView>(R.id.tv_QuestionType).text="不定项"
                }
                Homemodel.QTypebean.blanks ->{
                    if (BlankQuestion == null) {
                        BlankQuestion= BlankQuestionFragment()
                        transaction.add(R.id.fl_main,BlankQuestion!!)
                    } else {
                        transaction.show(BlankQuestion!!)
                    }
                    findViewById<TextView>(R.id.tv_QuestionType).text="填空题"
                }
                Homemodel.QTypebean.bankanswer ,Homemodel.QTypebean.shortanswer ->{
                    if (ShortAnswerQuestion == null) {
                        ShortAnswerQuestion= ShortAnswerQuestionFragment()
                        transaction.add(R.id.fl_main,ShortAnswerQuestion!!)
                    } else {
                        transaction.show(ShortAnswerQuestion!!)
                    }
                    findViewById<TextView>(R.id.tv_QuestionType).text="简答题"
                }
                Homemodel.QTypebean.judge ->{
                    if (JudgeQuestion == null) {
                        JudgeQuestion= JudgeQuestionFragment()
                        transaction.add(R.id.fl_main,JudgeQuestion!!)
                    } else {
                        transaction.show(JudgeQuestion!!)
                    }
                    findViewById<TextView>(R.id.tv_QuestionType).text="判断题"
                }
            }
            // All the hide, show and add steps are committed together as one transaction.
            transaction.commit()
        }
    }
    /**
     * Every touch goes through SoftKeyboardUtil.hide before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        SoftKeyboardUtil.hide(this, ev)
        return super.dispatchTouchEvent(ev)
    }
    companion object {
        /**
         * Opens the screen in create mode for the given type.
         */
        fun start(context: Context, QuestionType:Int) {
            var intent = Intent(context,IssueActivity::class.java)
            intent.putExtra("QuestionType",QuestionType)
            intent.putExtra("Type",0)
            context.startActivity(intent)
        }
        /**
         * Opens the screen in edit mode. The type passed here is stored as QuestionType, while the
         * fragment shown comes from the type in the lookup reply.
         */
        fun EdQuestion(context: Context,QuestionType:Int,QuestionId:String){
            var intent = Intent(context,IssueActivity::class.java)
            intent.putExtra("QuestionType",QuestionType)
            intent.putExtra("QuestionId",QuestionId)
            intent.putExtra("Type",1)
            context.startActivity(intent)
        }
    }

    /**
     * 页面初始化
     */
    private fun initView(){
        LogUtils.e("进入出题界面了")
        findViewById<TextView>(R.id.tv_title).text = "我要出题"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_create).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_checkQuestionType).setOnClickListener(this)
        // Changes to ed_input reach onTextChanged, which keeps questionModel.questionName current.
        findViewById<EditText>(R.id.ed_input).addTextChangedListener(this)//问题描述
        // The image list and its click handler are set here, before any slot is added.
        findViewById<RecyclerView>(R.id.rv_addImg).adapter = mAdapter
        mAdapter.setOnItemClickListener(TakePhotoListener())
    }
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.iv_back -> finish()
            //选择题型
            R.id.fl_checkQuestionType -> {
                // In edit mode the type chooser is refused, so the type loaded from the server is
                // kept.
                if (type==1){
                    ToastTool.show("编辑不支持修改题型")
                    return
                }
                // The dialog receives the current type and returns the picked one, which
                // ChangeFragment then applies.
                CommentBottomView.CheckTypeDialog(this ,questionModel.questionType) {
                    ChangeFragment(it as Int)
                } }
            //保存
            R.id.tv_create ->{
                // CreateQuestionMouduler.QuestionType checks questionModel and answers true or
                // false; only a true answer builds and sends the request.
                CreateQuestionMouduler.QuestionType(questionModel){
                    when(it as Boolean){
                        true ->{
                            //问题图片
                            if (questionModel.questionImgs==null)
                                // questionImgs is rebuilt from the adapter on every save, so it
                                // lists every slot shown. That includes the last slot, which after
                                // initTakePhoto and after each upload is the empty add tile.
                                questionModel.questionImgs=ArrayList()
                            if (questionModel.questionImgs!!.size>0)
                                questionModel.questionImgs!!.clear()
                            for (item in mAdapter.data){
                                questionModel.questionImgs!!.add(item.imgUrl)
                            }
                            var obj = JsonObject()
                            // Analysis is required here on top of the module's check; when it is
                            // missing, a toast is shown and nothing is sent.
                            if (questionModel.questionAnalysis.isNullOrEmpty()){
                                ToastTool.show("请添加解析")
                                return@QuestionType
                            }
                            if (type==1){
                                obj.addProperty("id",questionId)
                            }
                            obj.addProperty("analysis", questionModel.questionAnalysis)
                            obj.addProperty("author", SpTool.getUserId())
                            obj.addProperty("authorName", SpTool.getNickname())
                            obj.addProperty("categoryId", SpTool.getCategoryId())
                            // Maps the local type to the server's questionTypeId from 0 to 6.
                            // Example: bankanswer gives 4 while shortanswer gives 3, and any other
                            // value falls back to 0.
                            val questionTypeId = when(questionModel.questionType){
                                Homemodel.QTypebean.single->{//单选
                                    0
                                }
                                Homemodel.QTypebean.multiple ->{//多选
                                    1
                                }
                                Homemodel.QTypebean.judge ->{//判断
                                    2
                                }
                                Homemodel.QTypebean.shortanswer ->{//简答
                                    3
                                }
                                Homemodel.QTypebean.bankanswer  ->{//简答
                                    4
                                }
                                Homemodel.QTypebean.blanks ->{//填空题
                                    5
                                }
                                Homemodel.QTypebean.indefinite ->{
                                    6
                                }
                                else -> 0  //问题类型
                            }
                            obj.addProperty("questionTypeId", questionTypeId)  //问题类型
                            obj.addProperty("knowledgePoint", questionModel.knowledgePoint) //知识点
                            // Builds the stem in the form the lookup reply parses: the text, #$,
                            // then one <img src='...'> per image. The loop stops before the last
                            // slot. Example: text "Q" with slots [a, b, empty tile] gives "Q#$<img
                            // src='a'><img src='b'>".
                            var stem=questionModel.questionName+"#$"
                            for (index in 0 until questionModel.questionImgs!!.size -1){
                                stem+= "<img src='${questionModel.questionImgs!![index]}'>"
                            }
                            obj.addProperty("stem", stem) //问题描述
                            // Choice types send each option's letter, content and correctness.
                            // Short answer, bankanswer and blanks send empty letters with every
                            // entry marked correct. Judge sends empty letters but keeps each
                            // entry's correctness. The array is sent as a string, matching how the
                            // lookup reply reads answer.
                            when(questionModel.questionType){//思路  终极答案
                                Homemodel.QTypebean.single,Homemodel.QTypebean.multiple,Homemodel.QTypebean.indefinite ->{
                                    val jay = JsonArray()
                                    for (index in 0 until questionModel.questionOptions!!.size){
                                        val inobj = JsonObject()
                                        inobj.addProperty("option", questionModel.questionOptions!![index].optionName)
                                        inobj.addProperty("content", questionModel.questionOptions!![index].optionsAnswer)
                                        inobj.addProperty("rightFlag", if (questionModel.questionOptions!![index].optionRight) 1 else 0)
                                        jay.add(inobj)
                                    }
                                    obj.addProperty("answer",jay.toString())
                                }
                                Homemodel.QTypebean.bankanswer ,Homemodel.QTypebean.shortanswer,Homemodel.QTypebean.blanks ->{
                                    val jay = JsonArray()
                                    for (index in 0 until questionModel.questionOptions!!.size){
                                        val inobj = JsonObject()
                                        inobj.addProperty("option", "")
                                        inobj.addProperty("content", questionModel.questionOptions!![index].optionsAnswer)
                                        inobj.addProperty("rightFlag",1)
                                        jay.add(inobj)
                                    }
                                    obj.addProperty("answer",jay.toString())
                                }
                                Homemodel.QTypebean.judge ->{
                                    val jay = JsonArray()
                                    for (index in 0 until questionModel.questionOptions!!.size){
                                        val inobj = JsonObject()
                                        inobj.addProperty("option", "")
                                        inobj.addProperty("content", questionModel.questionOptions!![index].optionsAnswer)
                                        inobj.addProperty("rightFlag", if (questionModel.questionOptions!![index].optionRight) 1 else 0)
                                        jay.add(inobj)
                                    }

                                    obj.addProperty("answer",jay.toString())
                                    Log.d("judgeOptine",jay.toString())
                                }
                            }

                            // Create mode posts to the add request (reply code 110001); edit mode
                            // posts to the edit request, with the id, under reply code 110006.
                            if (type==0){
                                postJson(
                                    "https://gateway.example/social/v3/gather/question/add",
                                    obj.toString(),
                                    "",
                                    110001,
                                    true
                                )
                            }else{
                                postJson(
                                    "https://gateway.example/social/v3/gather/question/edit",
                                    obj.toString(),
                                    "",
                                    110006,
                                    true
                                )
                            }

                        }
                        false -> {}
                    }
                }
            }

        }

    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    /**
     * Reads the whole field rather than s, so questionName equals the field's content after each
     * change.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        questionModel.questionName=findViewById<EditText>(R.id.ed_input).text.toString()
    }
    override fun afterTextChanged(s: Editable?) {}
    /**
     * 图片上传
     */
    fun getTakePhoto(): TakePhoto {
        // Built on first use as a proxy around TakePhotoImpl, so that its calls pass through
        // invoke for permission checks; later calls return the same instance.
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this)
                .bind(TakePhotoImpl(this, this)) as TakePhoto;
        }
        return takePhoto!!
    }

    /**
     * Answers the proxy's permission check for the method being called. On WAIT the call is parked
     * in invokeParam so that onRequestPermissionsResult can hand it back.
     */
    override fun invoke(invokeParam: InvokeParam?): PermissionManager.TPermissionType {
        var type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam!!.getMethod());
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // TakePhoto's own permission flow is resolved on every result, before the storage dialog's
        // request code is checked.
        var type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)

        //相册权限申请结果
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An empty grantResults array counts as all granted here, because the loop never runs.
            var isAllGrant = true
            for (grantR in grantResults) {

                if (grantR != PackageManager.PERMISSION_GRANTED) {
                    isAllGrant = false
                    break
                }
            }
            if (isAllGrant) {
                showChooseImageDialog()
            } else {
                Toast.makeText(this, "请同意授权后才进行选择", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun checkPermission(cacheKey: String, vararg permissions: String): Boolean {
        // At or below LOLLIPOP no runtime check runs and the result is true. Above it, the first
        // missing permission shows the dialog for all listed permissions and returns false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(
                        this,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    showAlertDialog(*permissions)
                    return false
                }
            }
        }
        // Records the granted state under cacheKey through ToolData before returning true.
        ToolData.getInstance().put(this, cacheKey, true)
        return true
    }


    private fun showAlertDialog(vararg permissions: String) {
        // Only the confirm button requests the permissions, using REQUEST_PERMISSION_CODE; cancel
        // just closes the dialog.
        AlertDialog.Builder(this)
            .setTitle("权限申请说明")
            .setMessage("申请相册权限用作答案照片的选择与上传")
            .setPositiveButton("确定") { dialog, which ->
                ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    REQUEST_PERMISSION_CODE
                )
            }
            .setNegativeButton("取消") { dialog, which ->
            }
            .create()
            .show()
    }


    /**
     * 从相册选择图片
     */
    fun showChooseImageDialog() {
        //是否用自带图片裁剪
        val isCrop = true

        // Crops to a 1:1 aspect with TakePhoto's own crop screen, since setWithOwnCrop receives
        // true.
        val crop = CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(isCrop).create()


        //创建压缩配置
        val config = CompressConfig.Builder().create()
        // Compression is enabled with the default config, and takeSuccess reads the compressed
        // path.
        getTakePhoto().onEnableCompress(config, true)

        //创建照片存放文件夹
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Above Android Q the file goes into the app's external files directory; otherwise it
            // goes into the external storage root. The timestamp gives each call a new file name.
            photoFile = File(getExternalFilesDir(null)?.absolutePath
            + "/cstk_question_image_" + System.currentTimeMillis() + ".jpg")
        } else {
            photoFile = File(
                Environment.getExternalStorageDirectory(),
                "cstk_question_image_" + System.currentTimeMillis() + ".jpg"
            )
        }
        // Creates the parent folder if it is missing, before the URI is handed to the picker.
        if (!photoFile?.parentFile!!.exists()) {
            photoFile?.parentFile!!.mkdirs()
        }
        val imageUri: Uri = Uri.fromFile(photoFile)

        // The result comes back through onActivityResult to takeSuccess, takeFail or takeCancel.
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, crop)
    }

    /**
     * Cancelling the picker leaves the slots and questionModel unchanged.
     */
    override fun takeCancel() {
    }

    override fun takeFail(result: TResult?, msg: String?) {
        ToastTool.show("操作失败")
    }

    /**
     * Only the single image in result is uploaded, using its compressed path.
     */
    override fun takeSuccess(result: TResult?) {
        val imagePaths: ArrayList<File> = ArrayList()
        imagePaths.add(File(result!!.image.compressPath))
        uploadFile(imagePaths)
    }

    private fun uploadFile(imagePaths: ArrayList<File>) {
        val params: HashMap<String, String> = HashMap()
        // Sends flag=5 as a form field alongside the image, which goes under the files part.
        params["flag"] = "5"
        OkHttpUtils.getInstance(this).uploadFileMultipart(
            "https://gateway.example/user/v1/app/upload/pictures",
            imagePaths, params, "files", object : FileCallBack() {
                override fun onProgress(progress: Int) {
                }

                // A failed upload only shows a toast; no slot changes, so the add tile stays
                // empty.
                override fun onError(call: Call?, e: Exception?) {
                    ToastTool.show("上传失败，请重试")
                }

                // data is a string holding a JSON array of uploaded paths. The first path is
                // prefixed with the image host and written into the first slot whose imgUrl is
                // empty, which is the add tile, and then a fresh empty tile is appended.
                override fun onSuccess(file: MutableList<File>?, response: String?) {
                    var obj=JSONObject(response).opt("data") as String
                    for (index in 0 until mAdapter.data.size){
                        var itemData = mAdapter.data[index]as Homemodel
                        if (itemData!!.imgUrl.isEmpty()){
                            itemData.imgUrl = "https://images.example/"+JSONArray(obj).get(0)
                            mAdapter.notifyItemChanged(index)
                            break
                        }
                    }

                    var itemData=Homemodel()
                    itemData.viewType=13
                    itemData.types=0
                    mAdapter.addItem(itemData)
                }
            })
    }

}
