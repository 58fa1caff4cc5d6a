/*
 * An Android screen for choosing exam categories: it searches them by keyword, lets the user open
 * lower levels and tick entries, then submits the ticked ones. initialize reads the launch
 * keyword, puts it in the search box and runs searchApi. Each response becomes a list of
 * BrushSearchBean rows, typed by isFlag as drillable or selectable, with separator rows between
 * them. Tapping a drillable row loads its children through nextExaminationApi and sets back; the
 * back arrow or back key then reloads the launch keyword's results through searchApiaa. Finishing
 * posts the ticked ids, sends RefreshBrushBus over EventBus and closes; every callback saves a new
 * token from the response header and requests again before parsing.
 */
package com.zalberia.doorknowquestionbank.ui.brush

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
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
import kotlinx.android.synthetic.main.brush_search_activity.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * All requests share mAdapter as the single list shown; each successful response replaces its
 * data, and the back flag records whether that data is a child level or search results.
 */
class BrushSearchActivity : BaseBackActivity(), View.OnClickListener {

    /**
     * Starts empty. The viewType of each bean (typeItem, typeChild or typeLine) selects the row
     * kind the adapter draws.
     */
    private val mAdapter: BrushSearchAdapter by lazy { BrushSearchAdapter(this, ArrayList()) }
    /**
     * Defaults to false when the extra is missing. Only when true does a successful submission
     * also open MainActivity and save the default-category status.
     */
    private val isLogin: Boolean by lazy { intent.getBooleanExtra(IT_IS_LOGIN, false) }
    /**
     * It becomes true when a typeChild row is tapped, and returns to false when back handling
     * reloads the search or a new search is started from the button.
     */
    private var back: Boolean = false //返回时是否是返回到搜索

    override fun initLayout(): Int = R.layout.brush_search_activity

    override fun initTitle(): String = "选择考试"

    /**
     * Order matters: key is set before any back handling can call searchApiaa. The box is filled
     * before searchApi, which reads the keyword from the box. An empty launch keyword gives a
     * toast and no request.
     */
    override fun initialize() {
        // A null extra becomes an empty string, so searchApiaa then requests the search path with
        // nothing after the final slash.
        key = intent.getStringExtra(IT_KEYWORDS) ?: ""
        initClick()
        rv_search.layoutManager = LinearLayoutManager(this)
        rv_search.adapter = mAdapter
        et_search.setText(intent.getStringExtra(IT_KEYWORDS))
        searchApi()
        // typeItem rows toggle their check mark, which multipleSubjectSelectionApi later reads.
        // typeChild rows open the next level. typeLine separators match neither branch and ignore
        // taps.
        mAdapter.setOnItemClickListener { position ->
            val data: BrushSearchBean = mAdapter.getItem(position)
            when (data.viewType) {
                mAdapter.typeItem -> {
                    data.checked = !data.checked
                    mAdapter.notifyItemChanged(position)
                }
                mAdapter.typeChild -> {
                    // This only records the value under "exama". The submission callback copies it
                    // into "exam", so the last child opened before finishing decides what gets
                    // stored.
                    if (!TextUtils.isEmpty(data.kaoshi)) {
                        ToolData.getInstance().put(applicationContext, "exama", data.kaoshi)
                    }
                    // The flag is set before the request returns, so pressing back while the
                    // children are loading still goes back to the search results.
                    back = true
                    nextExaminationApi(data.id)
                }
            }
        }


        // The on-screen arrow follows the same rule as onKeyDown: from a child level it goes back
        // to the keyword results, otherwise it closes.
        iv_backing.setOnClickListener {
            if (back == true) {
                // The list is cleared first, so the old child rows are not visible while the
                // reload is pending.
                mAdapter.clear()
                searchApiaa()
                back = false
            } else {
                finish()
            }
        }

        tv_finished.setOnClickListener {
            //多科目选择
            multipleSubjectSelectionApi()
        }
    }

    /**
     * Assigned only in initialize. Later searches typed into the box do not change it, so going
     * back always shows the results for the keyword the screen was opened with.
     */
    private var key = ""


