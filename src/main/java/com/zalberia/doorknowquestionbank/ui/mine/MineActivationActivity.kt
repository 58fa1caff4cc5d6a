/*
 * Activates a course package with a code. A fixed five-row list offers a specification picker and
 * a subject picker, each opening its own screen. The picks come back over EventBus into check_two
 * and check_Subject, which fill the rows and the shared fields Twoid, ProductId and categoryId.
 * The activate button checks rows 2 and 4, then calls CreadOrder. After the success dialog,
 * multipleSubjectSelectionApi selects the category and returns to MainActivity. Rows are reached
 * by fixed index, so Add_Fake_Data must have filled the list before any tap or event arrives.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseActivity
import com.zalberia.doorknowquestionbank.bean.bus.RefreshBrushBus
import com.zalberia.doorknowquestionbank.bean.mine.MineActivationBean
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.mine.adapter.ChooseSubject
import com.zalberia.doorknowquestionbank.ui.mine.adapter.ChoosegName
import com.zalberia.doorknowquestionbank.ui.mine.adapter.MineActivationAdapter
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class MineActivationActivity : BaseActivity() {
    private lateinit var dialog: LoadingDialog
    /**
     * Starts with an empty list; its rows come only from Add_Fake_Data.
     */
    private val mAdapter by lazy { MineActivationAdapter(this, ArrayList<MineActivationBean>()) }
    /**
     * These four extras are read on first use from the intent built by start, and are null if that
     * extra is missing.
     */
    private val subjectName by lazy { intent.getStringExtra("Subject") }
    private val setmealId by lazy { intent.getStringExtra("setmealId") }
    private val jsonData by lazy { intent.getStringExtra("data") }
    private val code by lazy { intent.getStringExtra("code") }
    /**
     * Specification id from ChoosegName, handed to SubjectSearchActivity so it can filter
     * subjects.
     */
    private var Twoid = ""
    /**
     * Product id from ChooseSubject, sent as the only entry of productList; reset to "" whenever
     * the specification changes.
     */
    private var ProductId = ""
    /**
     * Category id from ChooseSubject, later sent to the category-selection endpoint.
     */
    var categoryId = ""
    override fun initLayout() = R.layout.mine_activation_activity

    override fun initTitle() = "课程激活"
    override fun initialize() {
        dialog = LoadingDialog(this@MineActivationActivity)
        // Registration lets check_two and check_Subject receive picks while this screen lives; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.ARecycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ARecycle).adapter = mAdapter
        Add_Fake_Data()
        override_onClick()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 点击事件
     */
    private fun override_onClick() {
        // Both checks need the subject_B type and a matching left label, so taps on the package
        // row and the dividers do nothing.
        mAdapter.setOnItemClickListener { position ->
            if (mAdapter.data[position].viewType == mAdapter.subject_B && mAdapter.data[position].name_Left == "请选择规格")
                SpecificationsActivity.start(this, jsonData?:"")

            if (mAdapter.data[position].viewType == mAdapter.subject_B && mAdapter.data[position].name_Left == "请选择科目") {
                // Row 2 holds the chosen specification name, so the subject picker stays closed
                // until a specification is set.
                if (mAdapter.data[2].name_Right.isEmpty()) {
                    ToastTool.show("请先选择激活规格")
                    return@setOnItemClickListener
                }
                SubjectSearchActivity.start(this, setmealId ?: "", Twoid)
            }
        }


        findViewById<TextView>(R.id.activation).setOnClickListener {
            if (mAdapter.data[2].name_Right.isEmpty()) {
                ToastTool.show("请选择激活规格")
                return@setOnClickListener
            }

            // A subject is optional only when the specification name is exactly "全科"; in that case
            // the order goes out with ProductId as it stands.
            if (mAdapter.data[4].name_Right.isEmpty() && mAdapter.data[2].name_Right != "全科") {
                ToastTool.show("请选择激活科目")
                return@setOnClickListener
            }

            CreadOrder()
        }
    }


    /**
     * 立即激活
     */
    private fun CreadOrder() {
        // The loading dialog is closed on a rejected body, on error, or in ShowDialog.
        dialog.show()
        // Body built here:
        // {"productList":[ProductId],"payType":2,"code":code,"setMealId":setmealId}.
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        jsonArray.put(ProductId)
        jsonObject.put("productList", jsonArray)
        jsonObject.put("payType", 2)
        jsonObject.put("code", code)
        jsonObject.put("setMealId", setmealId)
        OkGo.post<String>("https://gateway.example/order/v1/app/pay/courseQuestionBank")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(jsonObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // When the response carries a refreshed token, it is stored and the order
                    // is sent again.
                    val token = response!!.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        CreadOrder()
                    } else if (verifyJson(response.body())) {
                        ShowDialog()
                    } else {
                        dialog.cancel()
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // If there is no exception message, Kotlin's nullable toString yields the text
                    // "null".
                    showError(response?.exception?.message.toString())
                    dialog.cancel()
                }
            })
    }

    /**
     * 查看激活弹窗
     */

    private fun ShowDialog() {
        // Overwrites the stored "codema" value with an empty string before showing success.
        ToolData.getInstance().put(this, "codema", "")
        dialog.cancel()
        //获取当前Activity所在的窗体
        val window = window
        // Fades the activity window to 0.6 alpha with dimming behind, so the success dialog stands
        // out.
        val lp = window.attributes
        lp.alpha = 0.6f
        window.attributes = lp
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // This local dialog shadows the LoadingDialog field, so dialog inside the listener means
        // the success dialog.
        val dialog = ActivationSuccessDialog(this, R.style.MyDialog)
        dialog.setActivationclickListener(object : ActivationSuccessDialog.SuccessActivationLisenter {
            override fun onSuccessActivation() {
                val m = RefreshBrushBus()
                EventBus.getDefault().post(m)
                dialog.dismiss()
                // Puts the window back to full opacity once the user confirms.
                lp.alpha = 1.0f
                getWindow().attributes = lp

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // categoryId is "" if no subject was picked, for example under "全科".
                multipleSubjectSelectionApi(categoryId)
            }
        })
        dialog.setCancelable(false)
        // With setCancelable(false) and only the search key consumed, the dialog closes only
        // through onSuccessActivation.
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_SEARCH }
        dialog.show()
    }


    /**
     * 进行下一步
     */
    fun multipleSubjectSelectionApi(id: String) {
        // Body built here: {"list":[id]}.
        val jsonArray = JSONArray()
        jsonArray.put(id)
        val jsonObject = JSONObject()
        jsonObject.put("list", jsonArray)
        OkGo.post<String>("https://gateway.example/order/v1/select/category")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(jsonObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val token = response!!.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        // The same token-refresh retry as CreadOrder, reusing the same id.
                        multipleSubjectSelectionApi(id)
                    } else if (verifyJson(response.body())) {
                        // A second RefreshBrushBus, after the one posted when the dialog was
                        // confirmed. MainActivity then opens with 2 and this screen finishes.
                        EventBus.getDefault().post(RefreshBrushBus())//刷新tab
                        MainActivity.start(this@MineActivationActivity, 2)
                        finish()
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // No loading dialog to close here, since ShowDialog already cancelled it.
                    showError(response?.message().toString())
                }
            })
    }

    /**
     * 添加假数据
     */
    private fun Add_Fake_Data() {
        // Order matters: index 0 package, 1 divider, 2 specification, 3 divider, 4 subject. The
        // click handlers and the EventBus handlers rely on these indices.
        val dataList = ArrayList<MineActivationBean>()
        val bean1 = MineActivationBean()
        bean1.viewType = mAdapter.subject_A
        bean1.name_Left = "套餐"
        bean1.name_Right = subjectName  ?: ""
        val bean2 = MineActivationBean()
        bean2.viewType = mAdapter.blackLine
        val bean3 = MineActivationBean()
        bean3.viewType = mAdapter.subject_B
        bean3.name_Left = "请选择规格"
        val bean4 = MineActivationBean()
        bean4.viewType = mAdapter.blackLine
        val bean5 = MineActivationBean()
        bean5.viewType = mAdapter.subject_B
        bean5.name_Left = "请选择科目"
        dataList.add(bean1)
        dataList.add(bean2)
        dataList.add(bean3)
        dataList.add(bean4)
        dataList.add(bean5)
        mAdapter.setNewData(dataList)
    }

    /**
     * 选择规格的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun check_two(bus: ChoosegName) {
        // A new specification voids the earlier subject, so row 4, ProductId and categoryId are
        // cleared together with it.
        Twoid = bus.id
        mAdapter.data[2].name_Right = bus.name
        mAdapter.data[4].name_Right = ""
        ProductId = ""
        categoryId = ""
        mAdapter.notifyItemChanged(2)
        mAdapter.notifyItemChanged(4)
    }

    /**
     * 选择科目的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun check_Subject(bus: ChooseSubject) {
        // Stores the ids the order and category calls need, and shows the subject name in row 4.
        ProductId = bus.id
        categoryId = bus.categoryId
        mAdapter.data[4].name_Right = bus.name
        mAdapter.notifyItemChanged(4)
    }


    companion object {
        /**
         * Subject becomes the package row's text and SubjectID becomes setmealId. data is passed
         * on to SpecificationsActivity, and code is sent with the order.
         */
        fun start(context: Context, Subject: String, SubjectID: String, data: String, code: String) {
            context.startActivity(Intent(context, MineActivationActivity::class.java).
            apply {
                putExtra("Subject", Subject)
                putExtra("setmealId", SubjectID)
                putExtra("data", data)
                putExtra("code", code)
            })
        }
    }
}
