/*
 * Runs a question-search screen where a typed query, or text recognised from a photo by OCR, is
 * sent to a search endpoint and the user is taken to a detail screen. On start it requests a
 * question count that animates digit by digit, loads the query history into a list, and fetches
 * the OCR access token that the camera buttons wait for through hasGotToken. Photos are taken with
 * the OCR library's CameraActivity and written to the file from FileUtil.getSaveFile. The result
 * comes back through onActivityResult or through a RESULT_OK LiveEventBus event, and either path
 * uses only the first recognised text line. Scrolling switches the title bar and status bar
 * between a transparent and a white look.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.baidu.ocr.ui.camera.CameraActivity
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.home.HomeTakePhotoSearchBean
import com.zalberia.doorknowquestionbank.model.RefreshSearch
import com.zalberia.doorknowquestionbank.tool.AnimationUtils.AnimationUtil
import com.zalberia.doorknowquestionbank.tool.FileUtil
import com.zalberia.doorknowquestionbank.tool.RecognizeService
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeTakePhotoSearchAdapter
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.home_take_photo_search_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class HomeTakePhotoSearchActivity : BaseBackActivity(), View.OnClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    HomeTakePhotoSearchActivity::class.java
                )
            )
        }
    }

    /**
     * Request code for the camera screen; onActivityResult only runs recognition when this code
     * comes back with RESULT_OK.
     */
    private val REQUEST_CODE_GENERAL_BASIC = 106
    /**
     * 标题栏是否是白色
     */
    private var usedDarkTitle: Boolean = false
    /**
     * Starts empty; formatData later replaces its contents with the history list returned by
     * searchHistoryApi.
     */
    private val mAdapter: HomeTakePhotoSearchAdapter by lazy {
        HomeTakePhotoSearchAdapter(this, java.util.ArrayList())
    }
    private val rxPermission: RxPermissions by lazy {
        RxPermissions(this)
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // all{} returns true on an empty array, so an empty grantResults also leads to
            // gotoCamera; this path opens the camera without calling checkTokenStatus.
            var b = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (b) {
                gotoCamera()
            } else {
                Toast.makeText(this, "请同意授权后才进行选择", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initLayout(): Int = R.layout.home_take_photo_search_activity
    override fun initTitle(): String = ""
    override fun initialize() {
        setStatusBar(R.color.theme, usedDarkTitle)

        get(
            "https://gateway.example/question/v1/app/question/count",
            HashMap<String, String>(),
            "",
            160002
        )

        initClick()

        initScroll()

        rv_history.layoutManager = LinearLayoutManager(this)
        rv_history.adapter = mAdapter
        // The click handler receives a position; the item's id is passed to the detail screen with
        // true and 0.
        mAdapter.setOnItemClickListener {
            var item = mAdapter.getItem(it)

            HomeSearchDetailActivity.start(this, item.id, true, 0)
        }

        initAccessToken()

        searchHistoryApi()

        ListenerTakePhoto()

        iv_search.setOnClickListener(this)

    }

    /**
     * The positive button asks the system for exactly the permissions that were found missing, and
     * the answer arrives in onRequestPermissionsResult under REQUEST_PERMISSION_CODE.
     */
    private fun showAlertDialog(vararg permissions: String) {
        AlertDialog.Builder(this)
            .setTitle("权限申请说明")
            .setMessage("我们将访问您的相机用于试题拍照，将访问您的相册用户试题提取，请确认是否同意。")
            .setPositiveButton("确定") { dialog, which ->
                //申请权限
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE)
            }
            .setNegativeButton("取消") { dialog, which ->

            }
            .create().show()
    }

    private fun checkPermission(vararg permissions: String): Boolean {
        // On API 21 and below this always returns true without checking.
        if (Build.VERSION.SDK_INT > 21) {
            when {
                // If any one permission is missing, the dialog asks for the whole set and the
                // caller gets false, so the camera opens later from onRequestPermissionsResult
                // instead of from the click.
                permissions.any { ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED } -> {
                    showAlertDialog(*permissions)
                    return false
                }
                else -> {
                    return true
                }
            }
        } else {
            return true
        }
    }

    private val REQUEST_PERMISSION_CODE = 0X7E

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        if (reqcode == 160002) {

            Log.d("QUESTION_ALL", response)
            // If the body is not JSON or has no integer data field, parseInt stays 0, so a single
            // 0 digit is animated.
            var parseInt = 0
            try {
                val RESPONSE = JSONObject(response)
                parseInt = RESPONSE.getInt("data")
            } catch (e: Exception) {
            }



            // Each digit is animated from the right: for 1234 the string has length 4, i = 0 takes
            // substring(3, 4) = 4 for position 1 with duration 4 × 200 = 800, and i = 3 takes 1
            // for position 4 with duration 200.
            for (i in 0..parseInt.toString().length - 1) {
                // Each digit gets its own thread that posts the animation to the UI thread; the
                // sleep runs after that post has been queued.
                Thread {
                    runOnUiThread {
                        setnumber(
                            i + 1,
                            parseInt.toString()
                                .substring(parseInt.toString().length - 1 - i, parseInt.toString().length - i).toInt(),
                            (parseInt.toString().length - i) * 200
                        )
                    }
                    Thread.sleep(1000)
                }.start()
            }


        }
    }

    /**
     * Position 1 is the rightmost digit and maps to view i; positions above 8 match no branch, so
     * counts with more than eight digits show only their last eight.
     */
    private fun setnumber(position: Int, number: Int, duration: Int) {
        when (position) {
            1 -> AnimationUtil.addTextViewAddAnims(i, number, duration)
            2 -> AnimationUtil.addTextViewAddAnims(ii, number, duration)
            3 -> AnimationUtil.addTextViewAddAnims(iii, number, duration)
            4 -> AnimationUtil.addTextViewAddAnims(iv, number, duration)
            5 -> AnimationUtil.addTextViewAddAnims(v, number, duration)
            6 -> AnimationUtil.addTextViewAddAnims(vi, number, duration)
            7 -> AnimationUtil.addTextViewAddAnims(vii, number, duration)
            8 -> AnimationUtil.addTextViewAddAnims(viii, number, duration)
        }
    }


    /**
     * Runs on the main thread for each RefreshSearch event; it empties the search field and moves
     * focus into it with the keyboard shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun search(any: RefreshSearch) {

        ed_search.text.clear()
        ed_search.isFocusable = true
        ed_search.isFocusableInTouchMode = true
        //请求获取焦点
        ed_search.requestFocus()
        //调用系统输入法
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)


    }


    private fun ListenerTakePhoto() {


        // The observer is bound to this activity's lifecycle and ignores the event's string value;
        // it always reads the fixed saved photo file.
        LiveEventBus.get("RESULT_OK", String::class.java).observe(this, Observer {

            RecognizeService.recGeneralBasic(
                this, FileUtil.getSaveFile(
                    applicationContext
                ).absolutePath
            ) { result ->
                var resultJsonObject = JSONObject(result).getJSONArray("words_result")

                // Only the first entry of words_result is used as the query; an empty array counts
                // as failed recognition.
                if (resultJsonObject.length() > 0) {
                    var resultString = resultJsonObject.getJSONObject(0).getString("words")

                    searchApi(resultString) {
                        // searchApi delivers an empty string when no results come back, so this
                        // length check separates "found" from "nothing found".
                        if (it.toString().length > 0) {
                            HomeSearchDetailActivity.start(this, resultString, false, 1)
                        } else {
                            ToastTool.show("暂无相关试题")
                        }
                    }

                } else {
                    ToastTool.show("没有识别出您需要查找的题, 图片不清晰或者没有识别到文字")
                    // 则直接跳转的下一页
                    HomePhotoSearchEmptyActivity.start(this)
                }
            }
        })

    }

    private fun initClick() {
        iv_takePhoto.setOnClickListener(this)
        iv_right.setOnClickListener(this)
    }

    /**
     * 检查 Token
     */
    private fun checkTokenStatus(): Boolean {
        // While the OCR token is still loading, or after initAccessToken failed, every camera
        // click ends here with a toast and does nothing else.
        if (!hasGotToken) {
            Toast.makeText(applicationContext, "正在加载，请稍后", Toast.LENGTH_LONG).show()
        }
        return hasGotToken
    }

    /**
     * 跳转拍照
     */
    fun gotoCamera() {
        val intent = Intent(this, CameraActivity::class.java)
        // The same path is read back by the recognition calls in onActivityResult and
        // ListenerTakePhoto, so the camera output and the OCR input stay on one file.
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(application).absolutePath)
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL)
        startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // This button opens the camera after the token check alone, with no runtime permission
            // check.
            R.id.iv_right -> if (checkTokenStatus()) {
                val intent = Intent(this, CameraActivity::class.java)
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(application).absolutePath)
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL)
                startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC)
            }
            // The photo button checks the camera and storage permissions first, then the OCR
            // token.
            R.id.iv_takePhoto -> if (checkPermission(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                if (checkTokenStatus()) {
                    gotoCamera()
                }
            }
            R.id.iv_search -> {

                if (ed_search.text.toString().length > 0) {
                    searchApi(ed_search.text.toString()) {
                        // A non-empty result array prints as a bracketed string, so this opens the
                        // detail screen; an empty result gives "" and nothing happens.
                        if (it.toString().length > 0) {
                            HomeSearchDetailActivity.start(this, ed_search.text.toString(), false, 0)
                        }
                    }
                }

            }
        }
    }

    /**
     * Asks for the first page of five matches in the category stored by SpTool. The callback
     * receives either "" or the non-empty JSONArray from data, and is not called on error or when
     * verifyJson rejects the body.
     */
    private fun searchApi(string: String, callback: clickCallback) {
        var jsonObject = JSONObject()
        jsonObject.put("pageSize", 5)
        jsonObject.put("queryContent", string)
        jsonObject.put("categoryId", SpTool.getCategoryId())
        jsonObject.put("startPage", 1)

        // A new loading dialog is created for every call, including retries, and each exit path
        // cancels it.
        var waitDialog = LoadingDialog(this)

        waitDialog.show()
        OkGo.post<String>("https://gateway.example/question/v1/app/get/es/query/result")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(jsonObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // A non-empty token header means the server issued a new token; it is saved
                    // and the same query is sent again with it, and this body is not read.
                    response.headers().get("x-authorize-token").let {
                        if (!TextUtils.isEmpty(it)) {
                            SpTool.saveToken(it!!)
                            waitDialog.cancel()
                            searchApi(string, callback)
                            return
                        }
                    }

                    if (!verifyJson(response.body())) {
                        waitDialog.cancel()
                        return
                    }

                    // data holds the result list as a JSON string, so it is read as text and
                    // parsed again into an array.
                    var jsonString = JSONObject(response.body()).getString("data")
                    var array = JSONArray(jsonString)

                    if (array.length() == 0) {
                        callback.onClick("")
                    } else {
                        callback.onClick(array)

                    }

                    waitDialog.cancel()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)

                    showError(response?.exception?.message.toString())

                    waitDialog.cancel()

                }
            })
    }

    /**
     * 初始化token （百度）
     */
    private fun initAccessToken() {
        // Success only sets hasGotToken; on error the flag stays false, so checkTokenStatus keeps
        // blocking the camera.
        OCR.getInstance(this).initAccessToken(object : OnResultListener<AccessToken> {
            override fun onResult(accessToken: AccessToken) {
                accessToken.accessToken
                hasGotToken = true
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                ToastTool.show("相机初始化失败, ${error.message}")
            }
        }, applicationContext)

    }

    /**
     * 是否获取Token
     */
    private var hasGotToken = false

    /**
     * 滚动
     */
    private fun initScroll() {
        // Both heights stay 0 until the first scroll event reads fl_title's height, which avoids
        // reading it before layout.
        var height = 0
        var halfHeight = 0
        nsv_takePhoto.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (height == 0) {
                height = fl_title.height
                halfHeight = height / 2
            }
            // With a title height of 200, halfHeight is 100: scrollY 50 gives iv_back an alpha of
            // 1 − 50/100 = 0.5, and scrollY 150 gives fl_title an alpha of 150/200 = 0.75. A
            // scrollY below 10, or of at least height, resets all alphas to 1.
            if (scrollY in 10 until halfHeight) {
                // usedDarkTitle changes only when crossing the half-height line, so the
                // background, icon and text colour are set once per crossing rather than on every
                // scroll event.
                if (usedDarkTitle) {
                    usedDarkTitle = false
                    fl_title.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
                    iv_back.setImageResource(R.mipmap.ic_back_white)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tv_title.setTextColor(getColor(R.color.white))
                    } else {
                        tv_title.setTextColor(ContextCompat.getColor(this, R.color.white))
                    }
                }
                val percent = 1 - scrollY / halfHeight.toFloat()
                iv_back.alpha = percent
                setStatusBar(R.color.theme, usedDarkTitle)
            } else if (scrollY in halfHeight until height) {
                if (!usedDarkTitle) {
                    usedDarkTitle = true
                    fl_title.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    iv_back.setImageResource(R.mipmap.ic_back)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tv_title.setTextColor(getColor(R.color.b_3))
                    } else {
                        tv_title.setTextColor(ContextCompat.getColor(this, R.color.b_3))
                    }
                }
                val percent = scrollY / height.toFloat()
                fl_title.alpha = percent
                setStatusBar(R.color.white, usedDarkTitle)
            } else {
                fl_title.alpha = 1f
                iv_back.alpha = 1f
                tv_title.alpha = 1f
            }
        }
    }

    /**
     * Sets the status bar colour from a color resource id; true picks StatusBarUtil.setLightMode
     * and false picks setDarkMode.
     */
    fun setStatusBar(color: Int, darkStatusBar: Boolean) {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, color))
        if (darkStatusBar) {
            StatusBarUtil.setLightMode(this)
        } else {
            StatusBarUtil.setDarkMode(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {
            RecognizeService.recGeneralBasic(
                this, FileUtil.getSaveFile(
                    applicationContext
                ).absolutePath
            ) { result ->
                var resultJsonObject = JSONObject(result).getJSONArray("words_result")

                // Unlike the LiveEventBus path, this opens the detail screen with the recognised
                // text directly, passing 0, without calling searchApi first.
                if (resultJsonObject.length() > 0) {
                    var resultString = resultJsonObject.getJSONObject(0).getString("words")

                    HomeSearchDetailActivity.start(this, resultString, false, 0)
                } else {
                    ToastTool.show("没有识别出您需要查找的题, 图片不清晰或者没有识别到文字")
                    // 则直接跳转的下一页
                    HomePhotoSearchEmptyActivity.start(this)
                }
            }
        }

    }

    /**
     * Fills the adapter with ten beans dated the 1st to the 10th of one month, with counts 0 to 9.
     */
    private fun initTestData() {
        val mList = ArrayList<HomeTakePhotoSearchBean>()
        for (i in 0..9) {
            val bean = HomeTakePhotoSearchBean()
            bean.date = "2019年05月${i + 1}日"
            bean.count = i
            mList.add(bean)
        }
        mAdapter.setNewData(mList)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放内存资源
        OCR.getInstance(this)?.release()
    }

    /**
     * Loads the first 50 history entries. A non-empty token header triggers the same
     * save-and-resend step as in searchApi; otherwise data.result is handed to formatData.
     */
    private fun searchHistoryApi() {
        var jsonObject = JSONObject()
        jsonObject.put("pageSize", 50)
        jsonObject.put("startPage", 1)

        OkGo.post<String>("https://gateway.example/question/v1/app/get/photograph/query/history/list")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(jsonObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    response.headers().get("x-authorize-token").let {
                        if (!TextUtils.isEmpty(it)) {
                            SpTool.saveToken(it!!)
                            searchHistoryApi()
                            return
                        }
                    }

                    if (!verifyJson(response.body())) {
                        return
                    }

                    var jsonString = JSONObject(response.body()).getJSONObject("data").getString("result")

                    formatData(jsonString)

                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)

                    showError(response?.exception?.message.toString())

                }
            })
    }

    /**
     * Builds one bean per history entry from crtDate, id, queryResultNum and queryContent, then
     * replaces the adapter's whole list. org.json's getString and getInt throw if a key is
     * missing.
     */
    private fun formatData(jsonString: String?) {
        var array = JSONArray(jsonString)
        val mList = ArrayList<HomeTakePhotoSearchBean>()
        for (i in 0..array.length() - 1) {
            val json: JSONObject = array.getJSONObject(i);

            val bean = HomeTakePhotoSearchBean()
            bean.date = json.getString("crtDate")
            bean.id = json.getString("id")
            bean.count = json.getInt("queryResultNum")
            bean.queryContent = json.getString("queryContent")
            mList.add(bean)
        }

        mAdapter.setNewData(mList)

    }
}
