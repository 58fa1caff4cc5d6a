/*
 * Hosts the app's main screen: a bottom tab bar that swaps five fragments in one container, plus
 * start-up work against the account, chat and push services. On creation it fires several
 * independent HTTP requests (update config, user-id mapping, IM type and theme) and registers the
 * chat client. It then adds the brush fragment, wires the tabs, runs a one-time sync check, asks
 * for storage permission and prepares the encrypted assets. Shared state is the current tab byte,
 * the lazily built fragment fields and the two-press exit flag. Later intents carry a STATUS code
 * that switches tabs, opens screens, posts a notification or forces a logout.
 */
package com.zalberia.doorknowquestionbank.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.api.BasicCallback
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.aliyun.private_service.PrivateService
import com.aliyun.vodplayerview.utils.Common
import com.zalberia.doorknowquestionbank.Fragment.HomeFragment
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseActivity
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.NotificationUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.constant.ConstantPlayParameter
import com.zalberia.doorknowquestionbank.tool.httpUtil.ResultBean
import com.zalberia.doorknowquestionbank.tool.json2Object
import com.zalberia.doorknowquestionbank.ui.brush.BrushFragment
import com.zalberia.doorknowquestionbank.ui.classification.ClassificationFragment
import com.zalberia.doorknowquestionbank.ui.discover.DiscoverFragment
import com.zalberia.doorknowquestionbank.ui.home.adapter.Off_Online
import com.zalberia.doorknowquestionbank.ui.login.LoginActivity
import com.zalberia.doorknowquestionbank.ui.mine.MineFragment
import com.zalberia.doorknowquestionbank.ui.mine.MineQuestionBankActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.MapWxUserIdBean
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog
import com.example.android.notificationchannels.NotificationHelper
import com.google.gson.Gson
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*
import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Entry points; the plain form starts the activity with no STATUS extra, so only the second
     * form drives the branches in onNewIntent.
     */
    companion object {
        fun start(context: Context) {
            val goIntent = Intent(context, MainActivity::class.java)
            context.startActivity(goIntent)
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers that are not activities (a service or receiver
         * context) start this screen without a crash.
         */
        fun start(context: Context, status: Int) {
            val goIntent = Intent(context, MainActivity::class.java)
            goIntent.putExtra("STATUS", status)
            goIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(goIntent)
        }

    }

    /**
     * Routes a delivered intent by its STATUS extra; this class reads the extra only here, not in
     * onCreate. A missing extra yields -1 and any unlisted code matches no branch, so nothing
     * happens. Example: STATUS 4 shows the Home tab, STATUS 10 raises the forced-offline dialog
     * and a system notification.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null) {
            when (intent.getIntExtra("STATUS", -1)) {
                1 -> {
                    LoginActivity.start(this)
                    finish()
                }
                2 -> changeFragment(fragmentStatusBrush)
                3 -> MineQuestionBankActivity.start(this)
                4 -> changeFragment(fragmentStatusHome)
                9 -> showSavedNotification()
                10 -> {
                    // online() only dims the window and shows the dialog; the stored session is
                    // cleared later, when the user presses one of its buttons.
                    online()
                    NotificationUtils(this, 666, R.mipmap.ic_launcher_round, "强制下线", "你的账号在其他设备登录，您被强制下线").notifyed()
                }
            }
        }
    }

    /**
     * Builds the notification helper only on API 26 and above, where channels exist; below that
     * helper stays uninitialised and callers must not reach sendNotification.
     */
    private fun notive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            helper = NotificationHelper(this)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            }
        }
    }

    /**
     * Set only by notive(), which initialize() calls, so any use before that or below API 26
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var helper: NotificationHelper
    /**
     * Posts a channel-based notification; id 1200 takes its body from contenting, which
     * showSavedNotification fills first. Both branches post under notification id 1200, so a later
     * one replaces an earlier one on screen.
     */
    fun sendNotification(id: Int, title: String) {
        when (id) {
            1200 -> {
                val nb =
                        helper.getNotification2(title, contenting)
                helper.notify(1200, nb)
            }
            1222 -> {
                val nb =
                        helper.getNotification2("强制下线", "你的账号在其他设备登录，您被强制下线")
                helper.notify(1200, nb)
            }
        }
    }

    /**
     * Body text handed from showSavedNotification to sendNotification; it is a field because
     * sendNotification takes only the title.
     */
    private var contenting: String = ""
    /**
     * Reads the title and body that were stored with ToolData and shows them. On API 26 and above
     * it goes through the channel helper; on API 21 to 25 it uses NotificationUtils with id 666;
     * below API 21 nothing is shown.
     */
    private fun showSavedNotification() {
        val title = ToolData.getInstance().get(this, "title_message", "")
        contenting = ToolData.getInstance().get(this, "context_message", "").toString()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendNotification(1200, title.toString())
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NotificationUtils(this, 666, R.mipmap.ic_launcher_round, title.toString(), contenting).notifyed()
            }
        }
    }

    /**
     * Refreshes the unread badge every time the screen returns to the foreground, so messages read
     * elsewhere clear the dot.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        initPoint()


        NBSAppInstrumentation.activityResumeEndIns()
    }

    private fun bugClass(): String {
        var str: String? = null
        Log.d(TAG, "bugClass: " + str!!.length)
        return "............"
    }

    /**
     * Shows the red dot on the tab bar and in HomeFragment when the chat client reports at least
     * one unread message. homeFragment is null until the Home tab is first opened, so then only
     * the tab bar dot changes.
     */
    private fun initPoint() {
        // Any exception from the chat client, for example before it is ready, counts as no unread
        // messages and hides the dot.
        val status = try {
            JMessageClient.getAllUnReadMsgCount() >0
        } catch (e: Exception) {
            false
        }
        if (status) {
            homeFragment?.setPoint(View.VISIBLE)
            view_point.visibility = View.VISIBLE
        } else {
            homeFragment?.setPoint(View.GONE)
            view_point.visibility = View.GONE
        }
    }

    /**
     * Detaches the signed-in account from the push service so it stops receiving pushes; both
     * outcomes are only logged.
     */
    private fun unbindAccountPush() {

        val pushService: CloudPushService = PushServiceFactory.getCloudPushService()
        pushService.unbindAccount(object : CommonCallback {
            override fun onSuccess(response: String?) {
                //解绑成功
                Log.e("TAG", response.toString())
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                //解绑失败
                Log.e("TAG", errorCode + "        " + errorMessage)
            }
        })
    }


    /**
     * Opens the login screen and closes this one, so back does not return to a screen that needs a
     * session.
     */
    private fun loginOuting() {
        LoginActivity.start(this)
        finish()
    }

    /**
     * Blanks every stored profile field and the token, marks the user logged out, then unbinds
     * push. Called from both forced-offline buttons.
     */
    private fun unLine() {
        SpTool.saveHeadPortrait("")
        SpTool.saveNickname("")
        SpTool.saveSex(0)
        SpTool.saveStudentId("")
        SpTool.saveToken("")
        SpTool.saveCategoryId("")
        SpTool.saveLoginStatus(false)
        SpTool.saveUserId("")
        SpTool.saveDefaultCategoryStatus(false)
        unbindAccountPush()

    }

    /**
     * Forced-offline flow. The login flag is cleared at once, so the stored state already reads
     * logged out while the dialog is still showing.
     */
    private fun online() {
        SpTool.saveLoginStatus(false)

        // Lowers window alpha to 0.6 to dim the screen behind the dialog; each button sets it back
        // to 1 before dismissing.
        val lp = getWindow().getAttributes()
        lp.alpha = 0.6f
        window.setAttributes(lp)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val myDialog = Off_Online(this, R.style.MyDialog)
        myDialog.setTitle("强制下线")
        myDialog.setMessage("你的账号在其他设备登录")
        // Both buttons do the same thing: go to login, wipe the session, restore alpha and
        // dismiss. Only their labels differ.
        myDialog.setYesOnclickListener("返回") {
            loginOuting()
            unLine()
            lp.alpha = 1f
            window.setAttributes(lp)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            myDialog.dismiss()
        }
        myDialog.setNoOnclickListener("重新登录") {
            loginOuting()
            unLine()
            lp.alpha = 1f
            window.setAttributes(lp)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            myDialog.dismiss()
        }
        //屏蔽搜索键
        myDialog.setOnKeyListener(
                DialogInterface.OnKeyListener { dialog, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return@OnKeyListener true
                    } else {
                        return@OnKeyListener false //默认返回 false
                    }
                })
        myDialog.show()
    }

    private var LargeBitmap: Bitmap? = null

    override fun initLayout(): Int {
        return R.layout.activity_main
    }


    /**
     * Runs super.onCreate first so the base class can set up the layout, then starts network
     * requests that do not depend on one another and may finish in any order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The update-config request can send the user to the maintenance screen before the others
        // finish.
        getUpdateConfit()
        mapWxUserId()
        getUserImType()
        // Registration result is only logged; an already registered id leaves no other effect
        // here.
        JMessageClient.register(SpTool.getUserId(), "IM_PASSWORD_PLACEHOLDER", object : BasicCallback() {
            override fun gotResult(code: Int, desc: String?) {
                Log.d(TAG, "gotResult: " + code + " " + desc)
            }
        })
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun initTitle(): String {
        return ""
    }

    private var dialog: LoadingDialog? = null

    /**
     * Called by the base class during setup. notive() must run before anything can post through
     * helper.
     */
    override fun initialize() {
        notive()

        dialog = LoadingDialog(this)

        // The brush fragment is created and added eagerly, matching fragmentStatus starting at 5;
        // every other tab is built on first use in changeFragment.
        brushFragment = BrushFragment()
        supportFragmentManager.beginTransaction().add(R.id.fl_main, brushFragment!!).commit()
        initOnClick()
        IsSync()
        getpermission()
        chatRoomInit()
    }

    /**
     * Fires a GET whose reply is only logged; the failure path is not overridden.
     */
    private fun chatRoomInit() {
        OkGo.get<String>("https://gateway.example/app-api/v3/api/cu/order/status-change")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        Log.d(TAG, "chatRoomInit: init成功 ")
                    }

                })
    }

    /**
     * Runs the sync check once. The flag is stored as true before the request goes out, so a
     * failed request is not retried on a later launch.
     */
    private fun IsSync() {

        val isFirst = ToolData.getInstance().get(this, "isFirstsync", false) as Boolean//默认判断是否第一次运行app

        if (!isFirst) {
            ToolData.getInstance().put(this, "isFirstsync", true)
            checkSyncFinished()
        }

    }

    /**
     * Asks the server whether syncing is finished. A data value other than 0 or 2 triggers the
     * record sync; for example data 1 leads to sync(), while 0 or 2 stop here.
     */
    private fun checkSyncFinished() {
        OkGo.get<String>("https://gateway.example/sync/v1/sync/finished")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                        // A new token in the response header means the old one was refreshed; the
                        // new token is saved and the same request is sent again with it, ignoring
                        // this body.
                        val token = response!!.headers().get("x-authorize-token")
                        if (!TextUtils.isEmpty(token)) {
                            SpTool.saveToken(token!!)
                            checkSyncFinished()
                            return
                        }
                        // verifyJson comes from the base class; when it rejects the body, nothing
                        // further runs.
                        if (!verifyJson(response.body())) return
                        // The body is parsed twice, once for each comparison; a body without an
                        // integer data field throws inside the callback.
                        if (NBSJSONObjectInstrumentation.init(response.body()).getInt("data") != 2 && NBSJSONObjectInstrumentation.init(response.body()).getInt("data") != 0) {
                            IsUpdataQuestionHistory()
                            sync()
                        }
                    }


                })
    }

    private fun IsUpdataQuestionHistory() {
    }

    /**
     * Requests the sync record, with the same token-refresh and resend rule as checkSyncFinished;
     * a valid body is otherwise ignored.
     */
    private fun sync() {
        OkGo.get<String>("https://gateway.example/sync/v1/sync/record")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                        val token = response!!.headers().get("x-authorize-token")
                        if (!TextUtils.isEmpty(token)) {
                            SpTool.saveToken(token!!)
                            sync()
                            return
                        }
                        if (!verifyJson(response.body())) return
                    }
                })
    }

    private fun initOnClick() {
        ll_home.setOnClickListener(this)
        ll_classification.setOnClickListener(this)
        ll_discover.setOnClickListener(this)
        ll_mine.setOnClickListener(this)
        iv_brush.setOnClickListener(this)
    }

    /**
     * Maps each tab view id to its status byte; changeFragment ignores a tap on the tab already
     * showing.
     */
    override fun onClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        when (view!!.id) {
            R.id.ll_home -> changeFragment(fragmentStatusHome)
            R.id.ll_classification -> changeFragment(fragmentStatusClassification)
            R.id.ll_discover -> changeFragment(this.fragmentStatusDiscover)
            R.id.ll_mine -> changeFragment(fragmentStatusMine)
            R.id.iv_brush -> changeFragment(fragmentStatusBrush)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Two-press exit flag: -128 means not armed, 127 means a first back press happened in the last
     * two seconds.
     */
    private var canExit: Byte = -128
    /**
     * Current tab status; it starts at 5 because the brush fragment is the one added in
     * initialize().
     */
    private var fragmentStatus: Byte = 5
    private val fragmentStatusHome: Byte = 1
    private val fragmentStatusClassification: Byte = 2
    private val fragmentStatusDiscover: Byte = 3
    private val fragmentStatusMine: Byte = 4
    private val fragmentStatusBrush: Byte = 5
    private val TAG = "devuser->Main"
    private var homeFragment: HomeFragment? = null
    private var classificationFragment: ClassificationFragment? = null
    private var discoverFragment: DiscoverFragment? = null
    private var mineFragment: MineFragment? = null
    private var brushFragment: BrushFragment? = null

    /**
     * Switches tabs by hiding the current fragment and showing or lazily adding the new one in a
     * single transaction. Fragments are never removed, so each keeps its state across switches.
     * Example: going from Home (1) to Mine (4) hides homeFragment, greys the Home icon, then adds
     * MineFragment if it is still null, or shows it if not.
     */
    private fun changeFragment(status: Byte) {
        // Returns early on the current tab, which also makes the startup call for brush (5) a
        // no-op.
        if (status == this.fragmentStatus) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()

        // The field being hidden must already exist; that holds because a tab becomes current only
        // after its fragment has been added.
        if (fragmentStatus == fragmentStatusHome) {
            transaction.hide(homeFragment!!)
            iv_home.setImageResource(R.mipmap.main_home_off)
            tv_home.setTextColor(ContextCompat.getColor(this, R.color.b_3))
        } else if (fragmentStatus == fragmentStatusClassification) {
            transaction.hide(classificationFragment!!)
            iv_classification.setImageResource(R.mipmap.main_classification_off)
            tv_classification.setTextColor(ContextCompat.getColor(this, R.color.b_3))
        } else if (fragmentStatus == fragmentStatusDiscover) {
            transaction.hide(discoverFragment!!)
            iv_discover.setImageResource(R.mipmap.main_discover_off)
            tv_discover.setTextColor(ContextCompat.getColor(this, R.color.b_3))
        } else if (fragmentStatus == fragmentStatusMine) {
            transaction.hide(mineFragment!!)
            iv_mine.setImageResource(R.mipmap.main_mine_off)
            tv_mine.setTextColor(ContextCompat.getColor(this, R.color.b_3))
        } else if (fragmentStatus == fragmentStatusBrush) {
            transaction.hide(brushFragment!!)
            tv_brush.setTextColor(ContextCompat.getColor(this, R.color.b_3))
        }

        // Updated between the hide and show halves so the checks below work on the new status.
        fragmentStatus = status

        if (status == fragmentStatusHome) {
            // Home uses homeStatusColor, which HomeFragment can change via setStatusBar; the other
            // tabs use fixed colours.
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, homeStatusColor))
            iv_home.setImageResource(R.mipmap.main_home_on)
            tv_home.setTextColor(ContextCompat.getColor(this, R.color.theme))
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                transaction.add(R.id.fl_main, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
        } else if (status == fragmentStatusClassification) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white))
            iv_classification.setImageResource(R.mipmap.main_classification_on)
            tv_classification.setTextColor(ContextCompat.getColor(this, R.color.theme))
            if (classificationFragment == null) {
                classificationFragment = ClassificationFragment()
                transaction.add(R.id.fl_main, classificationFragment!!)
            } else {
                transaction.show(classificationFragment!!)
            }
        } else if (status == fragmentStatusDiscover) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white))
            iv_discover.setImageResource(R.mipmap.main_discover_on)
            tv_discover.setTextColor(ContextCompat.getColor(this, R.color.theme))
            if (discoverFragment == null) {
                discoverFragment = DiscoverFragment()
                transaction.add(R.id.fl_main, discoverFragment!!)
            } else {
                transaction.show(discoverFragment!!)
            }
        } else if (status == fragmentStatusMine) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.theme))
            iv_mine.setImageResource(R.mipmap.main_mine_on)
            tv_mine.setTextColor(ContextCompat.getColor(this, R.color.theme))
            if (mineFragment == null) {
                mineFragment = MineFragment()
                transaction.add(R.id.fl_main, mineFragment!!)
            } else {
                transaction.show(mineFragment!!)
            }
        } else if (status == fragmentStatusBrush) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white))
            tv_brush.setTextColor(ContextCompat.getColor(this, R.color.theme))
            // No null check here, because brushFragment is always created in initialize() before
            // any tab switch.
            transaction.show(brushFragment!!)

        }

        // Commits both the hide and the show together, so the container never shows two fragments
        // or none in between.
        transaction.commit()
    }

    /**
     * Every back press is consumed and sent to the two-press exit logic, so the default back
     * handling never runs on this screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exitApp()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * First press shows a toast and arms canExit for two seconds; a second press in that window
     * finishes the activity. The timer emits once after 2000 ms and then completes, and onComplete
     * disarms the flag.
     */
    private fun exitApp() {
        if (canExit == 127.toByte()) {
            finish()
        } else {
            ToastTool.show("再按一次退出")
            canExit = 127
            Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Observer<Long> {
                        override fun onComplete() {
                            canExit = -128
                        }

                        override fun onSubscribe(d: Disposable) {
                            // The subscription is handed to the base class through addDisposable.
                            addDisposable(d)
                        }

                        override fun onNext(t: Long) {

                        }

                        override fun onError(e: Throwable) {

                        }
                    })
        }
    }

    /**
     * Status bar colour remembered for the Home tab, so switching back to Home restores what
     * setStatusBar last set.
     */
    private var homeStatusColor = R.color.theme
    /**
     * Lets a fragment set the status bar colour and icon mode; the colour is also stored for later
     * Home switches. darkStatusBar true selects setLightMode, false selects setDarkMode.
     */
    fun setStatusBar(color: Int, darkStatusBar: Boolean) {
        this.homeStatusColor = color

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, color))

        if (darkStatusBar) {
            StatusBarUtil.setLightMode(this)
        } else {
            StatusBarUtil.setDarkMode(this)
        }
    }

    private var commenUtils: Common? = null
    /**
     * Storage access gates the asset copy. CanDown is recorded as true and copyAssets runs at once
     * when both permissions are already held or the API level is 21 or lower; otherwise both are
     * requested and the result arrives in onRequestPermissionsResult.
     */
    private fun getpermission() {
        //做一个权限判断：6.0之后需要动态获取权限
        if (Build.VERSION.SDK_INT > 21) { //如果 API level 是大于21，就动态申请权限
            //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request asks for both permissions, even if only one is missing.
                ActivityCompat.requestPermissions(this, permission, REQUEST_PERMISSION_CODE)
            } else {
                ToolData.getInstance().put(this, "CanDown", true)
                copyAssets()
            }
        } else {
            ToolData.getInstance().put(this, "CanDown", true)
            copyAssets()
        }
    }

    internal var permission = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val REQUEST_PERMISSION_CODE = 0x0079


    /**
     * Any denied permission stores CanDown false and skips the copy; only a full grant copies the
     * assets. Example: read granted and write denied gives false.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_CODE) {
            var Candown = true
            // Loops without an early break so every permission name is logged.
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Candown = false
                }
                Log.d("REQUEST_PERMISSION_CODE", permissions[i])
            }
            if (!Candown) {
                ToolData.getInstance().put(this, "CanDown", false)
                ToastTool.show("授权失败")
            } else {
                ToolData.getInstance().put(this, "CanDown", true)
                copyAssets()
            }
        }
    }


    /**
     * Fetches the update config; a result code of 3020 opens the maintenance screen with the
     * returned data. Network errors are shown to the user through showError.
     */
    private fun getUpdateConfit() {
        OkGo.get<String>("https://gateway.example/social/v3/system/config/v2/details/update-config")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>) {
                        LogUtils.e(response.body())
                        // json2Object throws on a body that is not valid JSON, and then the
                        // maintenance check does not run.
                        val data = json2Object<ResultBean>(response.body(), ResultBean::class.java)
                        if (data.getCode() == 3020)
                            SystemMaintainingActivity.start(this@MainActivity, data.getData())
                    }

                    override fun onError(response: Response<String>) {
                        super.onError(response)
                        showError(response.exception?.message ?: "")
                    }

                })
    }

    /**
     * Asks Common to copy the assets named encrypt into cstk, then, on success, makes sure the
     * video save folder exists and starts PrivateService from the copied data file. commenUtils is
     * a field so the callback can be set on the returned object.
     */
    private fun copyAssets() {

        commenUtils =
            Common.getInstance(applicationContext).copyAssetsToSD("encrypt", "cstk")

        commenUtils!!.setFileOperateCallback(object : Common.FileOperateCallback {
            override fun onSuccess() {
                // Both paths are built under getExternalFilesDir(null); that call returns null
                // when shared storage is unavailable, and the !! then throws.
                val FILEVIDEO = getExternalFilesDir(null)!!.absolutePath + "/cstkVideo_save/"
                val fileVideo = File(FILEVIDEO)
                if (!fileVideo.exists()) {
                    fileVideo.mkdirs()
                    Log.d(TAG, "onSuccess: " + fileVideo.absolutePath)
                }
                val FILE_PATH = getExternalFilesDir(null)!!.absolutePath + "/cstk/encryptedApp.dat"
                Log.d(TAG, "onSuccess: $FILE_PATH")
                // PrivateService needs the copied file, so it is started only inside onSuccess,
                // after the copy has finished.
                PrivateService.initService(applicationContext, FILE_PATH)
            }

            override fun onFailed(error: String) {
                ToastTool.show(error)
            }
        })
    }

    //登录极光账号
    private fun registerOrLoginJMessage(Userid: String) {
        // Logs in with the mapped user id as both username and password; a non-zero status counts
        // as failure and shows a toast.
        JMessageClient.login(Userid, Userid, object : BasicCallback() {
            override fun gotResult(status: Int, s: String?) {
                if (status != 0) {
                    //登录失败
                    Log.e("JMessageError", s)
                    ToastTool.show("登录失败")


                } else {
                    Log.d(TAG, "gotResult: $s")
                }
            }
        })
    }

    /**
     * Looks up the chat user id that belongs to the stored user id, saves it in MMKV under
     * wxUserId, then logs into the chat service with it. Chat login therefore waits on this reply.
     */
    private fun mapWxUserId() {
        val parame = HashMap<String, String>()
        parame["tkUserId"] = SpTool.getUserId()
        OkGo.get<String>("https://gateway.example/user/v3/exchange/user/getWxUserIdByTkUserId")
                .params(parame)
                .headers("x-authorize-token", SpTool.getToken())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>) {
                        Log.d(TAG, "mapWxUserId: " + response.body() + "  " + parame)
                        // Gson returns null for an empty body, and reading data then throws inside
                        // the callback.
                        val mapWxUserIdbean = Gson().fromJson(response.body(), MapWxUserIdBean::class.java)
                        MMKV.defaultMMKV().encode("wxUserId", mapWxUserIdbean.data)
                        registerOrLoginJMessage(mapWxUserIdbean.data)
                    }
                })
    }

    /**
     * Stores the IM type only when code is 0, but always continues to getImTheme, so the theme is
     * fetched even on a non-zero code.
     */
    private fun getUserImType() {
        OkGo.get<String>("https://gateway.example/app-api/v3/api/sys/user/user-im-type")
                .headers("x-authorize-token", SpTool.getToken())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        Log.d(TAG, "getUserImType: " + response.body())
                        if (NBSJSONObjectInstrumentation.init(response.body()).getInt("code") == 0)
                            ToolData.getInstance().put(this@MainActivity, "UserImType", NBSJSONObjectInstrumentation.init(response.body()).getString("object"))
                        getImTheme()
                    }

                })
    }

    /**
     * Puts the member IM theme into the shared ConstantPlayParameter.theme; the request carries no
     * token header.
     */
    private fun getImTheme() {
        OkGo.get<String>("https://gateway.example/app-api/v3/api/sys/conf/value/member-im-type-theme")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        ConstantPlayParameter.theme = NBSJSONObjectInstrumentation.init(response.body()).getString("object")
                    }

                })
    }

    private val HOME_FRAGMENT_KEY = "homeFragment"
    private val DASHBOARD_FRAGMENT_KEY = "DashboardFragment"
    private val NOTICE_FRAGMENT_KEY = "NoticeFragment"
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Writes nothing and skips super, so no activity or fragment state is saved here; after
     * recreation the tab fields start from null and fragmentStatus from 5 again.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()

        NBSAppInstrumentation.activityRestartEndIns()
    }

    /**
     * The NBS monitor is told the activity started before super.onStart() runs; onStop reports the
     * stop in the same order.
     */
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()

        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()

    }


}
