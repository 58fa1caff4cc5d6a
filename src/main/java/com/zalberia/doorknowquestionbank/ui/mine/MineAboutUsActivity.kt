/*
 * Shows the about-us screen. On start it fetches three section titles with their article ids, plus
 * a config holding two agreement links, and fills the matching rows. Tapping one of the three rows
 * requests that row's newest article and opens it in MineZSDLActivity once the text is in hand.
 * The request and the click share state through contentId, content and pendingTitle: the request
 * records its id, AsyncJump captures it, and whichever finishes last, the 500 ms check or the
 * response, opens the page. A token returned in a response header is saved and the request sent
 * again.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.Manifest.permission
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.mine.AboutUsBean
import com.zalberia.doorknowquestionbank.bean.mine.AboutUsBean2
import com.zalberia.doorknowquestionbank.tool.CommonMine
import com.zalberia.doorknowquestionbank.tool.JsonUtils
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.WebActivity
import com.zalberia.doorknowquestionbank.ui.login.adapter.ReadItem
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions
import org.json.JSONObject

class MineAboutUsActivity : BaseBackActivity(), View.OnClickListener {
    companion object {
        /**
         * Opens this screen from any context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MineAboutUsActivity::class.java))
        }
    }

    private var phone = ""
    /**
     * Text of the most recently requested article. It stays empty until that article's response
     * arrives, and AsyncJump clears it on each tap.
     */
    private var content = ""
    /**
     * The titles and ids are filled by aboutUsApi. They stay empty until that response is parsed,
     * so a tap before then requests an empty id.
     */
    private var title1 = ""
    private var title2 = ""
    private var title3 = ""
    private var id1 = ""
    private var id2 = ""
    private var id3 = ""
    /**
     * Id of the latest article request. Responses, retries and errors for any other id are
     * ignored.
     */
    private var contentId = ""
    /**
     * A non-empty value means the delayed check found no content yet, so the article response must
     * open the page with this title.
     */
    private var pendingTitle = ""


    override fun initLayout(): Int {
        return R.layout.mine_about_us_activity
    }

    private val rxPermission: RxPermissions by lazy {
        RxPermissions(this)
    }


    override fun initialize() {
        // The version label is built from a fixed prefix and the installed version name.
        findViewById<TextView>(R.id.versoin).text =
            "知行题库 V" + CommonMine.getVersion(applicationContext)
        findViewById<LinearLayout>(R.id.ll_gfwz).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_lxfs).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_zsdl).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_beian_link).setOnClickListener(this)
        // Both requests start together and fill different rows, so their order does not matter.
        aboutUsApi()
        allQuestionApi()
        findViewById<TextView>(R.id.caishixieyi).setOnClickListener {
            val intent = Intent(applicationContext, ReadItem::class.java)
            startActivity(intent)
        }
    }

    // Waits for the article request to fill in the content before opening it
    private fun AsyncJump(title: String) {
        // After 500 ms the page opens if the latest article has arrived; otherwise the title is
        // kept and the page opens when that article's response arrives.
        val requestId = contentId
        // Clearing both values drops state left by an earlier tap, so the delayed check cannot
        // open the previous article under the new title.
        pendingTitle = ""
        content = ""
        Handler().postDelayed({
            // Example: tapping the first row and then the second within 500 ms moves contentId
            // from id1 to id2. The first callback captured id1, so it returns and only the second
            // tap can open a page.
            if (requestId != contentId) {
                return@postDelayed
            } else if (TextUtils.isEmpty(content)) {
                pendingTitle = title
            } else {
                MineZSDLActivity.start(this, content, title)
            }
        }, 500)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_beian_link -> {
                Handler().postDelayed({
                    MineBeianActivity.start(this)
                }, 500)
            }

            R.id.ll_gfwz -> {
                // The request must come before AsyncJump, because AsyncJump captures the contentId
                // this call sets.
                aboutUsContentApi(id1)
                AsyncJump(title1)
            }

            R.id.ll_lxfs -> {
                aboutUsContentApi(id2)
                AsyncJump(title2)
            }

            R.id.ll_zsdl -> {
                aboutUsContentApi(id3)
                AsyncJump(title3)
            }

        }
    }

    private fun callPhone() {
        if (TextUtils.isEmpty(phone)) {
            ToastTool.show("暂无联系方式")
            return
        }
        rxPermission.request(permission.CALL_PHONE).subscribe {
            if (it) {
                LibUtils.callPhone(this, phone)
            } else {
                ToastTool.show("请开启拨打电话权限后重试")
            }
        }

    }

    private fun aboutUsApi() {
        OkGo.get<String>("https://gateway.app.example/user/v1/pc/get/pc/bottom")
            .headers("x-authorize-token",SpTool.getToken())
            .headers("version","3.0.1")
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>?) {
                    val str = response!!.headers().get("x-authorize-token")
                    val re = response!!.body()
                    val jsonObject2 = JSONObject(response.body())
                    println(">>>>>>>>>>>>>>>$jsonObject2")
                    Log.d(TAG, "onSuccess")
                    // A refreshed token in the response header is saved and the request repeated
                    if (!TextUtils.isEmpty(str)){
                        SpTool.saveToken(str!!)
                        aboutUsApi()
                    }else if(verifyJson(re)){
                        val fromJson = Gson().fromJson<AboutUsBean2>(response.body(), AboutUsBean2::class.java)
                        // The three rows map to the first two entries of the first group and the
                        // first entry of the second group.
                        title1 = fromJson.data[0].list[0].title
                        id1 = fromJson.data[0].list[0].id
                        title2 = fromJson.data[0].list[1].title
                        id2 = fromJson.data[0].list[1].id
                        title3 = fromJson.data[1].list[0].title
                        id3 = fromJson.data[1].list[0].id
                        findViewById<TextView>(R.id.title1_tx).text = title1
                        findViewById<TextView>(R.id.title2_tx).text = title2
                        findViewById<TextView>(R.id.title3_tx).text = title3

                    }
                }

            })

    }

    private fun aboutUsContentApi(id:String){
        // The id is recorded before the request is sent, so a later tap replaces it and makes this
        // response stale.
        contentId = id
        OkGo.get<String>("https://gateway.app.example/user/v1/pc/get/pc/newest/article/$id")
            .headers("x-authorize-token",SpTool.getToken())
            .headers("version","3.0.1")
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>?) {
                    val str = response!!.headers().get("x-authorize-token")
                    val re = response!!.body()
                    val jsonObject2 = JSONObject(response.body())
                    println(">>>>>>>>>>>>>>>$jsonObject2")
                    Log.d(TAG, "onSuccess")
                    // A refreshed token in the response header is saved and the request repeated
                    if (!TextUtils.isEmpty(str)){
                        SpTool.saveToken(str!!)
                        // A retry is sent only if no other row was tapped meanwhile.
                        if (id == contentId) aboutUsContentApi(id)
                    }else if(verifyJson(re) && id == contentId){
                        val fromJson = Gson().fromJson<AboutUsBean>(response.body(), AboutUsBean::class.java)
                        // Read by the delayed check in AsyncJump. Only the latest requested
                        // article is stored.
                        content = fromJson.data.content
                        if (!TextUtils.isEmpty(pendingTitle)) {
                            MineZSDLActivity.start(this@MineAboutUsActivity, content, pendingTitle)
                            pendingTitle = ""
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    // The error is shown only for the latest request, and any pending open is
                    // cancelled so the page does not open later.
                    super.onError(response)
                    if (id == contentId) {
                        pendingTitle = ""
                        ToastTool.show("无法获取相关信息, 请稍候重试")
                    }
                }

            })
    }

    private fun allQuestionApi() {
        OkGo.get<String>("https://gateway.app.example/social/v3/system/config/details/app-config")
            .headers("x-authorize-token",SpTool.getToken())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // The agreement links sit two levels deep, under data and then value, and are
                    // read by key.
                    val str = JsonUtils.getJsonString(response!!.body(),"data")
                    val str1 = JsonUtils.getJsonString(str,"value")
                    val strCai = JsonUtils.getJsonString(str1,"privacy-agreement")
                    val strZhu = JsonUtils.getJsonString(str1,"registration-protocol")
                    // The agreement rows are made visible only after the config response arrives,
                    // and their click handlers capture the links read here.
                    findViewById<LinearLayout>(R.id.ll_ysxy).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_ysxy).setOnClickListener {
                        WebActivity.start(this@MineAboutUsActivity,"隐私政策",strCai)
                    }
                    findViewById<LinearLayout>(R.id.ll_zcxy).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_zcxy).setOnClickListener {
                        WebActivity.start(this@MineAboutUsActivity,"服务协议",strZhu)
                    }

                }
                override fun onError(response: Response<String>?) {
                    super.onError(response)

                    // An error with no message is passed on as an empty string.
                    showError(response!!.exception.message ?: "")
                }
            })
    }

    /**
     * Text shown in the title bar supplied by BaseBackActivity.
     */
    override fun initTitle(): String {
        return "关于我们"
    }
}
