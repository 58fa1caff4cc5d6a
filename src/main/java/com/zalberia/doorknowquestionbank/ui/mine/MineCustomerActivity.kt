/*
 * Builds a customer-service screen. On start it fetches the service accounts for three roles, then
 * chains a second request for question categories. The categories fill a horizontal tab list and a
 * ViewPager of MineCustomerFragment pages. allQuestionApi runs only after getCustomerApi gets code
 * "1", so the two requests always run in that order. Both callbacks save a new header token and
 * repeat their own request, and code "4007" ends in loginOut. Tab taps move the pager and page
 * swipes re-check the matching tab, which keeps the adapter's checked flags in step with the pager
 * position.
 */
package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.mine.MineCustomerQuestionTypeBean
import com.zalberia.doorknowquestionbank.tool.QQTool
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.mine.adapter.MineCustomerQuestionTypeAdapter
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.mine_customer_activity.*
import org.json.JSONObject

class MineCustomerActivity : BaseBackActivity(), View.OnClickListener {

    /**
     * Starts empty and gets its rows in allQuestionApi; row i and page i in fragmentArr come from
     * the same array index, which is what lets tab and page positions be used interchangeably.
     */
    private val mTypeAdapter by lazy { MineCustomerQuestionTypeAdapter(this, arrayListOf()) }

    /**
     * Backs CustomerAdapter and is only ever appended to, so each successful allQuestionApi
     * response adds one page per category.
     */
    private val fragmentArr by lazy { arrayListOf<MineCustomerFragment>() }

    /**
     * Account strings for the three roles, filled by entries of type 0, 1 and 2 in getCustomerApi;
     * while a value is still empty, onClick shows a toast instead of launching anything.
     */
    private var customerSq = ""

    private var customerSh = ""

    private var customerJs = ""

