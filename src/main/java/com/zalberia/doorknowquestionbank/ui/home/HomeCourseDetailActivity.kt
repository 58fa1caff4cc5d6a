/*
 * Shows one set-meal's details: it reads SET_MEAL_ID from the launching intent, fetches the
 * customer link and the detail, then fills the tag, type and specification lists, the image, the
 * introduction page and the price bar. detailApi is the only loader, and picking another type item
 * replaces setMealId and calls it again. formatSpecification rebuilds the shared data list and
 * sTagAdapter, which hold the selection state read by getPrice, price_buy and the buy and trial
 * flows. Every request sends the stored token. If the response carries a new x-authorize-token
 * header, the token is saved and the same request is repeated.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.bus.RefreshBrushBus
import com.zalberia.doorknowquestionbank.bean.home.HomeCourseDetailSubjectBean
import com.zalberia.doorknowquestionbank.bean.home.HomeCourseDetailTypeBean
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.QQTool
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeCourseDetailLabelAdapter
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeCourseDetailSubjectAdapter
import com.zalberia.doorknowquestionbank.ui.home.adapter.HomeCourseDetailTypeAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.squareup.picasso.Picasso
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import kotlinx.android.synthetic.main.home_course_detail_activity.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class HomeCourseDetailActivity : BaseBackActivity(), View.OnClickListener {
    /**
     * Starts as the intent extra and is replaced when a different type item is tapped. It is sent
     * in every detailApi body and passed to the order screen together with the chosen product ids.
     */
    private var setMealId = ""

    /**
     * Each of the three adapters is created empty on first access in initialize and refilled with
     * setNewData when a detail response arrives.
     */
    private val tagAdapter: HomeCourseDetailLabelAdapter by lazy {
        HomeCourseDetailLabelAdapter(this, mutableListOf())
    }

    private val typeAdapter: HomeCourseDetailTypeAdapter by lazy {
        HomeCourseDetailTypeAdapter(this, mutableListOf())
    }
    private val specificationAdapter: HomeCourseDetailSubjectAdapter by lazy {
        HomeCourseDetailSubjectAdapter(this, mutableListOf())
    }

    override fun initLayout(): Int = R.layout.home_course_detail_activity

    override fun initTitle(): String = ""

    /**
     * Stays empty until GetLinkQQ succeeds, and the customer button shows a "loading" toast while
     * it is empty.
     */
    private var LinkQQ: String = ""
    /**
     * setMealId must be read from the intent before detailApi("") runs, because detailApi puts it
     * in the request body. GetLinkQQ runs first but is asynchronous, so its result can arrive at
     * any point.
     */
    override fun initialize() {
        GetLinkQQ()

        setMealId = intent.getStringExtra("SET_MEAL_ID") ?: ""
        initClick()
        setDefaultWebSettings()

        rv_tag.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_tag.adapter = tagAdapter

        // Type and specification lists use three vertical staggered columns.
        rv_type.layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rv_type.adapter = typeAdapter

        rv_specifications.layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rv_specifications.adapter = specificationAdapter


        (yuanjia).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        (yuanjia).getPaint().setAntiAlias(true); //抗锯齿

        // Flips the tapped item's checked flag and redraws the whole list. getPrice then totals
        // the checked items of sTagAdapter, not of this adapter.
        specificationAdapter.setOnItemClickListener { position ->
            specificationAdapter.getItem(position).checked =
                !specificationAdapter.getItem(position).checked
            specificationAdapter.notifyDataSetChanged()
            getPrice()
        }
        // A type whose checked value is "1" is the one already shown, so tapping it does nothing.
        // Any other type switches setMealId to that item's setMealId and reloads with its typeId.
        typeAdapter.setOnItemClickListener { position ->
            if (typeAdapter.getItem(position).checked != "1") {
                setMealId = typeAdapter.getItem(position).setMealId
                detailApi(typeAdapter.getItem(position).typeId)
            }
        }
        detailApi("")
    }

    /**
     * Asks the server whether the account is bound before buying; it is used when the "ll" value
     * is "2". A data value of exactly "false" opens the bind screen, and any other value continues
     * to the order screen with the checked product ids.
     */
    private fun stata_bind() {
        OkGo.get<String>("https://gateway.example/user/v1/app/query/bind/2")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val token = response.headers()["x-authorize-token"]
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        // The repeated call handles the real result, and returning here keeps this
                        // response from also being processed.
                        stata_bind()
                        return
                    }
                    if (!verifyJson(response.body())) {
                        return
                    }
                    val is_bind =
                        JSONObject(response.body()).getString("data")
                    if (is_bind == "false") {
                        HomeBindMobileActivity.start(applicationContext)
                        return
                    } else {
                        // sTagAdapter is still null before a specification list has been loaded,
                        // or when the detail response had no specList.
                        if (sTagAdapter == null) {
                            ToastTool.show("暂不支持购买")
                            return
                        }
                        // Collects productId of every checked specification, for example checked
                        // items "11" and "12" give ["11","12"], which is passed on as a JSON
                        // string.
                        var buy_cid: JSONArray = JSONArray()
                        val data = specificationAdapter.data
                        for (i in 0 until sTagAdapter!!.count) {
                            val item = sTagAdapter!!.getItem(i)
                            if (item.checked) {
                                buy_cid.put(item.productId)
                            }
                        }
                        if (buy_cid.length() == 0) {
                            ToastTool.show("请选您要购买的科目")
                            return
                        }
                        HomeConfirmOrderActivity.start(applicationContext, buy_cid.toString(), setMealId)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.message().toString())
                }
            })
    }
    /**
     * All five clickable views route through onClick below.
     */
    private fun initClick() {
        fl_course.setOnClickListener(this)
        fl_introduction.setOnClickListener(this)
        ll_try.setOnClickListener(this)
        ll_customer.setOnClickListener(this)
        tv_buy.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {


            R.id.ll_customer -> {
                // The link comes from GetLinkQQ, so a tap before that response arrives only shows
                // a toast.
                if (LinkQQ.isEmpty()) {
                    ToastTool.show("正在加载中，请稍后重试")
                    return
                }
                val qqIntent = Intent(Intent.ACTION_VIEW, Uri.parse(LinkQQ))
                // The intent is started only when QQTool.isValidIntent accepts it; otherwise a
                // short toast is shown.
                if (QQTool.isValidIntent(this, qqIntent)) {
                    startActivity(qqIntent)
                } else {
                    ToastTool.showShort("打开失败，请先安装QQ")
                }
            }

            //科目
            R.id.fl_course -> changePage(0)
            //介绍
            R.id.fl_introduction -> changePage(1)
            //立即购买
            R.id.tv_buy -> {

                // The stored "ll" value picks the buy path: "1" goes straight to order
                // confirmation, "2" goes through stata_bind first, and any other value does
                // nothing.
                if (ToolData.getInstance().get(getApplicationContext(), "ll", "") == "1") {
                    if (sTagAdapter == null) {
                        ToastTool.show("暂不支持购买")
                        return
                    }
                    var buy_cid: JSONArray = JSONArray()
                    val data = specificationAdapter.data
                    for (i in 0 until sTagAdapter!!.count) {
                        val item = sTagAdapter!!.getItem(i)
                        if (item.checked ) {
                            buy_cid.put(item.productId)
                        }
                    }
                    if (buy_cid.length() == 0) {
                        ToastTool.show("请选您要购买的科目")
                        return
                    }

                    var task_sku = buy_cid.toString()
                    HomeConfirmOrderActivity.start(applicationContext, task_sku, setMealId)
                }
                if (ToolData.getInstance().get(getApplicationContext(), "ll", "") == "2") {
                    stata_bind()
                }

            }
            //试用
            R.id.ll_try -> multipleSubjectSelectionApi()
        }
    }

    /**
     * Clears the page content and history, destroys the WebView and detaches it from its parent
     * before the activity itself is torn down.
     */
    override fun onDestroy() {
        if (wv_introduction != null) {
            wv_introduction.loadDataWithBaseURL(null, "", "text/html", "charset=utf-8", null);
            wv_introduction.clearHistory();
            wv_introduction.destroy();
            (wv_introduction?.parent as ViewGroup).removeView(wv_introduction)
        }

        super.onDestroy()

    }


    /**
     * Position 1 shows the introduction WebView, and any other value shows the course list with
     * the matching tab colours.
     */
    private fun changePage(position: Int) {
        if (position == 1) {
            tv_course.setTextColor(ContextCompat.getColor(this, R.color.b_3))
            v_course.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            tv_introduction.setTextColor(ContextCompat.getColor(this, R.color.theme))
            v_introduction.setBackgroundColor(ContextCompat.getColor(this, R.color.theme))
            ll_course.visibility = View.GONE
            wv_introduction.visibility = View.VISIBLE
            // The HTML is loaded only once per detail response. detailApi resets loadedWeb, so
            // after switching type the next visit shows the new content. The style prefix forces
            // 50px text and full-width images.
            if (!loadedWeb) {
                wv_introduction.loadDataWithBaseURL(
                    null,
                    "<style type=\"text/css\"> *{font-size:50px}img{width: 100%;}</style>$webContent",
                    "text/html", "UTF-8", null
                )
                loadedWeb = true
            }
        } else {

            tv_course.setTextColor(ContextCompat.getColor(this, R.color.theme))
            v_course.setBackgroundColor(ContextCompat.getColor(this, R.color.theme))
            tv_introduction.setTextColor(ContextCompat.getColor(this, R.color.b_3))
            v_introduction.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            ll_course.visibility = View.VISIBLE
            wv_introduction.visibility = View.GONE
        }
    }

    /**
     * Posts {"setmealId": setMealId, "setmealTypeId": typeId}, and an empty typeId is what the
     * first call from initialize sends.
     */
    private fun detailApi(typeId: String) {
        val jsonObject = JSONObject()
        jsonObject.put("setmealId", setMealId)
        jsonObject.put("setmealTypeId", typeId)
        OkGo.post<String>("https://gateway.example/question/v1/setmeal/setmeal/info")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(jsonObject).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val token = response.headers()["x-authorize-token"]
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        detailApi(typeId)
                        return
                    }
                    if (!verifyJson(response.body())) {
                        return
                    }
                    // Reset before formatData stores the new webContent, so the introduction tab
                    // reloads rather than keeping the old page.
                    loadedWeb = false
                    formatData(JSONObject(response.body()).getString("data"))
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.message().toString())
                }
            })
    }

    private var loadedWeb: Boolean = false
    private var webContent: String = ""
    private val TAG = "asd"
    /**
     * Fills the header and the three lists from the "data" object. org.json's getString throws
     * when a key is missing, so any absent field stops the rest of the update.
     */
    private fun formatData(json: String) {
        val `object` = JSONObject(json)
        webContent = `object`.getString("content")
        tv_name.text = `object`.getString("name")
        // For example effectiveDays "365" gives "有效期: 365天".
        tv_validityPeriod.text = "有效期: ${`object`.getString("effectiveDays")}天"
        // The launcher icon is shown while loading and when the image fails.
        Picasso.get().load(HttpConstant.imgFormat(`object`.getString("mobileShowImg")))
            .error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).into(iv_courseDetail)

        formatTag(`object`.getString("tagList"))

        formatType(`object`.getString("typeList"))

        // A JSON null specList comes through getString as the text "null". In that case
        // specification parsing and price display are skipped, and data, len and sTagAdapter keep
        // what an earlier response set.
        if (`object`.getString("specList") != "null"){
            formatSpecification(`object`.getString("specList"))
        }


    }

    /**
     * The tag list is a JSON array of plain strings shown as-is.
     */
    private fun formatTag(json: String) {
        val jsonArray = JSONArray(json)
        val mutableListOf = mutableListOf<String>()
        for (i in 0 until jsonArray.length()) {
            val `object` = jsonArray.getString(i)
            mutableListOf.add(`object`)
        }
        tagAdapter.setNewData(mutableListOf)
    }

    /**
     * The checked value is kept as a string; "1" marks the current type for the type click
     * handler.
     */
    private fun formatType(json: String) {
        val jsonArray = JSONArray(json)
        val mutableListOf = mutableListOf<HomeCourseDetailTypeBean>()
        for (i in 0 until jsonArray.length()) {
            val bean = HomeCourseDetailTypeBean()
            val `object` = jsonArray.getJSONObject(i)
            bean.checked = `object`.getString("checked")
            bean.setMealId = `object`.getString("setMealId")
            bean.typeId = `object`.getString("typeId")
            bean.typeName = `object`.getString("typeName")
            mutableListOf.add(bean)
        }
        typeAdapter.setNewData(mutableListOf)
    }

    /**
     * Index of the last specification, which is the upper bound of price_buy's inclusive loop;
     * three specs give len 2.
     */
    private var len = 0;

    /**
     * The same list instance backs sTagAdapter; it is cleared and refilled on every
     * formatSpecification, so beans toggled in the tag view are the ones price_buy reads.
     */
    val data = ArrayList<HomeCourseDetailSubjectBean>()

    /**
     * Discounted and original totals last computed by getPrice.
     */
    var allprice: Float = 0.0f
    var yjprice: Float = 0.0f

    /**
     * Null until a specification list arrives; the buy, bind and trial flows check it before
     * reading selections.
     */
    var sTagAdapter: TagAdapter<HomeCourseDetailSubjectBean>? = null


    /**
     * Only the first specification starts checked. For example three specs give len 2, and
     * getPrice then shows only the first item's prices.
     */
    private fun formatSpecification(json: String) {
        val jsonArray = JSONArray(json)
        len = jsonArray.length() - 1

        data.clear()
        for (i in 0 until jsonArray.length()) {
            val `object` = jsonArray.getJSONObject(i)
            val bean = HomeCourseDetailSubjectBean()
            bean.checked = i==0
            bean.categoryId = `object`.getString("categoryId")
            bean.disPrice = `object`.getString("disPrice")
            bean.productId = `object`.getString("productId")
            bean.setMealId = `object`.getString("setMealId")
            bean.specId = `object`.getString("specId")
            bean.specName = `object`.getString("specName")
            bean.sellingPrice = `object`.getString("sellingPrice")
            data.add(bean)
        }
        sTagAdapter = null
        // A fresh adapter is built on each response and bound to tfl_specification.
        sTagAdapter = object : TagAdapter<HomeCourseDetailSubjectBean>(data) {

            // Draws the chip in its checked or unchecked style. Its click listener flips the
            // bean's flag, redraws this chip in place and calls price_buy, which totals data.
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                t: HomeCourseDetailSubjectBean?
            ): View {

                val inflate = layoutInflater.inflate(
                    R.layout.home_course_detail_subject_item,
                    parent,
                    false
                )
                val tvSpecificationName = inflate.findViewById<TextView>(R.id.tv_specificationName)
                val background = inflate.findViewById<LinearLayout>(R.id.background)
                if (t != null) {
                    tvSpecificationName.text = t.specName
                    background.setBackgroundResource(if (t.checked) R.drawable.aaright_bg_on else R.drawable.aaright_bg)
                    tvSpecificationName.setTextColor(if (t.checked) Color.parseColor("#FFFFFF") else Color.parseColor("#5B5B5B"))

                }
                tvSpecificationName.setOnClickListener {
                    if (t != null) {
                        t.checked = !t.checked
                        tvSpecificationName.text = t.specName
                        background.setBackgroundResource(if (t.checked) R.drawable.aaright_bg_on else R.drawable.aaright_bg)
                        tvSpecificationName.setTextColor(if (t.checked) Color.parseColor("#FFFFFF") else Color.parseColor("#5B5B5B"))
                    }
                    price_buy()
                }
                return inflate
            }

        }
        tfl_specification.adapter = sTagAdapter
        getPrice()
        getpp()
    }

    /**
     * Running discounted total and checked-item count used only inside price_buy.
     */
    private var price_all = 0.0f
    private var task_sku = 0

    /**
     * Clears the price bar, then sums disPrice and sellingPrice of checked items and rewrites the
     * display after each one, so the last checked item decides the final text. For example,
     * checked pairs (80,100) and (20,20) end as ￥100.00 with a struck ￥120.00. toFloat throws on
     * non-numeric price strings.
     */
    fun price_buy() {
        txt.setText("折后")
        price_all = 0.0f
        task_sku = 0
        price_yuanjia = 0.0f
        tv_price.text = ""
        yuanjia.setVisibility(View.GONE)
        for (i in 0..len) {
            if (data[i].checked) {
                task_sku += 1
            }
            if (data[i].checked) {
                price_all += data[i].disPrice.toFloat()
                price_yuanjia += data[i].sellingPrice.toFloat()
                // Stays blank while every checked item so far is free.
                if (price_all == 0.0f) {

                    tv_buy.text = "立即购买"
                    tv_price.text = ""


                    yuanjia.setVisibility(View.GONE)
                }
                if (price_all != 0.0f) {
                    tv_buy.text = "立即购买"
                    tv_price.text = "￥" + String.format("%.2f", price_all)
                    // The struck original price is shown only when the totals differ.
                    if (price_all != price_yuanjia){
                        yuanjia.setVisibility(View.VISIBLE)
                        yuanjia.text = "￥" + String.format("%.2f", price_yuanjia)
                    } else {
                        yuanjia.setVisibility(View.GONE)
                    }
                }
            }
        }
        // With nothing checked, the price text stays empty, the original price stays hidden and
        // the count is raised to 1.
        if (task_sku <= 0) {
            task_sku += 1
            tv_buy.text = "立即购买"
        }
    }

    /**
     * Running original-price total for price_buy, reset at its start.
     */
    private var price_yuanjia = 0.0f

    /**
     * Unlike price_buy, this always writes both texts. With nothing checked it shows ￥0.00 and
     * hides the original price, because 0 equals 0. It reads sTagAdapter with !!, so it needs a
     * loaded specification list.
     */
    private fun getPrice() {
        txt.setText("折后")
        var all = sTagAdapter!!.count - 1
        allprice = 0.0f
        yjprice = 0.0f
        for (i in 0..all) {
            val item = sTagAdapter!!.getItem(i)
            if (item.checked) {
                allprice += item.disPrice.toFloat()
                yjprice += item.sellingPrice.toFloat()
            }
        }


        if (allprice == yjprice){
            yuanjia.setVisibility(View.GONE)
        }else{
            yuanjia.setVisibility(View.VISIBLE)
        }
        tv_price.text = String.format("￥%.2f", allprice)
        yuanjia.text = String.format("￥%.2f", yjprice)
    }

    /**
     * Called after the specification list is rebuilt and leaves the buy button showing its buy
     * label.
     */
    private fun getpp() {
        var all = sTagAdapter!!.count - 1
        for (i in 0..all) {
            val item = sTagAdapter!!.getItem(i)
            if (item.checked) {
                val item1 : Float = item.disPrice.toFloat()
            }
        }
        tv_buy.text = "立即购买"
    }

    /**
     * Mixed-content mode exists only from API 21, hence the version check. Overview mode, wide
     * viewport and single-column layout fit the introduction HTML to the screen width.
     */
    private fun setDefaultWebSettings() {
        val settings = wv_introduction.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    }
    /**
     * Sends the categoryId of each checked specification as {"list":[...]}. On success it posts
     * RefreshBrushBus and opens MainActivity with 2. Errors show the exception message rather than
     * the HTTP message.
     */
    private fun multipleSubjectSelectionApi() {
        if (sTagAdapter == null) {
            ToastTool.show("暂不支持试用")
            return
        }
        var categoryIds = JSONArray()
        val data = specificationAdapter.data
        for (i in 0 until sTagAdapter!!.count) {
            val item = sTagAdapter!!.getItem(i)
            if (item.checked) {
                categoryIds.put(item.categoryId)
            }
        }
        if (categoryIds.length() == 0) {
            ToastTool.show("请选您要试用的科目")
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("list", categoryIds)
        OkGo.post<String>("https://gateway.example/order/v1/select/category")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(jsonObject).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val token = response.headers()["x-authorize-token"]
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        multipleSubjectSelectionApi()
                        return
                    }
                    if (!verifyJson(response.body())) {
                        return
                    }

                    EventBus.getDefault().post(RefreshBrushBus())
                    MainActivity.start(this@HomeCourseDetailActivity, 2)
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    showError(response?.exception?.message.toString())
                }
            })
    }
    /**
     * Reads data.qq into LinkQQ. LibUtils.isNewToken decides whether to save the token and retry.
     * Failures are silent, so LinkQQ stays empty and the customer button keeps showing its loading
     * toast.
     */
    private fun GetLinkQQ() {
        OkGo.get<String>("https://gateway.example/user/v1/app/get/app/version/1")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val newToken = response.headers()["x-authorize-token"]
                    if (LibUtils.isNewToken(newToken)) {
                        SpTool.saveToken(newToken!!)
                        GetLinkQQ()
                        return
                    }

                    val jsonObject = JSONObject(response.body())
                    val jsonObject1 = jsonObject.getJSONObject("data")

                    LinkQQ = jsonObject1.getString("qq")
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                }
            })
    }
    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as the
         * application context.
         */
        fun start(context: Context, setMealId: String) {
            val intent = Intent(context, HomeCourseDetailActivity::class.java)
            intent.putExtra("SET_MEAL_ID", setMealId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
