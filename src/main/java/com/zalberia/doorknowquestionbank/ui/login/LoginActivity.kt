/*
 * Signs the user in by phone number and password or by a WeChat authorization code, then sends
 * them to the next screen. Click handlers and text watchers gate the input. verifyData and the
 * wechatLogin event both end in loginApi, which posts one JSON body whose type field tells the two
 * modes apart. A successful reply is stored through SpTool and ToolData, then questionIndustryApi
 * looks for a chosen question category and either opens MainActivity or falls through to
 * alreadyBoughtCategoryApi, which opens BrushChooseIndustryActivity. Each of these onward routes
 * finishes this activity.
 */
package com.zalberia.doorknowquestionbank.ui.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.bus.LoginRegisteredSuccessBus
import com.zalberia.doorknowquestionbank.bean.bus.LoginWeChatBus
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.RegexTool
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.brush.BrushChooseIndustryActivity
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.login_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LoginActivity : BaseBackActivity(), View.OnClickListener {

    /**
     * 是否已选择题库分类
     * STATA = true 已选择
     * STATA = false 未选择
     */
    private var STATA = false

    companion object {
        /**
         * CLEAR_TASK together with NEW_TASK empties the current task, so this screen becomes its
         * only activity and Back cannot return to screens opened before it.
         */
        fun start(context: Context) {
            val starter = Intent(context, LoginActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }

    /**
     * Created lazily, so the WeChat API object exists only once the WeChat option is first used.
     */
    private val wxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false) }
    private val wxReq: SendAuth.Req by lazy { SendAuth.Req() }
    private var isPassWord = false
    private var mobileFinish = false
    private var passwordFinish = false
    // 127 显示密码，-128 隐藏密码
    private var showPassword: Byte = -128
    private lateinit var dialog: LoadingDialog
    private val TAG = "loginActivity"
    /**
     * Filled from the id of the category object returned by questionIndustryApi, and only when
     * that object is present.
     */
    private var  categoryId = ""

    override fun initTitle(): String {
        return ""
    }

    override fun initLayout(): Int {
        return R.layout.login_activity
    }

    /**
     * The watchers are bound before the stored mobile number is written into the field, so setting
     * that text already runs the mobile watcher and mobileFinish matches the prefilled number.
     */
    override fun initialize() {
        dialog = LoadingDialog(this)
        initOnClick()
        bindEnterChange()
        et_mobile.setText(SpTool.getMobile())
    }

    /**
     * 绑定点击事件
     */
    private fun initOnClick() {
        tv_registered.setOnClickListener(this)
        tv_forgetPassword.setOnClickListener(this)
        iv_eye.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        ll_weChat.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_registered -> {
                // Both links open LoginRegisteredActivity. Registering passes -128 and the
                // forgotten-password link passes 127, so that byte is the only thing telling the
                // two uses apart.
                LoginRegisteredActivity.start(this@LoginActivity, (-128).toByte())
            }
            R.id.tv_forgetPassword -> {
                LoginRegisteredActivity.start(this@LoginActivity, 127.toByte())
            }
            R.id.iv_eye -> {
                showPassword()
            }
            R.id.tv_login -> {
                verifyData()
            }
            R.id.ll_weChat -> {
                loginByWeChat()
            }
        }
    }

    /**
     * Only sends the authorization request. No reply is read here; login continues when
     * wechatLogin receives a LoginWeChatBus carrying a code.
     */
    private fun loginByWeChat() {
        wxReq.scope = "snsapi_userinfo"
        wxReq.state = "doorknowquestionbank"
        wxApi.sendReq(wxReq)
    }

    /**
     * 显示/隐藏密码
     */
    private fun showPassword() {
        // Flips between the two byte values: 127 means the password is visible and -128 means it
        // is hidden. The icon and input type below follow the new value.
        showPassword =
            if (showPassword == 127.toByte())
                (-128).toByte()
            else
                127.toByte()
        val length = et_password.text.length
        if (showPassword == 127.toByte()) {
            iv_eye.setBackgroundResource(R.mipmap.login_eye_open)
            et_password.inputType = (InputType.TYPE_CLASS_TEXT
                    or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            // Changing inputType can move the cursor, so it is put back after the last character,
            // using the length read before the change.
            et_password.setSelection(length)
        } else {
            iv_eye.setBackgroundResource(R.mipmap.login_eye_close)
            et_password.inputType = (InputType.TYPE_CLASS_TEXT
                    or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            et_password.setSelection(length)
        }
    }

    /**
     * 设置登录按钮状态
     */
    private fun bindEnterChange() {
        et_mobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The mobile counts as complete only at exactly 11 characters. Each watcher
                // recomputes the button from both flags, so with an 11-digit number and a
                // 5-character password the button stays disabled and gray.
                mobileFinish = 11 == s!!.length
                val enable = mobileFinish && passwordFinish
                tv_login.isEnabled = enable
                tv_login.setBackgroundResource(
                    if (enable)
                        R.drawable.login_btn_theme
                    else
                        R.drawable.login_btn_gray
                )
            }
        })
        et_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // At least 6 characters are required, with no upper limit. Clearing the field, as
                // registeredSuccess does, sets this back to false.
                passwordFinish = 6 <= s!!.length
                val enable = mobileFinish && passwordFinish
                tv_login.isEnabled = enable
                tv_login.setBackgroundResource(
                    if (enable)
                        R.drawable.login_btn_theme
                    else
                        R.drawable.login_btn_gray
                )
            }

        })
    }

    /**
     * Delivered on the main thread, and only while usedEventBus returns true. TextUtils.isEmpty
     * treats a null code the same as an empty one, so either shows the failure toast instead of
     * calling the API.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wechatLogin(bus: LoginWeChatBus) {
        if (TextUtils.isEmpty(bus.code))
            ToastTool.show("微信登录失败")
        else
            loginApi(bus.code, "", 2, "")
    }

    /**
     * 验证账号密码
     */
    private fun verifyData() {
        val account = et_mobile.text.toString()
        val password = encryption(et_password.text.toString())//加密密码

        when {
            // The phone format is checked locally with RegexTool before any request is made. A
            // mismatch only shows a toast.
            !RegexTool.isMobile(account) -> {
                ToastTool.show("手机号码格式不正确")
                dialog.cancel()
            }
            else -> loginApi("", password, 1, account)
        }
    }

    /**
     * 登录接口
     * code 使用weixin后获取的code值
     * credential  加密后的密码
     * type == 1 是账户密码登录
     * type == 2 微信登录
     * userAccount 是手机号 用于账户密码登录
     */
    private fun loginApi(code: String, credential: String, type: Int, userAccount: String) {
        // All four keys are always sent. For type 1 the code is left blank; for type 2 the
        // credential and account are blank and only the WeChat code matters.
        val jsonObject = JSONObject()
        jsonObject.put("code", code)
        jsonObject.put("credential", credential)
        jsonObject.put("type", type)
        jsonObject.put("userAccount", userAccount)

        Log.d(TAG, "loginApi: type=$type")

        OkGo.post<String>("https://gateway-pro.app.example/user/v1/app/login")
            .headers("version", "3.0.1")
            .upJson(jsonObject)
            .execute(object : StringCallback() {
                override  fun onSuccess(response: Response<String>?) {
                    Log.d(TAG, "onSuccess: $response")
                    // Nothing happens unless verifyJson accepts the body and the reply's code
                    // field is the string "1". Any other code leaves the screen as it is, with no
                    // message.
                    if (verifyJson(response!!.body())) {
                        val jsonObject = JSONObject(response.body())
                        if (jsonObject.getString("code") == "1") {
                            ToastTool.show("登录成功")
                            unbindAccountPush()//解绑别名
                            val result = jsonObject.getJSONObject("data")
                            //token
                            val token = result.getString("token")
                            SpTool.saveToken(token!!)
                            //用户名
                            val nickname = result.getString("nickName")
                            SpTool.saveNickname(nickname!!)
                            //id
                            val id = result.getString("id")
                            SpTool.saveUserId(id!!)
                            //手机号
                            try {
                                SpTool.saveMobile(et_mobile.text.toString())
                            } catch (e: Exception) {

                            }
                            if (type==1){
                                // 账号密码登录方式的标识
                                ToolData.getInstance().put(applicationContext, "ll", "1")
                                //头像
                                try {
                                    val headUrl = result.getString("headUrl")
                                    SpTool.saveHeadPortrait(headUrl!!)
                                } catch (e: Exception) {
                                    SpTool.saveHeadPortrait("asd1231asd/asdas")
                                }
                                //学号
                                val studentId = result.getString("studentId")
                                SpTool.saveStudentId(studentId!!)
                            }
                            if (type == 2) {
                                //是否为微信登陆
                                ToolData.getInstance().put(applicationContext, "weixin", "yes")
                                // 微信登录方式的标识
                                ToolData.getInstance().put(applicationContext, "ll", "2")
                                //用户名
                                val nickname = result.getString("nickName")
                                SpTool.saveNickname(nickname!!)
                                //学号
                                val studentId = result.getString("studentId")
                                // Unlike the password branch, studentId and headUrl for WeChat
                                // logins pass through LibUtils.confirmString before they are
                                // saved.
                                SpTool.saveStudentId(LibUtils.confirmString(studentId))
                                //头像
                                val headUrl = result.getString("headUrl")
                                SpTool.saveHeadPortrait(LibUtils.confirmString(headUrl))
                            }

                            // org.json's getString returns the text "null" for a JSON null, so
                            // that literal is checked along with an empty string. In both cases
                            // sex is saved as 1; otherwise the field is read again as an int.
                            val sex = result.getString("sex")
                            if (TextUtils.isEmpty(sex) || sex == "null") {
                                SpTool.saveSex(1)
                            } else {
                                SpTool.saveSex(result.getInt("sex"))
                            }
                                //登录状态
                                SpTool.saveLoginStatus(true)
                                //账号密码
                                ToolData.getInstance().put(applicationContext, "password", credential)

                                // Runs only after the token has been saved, because
                                // questionIndustryApi sends the stored token in its header.
                                questionIndustryApi()
                            bindAccountPush(result.getString("id"))//绑定到别名
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    override fun usedEventBus(): Boolean {
        return true
    }

    /**
     * 密码修改/注册成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun registeredSuccess(success: LoginRegisteredSuccessBus) {
        // Clearing the password makes its watcher set passwordFinish to false, so the login button
        // is disabled until a new password of 6 or more characters is typed.
        et_mobile.setText(success.mobile)
        et_password.setText("")
    }

    /**
     * 查询已购项目
     */
    private fun alreadyBoughtCategoryApi() {
        OkGo.get<String>("https://gateway-pro.app.example/order/v1/member/order/setmeal")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // A response carrying an x-authorize-token header is not read. The new token
                    // is stored and the same request is sent again, and only a response without
                    // that header goes on to the body.
                    val token = response!!.headers()["x-authorize-token"]
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        alreadyBoughtCategoryApi()
                        return
                    }
                    if (!verifyJson(response.body()))
                        return
                    val obj = JSONObject(response.body())
                    // An empty data array means nothing has been bought, so the industry chooser
                    // opens with true. Otherwise it opens with false.
                    if (obj.getJSONArray("data").length() == 0)
                        BrushChooseIndustryActivity.start(this@LoginActivity, true)
                    else { //用于标记已购项目
                        val buy = IsBuy()
                        buy.data = obj.getString("data")
                        // Posted as sticky, so a subscriber registered after this point, such as
                        // the screen opened next, still receives the raw data string.
                        EventBus.getDefault().postSticky(buy)
                        BrushChooseIndustryActivity.start(this@LoginActivity, false)
                    }
                    finish()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // If the exception or its message is null, the safe call followed by toString
                    // passes the text "null" to showError.
                    showError(response?.exception?.message.toString())
                }
            })
    }

    /**
     * 查询已选择的题库分类
     */
    private fun questionIndustryApi() {
        OkGo.get<String>("https://gateway-pro.app.example/question/v1/make/question/index/select/category")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // Uses the same token-refresh rule as alreadyBoughtCategoryApi: store the
                    // header's token, resend, and return.
                    val token = response!!.headers()["x-authorize-token"]
                    Log.d(TAG, "onSuccess: ${response.code()}")
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        questionIndustryApi()
                        return
                    }
                    if (!verifyJson(response.body()))
                        return
                    else {
                        // When data is missing or is not a JSON object (an array, for example),
                        // getJSONObject throws, and the catch handles it the same way as an empty
                        // result by querying bought items.
                        try {
                            val jsonObject= JSONObject(response.body()).getJSONObject("data")
                            if ((JSONObject(response.body()).getJSONObject("data").toString() == "[]" ||
                                        JSONObject(response.body()).getJSONObject("data").toString() == "" ||
                                        JSONObject(response.body()).getJSONObject("data").toString() == "null" ||
                                        JSONObject(response.body()).getJSONObject("data") == null)
                            ) {
                                STATA = false
                                alreadyBoughtCategoryApi()
                            } else {
                                // A category object exists, so its id and kztProductExaminationId
                                // are kept, the exam value is stored under "exam", and the user
                                // goes straight to MainActivity.
                                STATA = true
                                categoryId= jsonObject.getString("id")
                                ToolData.getInstance().put(this@LoginActivity.applicationContext, "exam", jsonObject.getString("kztProductExaminationId"))
                                MainActivity.start(this@LoginActivity)
                                finish()
                            }
                        } catch (e: Exception) {
                            STATA = false
                            alreadyBoughtCategoryApi()
                        }
                    }
                }

            })
    }

    /**
     * 绑定账号推送
     */
    private fun bindAccountPush(account: String) {
    }

    /**
     * 解绑别名账号推送
     */
    private fun unbindAccountPush() {
    }
}
