/*
 * Settings screen that shows and clears the app cache, checks the server for a newer app version
 * and downloads and installs it, logs the user out by wiping stored profile data, and reads or
 * starts syncing of the user's question records. initialize wires the views, starts the version
 * check and the sync-status request, and builds the sync popup before that request can need it.
 * Each network call sends the stored token and a fixed version header. When a response carries a
 * refreshed token, the token is saved and the same request is repeated before the body is read.
 * Results arrive in callbacks that update this activity's views directly.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import androidx.core.content.FileProvider
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.codingending.popuplayout.PopupLayout
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.base.CustomDialog
import com.zalberia.doorknowquestionbank.tool.CommonMine
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.LocaUtil
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.PermissionConfig
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.getJsonString
import com.zalberia.doorknowquestionbank.tool.httpUtil.FileCallBack
import com.zalberia.doorknowquestionbank.tool.httpUtil.OkHttpUtils
import com.zalberia.doorknowquestionbank.tool.httpUtil.ResultBean
import com.zalberia.doorknowquestionbank.tool.json2Object
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.home.adapter.Off_Online
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.mine_set_activity.*
import okhttp3.Call
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class MineSetActivity : BaseBackActivity(), View.OnClickListener{
    var isUpdata: String? = null
    private var dialog: CustomDialog? = null
    val list = ArrayList<String>()
    /**
     * Assigned only in initPopLayout; showDialog and setUserStatus read it, so they need that
     * method to have run and succeeded first.
     */
    private lateinit var popupLayout: PopupLayout
    /**
     * Server version string kept from the last successful version check.
     */
    private var version = ""
    /**
     * Becomes false once sync has had a record-sync request accepted.
     */
    private var IsOnclick = true
    /**
     * Download root: the external storage directory followed by CSTK and a separator, so the
     * folder built in getDownLoadFileApk is CSTK/apk beneath it.
     */
    private val CACHE_DIR = Environment.getExternalStorageDirectory().absolutePath + File.separator + "CSTK" + File.separator
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context,MineSetActivity::class.java))
        }
    }
    override fun initTitle(): String ="";
    override fun initLayout(): Int = R.layout.mine_set_activity

    override fun initialize() {
        initClick()
        version_app()
        var loca=LocaUtil(applicationContext)
        // Shows the cache size as LocaUtil reports it; online rereads it after a clear.
        hc.text = loca.cacheSize
        clear_now.setOnClickListener { online() }
        version_a.setOnClickListener { version_app() }
        // Built before getUserStatus because that request's callbacks may call showDialog, which
        // reads popupLayout.
        initPopLayout()
        getUserStatus()
        // The switch starts from the stored push preference.
        sc_push.isChecked = SpTool.getUserPush()
        sc_push.setOnCheckedChangeListener { buttonView, isChecked ->
        }
    }


    /**
     * 清除缓存提示框
     */
    fun online(){
        val off_online = Off_Online(this, R.style.MyDialog)
        var loca=LocaUtil(applicationContext)
        val lp = window
            .attributes
        // Lowers the activity window alpha to 0.6 while the dialog is up; both buttons set it back
        // to 1, so any new way of closing the dialog must also restore it or the screen stays
        // faded.
        lp.alpha = 0.6f
        window.attributes = lp
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        off_online.setTitle("清除缓存")
        off_online.setMessage("是否清除当前缓存" + loca.getCacheSize())
        // The listener labelled 返回 only closes the dialog; the one labelled 确定 clears the cache.
        off_online.setYesOnclickListener("返回" ) {

            off_online.dismiss()
            lp.alpha = 1f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        off_online.setNoOnclickListener("确定") {
            loca.clearAppCache()
            ToastTool.show("清除成功")
            // Rereads the size after clearing so the label shows the new value.
            hc.text = loca.cacheSize
            lp.alpha = 1f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            off_online.dismiss()
        }
        off_online.show()
    }
    private fun initClick() {
        tv_loginOut.setOnClickListener(this)
        Question_History.setOnClickListener (this)
    }

    /**
     * 退出操作，清除本地用户数据
     */
    private fun loginOuta() {
        // Resets every stored profile value to empty, zero or false, including the token and login
        // status, then opens MainActivity with 1.
        SpTool.saveHeadPortrait("")
        SpTool.saveNickname("")
        SpTool.saveSex(0)
        SpTool.saveStudentId("")
        SpTool.saveToken("")
        SpTool.saveMobile("")
        SpTool.saveCategoryId("")
        SpTool.saveLoginStatus(false)
        SpTool.saveUserId("")
        SpTool.saveDefaultCategoryStatus(false)
        MainActivity.start(this,1)
    }

    override fun onClick(v: View?) {
        // Logout runs at once; the history item opens the sync popup rather than calling sync
        // directly.
        when (v!!.id) {
            R.id.tv_loginOut -> loginOuta()
            R.id.Question_History -> {
                showDialog()
            }
        }
    }
    /**
     * 做题记录同步
     */
    private fun sync() {
        OkGo.get<String>("https://gateway.questionbank.example/sync/v1/sync/record")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // A non-empty token header means the server issued a new token: it is saved,
                    // sync calls itself again, and this response body is ignored.
                    val xAuthorizeToken = response.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(xAuthorizeToken)) {
                        SpTool.saveToken(xAuthorizeToken!!)
                        sync()
                        return
                    }

                    // verifyJson decides whether the body is an accepted result; on false nothing
                    // else changes.
                    if (!verifyJson(response.body())) return
                    IsOnclick = false
                    ToastTool.show("您的做题记录正在赶来的路上，请耐心等待哦")
                    // Records in ToolData that history sync was requested, then labels textRight
                    // as syncing.
                    ToolData.getInstance().put(applicationContext,"QuestionHistory", "true")
                    textRight.text="正在同步中"
                }
                override fun onError(response: Response<String>) {
                    super.onError(response)
                }
            })
    }
    /**
     * 版本更新
     */
    fun version_app(){
        val url = "https://gateway.questionbank.example/user/v1/app/get/app/version/1"
        OkGo.get<String>(url)
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val xAuthorizeToken = response.headers().get("x-authorize-token")
                    // LibUtils.isNewToken decides whether the header is a replacement token; if
                    // so, the check restarts with it.
                    if (LibUtils.isNewToken(xAuthorizeToken)) {
                        SpTool.saveToken(xAuthorizeToken!!)
                        version_app()
                        return
                    }
                    if (!verifyJson(response.body()))
                    {
                        return
                    }
                    // Reads data.version from the body; JSONObject.getString throws JSONException
                    // if that key is absent.
                    val obj=JSONObject(response.body()).getJSONObject("data")
                    version = obj.getString("version")
                    // compareVersion gets the installed version first and the server version
                    // second; a result of -1 opens the update dialog, and any other result shows
                    // the installed version as the latest.
                    val result: Int = CommonMine.compareVersion(CommonMine.getVersion(applicationContext), version);
                    if(result==-1)
                    {
                        updataapp(obj)
                    }
                    else
                    {
                        now_version.text="最新版本 "+CommonMine.getVersion(applicationContext)
                    }
                }
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // Passes the error message to showError; if the exception or its message is
                    // null, toString yields the text null.
                    showError(response?.exception?.message.toString())
                }
            })
    }




    @Throws(JSONException::class)
    fun updataapp(obj:JSONObject) {
        // Outside touches are ignored and setCancelable(false) blocks the back key, so the dialog
        // closes only through iv_close or the download callbacks.
        dialog = CustomDialog.Builder(this).setView(R.layout.dialog_version_information)
            .addViewOnclick(R.id.iv_close) { dialog!!.cancel() }.setDialogAnim(R.style.shake_dialog_adim_style)
            .cancelTouchout(false).build()
        dialog!!.setCancelable(false)
        val btn_upgrade = dialog!!.findView(R.id.btn_upgrade) as TextView
        val tv_progress = dialog!!.findView(R.id.dialog_tv_progress) as TextView
        val tv_info = dialog!!.findView(R.id.dialog_tv_update_info) as TextView
        val title = dialog!!.findView(R.id.dialog_tv_title) as TextView
        val relative = dialog!!.findView(R.id.relative) as RelativeLayout
        tv_info.text = obj.getString("updateInfo")
        // Title example: a server version of 3.1.0 gives 是否升级到3.1.0版本?.
        title.text = "是否升级到"+obj.getString("version")+"版本?"
        dialog!!.show()
        btn_upgrade.setOnClickListener {
            // PermissionsTask checks the mandatory permission list with this rationale text and 1;
            // when it returns false, the button stays visible and nothing is downloaded.
            val isPermission = PermissionsTask(
                    "在设置-应用-示例应用-权限中开启文件读写权限,以正常使用打开相册,打开文件、上传文件、上传图片、文件读取等功能",
                    1, *PermissionConfig.MANDATORY_PERMISSIONS
            )
            if (!isPermission) return@setOnClickListener
            // Swaps the button for the progress area, so the button cannot be tapped again during
            // the download.
            btn_upgrade.visibility=View.GONE
            relative.visibility=View.VISIBLE
            val url = obj.getString("updateLink")
            getDownLoadFileApk(url, tv_progress)
        }
    }
    private fun getDownLoadFileApk(url: String, key: TextView) {
        try {
            // Resolves to the apk folder under CSTK; mkdirs also creates CSTK if it is missing.
            var file = File(CACHE_DIR, "/apk/")
            if (!file.exists()) file.mkdirs()
            // The catch below covers only exceptions thrown while starting the download; failures
            // reported later arrive in onError.
            OkHttpUtils.getInstance(this).downLoadFile(url, file.absolutePath, object : FileCallBack() {
                override fun onError(call: Call, e: Exception) {
                    ToastTool.show("下载最新版本失败")
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }

                }

                override fun onSuccess(files: List<File>, response: String) {
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                    // Installs the first downloaded file through a FileProvider content URI, whose
                    // authority must match the provider declared for the app.
                    AppUtils.installApp(FileProvider.getUriForFile(this@MineSetActivity, "com.zalberia.doorknowquestionbank.fileprovider", files!!.get(0)))
                }

                override fun onProgress(progress: Int) {
                    // Shows the progress number with a percent sign, so 42 becomes 42%.
                    key.text = "${progress}%"
                }

            })

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
    fun initPopLayout() {
        val contentView: View? = layoutInflater.inflate(R.layout.sync_user_option, null, false)
        // If inflation returns null, the failure is logged and popupLayout stays unassigned.
        if (contentView != null) {
            popupLayout = PopupLayout.init(this, contentView)
            popupLayout.setWidth(260, true)
            popupLayout.setCanceledOnTouchOutside(false)
        } else {
            LogUtils.e("\u521d\u59cb\u5316\u5931\u8d25" + "contentView")
            return
        }
        contentView.findViewById<TextView>(R.id.tv_option_cancle).setOnClickListener {
            popupLayout.dismiss()
        }
        // Confirm starts the server-side sync; cancel only hides the popup.
        contentView.findViewById<TextView>(R.id.tv_option_confirm).setOnClickListener {
            setUserStatus()
        }
    }

    /**
     * 获取用户同步状态
     */
    fun getUserStatus() {
        val url = "https://gateway.questionbank.example/question/v3/get-sync-user-status"
        OkGo.get<String>(url)
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val resultBeans: ResultBean = json2Object(response.body(), ResultBean::class.java)
                    //判断状态 1 同步中 2 同步完成
                    if (resultBeans.data == null||resultBeans.data!!.getJsonString("status").toInt() == 2) {
                        textRight.text="已同步"
                    } else {
                        if (resultBeans.data == null||resultBeans.data!!.getJsonString("status").toInt() == 1) {
                            textRight.text="同步中"
                        }  else {
                            showDialog()
                            object : CountDownTimer(5*1000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {}
                                override fun onFinish() {
                                    getUserStatus()
                                }
                            }
                        }
                    }
                }
                override fun onError(response: Response<String>?) {
                    LogUtils.e("\u7ed3\u679c\uff1a" + response?.body())
                    // A failed status request also opens the popup, so the user can still ask for
                    // a sync.
                    showDialog()
                    super.onError(response)
                }
            })
    }

    /**
     * 同步
     */
    fun setUserStatus() {
        // The popup closes before the request is sent, whatever the outcome turns out to be.
        popupLayout.dismiss()
        val url = "https://gateway.questionbank.example/question/v3/sync-user"
        OkGo.get<String>(url)
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val resultBeans: ResultBean = json2Object(response.body(), ResultBean::class.java)
                    Log.d("MineAboutUsActivity", "onSuccess: " + response.body())
                    // A data value of -2 means the task is busy; every other value, null included,
                    // is reported as success.
                    if ("-2" == resultBeans.data) {
                        ToastTool.showShort("任务繁忙，请稍后再试！")
                    } else {
                        ToastTool.showShort("同步成功！")
                    }
                }

                override fun onError(response: Response<String>?) {
                    LogUtils.e("\u7ed3\u679c\uff1a" + response?.body())
                    super.onError(response)
                }
            })
    }

    fun showDialog() {
        // Shows the popup only when it is not already visible, so repeated errors or taps do not
        // reopen it.
        if (!popupLayout.isShowing) popupLayout.show(Gravity.CENTER);
    }

}
