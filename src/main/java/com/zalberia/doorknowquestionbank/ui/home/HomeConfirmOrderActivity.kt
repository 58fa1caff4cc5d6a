/*
 * Shows a pending order and lets the user pay for it with Alipay, WeChat Pay, an activation code
 * or C coins. At start the order either comes as JSON in the intent or is built by the server from
 * a product list and set meal id; formatOrderBuild then fills the screen, sets the coin price and
 * picks which payment rows to show, while the C-coin balance is fetched alongside. The pay button
 * dispatches on payWay to one of three server calls, and the generic one returns SDK parameters
 * for Alipay (result back through mHandler) or WeChat (result back as an EventBus event). Each
 * successful payment path ends by showing PayResultPop, whose buttons lead back to MainActivity.
 * Each request first checks the response for a new token header; if there is one, it saves the
 * token and resends the same request before reading the body.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.alipay.sdk.app.PayTask
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.OrderPayInfo
import com.zalberia.doorknowquestionbank.bean.PayResult
import com.zalberia.doorknowquestionbank.bean.WeChatPayInfo
import com.zalberia.doorknowquestionbank.bean.bus.RefreshBrushBus
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.home.adapter.CheckedCourseAdapter
import com.zalberia.doorknowquestionbank.ui.widget.PayResultPop
import com.zalberia.doorknowquestionbank.wxapi.WeChatPayResultBus
import com.google.android.flexbox.FlexboxLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.squareup.picasso.Picasso
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.home_confirm_order_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Handles its own clicks as a View.OnClickListener; onClick routes each tap by view id.
 */
class HomeConfirmOrderActivity : BaseBackActivity(), View.OnClickListener {
    /**
     * C-coin balance parsed in cCoinTotalApi; onClick compares it against allCoin before the
     * C-coin channel may be selected.
     */
    private var coin_now = 0F
    /**
     * Order price times ten, set in formatOrderBuild; for a price of "19.90" this is 199.0.
     */
    private var coin_price = 0F
    private var allCoin = 0F

    // 支付方式
    private val payWayALiPay = 0
    /**
     * These channel ids also match the payType the server receives: prePaymentOrderApi sends
     * payWay as is (0 or 1), prePaymentOrdercode sends "2" and prePaymentOrderCoin sends "3".
     */
    private val payWayWeChat = 1
    private val payWayActivationCode = 2
    private val payWayCCoin = 3
    /**
     * Starts as Alipay, so changePayWay treats the Alipay row as the selected one until the user
     * picks another.
     */
    private var payWay = payWayALiPay

