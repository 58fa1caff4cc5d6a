/*
 * Shows a swipeable pager of question detail pages built from a JSON array of question ids in the
 * launching intent, and lets the user collect, uncollect or remove the current question through
 * authenticated HTTP posts. formatData builds one fragment per id and opens the pager at the
 * requested position. The scroll listener writes the page index into the shared Pos field and
 * calls onchange, which refreshes the title, the collection flag and posQuestionid. The collect
 * and remove requests read Pos and posQuestionid, so they act on whatever page onchange last
 * recorded.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.Collection_Wrong.Bean.BUSBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.home_shoucang_record_detail_activity.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HomeCollectionRecordDetailActivity : BaseBackActivity() {
    /**
     * One fragment per question id, in array order, so an index here matches both the pager
     * position and the id's index in questionids.
     */
    private val fragmentArr by lazy {
        arrayListOf<HomeWrongRecordDetailFragment>()
    }
    /**
     * Starting page read once from the intent; Pos below is the mutable current page and starts
     * from this value.
     */
    private val pos by lazy {
        intent.getIntExtra("POS", 0)
    }
    private var Pos: Int = 0
    private val comfrom by lazy {
        intent.getStringExtra("FROM")
    }
    /**
     * Falls back to an empty list when the extra is absent. It is only read when isShow is 1, and
     * then it is indexed once per question id, so it must have at least as many entries as there
     * are ids.
     */
    private val userList by lazy {
        intent.getStringArrayListExtra("userAnswer") ?: ArrayList<String>()
    }
    private val isShow by lazy {
        intent.getIntExtra("errorShowType", 0)
    }
    /**
     * Raw JSON array text of question ids, parsed again on each call to formatData and onchange.
     */
    private val questionids by lazy {
        intent.getStringExtra("JSON")
    }
    var posQuestionid = ""
    /**
     * Holds "0" or "1", mirroring the current fragment's collectionFlag.
     */
    var collection = "0"


    companion object {
        /**
         * Sends no errorShowType, so isShow defaults to 0 and every page uses the plain
         * newInstance fragment.
         */
        fun start(context: Context, json: String, i: Int, questionid: String, from: String, tasg: String) {
            val intent = Intent(context, HomeCollectionRecordDetailActivity::class.java)
            intent.putExtra("JSON", json)
            intent.putExtra("POS", i)
            intent.putExtra("QUESTIONID", questionid)
            intent.putExtra("FROM", from)
            intent.putExtra("TASG", tasg)
            context.startActivity(intent)
        }

        /**
         * With errorShowType 1, each page is built with the user's answer at the same index as its
         * question id.
         */
        fun starting(context: Context, json: String, i: Int, questionid: String, from: String, tasg: String, userAnswer: ArrayList<String>, errorShowType: Int) {
            val intent = Intent(context, HomeCollectionRecordDetailActivity::class.java)
            intent.putExtra("JSON", json)
            intent.putExtra("POS", i)
            intent.putExtra("QUESTIONID", questionid)
            intent.putExtra("FROM", from)
            intent.putExtra("TASG", tasg)
            intent.putExtra("userAnswer", userAnswer)
            intent.putExtra("errorShowType", errorShowType)
            context.startActivity(intent)
        }
    }

    override fun initLayout(): Int = R.layout.home_shoucang_record_detail_activity
    override fun initTitle(): String = "题目详情" //设置标题栏标题
    /**
     * Order matters: formatData must fill fragmentArr and set currentItem before onchange indexes
     * fragmentArr[Pos] and reads currentItem. A TASG of "no" hides the mode row.
     */
    override fun initialize() {
        Pos = pos
        title_aa()
        formatData()
        onclick()
        onchange()
        if (intent.getStringExtra("TASG") == "no") {
            findViewById<LinearLayout>(R.id.ll_mode).visibility = View.GONE
        }
    }

    private fun onclick() {
        // Sends the opposite of the current flag. The icon and flag change only after the server
        // confirms the request.
        findViewById<ImageView>(R.id.shoucang_image).setOnClickListener {
            if (collection == "0") {
                Title_push("1")
            } else if (collection == "1") {
                Title_push("0")
            }
        }

        // Removal is offered only when TASG is exactly "yes"; any other value, including a missing
        // extra, just shows the toast.
        findViewById<ImageView>(R.id.move_image).setOnClickListener {
            if (intent.getStringExtra("TASG") == "yes") {
                mover()
            } else {
                ToastTool.show("不可移除")
            }
        }
    }

    /**
     * Example: once the user scrolls to page 2, the title comes from index 2 of the FROM array,
     * the flag from fragmentArr[2] and the id from index 2 of questionids.
     */
    private fun onchange() {
        title_aa()
        collection = fragmentArr[Pos].collectionFlag
        isCollection()
        posQuestionid = JSONArray(questionids).getString(vp_wrong.currentItem)

    }

    fun title_aa() {
        // FROM is treated as a JSON array of titles that runs parallel to the question ids. A null
        // extra becomes an empty string before parsing.
        tv_title_from.text = ReadJsonArray(comfrom ?: "")
    }

    /**
     * Any flag other than "1" leaves the unchecked icon showing.
     */
    fun isCollection() {
        if (collection == "0") {
            shoucang_image.setImageResource(R.mipmap.brush_question_collection_unchecked)
        }
        if (collection == "1") {
            shoucang_image.setImageResource(R.mipmap.brush_question_collection_checked)
        } else {
            shoucang_image.setImageResource(R.mipmap.brush_question_collection_unchecked)
        }
    }

    private fun ReadJsonArray(s: String): String {
        return JSONArray(s).get(Pos).toString()
    }

    /**
     * The body takes its chapter from the current fragment and its id from posQuestionid. If a put
     * throws JSONException, it is caught and nothing is sent.
     */
    fun Title_push(collect: String) {
        val params = JSONObject()
        try {
            params.put("chapterId", fragmentArr[Pos].chapterids)
            params.put("categoryId", SpTool.getCategoryId())
            params.put("questionId", posQuestionid)
            params.put("collectType", collect)
            OkGo.post<String>("https://api.example/question/v2/add/collect/log-v2")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .upJson(params)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        var newToken = response.headers().get("x-authorize-token")
                        // A refreshed token came back: store it and send the request again
                        if (LibUtils.isNewToken(newToken)) {
                            SpTool.saveToken(newToken!!)
                            // The retry reuses the same collect value but rebuilds the body from
                            // the current Pos and posQuestionid.
                            Title_push(collect)
                        } else {
                            val success = verifyJson(response.body())
                            if (!success) {
                                // When verifyJson rejects the body, the icon, the fragment flag
                                // and the collection field all stay unchanged.
                                return
                            } else {
                                if (collect == "0") {
                                    shoucang_image.setImageResource(R.mipmap.brush_question_collection_unchecked)
                                    fragmentArr[Pos].collectionFlag = "0"
                                    Toast.makeText(applicationContext, "取消收藏", Toast.LENGTH_SHORT).show()
                                }
                                if (collect == "1") {
                                    shoucang_image.setImageResource(R.mipmap.brush_question_collection_checked)
                                    fragmentArr[Pos].collectionFlag = "1"
                                    Toast.makeText(applicationContext, "收藏成功", Toast.LENGTH_SHORT).show()
                                }
                                // Keeps the activity field in step with the fragment so the next
                                // tap sends the opposite value.
                                collection = fragmentArr[Pos].collectionFlag
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // When no exception is attached, toString() turns the null message into
                        // the text "null".
                        showError(response?.exception?.message.toString())
                    }
                })
        } catch (e: JSONException) {
        }
    }

    /**
     * Posts the current question to the clear-error endpoint. On a verified success it closes the
     * whole screen.
     */
    private fun mover() {
        val params = JSONObject()
        try {
            params.put("chapterId", fragmentArr[Pos].chapterids)
            params.put("categoryId", SpTool.getCategoryId())
            params.put("questionId", posQuestionid)
            OkGo.post<String>("https://api.example/question/v1/clear/error/question")
                .headers("x-authorize-token", SpTool.getToken())
                .headers("version", "3.0.1")
                .upJson(params)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        var newToken = response.headers().get("x-authorize-token")
                        // A refreshed token came back: store it and send the request again
                        if (LibUtils.isNewToken(newToken)) {
                            SpTool.saveToken(newToken!!)
                            mover()
                        } else {
                            val success = verifyJson(response.body())
                            if (!success) return
                            Toast.makeText(applicationContext, "移除成功", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        showError(response?.exception?.message.toString())
                    }
                })
        } catch (e: JSONException) {
        }
    }

    private fun formatData() {
        var jsonArray = JSONArray(questionids)
        val lastIndex = jsonArray.length() - 1
        // Keeps every page alive in memory. For example, 5 ids give lastIndex 4, so all five
        // fragments stay attached. With a single id the limit is 0, and ViewPager raises any value
        // below 1 to 1. An empty array gives lastIndex -1, so the loop never runs.
        vp_wrong.offscreenPageLimit = lastIndex
        for (i in 0..lastIndex) {
            if (isShow == 1) {
                val busBean = BUSBean()
                busBean.userAnswer = userList[i] ?: ""
                fragmentArr.add(
                        HomeWrongRecordDetailFragment.newInstanceJ(jsonArray.getString(i), i, true, userList[i] ?: ""))
            } else {
                fragmentArr.add(
                        HomeWrongRecordDetailFragment.newInstance(jsonArray.getString(i), i))
            }
        }
        val WrongFragmentAdapter = WrongFragmentAdapter(supportFragmentManager)
        vp_wrong.adapter = WrongFragmentAdapter
        vp_wrong.setOnPageChangeListener(WrongPageChangeListener())
        // Set after the adapter is attached, so the requested page already exists.
        vp_wrong.currentItem = pos
    }

    /**
     * Hands back the prebuilt fragments instead of creating new ones, so page state set in this
     * activity, such as collectionFlag, is kept.
     */
    inner class WrongFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment = fragmentArr[position]
        override fun getCount(): Int = fragmentArr.size
    }

    inner class WrongPageChangeListener : ViewPager.OnPageChangeListener {
        /**
         * Refreshes the title on every change of scroll state, in addition to the refresh done
         * through onchange.
         */
        override fun onPageScrollStateChanged(p0: Int) {
            title_aa()
        }

        /**
         * During a drag, p0 is the index of the leftmost visible page, and this callback fires
         * repeatedly. Pos therefore follows the scroll position, not only settled selections.
         */
        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            Pos = p0
            onchange()
        }

        override fun onPageSelected(p0: Int) {

        }
    }


}
