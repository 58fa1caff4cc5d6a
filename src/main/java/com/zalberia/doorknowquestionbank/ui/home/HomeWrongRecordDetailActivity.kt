/*
 * Shows a swipeable pager of wrong-answer questions and lets the user favourite or remove the one
 * on screen. Each page is a HomeWrongRecordDetailFragment built from one entry of the JSON array
 * passed as "JSON". When the pager scrolls, the listener updates Pos, and onchange refreshes three
 * things: the title from the "FROM" array, the favourite icon from the fragment's collectionFlag,
 * and PosQuestionid from the "JSON" array. Title_push and worry_clear post the current page's
 * chapter, category and question ids. Each re-sends itself when the response carries a new token,
 * and changes the UI only after verifyJson accepts the body.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseBackActivity
import com.zalberia.doorknowquestionbank.bean.home.HomeWrongRecordBean
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.ui.widget.LoadingDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.home_wrong_record_detail_activity.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HomeWrongRecordDetailActivity : BaseBackActivity() {
    /**
     * Parsed in setTitle as a JSON array that is indexed by page position.
     */
    private val intentFrom by lazy { intent.getStringExtra("FROM") }
    private val intentJson by lazy { intent.getStringExtra("JSON") }
    /**
     * Starting page index; defaults to 0 when the extra is absent.
     */
    private val intentPos by lazy { intent.getIntExtra("POS", 0) }
    /**
     * Holds one fragment per entry of the JSON array, in array order, so a pager index is also an
     * index into both intent arrays.
     */
    private val fragmentArr by lazy { ArrayList<HomeWrongRecordDetailFragment>() }
    /**
     * Copied from Pos on each onchange; it picks the title entry.
     */
    var position_id = 0
    /**
     * Question id of the current page, sent by both network calls.
     */
    var PosQuestionid = "";
    private var Pos = 0
    /**
     * "0" means not favourited and "1" means favourited; it mirrors the current fragment's
     * collectionFlag.
     */
    var Collection = "0"
    val item = HomeWrongRecordBean()
    private lateinit var dialog: LoadingDialog

    companion object {
        /**
         * json is the question array, i the start page and from the title array; tasg must be
         * "yes" for removal to be allowed.
         */
        fun start(context: Context, json: String, i: Int, from: String, questionid: String,tasg:String) {
            context.startActivity(Intent(context, HomeWrongRecordDetailActivity::class.java)
                    .apply {
                        putExtra("JSON", json)
                        putExtra("POS", i)
                        putExtra("FROM", from)
                        putExtra("QUESTIONID",questionid)
                        putExtra("TASG",tasg)
                    })
        }

    }

    override fun initTitle(): String = "错题详情"

    override fun initLayout(): Int = R.layout.home_wrong_record_detail_activity

    override fun initialize() {
        // Pos must be set before onchange uses it to index fragmentArr.
        Pos = intentPos
        dialog = LoadingDialog(this)
        // Must run before onchange, which reads fragmentArr[Pos] and would fail on an empty list.
        formatData()
        onclick()
        onchange()
    }

    private fun onclick() {
        // A "0" sends "1" and a "1" sends "0". The second check still sees the old value because
        // Collection changes only in the async callback, so one click sends one request.
        shoucang_image_cuoti.setOnClickListener {
            if (Collection == "0") {
                Title_push("1")
            }

            if (Collection == "1") {
                Title_push("0")
            }
        }

        move_image_cuoti.setOnClickListener {
            // Removal is allowed only when the screen was started with TASG "yes"; otherwise a
            // toast is shown.
            if (intent.getStringExtra("TASG") == "yes"){
                worry_clear(ReadJsonArray_QuestionId(intentJson.orEmpty(), Pos))
            }else{
                Toast.makeText(applicationContext,"不可移除",200).show()
            }

        }
    }

    /**
     * Any value other than "0" or "1" leaves the icon unchanged.
     */
    fun Collection() {
        if (Collection == "0") {
            shoucang_image_cuoti.setImageResource(R.mipmap.brush_question_collection_unchecked)
        }
        if (Collection == "1") {
            shoucang_image_cuoti.setImageResource(R.mipmap.brush_question_collection_checked)
        }
    }

    fun setTitle() {
        tv_testPageName.text = ReadJsonArray(intentFrom.orEmpty(), position_id)
    }

    /**
     * Both helpers parse the whole string on every call and return element ss as text. An index
     * with no value makes JSONArray.get throw JSONException.
     */
    private fun ReadJsonArray(s: String, ss: Int): String {
        val JsonArray = JSONArray(s)
        return JsonArray.get(ss).toString()
    }

    private fun ReadJsonArray_QuestionId(s: String, ss: Int): String {
        val JsonArray = JSONArray(s)
        return JsonArray.get(ss).toString()
    }

    private fun formatData() {
        val idJson = intent.getStringExtra("JSON")
        val jsonArray = JSONArray(idJson)
        // This is the last index. For example, 5 entries give count 4, the loop runs 0..4, and an
        // offscreen limit of 4 keeps every page alive.
        val count = jsonArray.length() - 1;
        // 多预缓存页面，避免重建
        vp_wrong.offscreenPageLimit = count
        for (i in 0..count) {
            val initJson = jsonArray.getString(i)
            // Each fragment receives its own element's text and its index.
            fragmentArr.add(HomeWrongRecordDetailFragment.newInstance(initJson, i))
        }
        val wrongFragmentAdapter = WrongFragmentAdapter(supportFragmentManager)
        vp_wrong.adapter = wrongFragmentAdapter
        vp_wrong.setOnPageChangeListener(WrongPageChangeListener())
        // Set after the adapter is attached, so the pager opens on the requested page.
        vp_wrong.currentItem = intentPos
    }

    /** 数据切换监听 */
    inner class WrongPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {/*滑动状态改变*/
        }

        /**
         * Pos follows the scroll position, so the header refreshes while dragging, not only when a
         * page is selected.
         */
        override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int) {/*当前页面被滑动时回调*/
            Pos = position
            onchange()
        }

        override fun onPageSelected(position: Int) {/*新的页面选择*/
        }
    }

    private fun onchange() {
        position_id = Pos
        setTitle()
        // The flag is owned by the fragment; copying it here keeps the icon matched to the visible
        // page.
        Collection = fragmentArr[Pos].collectionFlag
        Collection()
        PosQuestionid = ReadJsonArray_QuestionId(intentJson.orEmpty(),Pos)
    }

    inner class WrongFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Pages come from the prebuilt list; no fragments are created here.
         */
        override fun getItem(p0: Int): Fragment = fragmentArr[p0]

        override fun getCount(): Int = fragmentArr.size
    }

    //收藏
    fun Title_push(collect: String) {
        val put_dataJson = JSONObject()
        try {
            // The chapter comes from the current fragment, and the questionId from the value
            // onchange stored.
            put_dataJson.put("chapterId", fragmentArr[Pos].chapterids)
            put_dataJson.put("categoryId", SpTool.getCategoryId())
            put_dataJson.put("questionId", PosQuestionid)
            put_dataJson.put("collectType", collect)
            OkGo.post<String>("https://gateway.example/question/v2/add/collect/log-v2")
                    .headers("x-authorize-token", SpTool.getToken())
                    .headers("version", "3.0.1")
                    .upJson(put_dataJson)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>) {
                            val str = response.headers().get("x-authorize-token")
                            // A refreshed token is saved and the same request is sent again with
                            // it; the body of this response is ignored.
                            if (LibUtils.isNewToken(str)) {
                                SpTool.saveToken(str!!)
                                Title_push(collect)
                                return
                            }
                            // A body rejected by verifyJson ends the callback with no UI change.
                            if (!verifyJson(response.body())) {
                                return
                            }

                            if (collect == "0") {
                                shoucang_image_cuoti.setImageResource(R.mipmap.brush_question_collection_unchecked)
                                fragmentArr[Pos].collectionFlag = "0"
                                Toast.makeText(applicationContext, "取消收藏", Toast.LENGTH_SHORT).show()
                            }


                            if (collect == "1") {
                                shoucang_image_cuoti.setImageResource(R.mipmap.brush_question_collection_checked)
                                fragmentArr[Pos].collectionFlag = "1"
                                Toast.makeText(applicationContext, "收藏成功", Toast.LENGTH_SHORT).show()
                            }
                            // Re-reading the fragment flag keeps Collection and the fragment in
                            // step for the next click.
                            Collection = fragmentArr[Pos].collectionFlag
                            dialog.cancel()
                        }

                        override fun onError(response: Response<String>) {
                            super.onError(response)
                            // The exception message is shown, or the text "null" when there is
                            // none.
                            showError(response?.exception?.message.toString())
                        }
                    })
        } catch (e: JSONException) {

        }
    }
    //移出错题本
    fun worry_clear(id: String) {
        val put_dataJson = JSONObject()
        try {
            // The body matches Title_push's but has no collectType.
            put_dataJson.put("chapterId", fragmentArr[Pos].chapterids)
            put_dataJson.put("categoryId", SpTool.getCategoryId())
            put_dataJson.put("questionId", PosQuestionid)

            OkGo.post<String>("https://gateway.example/question/v1/clear/error/question")
                    .headers("x-authorize-token", SpTool.getToken())
                    .headers("version", "3.0.1")
                    .upJson(put_dataJson)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>) {
                            val str = response.headers().get("x-authorize-token")
                            // As in Title_push, a new token is stored and the removal is re-sent
                            // before this body is checked.
                            if (LibUtils.isNewToken(str)) {
                                SpTool.saveToken(str!!)
                                worry_clear(id)
                                return
                            }
                            if (!verifyJson(response.body())) {
                                return
                            }
                            Toast.makeText(applicationContext, "移除成功", Toast.LENGTH_SHORT).show()
                            // After a confirmed removal the screen closes, so the removed question
                            // is no longer shown.
                            finish()
                        }

                        override fun onError(response: Response<String>) {
                            super.onError(response)
                            // Network errors reach showError with the exception message, or "null"
                            // when there is none.
                            showError(response?.exception?.message.toString())
                        }
                    })
        } catch (e: JSONException) {

        }
    }
}
