/*
 * Shows one column's question-bank chapter list or its real exam paper list, picked by the TYPE
 * extra, and steps down into sub-chapters when a chapter has children. The top chapter list goes
 * out through the inherited get helper and comes back in handlerRespSuccess; real papers and child
 * chapters go out as direct OkGo requests; every path ends in setDataByZj, which builds beans and
 * replaces the adapter data. mData, titleArr and chapterIdArr together act as the drill-down stack
 * that onResume and onBack read and pop. A tap opens a purchase prompt, loads a deeper level, or
 * opens the answer screen once storage permission is granted.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.httpUtil.OkHttpUtils
import com.zalberia.doorknowquestionbank.ui.home.HomeCourseDetailActivity
import com.zalberia.doorknowquestionbank.ui.home.adapter.Off_Online
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankSelectChapterAdapter
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankSelectChapterBean
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.question_bank_select_chapter_activity.*

/**
 * description:选择章节 考试名称
 */
class QuestionBankSelectChapterActivity : BaseBackActivity(), View.OnClickListener {

    /**
     * 专栏id
     */
    private val columnId by lazy { intent.getStringExtra("COLUMN_ID") }

    /**
     * 分组id
     */
    private val categoryId by lazy { intent.getStringExtra("CATEGORY_ID") }

    /**
     * 0为章节练习 1为真题库
     */
    private val type by lazy { intent.getIntExtra("TYPE", 0) }

    private val TAG = "SelectChapter"

    /**
     * 是否处于开通状态
     */
    private var isOpen = false

    /**
     * productId
     */
    private var productId: String? = null

    // One list per chapter level, pushed only by setDataByZj in chapter mode (type 0); the last
    // entry is the level currently shown, and onBack and onResume use its size to know the depth.
    private val mData by lazy { arrayListOf<java.util.ArrayList<QuestionBankSelectChapterBean>>() }

    // Starts empty; each response replaces its contents through setNewData, so getData and getItem
    // always refer to the list currently on screen.
    private val mAdapter by lazy {
        QuestionBankSelectChapterAdapter(this, arrayListOf())
    }

    // Created in init and cancelled by the network callbacks once data is shown; inside
    // dialog(position) a local of the same name shadows it.
    private lateinit var dialog: LoadingDialog
    private val rxPermmission by lazy { RxPermissions(this) }

    override fun initView() {
        tv_edit.setOnClickListener(this)
    }

    override fun initLayout(): Int? {
        LogUtils.e("进入$localClassName")
        return R.layout.question_bank_select_chapter_activity
    }

    override fun initTitle(): String {
        // Falls back to an empty title when the launch intent has no TITLE extra.
        return intent.getStringExtra("TITLE") ?: ""
    }

