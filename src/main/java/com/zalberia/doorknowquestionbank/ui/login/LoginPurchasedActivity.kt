/*
 * Shows the user's purchased examinations as a list and moves on to the main screen once one is
 * chosen. A sticky EventBus `IsBuy` event carries the exams as a JSON array string. `formatData`
 * turns that string into item rows with separator rows between them and hands them to the adapter.
 * Tapping an item row sends the ids in its `categoryList` to the server. Success opens
 * `MainActivity` and closes this screen. `initialize` registers with EventBus and `onDestroy`
 * unregisters, so events reach this screen only while it exists.
 */
package com.zalberia.doorknowquestionbank.ui.login

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseActivity
import com.zalberia.doorknowquestionbank.bean.login.LoginPurchasedBean
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.login.adapter.LoginPurchasedAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.login_purchased_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class LoginPurchasedActivity : BaseActivity() {
    /**
     * Lazy and starting empty, so that `formatData` can fill it even when a sticky event arrives
     * during `register`, before the adapter is attached to the RecyclerView.
     */
    private val mAdapter: LoginPurchasedAdapter by lazy { LoginPurchasedAdapter(this, mutableListOf()) }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LoginPurchasedActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initLayout(): Int = R.layout.login_purchased_activity
    override fun initTitle(): String? = ""

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initialize() {
        // Registering delivers any sticky `IsBuy` that was posted before this screen opened, so
        // the list can fill at once.
        EventBus.getDefault().register(this)
        LibUtils.configRecyclerView(rv_category, LinearLayoutManager(this))
        rv_category.adapter = mAdapter
        // Only item rows send a request; taps on separator rows skip it.
        mAdapter.setOnItemClickListener { position ->
            val item = mAdapter.getItem(position)
            if (mAdapter.typeItem == item.viewType) {
                multipleSubjectSelectionApi(item.categoryList)
            }
            // Runs as soon as the request has been started, not after it succeeds.
            ToolData.getInstance().put(applicationContext, "exam", mAdapter.data[position].kaoshi)
        }
    }

    /**
     * `sticky = true` means the last `IsBuy` posted before registration is still delivered here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun check(bus: IsBuy) {
        formatData(bus.data)
    }

    /**
     * Each object must have the string fields `examinationName`, `categoryList` and
     * `examinationId`, or `getString` throws `JSONException`. Example: three exams become item,
     * line, item, line, item, which is five rows. An empty array gives an empty list.
     */
    private fun formatData(datas: String) {
        val list = mutableListOf<LoginPurchasedBean>()
        val array = JSONArray(datas)
        for (i in 0..array.length() - 1) {
            val json = array.getJSONObject(i)
            list.add(LoginPurchasedBean().apply {
                viewType = mAdapter.typeItem
                name = json.getString("examinationName")
                // Kept as a raw JSON string and parsed only when the row is tapped.
                categoryList = json.getString("categoryList")
                kaoshi = json.getString("examinationId")
            })
            // Separator line between entries, not after the last one
            if (i != array.length() - 1) list.add(LoginPurchasedBean().apply { viewType = mAdapter.typeLine })
        }
        mAdapter.setNewData(list)
    }

    /**
     * Expects a JSON array of objects that each carry an `id`. It posts them as `{"list":[ids]}`.
     * With no ids it shows a toast and sends nothing.
     */
    private fun multipleSubjectSelectionApi(json: String) {
        val array = JSONArray(json)
        val listArr = JSONArray()
        for (i in 0..array.length() - 1) listArr.put(array.getJSONObject(i).getString("id"))
        if (listArr.length() == 0) {
            ToastTool.show("次类目下无可考试内容")
            return
        }
        val arr = JSONObject()
        arr.put("list", listArr)
        OkGo.post<String>("https://gateway.example/order/v1/select/category").headers("x-authorize-token", SpTool.token).headers("version", "3.0.1").upJson(arr).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                // The response is assumed non-null here.
                val header = response!!.headers()["x-authorize-token"]
                // A refreshed token was issued: store it and retry the request
                if (!TextUtils.isEmpty(header)) {
                    SpTool.saveToken(header!!)
                    // Sends the same ids again with the new token. Nothing else from this response
                    // is used.
                    this@LoginPurchasedActivity.multipleSubjectSelectionApi(json)
                    return
                }
                // Stops here when `verifyJson` rejects the body, leaving the user on this screen.
                if (!verifyJson(response.body())) return
                MainActivity.start(this@LoginPurchasedActivity)
                finish()
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                this@LoginPurchasedActivity.showError(response?.exception?.message.toString())
            }
        })
    }
}
