/*
 * Shows the order page for one course and walks it through order creation and payment by Alipay or
 * WeChat Pay. In mode 0 the page loads the course detail and the user's default address itself; in
 * mode 1 a sticky order event supplies an existing order and its address. The pay button either
 * creates an order first or reuses the existing one, then requests a pay signature, and the chosen
 * adapter row decides which SDK gets it. Network results come back through handlerRespSuccess,
 * which dispatches on request code. Alipay results return through a main-thread Handler and WeChat
 * results through EventBus. Both lead to SendServerCallback.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ActivityUtils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.Tools.PicassoUtils
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity2
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.bamUI.BamButton
import com.zalberia.doorknowquestionbank.tool.constant.ConstantPlayParameter
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog
import com.zalberia.doorknowquestionbank.bean.PayResult as AliPayResult
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.StudyMenuActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.MineOrderPayAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.TagsAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.AliPayBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.IsBuyBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.RefreshMessageList
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.WXPayBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.MineOrderBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.OrderBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.SkuBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.AddressBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.OrderListBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.PaySuccessDialog
import com.zalberia.doorknowquestionbank.ui.mine.tools.WXPayTool
import com.zalberia.doorknowquestionbank.wxapi.WeChatPayResultBus
import com.google.gson.Gson
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class PayforActivity : BaseCompatActivity2() {

    companion object{
        //构建启动器
        fun start(context: Context, defaultCourseId: String, Type: Int) {
            // Always puts Type 0 in the intent, the mode in which onCreate itself requests the
            // course detail and the default address.
            val intent = Intent(context, PayforActivity::class.java)
            intent.putExtra("courseId", defaultCourseId)
            intent.putExtra("Type", 0)
            context.startActivity(intent)
        }

        /**
         * Opens the page in Type 1 mode, which skips NoCreate, so course detail and address come
         * from the sticky order event that IsCeate receives.
         */
        fun startCreate(
            context: Context,
            courseId: String
        ) {
            val intent = Intent(context, PayforActivity::class.java)
            intent.putExtra("Type", 1)
            intent.putExtra("courseId", courseId)
            context.startActivity(intent)
        }

    }

    /**
     * Starts as the intent's course id, but IsCeate overwrites it with the first order detail's
     * entityId. It is the id later handed to StudyMenuActivity.
     */
    private var CourseIds: String = ""
    /**
     * Set once SendServerCallback runs, so a further tap on pay only shows a toast and closes the
     * page.
     */
    private var PayState: Boolean = false
    /**
     * Filled by IsBuyCourse with the remaining days of an owned course.
     */
    private var day: Int = 0

    /**
     * Created on first use and passed to WXPayTool when WeChat Pay is the checked row.
     */
    private val mWXApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, null) }//微信支付核心API

    /**
     * 订单列表适配器
     */
    private val mAdapter: MineOrderPayAdapter by lazy { MineOrderPayAdapter(this, ArrayList()) }

    /**
     * 标签列表适配器
     */
    private val mTagsAdapter: TagsAdapter by lazy { TagsAdapter(this, ArrayList()) }

    /**
     * 存放当前位置
     */
    private var pos: Int = 0


    /**
     * 课程id
     */
    private val CourseId by lazy { intent.getStringExtra("courseId") }
    private val type by lazy { intent.getIntExtra("Type", 0) }
    private val OrderId by lazy { intent.getStringExtra("OrderId") }

    /**
     * 存放地址
     */
    private var address: AddressBean = AddressBean()

    //请求判断是否有地址
    private val UserHaveDefaultCode = 99999

    //请求课程内容
    val GetClassDetail = 19874632

    //创建订单
    val CreateOrder = 1999

    //创建支付签名
    val GetPaySignCode = 15454

    /**
     * 存放订单信息
     */
    var Orderbean: OrderBean = OrderBean()

    /**
     * 订单是否已创建
     */
    var OrderIsCreate: Boolean = false

    /**
     * Layout is set before EventBus registration because sticky events are delivered during
     * register(), and IsCeate and updata call findViewById at that point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_order)

        EventBus.getDefault().register(this)

        NoObject()

        //设置布局管理器
        val mRecyclerView = findViewById<RecyclerView>(R.id.pay_recycle)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter

        // Everything after this check depends on a course id, so a launch without one ends here.
        // The sticky handlers may already have run inside register().
        if (CourseId == null) {
            ToastTool.show("资源CourseID不可为null")
            finish()
            return
        }
        CourseIds = CourseId!!

        //请求判断是否有默认地址
        if (type == 0) {
            // Only mode 0 loads the detail and address here; mode 1 gets them from IsCeate.
            NoCreate() //无订单创建
        }

        //刷新标签
        findViewById<RecyclerView>(R.id.TagRecycle).adapter = mTagsAdapter

        // init_data fills the adapter before onclick installs listeners that index rows 0 and 1.
        init_data()

        onclick()
    }

    /**
     * 无实物问题销售对话框
     */
    private fun NoObject() {
        // Greys the address area and tells the user that nothing will be posted. Both dialog
        // buttons do nothing beyond closing it.
        findViewById<FrameLayout>(R.id.address_layout).setBackgroundResource(R.color.home_bottom_normal_color)

        TipsShowDialog(this, object : TipsShowDialog.ApproveDialogHelper {
            override fun cancel() {
            }

            override fun detailText(): String {
                return "该课程不涉及实物资料邮寄"
            }

            override fun go() {

            }

            override fun titleText(): String {
                return "购买提示"
            }
        }).show()
    }

    /**
     * 无订单创建情况
     */
    private fun NoCreate() {
        // Sends two independent requests whose results reach handlerRespSuccess as GetClassDetail
        // and UserHaveDefaultCode. The address lookup uses the "id" value stored in ToolData.
        val map = HashMap<String, String>()
        map["tagDetail"] = "true"
        GETParams(
            this, GetClassDetail,
            "https://gateway.example/app-api/v3/api/kc/course/detail/$CourseId", GetClassDetail,
            map,true
        )
        GET(
            this, UserHaveDefaultCode,
            "https://gateway.example/app-api/v3/api/address/default/${ToolData.getInstance()
                .get(this, "id", "")}", UserHaveDefaultCode,
            true
        )
    }

    /**
     * 订单内容创建
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun IsCeate(bus: OrderListBean.ObjectBean){
        // Marks the order as existing, so buy() skips create-order and asks straight for a pay
        // signature for Orderbean.id.
        OrderIsCreate = true
        CourseIds = bus.orderDetail!![0].entityId!!
        // A null in payModel or addressModel throws from !!, and the catch shows the "no address"
        // view. Fields assigned before the throw keep their values, including Have = true.
        try {
            address.Have = true
            //初始化订单ID
            Orderbean.id = bus.payModel!!.orderId
            // 成功获取地址
            address.id = bus.addressModel!!.id!!
            address.user_name = bus.addressModel!!.consignee!!
            address.user_phone = bus.addressModel!!.mobile!!
            address.address = bus.addressModel!!.fullAddr!!
            findViewById<TextView>(R.id.centerveiew).visibility = View.GONE
            findViewById<TextView>(R.id.address_name).text = address.user_name
            findViewById<TextView>(R.id.phone).text = address.user_phone
            findViewById<TextView>(R.id.address_detail).text = address.address
        }catch (e:Exception){
            findViewById<TextView>(R.id.centerveiew).visibility = View.VISIBLE
        }

        val map: MutableMap<String, String> = HashMap()
        map["tagDetail"] = "true"
        GETParams(
            this, GetClassDetail,
            "https://gateway.example/app-api/v3/api/kc/course/detail/${bus.courseId}", GetClassDetail,
            map,true
        )
    }

    /**
     * 更新地址
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updata(bus: AddressBean) {
        // With an order already created, the new address is sent to the server as an
        // address-change for that order, and the reply (code 1011) is ignored.
        if (OrderIsCreate){
            val obj = JSONObject()
            obj.put("orderId", Orderbean.id)
            obj.put("addressId", bus.id)
            POST(this, 1011, "https://gateway.example/app-api/v3/api/cu/order/address-change", obj, 1011, true)
            findViewById<TextView>(R.id.centerveiew).visibility = View.GONE
            findViewById<TextView>(R.id.address_name).text = address.user_name
            findViewById<TextView>(R.id.phone).text = address.user_phone
            findViewById<TextView>(R.id.address_detail).text = address.address
            address.Have = true
            return
        }

        // Without an order, an empty or null id clears the display and sets Have false. Otherwise
        // the event object itself replaces the stored address.
        if (bus.id.isNullOrEmpty()) {
            findViewById<TextView>(R.id.centerveiew).visibility = View.VISIBLE
            findViewById<TextView>(R.id.address_name).text = ""
            findViewById<TextView>(R.id.phone).text = ""
            findViewById<TextView>(R.id.address_detail).text = ""

            address.Have = false
            return
        } else {
            findViewById<TextView>(R.id.centerveiew).visibility = View.GONE
            address = bus
            address.Have = true
            findViewById<TextView>(R.id.address_name).text = address.user_name
            findViewById<TextView>(R.id.phone).text = address.user_phone
            findViewById<TextView>(R.id.address_detail).text = address.address
        }
    }

    override fun handlerRespSuccess(reqcode: Int, response: String?) {
        super.handlerRespSuccess(reqcode, response)
        // The response's "object" is either JSON null or the default address.
        if (reqcode == UserHaveDefaultCode) {   //是否有默认地址
            val object1 = JSONObject(response).getString("object")
            // org.json's getString turns a JSON null into the text "null", which is why this
            // compares against that string.
            if (object1 == "null"){
                findViewById<TextView>(R.id.centerveiew).visibility = View.VISIBLE
                findViewById<TextView>(R.id.address_name).text = ""
                findViewById<TextView>(R.id.phone).text = ""
                findViewById<TextView>(R.id.address_detail).text = ""

                address.Have = false
            } else {
                address.Have = true
                findViewById<TextView>(R.id.centerveiew).visibility = View.GONE
                val array = JSONObject(response).getJSONObject("object")
                address.id = array.getString("id")
                address.address = array.getString("fullAddr")
                address.districtID = array.getString("province")     //获取省份编号
                address.urbanID = array.getString("urban")             //市区编号
                address.provinceID = array.getString("district")              //获取的省市区有歧义
                address.provinceName = array.getString("provinceName")        //获取省份文字
                address.urbanName = array.getString("urbanName")              //市区文字
                address.districtName = array.getString("districtName")      //街道文字
                address.user_name = array.getString("consignee")
                address.user_phone = array.getString("mobile")
                findViewById<TextView>(R.id.address_name).text = address.user_name
                findViewById<TextView>(R.id.phone).text = address.user_phone
                findViewById<TextView>(R.id.address_detail).text = address.address
                return
            }
        }else if (reqcode == 1011){
            //修改地址的结果无需处理
        }else if (reqcode == GetClassDetail) {         //获取课程内容
            // Parses the course detail, lists its tag names for the tag row, then fills the course
            // card.
            val skubean: SkuBean = Gson()
                .fromJson(
                    JSONObject(response).getString("object")
                    , SkuBean::class.java
                )

            val list: MutableList<String> = ArrayList()
            var bean: SkuBean.TagCodesBean
            // Every tag must have a name, because a null name or a null tagCodes list throws here.
            for (i in skubean.tagCodes!!.indices) {
                bean = (skubean.tagCodes!![i] as SkuBean.TagCodesBean?)!!
                list.add(bean.name!!)
            }

            mTagsAdapter.setNewData(list)
            AddCard(skubean)
        }else if (reqcode == CreateOrder){      //创建订单
            // A successful create-order gives the order id used for the signature request.
            // OrderIsCreate is set, so a repeated pay tap asks only for a new signature.
            Log.d("order",JSONObject(response).getString("object"))
            Orderbean = Gson().fromJson(JSONObject(response).getString("object"),OrderBean::class.java)
            val map = HashMap<String,String>()
            map["orderId"] = Orderbean.id!!
            map["aType"] = "app"
            map["paymentChannel"] = "phone"
            // Row 0 is Alipay and row 1 is WeChat. If row 1 were also checked, its value would
            // win. If neither is checked (row 2 selected), no type is sent.
            if ((mAdapter.data[0] as MineOrderBean).is_check_pay) {
                map["type"] = "cstk_alipay"
            }
            if ((mAdapter.data[1] as MineOrderBean).is_check_pay) {
                map["type"] = "cstk_weixin"
            }
            OrderIsCreate = true
            /*获取支付签名*/ GETParams(
                this,GetPaySignCode,"https://gateway.example/app-api/v3/api/cu/pay/sign",GetPaySignCode,map,true
            )
        }else if (reqcode == GetPaySignCode){

            // The same row check picks how "object" is parsed: an AliPayBean goes to aliPay, a
            // WXPayBean goes to WXPayTool.
            Log.d("GetPaySignCode",JSONObject(response).getString("object"))
            if ((mAdapter.data[0] as MineOrderBean).is_check_pay) {
                val bean: AliPayBean = Gson()
                    .fromJson(
                        JSONObject(response).getString("object"), AliPayBean::class.java
                    )
                aliPay(bean)
            }
            if ((mAdapter.data[1] as MineOrderBean).is_check_pay) {
                val bean: WXPayBean = Gson()
                    .fromJson(
                        JSONObject(response).getString("object"), WXPayBean::class.java
                    )

               WXPayTool.wechatPay(bean,mWXApi)
            }
        }
    }

    /**
     * 交易
     */
    private fun onclick() {

        // Radio-style selection. Starting at pos 0, tapping row 1 checks 1, unchecks 0 and sets
        // pos to 1. Tapping the current row does nothing, and once pos is 3 all taps are ignored.
        mAdapter.setOnItemClickListener { position ->

            if (pos != 3 && position != pos) {
                check(position);
                defaultcheck(pos)
                pos = position

                mAdapter.notifyDataSetChanged()
            } else {
                return@setOnItemClickListener
            }

            // Picking row 2 inserts an edit item at index 3. Picking any other row removes it, and
            // the catch ignores the failure when index 3 doesn't exist.
            if (position == 2){
                add_edit()
            }else{
                try {
                    mAdapter.removeItem(3)
                }catch (e:Exception){

                }
            }
        }
        findViewById<LinearLayout>(R.id.check_address).setOnClickListener {
        }
        val pay = findViewById<BamButton>(R.id.pay)
        pay.closeSuperb()
        // The result of IsBuyCourse is not checked, so buy() runs on every tap until PayState is
        // set.
        pay.setOnClickListener {        //点击事件
            if (PayState){
                ToastTool.show("您已经付款了哦！")
                finish()
                return@setOnClickListener
            }

            IsBuyCourse()
            buy()
        }
    }

    private fun buy(){
        //创建订单
        if (OrderIsCreate){
            // Same signature request as after create-order, built for the order that already
            // exists.
            val map = HashMap<String,String>()
            map["orderId"] = Orderbean.id!!
            map["aType"] = "app"
            map["paymentChannel"] = "phone"
            if ((mAdapter.data[0] as MineOrderBean).is_check_pay) {
                map["type"] = "cstk_alipay"
            }
            if ((mAdapter.data[1] as MineOrderBean).is_check_pay) {
                map["type"] = "cstk_weixin"
            }

            GETParams(this,GetPaySignCode,"https://gateway.example/app-api/v3/api/cu/pay/sign",GetPaySignCode,map,true)
            return
        }

        // Creates a one-item order for the intent's course. The course id is given both at the top
        // level and in a single "details" entry with count 1, and the reply comes back as
        // CreateOrder.
        val obj = JSONObject()
        val array = JSONArray()
        val obj1 = JSONObject()
        obj1.put("entityId", CourseId)
        obj1.put("entityType", "course")
        obj1.put("totalCount", 1)
        array.put(obj1)

        obj.put("remark", "android")
        obj.put("addressId",address.id)
        obj.put("entityType", "course")
        obj.put("entityId", CourseId)
        obj.put("totalCount", 1)
        obj.put("details", array)

        POST(this,CreateOrder,"https://gateway.example/app-api/v3/api/cu/order/create-order",obj,CreateOrder,true)
    }

    /**
     * 判断是否是购买课程
     */
    private fun IsBuyCourse(): Boolean {
        // Searches the shared list for this course. It returns true and stores the days only when
        // the entry has surplusDay above 0. With a list of size 2, it checks i = 0, then i = 1,
        // and stops when k reaches 2.
        if (ConstantPlayParameter.IsBuyCourse.size <= 0) {
            return false
        }
        if (0 <= ConstantPlayParameter.IsBuyCourse.size - 1) {
            var i = 0
            do {
                val k = i + 1
                val bean: IsBuyBean =
                    ConstantPlayParameter.IsBuyCourse[i]
                if (bean.courseId == CourseId) {
                    if (bean.surplusDay > 0) {
                        day = bean.surplusDay
                        return true
                    }
                }
                if (k > ConstantPlayParameter.IsBuyCourse.size - 1) {
                    break
                }
                i = k
            } while (true)
        }
        return false
    }

    /**
     * 添加课程信息
     */
    private fun AddCard(skubean: SkuBean) {
        // A null icon or a failed image load is swallowed, so the title and prices still appear.
        // Icons that are already complete URLs are used as they are; others are prefixed with
        // IMG_HOST.
        try {
            PicassoUtils.loadfilletUrl(
                if (HeaderToP.judgeHeader(skubean.icon!!)) {     //如果是完整的icon，直接加载
                    skubean.icon!!
                } else {
                    HttpConstant.IMG_HOST + skubean.icon
                }, findViewById(R.id.home_push_item_one_img), R.drawable.theme_color_bg
            )
        } catch (e: Exception) {
        }
        findViewById<TextView>(R.id.home_push_item_one_title).text = skubean.name
        findViewById<TextView>(R.id.home_push_item_one_price).text = "￥" + skubean.price
        findViewById<TextView>(R.id.ActualPrice).text = "￥" + skubean.price
        findViewById<LinearLayout>(R.id.push_item_one).visibility = View.VISIBLE

    }

    /**
     * 添加编辑项
     */
    private fun add_edit() {

        // Uses the adapter's item_child view type, which makes row 3 render as the edit item.
        val item = MineOrderBean()

        item.viewType = mAdapter.item_child

        mAdapter.addItem(3,item)//添加到脚标

    }

    /**
     * Only sets the flag; the caller refreshes the adapter.
     */
    private fun check(pos: Int) {
        (mAdapter.data[pos] as MineOrderBean).is_check_pay = true
    }

    private fun defaultcheck(pos: Int) {
        (mAdapter.data[pos] as MineOrderBean).is_check_pay = false
    }

    private fun init_data() {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "支付订单"

        // Rows are built in a fixed order, Alipay at 0 (checked by default, matching pos 0) and
        // WeChat at 1. The indices are hard-coded elsewhere in this class.
        val list = ArrayList<MineOrderBean>()

        var bean = MineOrderBean()
        bean.is_check_pay = true
        bean.pay_name = "支付宝支付"
        bean.fudai = "推荐有支付宝账号的用户使用"
        list.add(bean)

        bean = MineOrderBean()
        bean.pay_name = "微信支付"
        bean.fudai = "简单快捷，推荐使用"
        list.add(bean)

        mAdapter.setNewData(list)

    }

    /**
     * 支付返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun check(bus: WeChatPayResultBus) {
        // Only a WeChat success reports to the server and opens the success dialog; failure and
        // cancel just show a toast.
        when(bus.code){
            WeChatPayResultBus.Success->{
                ToastTool.show("支付成功")
                SendServerCallback()
            }
            WeChatPayResultBus.Fail->{
                ToastTool.show("支付失败")
            }
            WeChatPayResultBus.Cancle->{
                ToastTool.show("取消支付")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 支付方法
     */
    private val SDK_PAY_FLAG: Int = 5
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can touch the UI and start dialogs.
     */
    private val mHandler = object:Handler() {
        override fun handleMessage(msg:Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // payV2 returns its result as a string map, which the PayResult bean reads to
                    // decide success.
                    val payResult = AliPayResult(msg.obj as Map<String, String>)
                    if (payResult.isSuccessful()) {
                        ToastTool.show("支付成功")
                        SendServerCallback()
                    } else {
                        ToastTool.show("支付失败")
                    }
                }
            }
        }
    }

    fun aliPay(payInfo:AliPayBean){
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
        // sent back to mHandler under SDK_PAY_FLAG.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(payInfo.body, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * 发送回调请求
     */
    fun SendServerCallback(){
        // Reports the payment for Orderbean.id without a loading indicator. Then it sets PayState
        // and opens a success dialog over a dimmed window.
        val map = HashMap<String,String>()
        map["orderId"] = Orderbean.id!!

        GETParams(this,132215,"https://gateway.example/app-api/v3/api/cu/pay/pre-success",132215,map,false)
        PayState = true
        // Window alpha drops to 0.6 while the dialog is up; each dialog button sets it back to 1.
        val lp = window.attributes
        lp.alpha = 0.6f
        window.setAttributes(lp)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val dialog = PaySuccessDialog(this)
        dialog.setCancelable(false)
        // Clears the whole activity stack and opens MainActivity with argument 1.
        dialog.setLeftOnclickListener(object :PaySuccessDialog.onLeftOnclickListener{
            override fun onClick() {
                ActivityUtils.finishAllActivities()
                MainActivity.start(this@PayforActivity, 1)
                dialog.dismiss()
                finish()
                lp.alpha = 1f
                window.setAttributes(lp)
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }

        })
        // Opens the study menu with the displayed course title and CourseIds, which in mode 1 is
        // the order's entityId.
        dialog.setRightOnclickListener(object :PaySuccessDialog.onRightOnclickListener{
            override fun onClick() {
                StudyMenuActivity.start(this@PayforActivity,
                    findViewById<TextView>(R.id.home_push_item_one_title).text.toString(),
                    CourseIds)

                dialog.dismiss()
                finish()
                lp.alpha = 1f
                window.setAttributes(lp)
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }

        })
        // The dialog is not cancelable and back is consumed, so a button is the only way out.
        // Other keys go to the activity's onKeyDown.
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                return@OnKeyListener true
            } else {
                return@OnKeyListener super.onKeyDown(keyCode, event)
            }
        })
        dialog.show()
        // Posted after the dialog appears, for subscribers that refresh a message list.
        EventBus.getDefault().post(RefreshMessageList())
    }

}