    /**
     * Raw JSON text of the whole category array, handed unchanged to the question list screen by
     * the view-all click.
     */
    private var questionData = ""

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineCustomerActivity::class.java))
        }
    }

    /**
     * The tab RecyclerView gets its adapter before the request is sent, so the later setNewData
     * call lands on an attached list.
     */
    override fun initialize() {
        StatusBarUtil.setColor(this, Color.parseColor("#30A9C7"))
        initClick()
        rv_type.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_type.adapter = mTypeAdapter

        getCustomerApi()
        initQuestion()
    }

    private fun initQuestion() {

        // The clicked tab index is used directly as the page index, which holds because both lists
        // are built in one loop.
        mTypeAdapter.setOnItemClickListener { position ->
            vp_question.currentItem = position
        }
    }

    private fun initClick() {
        ll_customerSq.setOnClickListener(this)
        ll_customerSh.setOnClickListener(this)
        ll_customerJs.setOnClickListener(this)
        tv_all.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each branch checks its field first, because the fields stay empty until the network
        // responses have been parsed.
        when (v!!.id) {
            R.id.ll_customerSq -> {
                if (customerSq.isNotEmpty()) {
                    launchQQ(customerSq)
                } else
                    ToastTool.show("暂无在线售前客服")
            }
            R.id.ll_customerSh -> {
                if (customerSh.isNotEmpty()) {
                    launchQQ(customerSh)
                } else
                    ToastTool.show("暂无在线售后客服")
            }
            R.id.ll_customerJs -> {
                if (customerJs.isNotEmpty()) {
                    launchQQ(customerJs)
                } else
                    ToastTool.show("暂无在线技术支持")
            }
            R.id.tv_all -> {
                if (questionData.isNotEmpty()) {
                    MineCustomerQuestionListActivity.start(this, questionData)
                } else
                    ToastTool.show("暂无常见问题")
            }
        }
    }

    private fun getCustomerApi() {
        OkGo.get<String>("https://gateway.example/user/v1/app/get/service")
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {

                    // A new token in the response header means the request has to be repeated with it
                    val headerToken = response!!.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(headerToken)) {
                        SpTool.saveToken(headerToken!!)
                        // Returning here leaves this body unparsed; only the response to the
                        // repeated request fills the fields.
                        getCustomerApi()
                        return
                    }

                    // A body rejected by verifyJson is dropped without any message.
                    if (!verifyJson(response.body()))
                        return

                    val data = JSONObject(response.body())
                    // The code is compared as a string; any value other than "1" or "4007" falls
                    // through with no effect.
                    when (data.getString("code")) {
                        "1" -> {

                            val customerData = data.getJSONArray("data")
                            val dataNumber = customerData.length()
                            var dataId = 0

                            // The guard keeps the do-while from reading index 0 of an empty array.
                            // For example, entries of type 0 and 2 set customerSq and customerJs
                            // and leave customerSh empty; a repeated type overwrites the earlier
                            // account, and an unknown type is skipped.
                            if (dataNumber > 0) {
                                do {
                                    val customerJson = customerData.getJSONObject(dataId)
                                    when (customerJson.getInt("type")) {
                                        0 -> customerSq = customerJson.getString("kfAccount")
                                        1 -> customerSh = customerJson.getString("kfAccount")
                                        2 -> customerJs = customerJson.getString("kfAccount")
                                    }
                                    dataId ++
                                } while (dataId < dataNumber)
                            }
                            // The category request goes out only after the accounts are parsed,
                            // even when the account array is empty.
                            allQuestionApi()
                        }
                        "4007" -> {
                            loginOut()
                        }
                    }
                }
            })
    }

    private fun allQuestionApi() {

        OkGo.get<String>("https://gateway.example/user/v1/app/problem/types")
            .headers("x-authorize-token", SpTool.token)
            .headers("version", "3.0.1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {

                    // A new token in the response header means the request has to be repeated with it
                    val headerToken = response!!.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(headerToken)) {
                        SpTool.saveToken(headerToken!!)
                        allQuestionApi()
                        return
                    }

                    if (!verifyJson(response.body()))
                        return

                    val data = JSONObject(response.body())
                    when (data.getString("code")) {
                        "1" -> {

                            // The field keeps the raw text, while the local of the same name
                            // declared next shadows it for the rest of this block and holds the
                            // parsed array.
                            questionData = data.getString("data")
                            val questionData = data.getJSONArray("data")
                            val dataNumber = questionData.length()
                            val mTypeBeans = arrayListOf<MineCustomerQuestionTypeBean>()
                            var dataId = 0

                            if (dataNumber > 0) {
                                do {
                                    val questionJson = questionData.getJSONObject(dataId)
                                    val questionBean = MineCustomerQuestionTypeBean()
                                    questionBean.name = questionJson.getString("questionName")
                                    // Only the first category starts checked, matching the pager's
                                    // currentItem of 0 set below.
                                    questionBean.checked = dataId == 0
                                    mTypeBeans.add(questionBean)
                                    // Each page gets its category's questionList as a JSON string,
                                    // which MineCustomerFragment parses itself.
                                    fragmentArr.add(MineCustomerFragment.newInstant(questionJson.getString("questionList")))
                                    dataId ++
                                } while (dataId < dataNumber)
                            }
                            mTypeAdapter.setNewData(mTypeBeans)

                            val fragmentManager = supportFragmentManager
                            // The pager adapter is attached only after fragmentArr is filled, so
                            // getCount reports every page at once.
                            vp_question.adapter =
                                CustomerAdapter(fragmentManager)
                            vp_question.currentItem = 0
                            // Swipes reach CustomerChangeListener, which moves the tab highlight
                            // to the new page.
                            vp_question.setOnPageChangeListener(CustomerChangeListener())
                        }
                        "4007" -> {
                            loginOut()
                        }
                    }
                }
            })
    }

    /**
     * Builds an ACTION_VIEW intent from the account string and starts it only when
     * QQTool.isValidIntent accepts it; otherwise nothing happens and no message is shown.
     */
    private fun launchQQ(qq: String) {
        val url = "$qq"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (QQTool.isValidIntent(this, intent)) {
            startActivity(intent)
        }
    }

    /**
     * Serves pages straight from fragmentArr, so every position the pager asks for must be below
     * its size.
     */
    inner class CustomerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentArr[position]
        }

        override fun getCount(): Int {
            return fragmentArr.count()
        }

    }

    inner class CustomerChangeListener: ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * Walks every tab, checking only the selected one and notifying each row. For example,
         * with three tabs and position 2, rows 0 and 1 become unchecked, row 2 becomes checked,
         * and all three rows are redrawn.
         */
        override fun onPageSelected(position: Int) {

            if (mTypeAdapter.itemCount > 0) {
                val dataNumber = mTypeAdapter.itemCount
                var dataId = 0
                if (dataNumber > 0) {
                    do {
                        if (dataId == position) {
                            mTypeAdapter.getItem(dataId).checked = true
                            mTypeAdapter.notifyItemChanged(dataId)
                        } else {
                            mTypeAdapter.getItem(dataId).checked = false
                            mTypeAdapter.notifyItemChanged(dataId)
                        }
                        dataId ++
                    } while (dataId < dataNumber)
                }
            }
        }

    }

    override fun initLayout(): Int {
        return R.layout.mine_customer_activity
    }

    override fun initTitle(): String {
        return "我的客服"
    }

}