    /**
     * The back key goes one level up from a child list, otherwise closes. Returning true means
     * the key is not passed on.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Every key other than back gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        if (back == true) {
            mAdapter.clear()
            searchApiaa()
            back = false
        } else {
            finish()
        }
        return true
    }

    private fun initClick() {
        tv_search.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only tv_search is registered with this listener, so the else branch does nothing.
        when (v!!.id) {
            R.id.tv_search -> {
                searchApi()
                // After a fresh search the list is top-level, so the next back press closes the
                // screen.
                back = false
            }
            else -> {
            }
        }
    }

    /**
     * The keyword is the trimmed box text; blank input shows a toast and sends no request.
     */
    private fun searchApi() {
        val keyword = et_search.text.toString().trim()
        if (TextUtils.isEmpty(keyword)) {
            ToastTool.show("请输入关键字搜索")
            return
        }
        // The keyword is placed straight into the path by the string template.
        val url = "https://gateway.example/order/v1/exam/search/$keyword"
        OkGo.get<String>(url)
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // token有改变，则保存新token并重新请求
                        val token = response.headers().get("x-authorize-token")
                        // A non-empty token header means the response is not parsed; the new token
                        // is saved and the search runs again with it.
                        if (!TextUtils.isEmpty(token)) {
                            SpTool.saveToken(token!!)
                            searchApi()
                            return
                        }
                        if (!verifyJson(response.body())) return
                        val jsonObj = JSONObject(response.body())
                        val code = jsonObj.getString("code")
                        // "1" means success and "4007" logs the user out; any other code leaves
                        // the screen unchanged.
                        when (code) {
                            "1" -> {
                                val status = JSONObject(response.body()).getString("data")
                                // The data field is compared as text, so an empty JSON array
                                // arrives as "[]" and shows the empty-state image and message.
                                if (status == "[]" || status == "" || status == null) {
                                    img_null.setBackgroundResource(R.mipmap.img_order)
                                    tt_null.text = "暂无相关内容"
                                    mAdapter.clear()
                                } else {
                                    // With results, the empty-state image is covered with a white
                                    // background and its text is cleared.
                                    img_null.setBackgroundResource(R.color.whi)
                                    tt_null.text = ""
                                    val jsonArray = jsonObj.getJSONArray("data")
                                    var temp: BrushSearchBean
                                    val list = ArrayList<BrushSearchBean>()
                                    // Example: three entries produce item, line, item, line, item,
                                    // which is five rows, because a separator is added only when i
                                    // is not the last index.
                                    for (i in 0 until jsonArray.length()) {
                                        temp = BrushSearchBean()
                                        val jo = jsonArray.getJSONObject(i)
                                        temp.isFlag = jo.getString("isFlag")
                                        // isFlag "1" makes a drillable typeChild row; any other
                                        // value makes a tickable typeItem row.
                                        if (temp.isFlag == "1") {
                                            temp.viewType = mAdapter.typeChild
                                        } else {
                                            temp.viewType = mAdapter.typeItem
                                        }

                                        temp.fatherId = jo.getString("fatherId")
                                        temp.checked = false
                                        temp.defaultFlag = jo.getString("defaultFlag")
                                        temp.id = jo.getString("id")
                                        temp.showName = jo.getString("showName")
                                        // tkProductExaminationId is kept on the bean so that
                                        // tapping the row can store it as "exama".
                                        temp.kaoshi = jo.getString("tkProductExaminationId")
                                        list.add(temp)
                                        if (i != jsonArray.length() - 1) {
                                            temp = BrushSearchBean()
                                            temp.viewType = mAdapter.typeLine
                                            list.add(temp)
                                        }
                                        mAdapter.setNewData(list)
                                    }
                                }
                            }
                            "4007" -> loginOut()
                            else -> {
                            }
                        }
                    }
                })
    }

    /**
     * Reloads the results for the launch keyword key. Unlike searchApi it has no blank check and
     * no empty-state handling, and it reads data directly as an array.
     */
    private fun searchApiaa() {
        val keyword = key
        val url = "https://gateway.example/order/v1/exam/search/$keyword"
        OkGo.get<String>(url)
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // token有改变，则保存新token并重新请求
                        val token = response.headers().get("x-authorize-token")
                        if (!TextUtils.isEmpty(token)) {
                            SpTool.saveToken(token!!)
                            searchApi()
                            return
                        }
                        if (!verifyJson(response.body())) return
                        val jsonObj = JSONObject(response.body())
                        val code = jsonObj.getString("code")
                        when (code) {
                            "1" -> {
                                // org.json's getJSONArray throws when data is missing or is not an
                                // array.
                                val jsonArray = jsonObj.getJSONArray("data")
                                var temp: BrushSearchBean
                                val list = ArrayList<BrushSearchBean>()
                                for (i in 0 until jsonArray.length()) {
                                    temp = BrushSearchBean()
                                    val jo = jsonArray.getJSONObject(i)
                                    temp.isFlag = jo.getString("isFlag")
                                    if (temp.isFlag == "1") {
                                        temp.viewType = mAdapter.typeChild
                                    } else {
                                        temp.viewType = mAdapter.typeItem
                                    }
                                    temp.fatherId = jo.getString("fatherId")
                                    temp.checked = false
                                    temp.defaultFlag = jo.getString("defaultFlag")
                                    temp.id = jo.getString("id")
                                    temp.showName = jo.getString("showName")
                                    list.add(temp)
                                    if (i != jsonArray.length() - 1) {
                                        temp = BrushSearchBean()
                                        temp.viewType = mAdapter.typeLine
                                        list.add(temp)
                                    }
                                    mAdapter.setNewData(list)
                                }
                            }
                            "4007" -> loginOut()
                            else -> {
                            }
                        }
                    }
                })
    }

    /**
     * Loads the children of the tapped row; its id is passed as fatherId in the path.
     */
    private fun nextExaminationApi(fatherId: String) {
        val url = "https://gateway.example/order/v1/children/category/$fatherId"
        OkGo.get<String>(url)
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // token有改变，则保存新token并重新请求
                        val token = response.headers().get("x-authorize-token")
                        if (!TextUtils.isEmpty(token)) {
                            SpTool.saveToken(token!!)
                            // The retry uses the same fatherId, so the same level is requested
                            // again with the new token.
                            nextExaminationApi(fatherId)
                            return
                        }
                        if (!verifyJson(response.body())) return
                        val jsonObj = JSONObject(response.body())
                        val code = jsonObj.getString("code")
                        when (code) {
                            "1" -> {
                                // Here the rows are nested under data.list, not directly in data
                                // as in the search responses.
                                val jsonArray = jsonObj.getJSONObject("data").getJSONArray("list")
                                var temp: BrushSearchBean
                                val list = ArrayList<BrushSearchBean>()
                                for (i in 0 until jsonArray.length()) {
                                    temp = BrushSearchBean()
                                    val jo = jsonArray.getJSONObject(i)
                                    temp.isFlag = jo.getString("isFlag")
                                    if (temp.isFlag == "1") {
                                        temp.viewType = mAdapter.typeChild
                                    } else {
                                        temp.viewType = mAdapter.typeItem
                                    }
                                    temp.fatherId = jo.getString("fatherId")
                                    temp.checked = false
                                    temp.defaultFlag = jo.getString("defaultFlag")
                                    temp.id = jo.getString("id")
                                    temp.showName = jo.getString("showName")
                                    list.add(temp)
                                    if (i != jsonArray.length() - 1) {
                                        temp = BrushSearchBean()
                                        temp.viewType = mAdapter.typeLine
                                        list.add(temp)
                                    }
                                    mAdapter.setNewData(list)
                                }
                            }
                            "4007" -> loginOut()
                            else -> {
                            }
                        }
                    }
                })
    }

    /**
     * Builds the selection from the adapter's current rows, so it can only submit ticks on the
     * level now shown.
     */
    private fun multipleSubjectSelectionApi() {
        val list = ArrayList<String>()
        val array = JSONArray()
        val len = mAdapter.itemCount
        if (len > 0) {
            for (i in 0 until len) {
                val data = mAdapter.getItem(i)
                // Only ticked typeItem rows count. Example: rows item(ticked, id "7"), line,
                // child, line, item(unticked) give ["7"].
                if (data.viewType == mAdapter.typeItem) {
                    if (data.checked) {
                        list.add(data.id)
                        array.put(data.id)
                    }
                }
            }
        }

        // With nothing ticked, a toast is shown and no request is sent.
        if (list.size == 0) {
            ToastTool.show("请选择考试后重试")
            return
        }
        val jsonObject = JSONObject()
        // Request body shape: {"list":["7"]}.
        jsonObject.put("list", array)
        OkGo.post<String>("https://gateway.example/order/v1/select/category")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .upJson(jsonObject)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // token有改变，则保存新token并重新请求
                        val token = response.headers().get("x-authorize-token")
                        if (!TextUtils.isEmpty(token)) {
                            SpTool.saveToken(token!!)
                            // The retry gathers the ticks again from the adapter, which is
                            // unchanged at this point.
                            multipleSubjectSelectionApi()
                            return
                        }
                        if (!verifyJson(response.body())) return
                        // 通知刷题界面刷新
                        val refreshPagerBus = RefreshBrushBus()
                        // The event is posted before finish, so listening screens refresh after
                        // the selection is saved.
                        EventBus.getDefault().post(refreshPagerBus)
                        if (isLogin) {
                            // 保存知道考试类型了
                            SpTool.saveDefaultCategoryStatus(true)
                            // 进入刷题界面
                            MainActivity.start(this@BrushSearchActivity)
                            val value = ToolData.getInstance().get(applicationContext, "exama", "")
                            ToolData.getInstance().put(applicationContext, "exam", value)
                        }
                        // This copy runs whether or not isLogin is set, so "exam" always ends up
                        // equal to "exama".
                        ToolData.getInstance().put(applicationContext, "exam", ToolData.getInstance().get(applicationContext, "exama", ""))
                        // 销毁当前界面
                        finish()
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // When response is null, message() is not called and toString on the null
                        // result gives the text "null".
                        showError(response?.message().toString())
                    }
                })

    }

    companion object {
        private const val IT_KEYWORDS = "KEYWORDS"
        private const val IT_IS_LOGIN = "IS_LOGIN"
        // 启动当前界面的入口
        fun start(context: Context, keywords: String, isLogin: Boolean) {
            val intent = Intent(context, BrushSearchActivity::class.java)
            intent.putExtra(IT_KEYWORDS, keywords)
            intent.putExtra(IT_IS_LOGIN, isLogin)
            context.startActivity(intent)
        }
    }
}