    // Dims the activity window to alpha 0.6 while the purchase prompt for the item at position is
    // open; the attributes must be assigned back to the window for the alpha change to apply, and
    // each closing path sets alpha back to 1.
    private fun dialog(position: Int) {
        val window = window
        val lp = window.attributes
        lp.alpha = 0.6f
        window.attributes = lp
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val dialog = Off_Online(this, R.style.MyDialog)
        //设置dialog的相关文本。
        dialog.setTitle("购买提示")
        dialog.setMessage("是否前往购买试题")
        dialog.setYesOnclickListener(
            "去购买"
        ) {
            // A null package id means there is nothing to buy, so only a toast is shown; otherwise
            // the course detail screen opens with that id.
            if (mAdapter.getData()[position].tkProductSetmealId == null) {
                ToastTool.showLong("暂时还没有该课程哟！")
            } else {
                HomeCourseDetailActivity.start(
                    applicationContext,
                    mAdapter.getData()[position].tkProductSetmealId
                )
            }
            lp.alpha = 1f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.dismiss()
        }

        dialog.setNoOnclickListener(
            "返回"
        ) {
            lp.alpha = 1f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.dismiss()
        }
        // The prompt cannot be cancelled with back or an outside tap, so it only closes through
        // its two buttons, each of which first restores the window alpha.
        dialog.setCancelable(false)
        // 按下搜索键时恢复窗口透明度
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                lp.alpha = 1f
                window.attributes = lp
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            // Returning false leaves the key unconsumed, so the dialog still handles it normally
            // after the alpha is restored.
            false
        }
        dialog.show()
    }

    override fun init() {
        dialog = LoadingDialog(this)
        LibUtils.configRecyclerView(rv_chapter, LinearLayoutManager(this))
        rv_chapter.adapter = mAdapter
        // The adapter reports the tapped position as a Short, converted to Int for lookup; any
        // exception while handling the tap is logged and dropped.
        mAdapter.setOnItemClickListener { aShort ->
            try {
                val bean = mAdapter.getItem(aShort.toInt())


                // Checks run in order: freeFlag 1 opens the purchase prompt, then in chapter mode
                // a chapter with childFlag 1 pushes its name and id onto the stacks and loads its
                // children, and anything else falls through to opening the answer screen.
                if (bean.freeFlag == 1.toByte()) {
                    dialog(aShort.toInt())
                } else if (type == 0 && bean.childFlag == 1) {
                    titleArr.add(bean.name)
                    chapterIdArr.add(bean.chapterId)
                    questionNextApi(bean.chapterId)
                } else {
                    if (bean.freeFlag == 1.toByte()) {
                        dialog(aShort.toInt())
                        return@setOnItemClickListener
                    }

                    // When storage permission is missing, checkPermission shows the explanation
                    // dialog and returns false, so nothing opens; the result handler does not
                    // retry, so the user has to tap the item again.
                    if (checkPermission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        saveStorage(bean, aShort)
                    }
                }
            } catch (e: Exception) {
                LogUtils.e("错误信息为：${e.message}")
            }
        }
    }

    // Opens the answer screen for the tapped item. Chapter items (viewType 1) also get the whole
    // current list as JSON, their position as a byte and the course name; exam items (viewType 2)
    // get only the ids and the name.
    private fun saveStorage(bean: QuestionBankSelectChapterBean, aShort: Short) {

        val intent =
            Intent(this, QuestionBankAnswerActivity::class.java)
        intent.putExtra("CHAPTER_ID", bean.chapterId)
        LogUtils.e("传参${bean.id}")
        // Read straight from the launch intent, which gives the same value that the columnId field
        // holds.
        intent.putExtra("COLUMN_ID", this@QuestionBankSelectChapterActivity.intent.getStringExtra("COLUMN_ID"))
        intent.putExtra("TEST_NAME", bean.name)
        intent.putExtra("CATEGORY_ID", categoryId)
        if (bean.viewType == 1.toByte()) {
            intent.putExtra("DIRECTORY_JSON", JSON.toJSONString(mAdapter.data))
            intent.putExtra("DIRECTORY_JSON_DEFAULT", aShort.toByte())
            intent.putExtra(
                "COURSE_NAME",
                this@QuestionBankSelectChapterActivity.intent.getStringExtra("COURSE_NAME")
            )
        }
        openActivity(intent)
    }

    // Ties the requestPermissions call in showAlertDialog to the check in
    // onRequestPermissionsResult.
    private val REQUEST_PERMISSION_CODE = 127
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // all returns true for an empty grantResults array, so an interrupted request that
            // comes back with no results shows no toast.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {

                return
            }
            Toast.makeText(this, "请同意授权后才进行操作", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 检查某项权限
     * 返回true 表示用户同意了对应的权限
     */
    private fun checkPermission(vararg permissions: String): Boolean {
        // Runtime permission checks happen only above API 21; on API 21 and below, every
        // permission counts as granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // If even one requested permission is missing, the explanation dialog opens, and on
            // confirm it requests all of the passed permissions together.
            if (permissions.any {
                    ActivityCompat.checkSelfPermission(
                        this,
                        it
                    ) != PackageManager.PERMISSION_GRANTED
                }) {
                showAlertDialog(*permissions)
                return false
            }
        }
        return true
    }

    /**
     * 展示一个Dialog 包含权限统一申请说明
     */
    private fun showAlertDialog(vararg permissions: String) {
        AlertDialog.Builder(this)
            .setTitle("权限申请说明")
            .setMessage("我们将访问您的存储权限用于本地做题记录存储，请确认是否同意")
            .setPositiveButton("确定") { _, _ ->
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE)
            }
            .setNegativeButton("取消") { _, _ -> }
            .create()
            .show()
    }

    // With at most one level stacked, back behaves normally. Otherwise the previous level is shown
    // at once and the current one is dropped. Example with mData [top, A, B]: A is shown and B
    // removed, giving size 2. A is removed too, since its reload appends it again; B is popped
    // from titleArr and chapterIdArr, and A is fetched, leaving [top, A]. Starting from [top, A],
    // size 1 remains, so the stack is cleared and the top list is fetched again.
    override fun onBack() {
        if (mData.size <= 1) {
            super.onBack()
        } else {
            mAdapter.setNewData(mData[mData.size - 2])
            mData.removeAt(mData.size - 1)
            if (mData.size == 1) {
                mData.clear()
                if (type == 0) {
                    setTitleText(intent.getStringExtra("TITLE"))
                    questionTopChapterApi()
                } else {
                    questionTopRealApi()
                }
            } else {
                mData.removeAt(mData.size - 1)
                titleArr.removeAt(titleArr.size - 1)
                chapterIdArr.removeAt(chapterIdArr.size - 1)
                questionNextApi(chapterIdArr[chapterIdArr.size - 1])
            }
        }
    }

    // Reloads the visible level each time the screen comes to the front; the shown code makes no
    // other first request, so the first list also loads here. In chapter mode a deeper level is
    // popped before its refetch appends it again, keeping mData the same length. TYPE values other
    // than 0 and 1 load nothing.
    override fun onResume() {
        super.onResume()
        when (type) {
            0 -> {
                if (mData.size <= 1) {
                    mData.clear()
                    questionTopChapterApi()
                } else {
                    mData.removeAt(mData.size - 1)
                    questionNextApi(chapterIdArr[chapterIdArr.size - 1])
                }
            }
            1 -> {
                mData.clear()
                questionTopRealApi()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_edit -> {
                // While isOpen is false the button opens the examination record screen for this
                // column; once it is true, the same button leads to buying the product instead.
                if (!isOpen) {
                    val intent =
                        Intent(
                            this,
                            QuestionBankExaminationRecordActivity::class.java
                        )
                    intent.putExtra(
                        "COLUMN_ID",
                        this@QuestionBankSelectChapterActivity.intent.getStringExtra("COLUMN_ID")
                    )
                    openActivity(intent)
                } else {

                    // productId is set only in setDataByZj, from the first item, when isOpen is
                    // true and the list is not empty; otherwise a snackbar is shown.
                    if (!TextUtils.isEmpty(productId)) {
                        HomeCourseDetailActivity.start(this, productId!!)
                    } else {
                        showSnackBar(tv_edit, "嘿! 朋友! 补货中, 敬请期待!")
                    }

                }


            }
        }
    }

    /**
     * 此时type为0 表示章节列表进入
     * 1表示其他
     */
    private fun setDataByZj(json: String) {


        // Expects an object whose data field is an array. Chapter mode builds viewType 1 items,
        // uses id as chapterId and pushes the list onto mData; real-paper mode builds viewType 2
        // items with their own chapterId and does not push. isOpen only ever changes to true:
        // items with freeFlag 0, 1, 0 set it on the second and keep it set.
        val jsonArray = JSON.parseObject(json).getJSONArray("data")
        LogUtils.i("testData", json.toString())
        if (type == 0) {
            val list = arrayListOf<QuestionBankSelectChapterBean>()
            // An empty array gives the range 0..-1, which runs no iterations and yields an empty
            // list.
            for (i in 0..jsonArray.size - 1) {
                val jsonObject = jsonArray.getJSONObject(i)!!
                list.add(QuestionBankSelectChapterBean().apply {
                    viewType = 1
                    // fastjson returns null for a missing field, so a missing count becomes 0.
                    count = jsonObject.getShort("questionQuantity") ?: 0
                    totalCount = jsonObject.getShort("questionCount") ?: 0
                    name = jsonObject.getString("chapterName")
                    id = jsonObject.getString("id")
                    freeFlag = jsonObject.getByte("freeFlag")
                    tkProductSetmealId = jsonObject.getString("tkProductSetmealId")
                    productId = jsonObject.getString("productId")

                    childFlag = jsonObject.getInteger("childrenFlag") ?: 0
                    chapterId = jsonObject.getString("id")
                    if (!isOpen)
                        isOpen = (freeFlag == 1.toByte())
                })
            }
            mData.add(list)
            mAdapter.setNewData(list)
            // In chapter mode the button text is only ever switched to the open label; with isOpen
            // still false it keeps its current text.
            if (isOpen) {
                if (list.size != 0)
                    productId = jsonArray.getJSONObject(0).getString("productId")
                tv_edit.text = resources.getString(R.string.open)
                //未开通
            }
        } else {
            val list = arrayListOf<QuestionBankSelectChapterBean>()
            for (i in 0..jsonArray.size - 1) {
                val jsonObject = jsonArray.getJSONObject(i)!!
                list.add(QuestionBankSelectChapterBean().apply {
                    viewType = 2
                    // Unlike chapter mode, the count here gets no default when the field is
                    // missing.
                    count = jsonObject.getShort("questionQuantity")
                    name = jsonObject.getString("name")
                    freeFlag = jsonObject.getByte("freeFlag")
                    id = jsonObject.getString("id")
                    chapterId = jsonObject.getString("chapterId")
                    if (!isOpen)
                        isOpen = (freeFlag == 1.toByte())
                    tkProductSetmealId = jsonObject.getString("tkProductSetmealId")
                })
            }
            mAdapter.setNewData(list)
            if (isOpen) {
                if (list.size != 0)
                productId = jsonArray.getJSONObject(0).getString("productId")
                tv_edit.text = resources.getString(R.string.open)
                //未开通
            } else {
                tv_edit.text =
                    resources.getString(R.string.examination_record)
                //开通
            }
        }
    }

    /**
     *第一层标题 №
     */
    private fun questionTopChapterApi() {
        val map = HashMap<String, String>()
        // Needs the COLUMN_ID extra, because !! throws if it is missing; request code 69998 sends
        // the response to handlerRespSuccess.
        map["columnId"] = columnId!!
        get("https://gateway.example/question/v3/query/chapter/list", map, "", 69998, true)
    }

    /**
     * 真题库
     */
    private fun questionTopRealApi() {
        // The filter goes in a JSON request body rather than in query parameters.
        val map = org.json.JSONObject().apply {
            put("categoryId", categoryId)
            put("columnId", columnId)
        }

        OkGo.post<String>(
            String.format(
                "https://gateway.example/question/v3/test/page/list/v301",
                categoryId
            )
        )
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(map)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // A refreshed token in the response header is saved and the same request is
                    // sent again, ignoring this body.
                    val token = response!!.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        questionTopRealApi()
                        return
                    }
                    // When verifyJson rejects the body, the method returns before the list is
                    // rebuilt or the loading dialog is cancelled.
                    if (!verifyJson(response.body())) {
                        return
                    }

                    setDataByZj(response.body())
                    dialog.cancel()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.body())
                }
            })

    }


    /**
     * 记录相应标题
     */
    private val titleArr by lazy { arrayListOf<String>() }

    //记录相应的chapterId
    private val chapterIdArr by lazy { arrayListOf<String>() }

    /**
     * 子层标题
     */
    private fun questionNextApi(chapterId: String) {
        // The chapter id is sent as a query parameter, encoded into the URL.
        val map = HashMap<String, String>()
        map["chapterId"] = chapterId
        OkGo.get<String>(
            OkHttpUtils.urlEncode(
                "https://gateway.example/question/v3/query/children/chapter/list",
                map
            )
        )
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val token = response!!.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        questionNextApi(chapterId)
                        return
                    }
                    //返回异常时注意本arr
                    val lastIndex = titleArr.size - 1
                    if (!verifyJson(response.body())) {
                        titleArr.removeAt(lastIndex)
                        chapterIdArr.removeAt(lastIndex)
                        return
                    }
                    setDataByZj(response.body())
                    setTitleText(titleArr[lastIndex])
                    dialog.cancel()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.body())
                }
            })

    }

    // Only the top chapter list is requested through the base helper, so only its request code is
    // handled here.
    override fun handlerRespSuccess(reqcode: Int, response: String?) {
        super.handlerRespSuccess(reqcode, response)
        when (reqcode) {
            69998 -> {
                setDataByZj(response!!)
            }
        }
    }

    /**
     * @param type 0 章节练习 1 真题库
     * @param columnId 专栏id
     * @param categoryId 分组id
     * @param title 标题
     */
    companion object {
        /**
         * Packs the extras that the lazy fields and initTitle read later; on Android, println
         * output appears in the system log.
         */
        fun start(
            context: Context,
            title: String,
            type: Int,
            categoryId: String,
            columnId: String,
            courseName: String
        ) {
            val intent =
                Intent(context, QuestionBankSelectChapterActivity::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("TYPE", type)
            intent.putExtra("CATEGORY_ID", categoryId)
            intent.putExtra("COLUMN_ID", columnId)
            intent.putExtra("COURSE_NAME", courseName)
            println(">>>>start: $type $categoryId $columnId $courseName $title")
            context.startActivity(intent)
        }
    }
}
