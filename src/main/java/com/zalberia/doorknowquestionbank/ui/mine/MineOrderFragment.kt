/*
 * Shows the user's orders in two lists: package orders from one order service go in the first
 * RecyclerView, and course orders from another go in the second. The "IS_FINISHED" argument picks
 * between the unfinished and completed variant of every list request. initialize wires the refresh
 * layout, both adapters and the click handlers, then starts both loads, and pull-to-refresh and
 * load-more repeat the same pair of calls. Package-order pages pass a token check and an
 * empty-data check, then go to formatOrder. Course orders replace the whole list, and a detail
 * request then fills each entry's display fields.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.bean.mine.MineOrderBean
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog
import com.zalberia.doorknowquestionbank.ui.home.HomeConfirmOrderActivity
import com.zalberia.doorknowquestionbank.ui.mine.adapter.CourseOrderAdapter
import com.zalberia.doorknowquestionbank.ui.mine.adapter.MineOrderAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.OkGoExpandUtils
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.SkuBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.OrderListBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.CheckBuyHelper
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.LoginType
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * @Description: 我的订单页
 */
class MineOrderFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Assigned just before show in the cancel branch, and go and cancel only run after that, so
     * they never read it uninitialized.
     */
    lateinit var sureCancelDialog:TipsShowDialog

    /**
     * Set by onRefresh and onLoadMore so that closeRefresh knows which animation of the refresh
     * layout to finish; each flag is cleared once finished.
     */
    private var showRefresh = false
    private var showLoadMore = false

    /**
     * Lazy, so context is read on first use in initialize, while the fragment is attached;
     * context!! throws if it is not.
     */
    private val mAdapter by lazy {
        val list: MutableList<MineOrderBean> = arrayListOf()
        MineOrderAdapter(context!!,list)
    }
    private val courseOrderAdapter by lazy {
        val list = arrayListOf<OrderListBean.ObjectBean> ()
        CourseOrderAdapter(requireContext(),list)
    }


    /**
     * Read once from the bundle written by newInstant. A missing key gives false, which selects
     * the unfinished lists, while absent arguments make arguments!! throw.
     */
    private val isFinished by lazy {
        arguments!!.getBoolean("IS_FINISHED",false)
    }
    /**
     * One-based page of package orders, sent as pageNo. onRefresh resets it to 1 and onLoadMore
     * increments it; the course requests do not use it.
     */
    private var pageIndex = 1
    override fun initialize() {
        initRefresh()
        requireView().findViewById<RecyclerView>(R.id.rv_order).layoutManager = LinearLayoutManager(context!!)
        requireView().findViewById<RecyclerView>(R.id.rv_order).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_course).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_course).adapter = courseOrderAdapter

        initClick()
        // position indexes both the adapter and orderArr, which formatOrder fills in the same
        // loop, so the pay branch reads the raw JSON of the tapped row.
        mAdapter.setOnChildClickListener { view, position ->
            when (view!!.id) {
                R.id.tv_cancelOrder->{
                    val helper = object : TipsShowDialog.ApproveDialogHelper {
                        override fun go() {
                            // Sends the cancel request. Its success path calls onRefresh, which
                            // reloads both lists from page 1.
                            cancelOrderApi(mAdapter.getItem(position).orderId)
                            mAdapter.notifyItemChanged(position)
                            sureCancelDialog.dismiss()
                        }
                        override fun cancel() = sureCancelDialog.dismiss()
                        override fun detailText() = "确定要取消该订单吗？"
                        override fun titleText() = "确认取消"
                    }
                    sureCancelDialog = TipsShowDialog(context!!,helper)
                    sureCancelDialog.show()
                }
                R.id.tv_payOrder->{
                    HomeConfirmOrderActivity.starting(context!!, orderArr[position],true)
                    val orderId = mAdapter.getItem(position).orderId
                }
            }
        }
        // The first load requests both lists for the tab chosen by isFinished.
        if(isFinished) {
            doneOrderApi()
            doneCourseApi()
        }else {
            notDoneOrderApi()
            notDoneCourseApi()
        }
    }

    /**
     * Requests the first 20 course orders with status "waitPay", with the detail, pay-detail and
     * address-detail flags set to true.
     */
    private fun notDoneCourseApi() {
        val parames = JSONObject()
        parames.put("currentPage", 1)
        parames.put("pageSize", 20)
        parames.put("orderStatus", "waitPay")
        parames.put("payStatus", "")
        parames.put("detail", true)
        parames.put("payDetail", true)
        parames.put("addressDetail", true)

        val url ="https://gateway-pro.example/cswx-api/v3/api/cu/order/user-order"
        OkGo.post<String>(url).headers("x-authorize-token", SpTool.token).headers("version", "3.0.1").upJson(parames)
            .execute(object :
                StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.d("MineAboutUsActivity", "notDoneCourseApi: ${response.body()}")
                    val result = Gson().fromJson<OrderListBean>(response.body(), OrderListBean::class.java)
                    // When the parsed object prints as "[]", the second placeholder is shown and
                    // the list is left as it is. Otherwise setNewData replaces the whole list, so
                    // load-more pages do not accumulate here.
                    if(result.`object`?.toString()=="[]"){
                        view?.findViewById<ConstraintLayout>(R.id.null_simple_two)?.visibility=View.VISIBLE
                    }else{
                        courseOrderAdapter.setNewData(result.`object`)
                        // Each entry starts its own detail request; responses can arrive in any
                        // order, and each one redraws the whole adapter.
                        for (item in courseOrderAdapter.data){
                            getDetailofCourse(item)
                        }
                    }
                }

            })
    }
    /**
     * Needs orderDetail to be non-null with at least one entry, because the first entry's entityId
     * names the course whose detail is fetched.
     */
    private fun getDetailofCourse(item: OrderListBean.ObjectBean) {
        var url = ""
        val params = HashMap<String, String>()
        url = "https://gateway-pro.example/cswx-api/v3/api/kc/course/detail/" + item.orderDetail!![0].entityId
        params["tagDetail"] = "true"
        // tagDetail is moved into the URL's query string and the map is then cleared, so the later
        // params(params) call adds nothing more.
        if (!params.isEmpty() && params.size != 0) {
            url = OkGoExpandUtils.urlEncode(url, params)
            params.clear() //已经添加完成
        }
        // When offline no request is made, and the item keeps empty course fields.
        if(NetworkUtils.isConnected()) {
                val postRequest = OkGo.get<String>(url).params(params)
                        .headers("x-authorize-token", SpTool.token)
                        .headers("version", "3.0.1")
                postRequest.execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            // The "object" field is read twice: as a JSONObject for single fields,
                            // and by Gson into the SkuBean stored on the item.
                            val resultObject = JSONObject(JSONObject(response.body()).getString("object"))
                            val gson1 = Gson()
                            item.skuBean = gson1.fromJson(JSONObject(response.body()).getString("object"), SkuBean::class.java)
                            val imghead = resultObject.getString("icon")
                            // The comparison with true treats a null result like false. For
                            // example, an icon of "a.png" that judgeHeader rejects becomes
                            // IMG_HOST + "a.png", while an accepted icon is used unchanged.
                            val img:String = if (HeaderToP.judgeHeader(imghead) == true) {
                                resultObject.getString("icon")
                            } else {
                                HttpConstant.IMG_HOST + resultObject.getString("icon")
                            }
                            item.courseId = resultObject.getString("id")
                            item.courseNmae = resultObject.getString("showName")
                            item.courseImg = img
                            // Any parsing error is caught here, so only this entry stays without
                            // course fields and the other entries are unaffected.
                            courseOrderAdapter.notifyDataSetChanged()
                        } catch (exception: Exception) {
                        }
                    }
                    })
        }
    }



    /**
     * Holds the raw JSON string of each package order, appended by formatOrder in step with
     * mAdapter's rows and cleared together with the adapter in onRefresh.
     */
    private val orderArr = arrayListOf<String>()

    /**
     * Course-list clicks: cancel asks to delete the order, and pay starts the purchase check for
     * the first ordered entity.
     */
    private fun initClick() {
        courseOrderAdapter.setOnChildClickListener{ v, position ->
            val item = courseOrderAdapter.data[position]
            when (v.id) {
                R.id.tv_cancelOrder->delete(position)
                R.id.tv_payOrder->{
                    // An entry whose orderStatus equals the sixth element of its paymentType does
                    // nothing when tapped.
                    if(item.orderStatus==item.paymentType[5]) return@setOnChildClickListener
                    val entityId = item.orderDetail!![0].entityId
                    CheckBuyHelper.checkBuy(requireContext(),entityId!!,LoginType.VEDIO)
                }
            }
        }


    }
    /**
     * Nullable, and assigned in delete right before show; the helper's callbacks only run after
     * that.
     */
    private var addDialog: TipsShowDialog? = null
    private fun delete(pos:Int) {
        val helper = object : TipsShowDialog.ApproveDialogHelper {
            // The dialog is dismissed first. The request carries the order's id with type
            // "delete", and the row is removed locally without waiting for the server's reply.
            override fun go() {
                addDialog!!.dismiss()
                    val entity = courseOrderAdapter.data[pos] as OrderListBean.ObjectBean
                    val params = JSONObject()
                    params!!.put("orderId", entity.id)
                    params.put("type", "delete")
                deleteCourse(params)
                courseOrderAdapter.removeItem(pos)
                courseOrderAdapter.notifyItemChanged(pos)
            }
            override fun cancel() = addDialog!!.dismiss()
            override fun detailText() = "该订单未购买，删除后将不可恢复，是否删除"
            override fun titleText() = "是否删除该订单"
        }
        addDialog = TipsShowDialog(requireContext(), helper)
        addDialog!!.show()
    }

    /**
     * The only feedback is a success toast, since delete has already updated the list.
     */
    private fun deleteCourse(params: JSONObject) {
        val url = "https://gateway-pro.example/cswx-api/v3/api/cu/order/status-change"
        val postRequest = OkGo.post<String>(url).upJson(params)
        postRequest.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                ToastTool.show("删除成功")
            }
        })
    }


    override fun initLayout() = R.layout.mine_order_fragment
    companion object{
        /**
         * Builds the fragment with the IS_FINISHED flag that isFinished reads later.
         */
        fun newInstant(finished:Boolean):MineOrderFragment {
            val fragment = MineOrderFragment()
            val bundle = Bundle()
            bundle.putBoolean("IS_FINISHED",finished)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * One SmartRefreshLayout drives both gestures, and the fragment itself is the listener for
     * each.
     */
    private fun initRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_order).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_order).setOnLoadMoreListener(this)
    }

    /**
     * Clears mAdapter and orderArr together so that their indexes stay aligned. The course list is
     * not cleared here; setNewData replaces it when its response arrives.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex=1
        mAdapter.clear()
        orderArr.clear()
        mAdapter.notifyDataSetChanged()
        showRefresh = true
        if(isFinished) {
            doneOrderApi()
            doneCourseApi()
        }else {
            notDoneOrderApi()
            notDoneCourseApi()
        }
    }
    /**
     * Advances the package-order page. The course request is sent again and, at page 1, replaces
     * that list with the same first page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        showLoadMore = true
        if(isFinished) {
            doneOrderApi()
            doneCourseApi()
        }else {
            notDoneOrderApi()
            notDoneCourseApi()
        }
    }
    /** 未完成订单 */
    private fun notDoneOrderApi() {
        val json= JSONObject()
        json.put("pageNo", pageIndex)
        json.put("pageSize", 10)
            OkGo.post<String>("https://gateway-pro.example/order/v1/member/order/list/unpair")
                .headers("x-authorize-token", SpTool.token)
                .headers("version", "3.0.1")
                .upJson(json)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // Runs before the token check, so the refresh or load-more animation stops
                        // even when the request is repeated.
                        closeRefresh()
                        //处理是否继续向下执行
                        val token = response.headers().get("x-authorize-token")
                        if (!TextUtils.isEmpty(token)) {
                            SpTool.saveToken(token!!)
                            notDoneOrderApi()
                            return
                        }
                        // The view is null once the fragment's view is destroyed, so the reply is
                        // ignored and no UI is touched.
                        if (view == null) return
                        if (!verifyJson(response.body())) return
                        // Either "[]" or an empty string means no orders. The placeholder is shown
                        // on the first page, and nothing is added.
                        if (JSONObject(response.body()).getString("data") == "[]" || JSONObject(response.body()).getString("data") == "") {
                            // On later pages an empty reply only stops the paging, leaving the
                            // rows already loaded and the placeholder state unchanged.
                            if (pageIndex == 1) requireView().findViewById<ConstraintLayout>(R.id.null_simple).visibility = View.VISIBLE
                            return
                        }
                        // Any data hides the placeholder that an earlier empty first page may have
                        // shown.
                        requireView().findViewById<ConstraintLayout>(R.id.null_simple).visibility = View.GONE
                        val jsonData = JSONObject(response.body()).getString("data")
                        formatOrder(jsonData)
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        closeRefresh()
                        showError(response?.exception?.message.toString())

                    }
                })
    }



    /** 已完成订单 */
    private fun doneOrderApi() {
        // Matches notDoneOrderApi except for the completed-orders endpoint, including the token
        // retry and the empty checks.
        val json= JSONObject()
        json.put("pageNo", pageIndex)
        json.put("pageSize", 10)
        OkGo.post<String>("https://gateway-pro.example/order/v1/member/order/list/completed")
                .headers("x-authorize-token", SpTool.token)
                .headers("version", "3.0.1")
                .upJson(json)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        closeRefresh()
                        //处理是否继续向下执行
                        val token = response.headers().get("x-authorize-token")
                        if (!TextUtils.isEmpty(token)) {
                            SpTool.saveToken(token!!)
                            doneOrderApi()
                            return
                        }
                        if (view == null) return
                        if (!verifyJson(response.body())) return
                        // Either "[]" or an empty string counts as no orders.
                        if (JSONObject(response.body()).getString("data") == "[]" || JSONObject(response.body()).getString("data") == "") {
                            if (pageIndex == 1) requireView().findViewById<ConstraintLayout>(R.id.null_simple).visibility = View.VISIBLE
                            return
                        }
                        requireView().findViewById<ConstraintLayout>(R.id.null_simple).visibility = View.GONE
                        val jsonData = JSONObject(response.body()).getString("data")
                        formatOrder(jsonData)
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        closeRefresh()
                        showError(response?.exception?.message.toString())

                    }
                })
    }

    /**
     * Parses one page of package orders. Every key read below must exist in each element, because
     * getString and getJSONArray throw JSONException when one is missing.
     */
    private fun formatOrder(jsonData: String) {


        val array = JSONArray(jsonData)
        val list= mutableListOf<MineOrderBean>()
        for (i in 0 until array.length()){
            // The raw string is added before the bean, in the same iteration, keeping orderArr
            // index-aligned with the rows added to the adapter.
            orderArr.add(array.getString(i))
            val jsonObject = array.getJSONObject(i)
            val bean = MineOrderBean()
            bean.courseDescription = jsonObject.getString("summary")
            bean.courseName = jsonObject.getString("setmealName")
            // For example, price "99" with three skuList entries gives coursePrice "￥99" and
            // courseTotal "共3科  合计: ￥99".
            bean.coursePrice = "￥"+jsonObject.getString("price")
            bean.courseTotal = "共"+jsonObject.getJSONArray("skuList").length() +"科  合计: "+ bean.coursePrice
            bean.paychannel = jsonObject.getString("paychannel")
            bean.date = jsonObject.getString("createTime")
            bean.orderState = jsonObject.getString("orderState")
            bean.orderStateName = jsonObject.getString("orderStateName")
            bean.orderId = jsonObject.getString("orderId")
            bean.setmealId = jsonObject.getString("setmealId")
            bean.mobileHeadImg = jsonObject.getString("mobileHeadImg")
            // The status comes from the tab (2 for completed, 1 otherwise), not from the server's
            // orderState.
            bean.status = if (isFinished) {
                2
            } else {
                1
            }
            list.add(bean)
        }
        // Appends this page to the rows already shown, which is why onRefresh clears the adapter
        // first.
        mAdapter.LoadMore(list)
    }
    /**
     * Finishes only the animation that was started, and does nothing to the UI when the view is
     * gone.
     */
    private fun closeRefresh() {
        if(showRefresh){
            view?.findViewById<SmartRefreshLayout>(R.id.srl_order)?.finishRefresh()
            showRefresh=false
        }
        if(showLoadMore){
            view?.findViewById<SmartRefreshLayout>(R.id.srl_order)?.finishLoadMore()
            showLoadMore=false
        }
    }
    /**
     * Sends the cancel request with the same token retry as the list calls. On success it calls
     * onRefresh, which reloads both lists from page 1.
     */
    fun cancelOrderApi(orderId:String) {
        val json= JSONObject()
        json.put("orderId", orderId)
        OkGo.post<String>("https://gateway-pro.example/order/v1/member/order/cancel")
                .headers("x-authorize-token", SpTool.token)
                .headers("version", "3.0.1")
                .upJson(json)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        //处理是否继续向下执行
                        val token = response.headers().get("x-authorize-token")
                        if (!TextUtils.isEmpty(token)) {
                            SpTool.saveToken(token!!)
                            cancelOrderApi(orderId)
                            return
                        }
                        if (!verifyJson(response.body())) return
                        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.srl_order))
                    }


                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError(response?.exception?.message.toString())

                    }
                })
    }

    /**
     * Matches notDoneCourseApi but asks for orders with status "success", again at page 1 with 20
     * entries.
     */
    private fun doneCourseApi() {
        val parames = JSONObject()
        parames.put("currentPage",1)
        parames.put("pageSize",20)
        parames.put("orderStatus", "success")
        parames.put("payStatus","")
        parames.put("detail",true)
        parames.put("payDetail",true)
        parames.put("addressDetail",true)

        val url ="https://gateway-pro.example/cswx-api/v3/api/cu/order/user-order"
        OkGo.post<String>(url).headers("x-authorize-token", SpTool.token).headers("version", "3.0.1").upJson(parames)
                .execute(object :
                        StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        Log.d("MineAboutUsActivity", "doneCourseApi: ${response.body()}")
                        val result = Gson().fromJson<OrderListBean>(response.body(), OrderListBean::class.java)
                        if(result.`object`?.toString()=="[]"){
                            view?.findViewById<ConstraintLayout>(R.id.null_simple_two)?.visibility=View.VISIBLE
                        }else{
                           courseOrderAdapter.setNewData(result.`object`)
                            for (item in courseOrderAdapter.data){
                                getDetailofCourse(item)
                            }
                        }
                    }

                })
    }
}