    //支付宝支付结果消息
    private val SDK_PAY_FLAG = 5
    /**
     * One lazily created popup, shared by the Alipay, WeChat, activation-code and C-coin success
     * paths.
     */
    private val resultPop: PayResultPop by lazy {
        PayResultPop(this)
    }
    /**
     * Read by the no-argument multipleSubjectSelectionApi, which returns at once while this is
     * null.
     */
    private var categoryIds: JSONArray? = null
    private val mAdapter: CheckedCourseAdapter by lazy {
        CheckedCourseAdapter(this, arrayListOf())
    }
    /**
     * Set by start and used by orderBuildApi, where it is parsed as a JSON array.
     */
    private val productList by lazy { intent.getStringExtra("PRODUCT_LIST") }
    private val setMealId by lazy { intent.getStringExtra("SET_MEAL_ID") }
    /**
     * courseId and state are the extras written by startByVideo.
     */
    private val courseId by lazy { intent.getStringExtra("COURSE_ID") }
    private val state by lazy { intent.getIntExtra("STATE", -1) }
    /**
     * Filled by formatOrderBuild; every pay request sends it, so a payment only makes sense after
     * the order has been built or read.
     */
    private var orderId = ""
    /**
     * Holds the order id that came back with the Alipay or WeChat pay parameters.
     */
    private var prePaymentOrder = ""
    private val fromOrder: Boolean by lazy {
        intent.getBooleanExtra("FROM_ORDER", false)
    }
    /**
     * Price text kept so the button label can be rebuilt when the user switches back to Alipay or
     * WeChat.
     */
    private var priceAllNow = ""
    /**
     * Created lazily with a null app id; check() and wechatPay use it.
     */
    private val mWXApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, null)
    }
    private val TAG = "weChatPay"
    /**
     * Either formats the order passed in by starting or asks the server to build one, then always
     * fetches the coin balance; both run as async requests, so the screen fills in whenever each
     * answer arrives.
     */
    override fun initialize() {
        initClick()
        if (fromOrder) {
            formatJsonFromOldOrder()
        } else {
            orderBuildApi()
        }
        cCoinTotalApi()
        resultPop.setOnClickListener(object : PayResultPop.OnClickListener {
            override fun click(i: Int) {
                // Popup button 1 opens MainActivity with 4; any other button first submits the
                // category id that formatSpecification stored under "hangyeid", and that request's
                // success opens MainActivity with 2.
                if (i == 1)
                    MainActivity.start(this@HomeConfirmOrderActivity, 4)
                else {
                    multipleSubjectSelectionApi(
                        ToolData.getInstance().get(
                            applicationContext,
                            "hangyeid",
                            ""
                        ).toString()
                    )
                }
            }

        })
        checked_course_recycler.layoutManager = FlexboxLayoutManager(this)
        checked_course_recycler.adapter = mAdapter

    }

    /**
     * Sends a one-element list holding the given category id, posts RefreshBrushBus so listeners
     * reload the question bank, then opens MainActivity with 2.
     */
    private fun multipleSubjectSelectionApi(data: String) {
        val categorys = JSONArray()
        categorys.put(data)
        val params = JSONObject()
        params.put("list", categorys)
        OkGo.post<String>("https://api.example/order/v1/select/category")
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .upJson(params)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    /*
                        token
                    */
                    val tokenStr = response.headers().get("x-authorize-token")
                    // A non-empty token header means the session token was renewed; it is saved
                    // and the same call is repeated with the same data, and the current body is
                    // skipped.
                    if (!TextUtils.isEmpty(tokenStr)) {
                        SpTool.saveToken(tokenStr!!)
                        multipleSubjectSelectionApi(data)
                        return
                    }
                    // When verifyJson rejects the body, no refresh event is posted and no
                    // navigation happens.
                    if (!verifyJson(response.body())) return
                    //刷新题库
                    EventBus.getDefault().post(RefreshBrushBus())
                    MainActivity.start(this@HomeConfirmOrderActivity, 2)
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.message().toString())
                }
            })
    }

    /**
     * Every payment row and the pay button report to onClick through this activity.
     */
    private fun initClick() {
        fl_aLiPay.setOnClickListener(this)
        fl_weChat.setOnClickListener(this)
        fl_activationCode.setOnClickListener(this)
        fl_cCoin.setOnClickListener(this)
        tv_pay.setOnClickListener(this)
    }

    /**
     * Selecting Alipay or WeChat restores the price label, the activation code row switches to an
     * activate label, and the coin row switches to an exchange label; tv_pay then pays using
     * whichever channel is current.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.fl_aLiPay -> {
                changePayWay(payWayALiPay)
                tv_pay.text = "￥" + priceAllNow + "确认支付"
            }
            R.id.fl_weChat -> {
                changePayWay(payWayWeChat)
                tv_pay.text = "￥" + priceAllNow + "确认支付"
            }
            R.id.fl_activationCode -> {
                changePayWay(payWayActivationCode)
                tv_pay.text = "立即激活"
            }
            R.id.fl_cCoin -> {
                // For example, a balance of 150 against an order of 199 coins shows the shortage
                // toast and leaves the current channel selected.
                if (coin_now < allCoin) {
                    ToastTool.show("C币不足")
                } else {
                    changePayWay(payWayCCoin)
                    tv_pay.text = "立即兑换"
                }

            }
            R.id.tv_pay -> {
                if (payWay == payWayActivationCode) {
                    val code = et_activationCode.text.toString()
                    // Trimming with it <= ' ' drops spaces and control characters at both ends, so
                    // input made only of blanks gets the "enter an activation code" toast and
                    // sends nothing.
                    val trim = code.trim { it <= ' ' }
                    if (trim == "") {
                        Toast.makeText(applicationContext, "请输入激活码", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        prePaymentOrdercode(trim)
                    }
                } else if (payWay == payWayCCoin) {
                    prePaymentOrderCoin()
                } else {
                    // Alipay and WeChat both go through the generic pay call with an empty code;
                    // the response branch chooses the SDK.
                    prePaymentOrderApi("")
                }
            }

        }
    }

    /**
     * Loads the user's C-coin balance, shows it in the coin row label and stores it in coin_now
     * for the check in onClick.
     */
    private fun cCoinTotalApi() {
        OkGo.get<String>("https://api.example/user/v1/coin/amount")
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {

                override fun onSuccess(response: Response<String>) {
                    /*
                         token
                     */
                    val tokenStr = response.headers().get("x-authorize-token")
                    // Here the retry depends on LibUtils.isNewToken accepting the header, not on a
                    // simple empty check as in the other requests.
                    if (LibUtils.isNewToken(tokenStr)) {
                        SpTool.saveToken(tokenStr!!)
                        cCoinTotalApi()
                        return
                    }
                    if (!verifyJson(response.body())) return
                    val responseJsonObject = JSONObject(response.body())
                    val datajson = responseJsonObject.getJSONObject("data")
                    coin_all.text = "C币兑换（C币：" + datajson.getString("currentUseCoin") + "）"
                    coin_now = datajson.getString("currentUseCoin").toFloat()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.exception?.message.toString())
                }
            })
    }

    /**
     * Receives the WeChat pay result on the main thread: code 1 shows the success popup and dims
     * the background, 3 shows a cancelled toast, 2 a failed toast, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wchatPayBus(bus: WeChatPayResultBus) {
        when (bus.code) {
            1 -> {
                resultPop.showAtLocation(tv_pay, Gravity.CENTER, 0, 0)
                LibUtils.setBackgroundAlpha(0.5f, this)
            }
            3 -> {
                ToastTool.show("取消支付")
            }
            2 -> {
                ToastTool.show("支付失败")
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.home_confirm_order_activity
    }

    override fun initTitle(): String {
        return "待支付订单"
    }

    /**
     * Returning true asks the base class to use EventBus for this screen, which wchatPayBus needs.
     */
    override fun usedEventBus(): Boolean {
        return true
    }

    /**
     * Reads the order JSON passed through starting and formats it the same way as an order just
     * built by the server.
     */
    private fun formatJsonFromOldOrder() {
        val json = intent.getStringExtra("JSON")
        formatOrderBuild(json ?: "")
    }

    /**
     * Returns at once when the channel is already selected; otherwise it unchecks the old row and
     * checks the new one, so exactly one image shows as checked.
     */
    private fun changePayWay(payWay: Int) {
        // 判断支付渠道与当前选中渠道是否一致
        if (this.payWay == payWay) return
        // 把之前选中渠道对应的图片更改为未选中图片
        if (this.payWay == payWayALiPay) {
            iv_aLiPay.setImageResource(R.mipmap.home_confirm_order_unchecked)
        } else if (this.payWay == payWayWeChat) {
            iv_weChat.setImageResource(R.mipmap.home_confirm_order_unchecked)
        } else if (this.payWay == payWayActivationCode) {
            iv_activationCode.setImageResource(R.mipmap.home_confirm_order_unchecked)
            // Leaving the activation code channel clears any typed code and hides the field, so a
            // later return starts with an empty field.
            et_activationCode.text = null
            et_activationCode.visibility = View.GONE
        } else if (this.payWay == payWayCCoin) {
            iv_cCoin.setImageResource(R.mipmap.home_confirm_order_unchecked)
        }
        // 更新当前支付渠道，并且把当前支付渠道对应的图片更改为选中图片
        this.payWay = payWay
        if (payWay == payWayALiPay) {
            iv_aLiPay.setImageResource(R.mipmap.home_confirm_order_checked)
        } else if (payWay == payWayWeChat) {
            iv_weChat.setImageResource(R.mipmap.home_confirm_order_checked)
        } else if (payWay == payWayActivationCode) {
            iv_activationCode.setImageResource(R.mipmap.home_confirm_order_checked)
            et_activationCode.visibility = View.VISIBLE
        } else if (payWay == payWayCCoin) {
            iv_cCoin.setImageResource(R.mipmap.home_confirm_order_checked)
        }
    }

    /**
     * Sends setMealId and the product list to the server, which builds the order; its "data"
     * string is then passed to formatOrderBuild.
     */
    private fun orderBuildApi() {
        val paramsMap = JSONObject()
        val products = JSONArray(productList)
        paramsMap.put("setMealId", setMealId)
        paramsMap.put("productList", products)
        OkGo.post<String>("https://api.example/order/v1/member/order/build")
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .upJson(paramsMap)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    //token
                    val tokenStr = response.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(tokenStr)) {
                        SpTool.saveToken(tokenStr!!)
                        orderBuildApi()
                        return
                    }
                    // If the build is rejected the activity closes, since there would be no order
                    // id to pay.
                    if (!verifyJson(response.body())) {
                        finish()
                        return
                    }
                    val responseJsonObject = JSONObject(response.body())
                    val json = responseJsonObject.getString("data")
                    formatOrderBuild(json)
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.exception?.message.toString())
                }
            })
    }

    /**
     * Reads one order JSON object, from the server or from the intent, and fills the order number,
     * time, image, name, summary and price.
     */
    private fun formatOrderBuild(json: String) {
        val responseJsonObject = JSONObject(json)
        orderId = responseJsonObject.getString("orderId")
        val skuList = responseJsonObject.getString("skuList")
        formatSpecification(skuList)
        tv_orderNumber.text = "订单编号：     $orderId"
        tv_createDate.text = "下单时间：     " + responseJsonObject.getString("createTime")
        Picasso.get().load(HttpConstant.imgFormat(responseJsonObject.getString("mobileHeadImg")))
            .error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).into(iv_product)
        tv_productName.text = responseJsonObject.getString("setmealName")
        tv_productSpecification.text = responseJsonObject.getString("summary")
        // The price text is shown with two decimals, so "19.9" displays as 19.90.
        val priceAll = responseJsonObject.getString("price").toFloat()
        tv_price.text = String.format("%.2f", priceAll)

        // C-coin cost is ten times the price; "19.90" becomes 199.0, shown in coin_pay and used as
        // allCoin.
        coin_price = responseJsonObject.getString("price").toFloat() * 10
        allCoin = coin_price
        coin_pay.text = "兑换本题库需" + coin_price + "C币"
        tv_pay.text = "￥" + responseJsonObject.getString("price") + "确认支付"
        priceAllNow = responseJsonObject.getString("price")
        // Channels are found by substring: "2" shows Alipay and WeChat, "1" the activation code,
        // "4" C coins; for "1,2" the first three rows and the activation-code divider appear,
        // while the coin row stays as it was.
        val paychannel = responseJsonObject.getString("paychannel")
        if (paychannel.contains("2")) {
            fl_aLiPay.visibility = View.VISIBLE
            fl_weChatLine.visibility = View.VISIBLE
            fl_weChat.visibility = View.VISIBLE
        }

        if (paychannel.contains("1")) {
            fl_activationCode.visibility = View.VISIBLE
            if (paychannel.contains("2")) {
                // A divider is shown only when a row is shown above this one.
                fl_actionCodeLine.visibility = View.VISIBLE
            }
        }
        if (paychannel.contains("4")) {
            fl_cCoin.visibility = View.VISIBLE
            if (paychannel.contains("2") || paychannel.contains("1")) {
                fl_cCoinLine.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Turns the SKU array into spec names for the checked-course list and stores each SKU's
     * category id under "hangyeid".
     */
    @SuppressLint("SetTextI18n")
    private fun formatSpecification(json: String?) {
        val jsonArray = JSONArray(json)
        val arrayList = ArrayList<String?>()
        var j0 = 0
        val length0 = jsonArray.length() - 1
        while (j0 <= length0) {
            val responseJsonObject = jsonArray.getJSONObject(j0++)
            arrayList.add(responseJsonObject.getString("specName"))
            // Each loop pass overwrites the same key, so with several SKUs the stored id is the
            // last SKU's categoryId.
            ToolData.getInstance().put(
                applicationContext, "hangyeid",
                responseJsonObject.getString("categoryId")
            )
        }
        mAdapter.setNewData(arrayList)
    }

    /**
     * Asks the server for pay parameters for orderId using the current channel; on Alipay the
     * "data" string is parsed with fastjson into OrderPayInfo, on WeChat "orderId" and "payInfo"
     * are copied into a WeChatPayInfo.
     */
    private fun prePaymentOrderApi(code: String) {
        val paramsMap = JSONObject()
        paramsMap.put("code", code)
        paramsMap.put("orderId", orderId)
        paramsMap.put("payType", payWay)
        OkGo.post<String>("https://api.example/order/v1/app/pay/pay")
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .upJson(paramsMap)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    //token
                    val tokenStr = response.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(tokenStr)) {
                        SpTool.saveToken(tokenStr!!)
                        prePaymentOrderApi(code)
                        return
                    }
                    if (!verifyJson(response.body())) return
                    val responseJsonObject = JSONObject(response.body())
                    // Any other channel value leaves the response unused here; activation code and
                    // C coins have their own requests.
                    if (payWay == payWayALiPay) {
                        val data = responseJsonObject.getString("data")
                        val aliOrderPayInfo =
                            JSON.parseObject(data, OrderPayInfo::class.java) as OrderPayInfo<String>
                        aliPay(aliOrderPayInfo)
                    } else if (payWay == payWayWeChat) {
                        val weChatPayInfo = WeChatPayInfo()
                        weChatPayInfo.orderId =
                            responseJsonObject.getJSONObject("data").getString("orderId")
                        val payInfo = responseJsonObject.getJSONObject("data").getString("payInfo")
                        weChatPayInfo.payInfo =
                            JSON.parseObject(payInfo, WeChatPayInfo.PayInfoBean::class.java)
                        wechatPay(weChatPayInfo)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.exception?.message.toString())
                }
            })
    }

    /**
     * Pays the order with an activation code; a response code of "1" shows the success popup, any
     * other code shows the server's message as a toast.
     */
    private fun prePaymentOrdercode(code: String) {
        val paramsMap = JSONObject()
        paramsMap.put("code", code)
        paramsMap.put("orderId", orderId)
        paramsMap.put("payType", "2")
        OkGo.post<String>("https://api.example/order/v1/app/pay/codepay")
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .upJson(paramsMap)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    //token
                    val tokenStr = response.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(tokenStr)) {
                        SpTool.saveToken(tokenStr!!)
                        prePaymentOrdercode(code)
                        return
                    }
                    if (!verifyJson(response.body())) return
                    val responseJsonObject = JSONObject(response.body())
                    if (responseJsonObject.getString("code") == "1") {
                        resultPop.showAtLocation(tv_pay, Gravity.CENTER, 0, 0)
                        LibUtils.setBackgroundAlpha(0.5f, this@HomeConfirmOrderActivity)
                    } else {
                        val message = responseJsonObject.getString("message")
                        ToastTool.show(message)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.exception?.message.toString())
                }
            })
    }

    /**
     * Pays the order with C coins, sending an empty code; success and failure are handled as in
     * prePaymentOrdercode.
     */
    private fun prePaymentOrderCoin() {
        val paramsMap = JSONObject()
        paramsMap.put("code", "")
        paramsMap.put("orderId", orderId)
        paramsMap.put("payType", "3")
        OkGo.post<String>("https://api.example/order/v1/app/pay/ccoinpay")
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .upJson(paramsMap)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    //token
                    val tokenStr = response.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(tokenStr)) {
                        SpTool.saveToken(tokenStr!!)
                        prePaymentOrderCoin()
                        return
                    }
                    if (!verifyJson(response.body())) return
                    val responseJsonObject = JSONObject(response.body())
                    if (responseJsonObject.getString("code") == "1") {
                        resultPop.showAtLocation(tv_pay, Gravity.CENTER, 0, 0)
                        LibUtils.setBackgroundAlpha(0.5f, this@HomeConfirmOrderActivity)
                    } else {
                        // optString returns an empty string when "message" is missing, so the
                        // toast is empty rather than throwing.
                        val message = responseJsonObject.optString("message")
                        ToastTool.show(message)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.exception?.message.toString())
                }
            })
    }

    /**
     * Handler created with the activity, so Alipay results posted from the worker thread in aliPay
     * are handled on the main thread.
     */
    private val mHandler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            // Only messages tagged with SDK_PAY_FLAG are treated as Alipay results; the result map
            // is wrapped in PayResult, which decides success.
            if (msg.what == SDK_PAY_FLAG) {
                val payResult = PayResult(msg.obj as Map<String, String>)
                if (payResult.isSuccessful()) {
                    resultPop.showAtLocation(tv_pay, Gravity.CENTER, 0, 0)
                    LibUtils.setBackgroundAlpha(0.5f, this@HomeConfirmOrderActivity)
                } else {
                    ToastTool.show("支付失败")
                }
            }
        }
    }

    //返回值true，调起微信支付；否则不调起
    private fun check(): Boolean {
        // Logs whether WeChat is installed and whether its supported API level reaches the fixed
        // minimum used by check.
        Log.i(TAG, "check: ${mWXApi.isWXAppInstalled} ; ${mWXApi.wxAppSupportAPI >= 570425345}")
        // Both must hold before wechatPay builds a request.
        return mWXApi.isWXAppInstalled == true && mWXApi.wxAppSupportAPI >= 570425345
    }

    //调起微信支付
    fun wechatPay(payInfo: WeChatPayInfo) {
        // Stops with a toast when check fails, so no request is sent to WeChat.
        if (!check()) {
            ToastTool.show("当前版本过低或未安装微信客户端")
            return
        }
        // Copies each server-provided field into a PayReq and sends it; the result arrives later
        // as a WeChatPayResultBus event in wechatPayBus.
        prePaymentOrder = payInfo.orderId
        val weChatInfo = payInfo.payInfo
            val request = PayReq()
            request.appId = weChatInfo.appid
            request.nonceStr = weChatInfo.noncestr
            request.packageValue = weChatInfo.packageValue
            request.partnerId = weChatInfo.partnerid
            request.prepayId = weChatInfo.prepayid
            request.timeStamp = weChatInfo.timestamp
            request.sign = weChatInfo.sign
            Log.d(TAG, "wechatPay: ${request.sign} ${request.packageValue } ${request.partnerId}")
            mWXApi.sendReq(request)
    }

    //支付宝支付
    fun aliPay(payInfo:OrderPayInfo<String>) {
        // Runs PayTask.payV2 on a new thread, since the call blocks until the user finishes in
        // Alipay, and passes its result map back to the main thread.
        prePaymentOrder = payInfo.orderId
        val orderInfo = payInfo.payInfo

        // 必须异步调用
        val payThread = Thread(Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            // what is set to SDK_PAY_FLAG so mHandler can tell this result from other messages.
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        })
        payThread.start()
    }

    /*
        提交多选专题后刷新题库并回到主页
     */
    private fun multipleSubjectSelectionApi() {
        // Without category ids there is nothing to submit, so nothing happens.
        if (categoryIds == null){
            return
        }
        val params = JSONObject()
        params.put("list", categoryIds)
        OkGo.post<String>("https://api.example/order/v1/select/category")
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .upJson(params)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    /*
                        token
                    */
                    val tokenStr = response.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(tokenStr)) {
                        SpTool.saveToken(tokenStr!!)
                        multipleSubjectSelectionApi()
                        return
                    }
                    if (!verifyJson(response.body())) return
                    //刷新题库
                    EventBus.getDefault().post(RefreshBrushBus())
                    // After a successful submit the default category status is saved as true, the
                    // question bank refresh is posted, and MainActivity opens before this screen
                    // finishes.
                    SpTool.saveDefaultCategoryStatus(true)
                    MainActivity.start(this@HomeConfirmOrderActivity)
                    finish()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.message().toString())
                }
            })
    }


    companion object {
        /**
         * Opens the screen for a new order built from a product list and set meal id;
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start it.
         */
        fun start(context: Context, productList: String, setMealId: String) {
            val intent = Intent(context, HomeConfirmOrderActivity::class.java)
            intent.putExtra("PRODUCT_LIST", productList)
            intent.putExtra("SET_MEAL_ID", setMealId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Opens the screen for an existing order; fromOrder true makes initialize format the given
         * JSON instead of building a new order.
         */
        fun starting(context: Context, json: String, fromOrder: Boolean) {
            val intent = Intent(context, HomeConfirmOrderActivity::class.java)
            intent.putExtra("JSON", json)
            intent.putExtra("FROM_ORDER", fromOrder)
            context.startActivity(intent)
        }

        /**
         * Passes a course id and state; with neither product list nor FROM_ORDER set, initialize
         * takes the order-build path.
         */
        fun startByVideo(context: Context, courseId: String, state: Int) {
            val intent = Intent(context, HomeConfirmOrderActivity::class.java)
            intent.putExtra("COURSE_ID", courseId)
            intent.putExtra("STATE", state)
            context.startActivity(intent)
        }
    }
}
