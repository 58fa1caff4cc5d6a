/*
 * Lets the user browse exam categories below a parent id, search within them, tick entries and
 * submit the chosen ids. Each network method sends the stored token and a version header through
 * OkGo. On success it first looks for a token in the response header; if one is there, it saves it
 * and runs the same request again before reading the body. nextExaminationApi and searchApi both
 * turn a JSON list into BrushSearchBean rows with separator rows between entries and hand them to
 * the shared adapter. The back flag records that the list no longer shows the starting level, and
 * multipleSubjectSelectionApi reads the ticked rows from the adapter, posts them, broadcasts
 * RefreshBrushBus and finishes.
 */
package com.zalberia.doorknowquestionbank.ui.brush

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.brush.BrushChooseIndustryBean
import com.zalberia.doorknowquestionbank.bean.brush.BrushSearchBean
import com.zalberia.doorknowquestionbank.bean.bus.RefreshBrushBus
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.MainActivity
import com.zalberia.doorknowquestionbank.ui.brush.adapter.BrushSearchAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.brush_no_search_activity.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class BrushNoSearchActivity : BaseBackActivity(), View.OnClickListener {
    /**
     * True once the list shows a deeper level or search results rather than the FATHER_ID level.
     * The back key and the back icon check it to decide between reloading that level and leaving
     * the screen.
     */
    private var back = false
    /**
     * One adapter serves every list. Its typeItem, typeChild and typeLine values decide how each
     * row is drawn and how a click on it is handled.
     */
    private val mAdapter: BrushSearchAdapter by lazy {
        BrushSearchAdapter(this, ArrayList<BrushSearchBean>())
    }
    /**
     * Set by start(). On a successful submit it also marks the default category as chosen and
     * opens MainActivity.
     */
    private val isLogin: Boolean by lazy {
        intent.getBooleanExtra("IS_LOGIN", false)
    }

    /**
     * Filled by the parsing loop in industryApi; each inner entry overwrites its showName, id and
     * fatherId and appends to its kaoshiit list.
     */
    val child = BrushChooseIndustryBean()
    override fun initLayout(): Int {
        return R.layout.brush_no_search_activity
    }

    override fun initTitle(): String {
        return "选择考试"
    }

    override fun initialize() {
        industryApi()
        tv_finished.setOnClickListener(this)
        rv_examination.layoutManager = LinearLayoutManager(this)
        rv_examination.adapter = mAdapter
        // When the extra is absent, no list is loaded at start, and the back paths also reload
        // nothing.
        val fatherId = intent.getStringExtra("FATHER_ID")
        fatherId?.let {
            nextExaminationApi(fatherId)
        }
        // Tapping a leaf row (typeItem) toggles its tick and redraws only that row. Tapping a row
        // that has children (typeChild) replaces the list with its children and arms the back
        // flag. Separator rows match neither branch and do nothing.
        mAdapter.setOnItemClickListener { position ->
            val mData = mAdapter.getItem(position)
            if (mData.viewType == mAdapter.typeItem) {
                mData.checked = !mData.checked
                mAdapter.notifyItemChanged(position)
            } else if (mData.viewType == mAdapter.typeChild) {
                back = true
                nextExaminationApi(mData.id)
            }
        }
        tv_s.setOnClickListener { searchApi() }
        // Mirrors onKeyDown. Back always returns straight to the FATHER_ID level, however many
        // child levels or searches came before, because only that id is reloaded.
        iv_backing.setOnClickListener {
            if (back) {
                mAdapter.clear()
                val fatherId = intent.getStringExtra("FATHER_ID")
                fatherId?.let {
                    nextExaminationApi(fatherId)
                }
                back = false
            } else {
                onBackPressed()
            }
        }
    }

    /**
     * Only the back key takes this path, and returning true consumes the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        if (back) {
            // Clearing first leaves the list empty until the reload's response arrives.
            mAdapter.clear()

            val fatherId = intent.getStringExtra("FATHER_ID")
            fatherId?.let {
                nextExaminationApi(fatherId)
            }
            back = false
        } else {
            onBackPressed()
        }

        return true
    }

    private fun industryApi() {
        // Calls the top-level category endpoint with no parameters.
        val url = "https://gateway.api.example/order/v1/top/category"
        OkGo.get<String>(url)
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // A new token in the response header means the request is repeated with it
                    val tk = response.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(tk)) {
                        SpTool.saveToken(tk!!)
                        industryApi()
                        return
                    }
                    if (!verifyJson(response.body())) {
                        return
                    }
                    val jsonObject = JSONObject(response.body())
                    if (jsonObject.getInt("code") == 1) {
                        val data = jsonObject.getJSONArray("data")
                        // Walks the outer array from the last index down to 0; the inner list
                        // below is walked the same way.
                        var i = data.length() - 1
                        while (i >= 0) {
                            val jsonObject = data.getJSONObject(i--)
                            val child = BrushChooseIndustryBean()
                            child.id = jsonObject.getString("id")
                            val list = jsonObject.getJSONArray("list")
                            var ii = list.length() - 1
                            while (ii >= 0) {
                                val jsonObject1 = list.getJSONObject(ii--)
                                this@BrushNoSearchActivity.child.showName = jsonObject1.getString("showName")
                                this@BrushNoSearchActivity.child.id = jsonObject1.getString("id")
                                this@BrushNoSearchActivity.child.fatherId = jsonObject1.getString("fatherId")
                                this@BrushNoSearchActivity.child.kaoshiit.add(jsonObject1.getString("tkProductExaminationId"))
                            }
                        }
                    }
                }
            })
    }

    private fun searchApi() {
        // Input is trimmed, so a query of only spaces counts as empty and shows a toast with no
        // request.
        val input = et_keywords.text.toString().trim()
        if (TextUtils.isEmpty(input)) {
            ToastTool.show("请输入关键字搜索")
            return
        }
        val body = JSONObject()
        // Search is scoped to the starting FATHER_ID, not to whatever child level is shown at the
        // time.
        body.put("categoryId", intent.getStringExtra("FATHER_ID"))
        body.put("searchName", input)
        val url = "https://gateway.api.example/order/v1/category/search/"
        OkGo.post<String>(url)
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(body)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val tk = response.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(tk)) {
                        SpTool.saveToken(tk!!)
                        searchApi()
                        return
                    }
                    if (!verifyJson(response.body())) {
                        return
                    }

                    // Set before the result check, so even an empty result makes the next back
                    // press reload the FATHER_ID level.
                    back = true
                    // A data field that is an empty JSON array reads back as the text "[]". An
                    // empty array or empty text shows the placeholder image and message and
                    // empties the list.
                    if (JSONObject(response.body()).getString("data") == "[]" || JSONObject(
                            response.body()
                        ).getString("data") == "" || JSONObject(
                            response.body()
                        ).getString("data") == null
                    ) {
                        img_null.setBackgroundResource(R.mipmap.img_order)
                        tt_null.text = "暂无相关内容"
                        mAdapter.clear()
                    } else {
                        // Hides the placeholder by painting its background with a colour and
                        // blanking its text.
                        img_null.setBackgroundResource(R.color.whi)
                        tt_null.text = ""
                        val jsonObject = JSONObject(response.body())
                        // getString turns a numeric code 1 into "1", so a number or a string from
                        // the server both match. Codes other than "1" and "4007" leave the list as
                        // it was.
                        when (jsonObject.getString("code")) {
                            "1" -> {
                                val data = jsonObject.getJSONArray("data")
                                var i = 0
                                // size is the last index, not the count. The loop runs from 0 to
                                // size, inclusive.
                                val size = data.length() - 1
                                val beans = ArrayList<BrushSearchBean>()
                                while (i <= size) {
                                    val bean = BrushSearchBean()
                                    val jsonObject = data.getJSONObject(i)
                                    bean.isFlag = jsonObject.getString("isFlag")
                                    // An isFlag of "1" marks an entry with children, drawn as
                                    // typeChild; any other value makes a tickable typeItem. Every
                                    // row starts unticked.
                                    if (bean.isFlag == "1") {
                                        bean.viewType = mAdapter.typeChild
                                    } else {
                                        bean.viewType = mAdapter.typeItem
                                    }
                                    bean.fatherId = jsonObject.getString("fatherId")
                                    bean.checked = false
                                    bean.defaultFlag = jsonObject.getString("defaultFlag")
                                    bean.id = jsonObject.getString("id")
                                    bean.showName = jsonObject.getString("showName")
                                    beans.add(bean)
                                    // Separators go only between entries. For 3 entries the list
                                    // becomes item, line, item, line, item, which is 5 rows, with
                                    // no trailing line.
                                    if (i != size) {
                                        val line = BrushSearchBean()
                                        line.viewType = mAdapter.typeLine
                                        beans.add(line)
                                    }
                                    // The list is reset and loaded again on each pass. Once the
                                    // loop ends, the adapter holds every entry built.
                                    mAdapter.clear()
                                    mAdapter.setNewData(beans)
                                    i++
                                }
                            }
                            "4007" -> {
                                // "4007" is handled by loginOut() from the base class.
                                loginOut()
                            }
                        }
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        // Only tv_finished is registered with this listener, so any other id falls through the
        // when and does nothing.
        when (v!!.id) {
            R.id.tv_finished -> {
                multipleSubjectSelectionApi()
            }
        }
    }


    private fun nextExaminationApi(fatherId: String) {
        // fatherId is placed into the path as given, so the server decides which children to
        // return.
        var url = String.format("https://gateway.api.example/order/v1/children/category/%s", fatherId)
        OkGo.get<String>(url)
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.d(TAG, "onSuccess: " + response.body())
                    Log.d(TAG, "on~~~~~~~~~~~: $fatherId")

                    val tk = response.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(tk)) {
                        SpTool.saveToken(tk!!)
                        nextExaminationApi(fatherId)
                        return
                    }


                    if (!verifyJson(response.body())) {
                        return
                    }
                    val body = JSONObject(response.body())
                    when (body.getString("code")) {
                        "1" -> {
                            // Unlike search, the rows sit in data.list, an array inside the data
                            // object.
                            val data = body.getJSONObject("data")
                            val list = data.getJSONArray("list")
                            var i = 0
                            val size = list.length() - 1
                            val beans = ArrayList<BrushSearchBean>()
                            while (i <= size) {
                                val bean = BrushSearchBean()
                                val jsonObject = list.getJSONObject(i)
                                bean.isFlag = jsonObject.getString("isFlag")
                                if (bean.isFlag == "1") {
                                    bean.viewType = mAdapter.typeChild
                                } else {
                                    bean.viewType = mAdapter.typeItem
                                }
                                bean.fatherId = jsonObject.getString("fatherId")
                                bean.checked = false
                                bean.defaultFlag = jsonObject.getString("defaultFlag")
                                bean.id = jsonObject.getString("id")
                                bean.showName = jsonObject.getString("showName")
                                beans.add(bean)
                                if (i != size) {
                                    val line = BrushSearchBean()
                                    line.viewType = mAdapter.typeLine
                                    beans.add(line)
                                }
                                // setNewData replaces the rows without clear(). After the last
                                // pass the adapter shows the full list built here.
                                mAdapter.setNewData(beans)
                                i++
                            }
                        }
                        "4007" -> {
                            loginOut()
                        }
                    }
                }
            })
    }

    private fun multipleSubjectSelectionApi() {
        val fatherIds = ArrayList<String>()
        val fatherIds2 = JSONArray()
        // Every row counts toward itemCount, separators included. Separators and typeChild rows
        // are skipped below by the viewType check.
        val itemCount = mAdapter.itemCount
        // The guard keeps getItem(0) from running on an empty adapter. The loop reads index i
        // before the increment, then stops once i reaches itemCount, so it reads indices 0 to
        // itemCount-1.
        if (itemCount > 0) {
            var i = 0
            while (true) {
                val mData = mAdapter.getItem(i++)
                // Only ticked leaf rows are sent. With rows item(ticked), line, item(unticked),
                // only the first id is kept.
                if (mData.viewType == mAdapter.typeItem && mData.checked) {
                    fatherIds.add(mData.id)
                    fatherIds2.put(mData.id)
                }
                if (i >= itemCount) {
                    break
                }
            }
        }
        // The ArrayList is used only for this empty check. The JSONArray with the same ids is what
        // goes into the request.
        if (fatherIds.size == 0) {
            ToastTool.show("请选择考试后重试")
            return
        }
        val body = JSONObject()
        // The body has the form {"list":[id, ...]}, holding ids in adapter order.
        body.put("list", fatherIds2)
        val url = "https://gateway.api.example/order/v1/select/category"
        OkGo.post<String>(url)
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(body)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.d(TAG, "BrushNo: " + body.toString())
                    Log.d(TAG, "BrushNo: " + response.body())

                    val tk = response.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(tk)) {
                        SpTool.saveToken(tk!!)
                        multipleSubjectSelectionApi()
                        return
                    }
                    if (!verifyJson(response.body())) {
                        return
                    }
                    val message = RefreshBrushBus()
                    // Posted before the screen closes so subscribers can reload data for the new
                    // selection.
                    EventBus.getDefault().post(message)
                    if (isLogin) {
                        // Only on the login path: records that a default category was chosen, then
                        // opens MainActivity before this screen finishes.
                        SpTool.saveDefaultCategoryStatus(true)
                        MainActivity.start(this@BrushNoSearchActivity)
                        ToolData.getInstance().put(
                            applicationContext,
                            "exam",
                            ToolData.getInstance().get(
                                applicationContext,
                                "exama",
                                ""
                            )
                        )
                    }

                    // Copies the value stored under "exama" into "exam", with an empty string when
                    // "exama" is missing.
                    ToolData.getInstance().put(
                        applicationContext,
                        "exam",
                        ToolData.getInstance().get(
                            applicationContext,
                            "exama",
                            ""
                        )
                    )
                    // Runs after every successful submit that passes verifyJson, whether or not
                    // isLogin is set.
                    finish()
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // A null response gives the text "null" here, because toString() on a null
                    // value returns that string.
                    showError(response?.message().toString())
                }
            })

    }

    companion object {
        /**
         * Puts both extras on the Intent that this class reads back: FATHER_ID for the lists and
         * search scope, IS_LOGIN for the submit path.
         */
        fun start(context: Context, fatherId: String, isLogin: Boolean) {
            val intent = Intent(context, BrushNoSearchActivity::class.java)
            intent.putExtra("FATHER_ID", fatherId)
            intent.putExtra("IS_LOGIN", isLogin)
            context.startActivity(intent)
        }
    }

    /**
     * Tag for the debug logs written in nextExaminationApi and multipleSubjectSelectionApi.
     */
    private val TAG = "BrushNo"
}
