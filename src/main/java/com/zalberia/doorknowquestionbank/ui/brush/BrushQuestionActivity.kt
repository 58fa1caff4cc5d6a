/*
 * Hosts a question-practice screen that is opened with a chapter id and a column id. initialize
 * wires the clicks and the right-hand menu's listener, then posts both ids as JSON, with the
 * stored token, to the question list endpoint. When a reply carries no new token, its data field
 * is parsed and shown in the page-name view. The card, menu and settings pops are each built the
 * first time they are used. Opening the card pop or the settings pop sets the background alpha to
 * 0.5 through LibUtils.
 */
package com.zalberia.doorknowquestionbank.ui.brush

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.tool.DensityUtils
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.widget.BrushQuestionCardPop
import com.zalberia.doorknowquestionbank.ui.widget.BrushQuestionRightPop
import com.zalberia.doorknowquestionbank.ui.widget.BrushQuestionSetPop
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.brush_question_activity.*
import org.json.JSONObject

class BrushQuestionActivity : BaseBackActivity(), View.OnClickListener {
    private val cardPop by lazy{
        BrushQuestionCardPop(this)
    }
    private val rightPop by lazy{
        BrushQuestionRightPop(this)
    }
    private val setPop by lazy{
        BrushQuestionSetPop(this)
    }
    /**
     * Read once, on first access. getStringExtra gives null when the activity was opened through
     * the no-argument start, and org.json then leaves the key out of the request body.
     */
    private val chapterId by lazy {
        intent.getStringExtra("CHAPTER_ID")
    }
    private val columnId by lazy {
        intent.getStringExtra("COLUMN_ID")
    }
    //做题模式
    private var answerModelPractice = 0
    private val answerModelDetect = 1   //检测模式
    private val answerModelRead = 2    //背题模式
    /**
     * Holds one of the three mode constants above and starts at practice (0).
     */
    private var answerModel = answerModelPractice

    private var testPagerId = ""

    override fun initialize() {
        initClick()
        rightPop.setOnRightListener(object :BrushQuestionRightPop.OnRightListener{
            override fun click(type: Int) {
                // The type is compared with constants held by the pop. For settings, the menu is
                // dismissed first and the settings pop is then shown at the bottom of ll_card's
                // window.
                if (type == rightPop.typeSet) {
                    rightPop.dismiss()
                    setPop.showAtLocation(ll_card, Gravity.BOTTOM, 0, 0)
                    LibUtils.setBackgroundAlpha(0.5f, this@BrushQuestionActivity)
                } else if (type == rightPop.typeErrorCorrection) {

                } else if (type == rightPop.typeShare) {

                }
            }

        })

        questionDetailApi()
    }

    private fun initClick() {
        ll_card.setOnClickListener(this)
        ll_mode.setOnClickListener(this)
        iv_right.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clicks come from the three views registered in initClick, and the !! throws if v is
        // null.
        when (v!!.id) {
            R.id.ll_mode -> {

            }
            R.id.ll_card -> {
                cardPop.showAtLocation(ll_card, Gravity.BOTTOM, 0, 0)
                LibUtils.setBackgroundAlpha(0.5f, this)
            }
            R.id.iv_right -> {
                // Moves the menu 45 dp to the left of iv_right, converted to pixels for the
                // screen's density.
                rightPop.showAsDropDown(iv_right, -DensityUtils.dp2px(this, 45f), 0)
            }
        }
    }

    private fun questionDetailApi() {
        val paramsObject = JSONObject()
        paramsObject.put("chapterId", chapterId)
        paramsObject.put("columnId", columnId)

        // The request runs asynchronously and its result arrives in onSuccess. The token header is
        // read from SpTool on each call, so a repeated call sends the token that was just saved.
        OkGo.post<String>("https://gateway.example/question/v1/query/question/list")
            .headers("x-authorize-token", SpTool.getToken())
            .headers("version", "3.0.1")
            .upJson(paramsObject)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // A refreshed token in the response header means the request is repeated with it
                    val token = response!!.headers().get("x-authorize-token")
                    if (!TextUtils.isEmpty(token)) {
                        SpTool.saveToken(token!!)
                        questionDetailApi()
                        return
                    }
                    // Stops when verifyJson rejects the body. Otherwise the data field is passed
                    // on as a string and parsed again in formatData.
                    if (!verifyJson(response.body())) return
                    val jsonObject = JSONObject(response.body())
                    formatData(jsonObject.getString("data"))
                }

            })
    }

    private fun formatData(data: String) {
        val dataObject = JSONObject(data)
        tv_testPageName.text = dataObject.getString("")
    }

    override fun initTitle(): String {
        return ""
    }

    override fun initLayout(): Int {
        return R.layout.brush_question_activity
    }

    companion object {
        /**
         * Puts both ids under the keys that the lazy properties above read. testPageName is not
         * added to the intent.
         */
        fun start(context: Context, chapterId: String, columnId: String, testPageName: String) {
            val intent = Intent(context, BrushQuestionActivity::class.java)
            intent.putExtra("CHAPTER_ID", chapterId)
            intent.putExtra("COLUMN_ID", columnId)
            context.startActivity(intent)
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, BrushQuestionActivity::class.java))
        }
    }
}
