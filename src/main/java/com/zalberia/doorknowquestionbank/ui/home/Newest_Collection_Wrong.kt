/*
 * Shows a swipeable pager of question detail fragments built from a JSON array in the launching
 * intent, with a source label, a collect toggle and a remove button for the current question.
 * Intent extras supply the question list, the start page, a JSON array of source labels and the
 * mode that picks the title. The field id holds the current question id and is re-read from
 * ToolData key "ab" on resume and on each pager scroll state change, while from_id tracks the page
 * whose label is shown. The collect and remove actions each post JSON with OkGo, and a response
 * carrying a new token makes them save it and send the same request again.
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
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.home_collection_and_wrong_activity.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Newest_Collection_Wrong : BaseBackActivity() {
    /**
     * Filled once in formatData and served by index through WrongFragmentAdapter, so pager
     * positions match indices in this list and in the question array.
     */
    private val fragmentArr: ArrayList<HomeWrongRecordDetailFragment> by lazy { ArrayList<HomeWrongRecordDetailFragment>() }
    /**
     * Start page of the pager and first label index; 0 when the extra is absent.
     */
    private val pos: Int by lazy { intent.getIntExtra("POS",0) }
    /**
     * JSON array text of labels, indexed by from_id in ReadJsonArray.
     */
    private val comfrom by lazy { intent.getStringExtra("FROM") }
    private val Collection_Wrong by lazy { intent.getStringExtra("Collection_Wrong") }
    private  val chatperId by lazy { intent.getStringExtra("chatperId") }
    companion object {
        // 定义一个静态方法，用来启动本Activity。
        fun start(
            context: Context,  Collection_Wrong: String,chatperId:String) {
            val intent = Intent(context, Newest_Collection_Wrong::class.java)
            intent.putExtra("Collection_Wrong", Collection_Wrong)
            intent.putExtra("chatperId", chatperId)
            context.startActivity(intent)
        }
    }

    override fun initTitle(): String {
        // Only "Collection" gives the collection title; "Wrong", null and any other value fall
        // through to the wrong-question title.
        if (Collection_Wrong == "Collection") { return "去那边收藏" }
       else if (Collection_Wrong == "Wrong") { }
       return "全部错题"
    }

    override fun initLayout(): Int {
        return R.layout.home_collection_and_wrong_activity
    }

    private var from_id: Int = 0
    var id: String = ""
    /**
     * sc runs first so the icon shows the stored flag before any click, and from_id is seeded from
     * pos so the first label matches the start page.
     */
    override fun initialize() {
        sc()
        from_id = pos
        id = intent.getStringExtra("QUESTIONID") ?: ""
        title_aa()
        formatData()
        // A stored flag of "0" sends "1" and "1" sends "0"; any other value sends nothing. The
        // request is asynchronous, so the flag is unchanged at the second check and at most one
        // request goes out per click.
        shoucang_image.setOnClickListener{
            if ((ToolData.getInstance()[this.applicationContext,"collectFlag",""] == "0")){
                Title_push("1")
            }
            if ((ToolData.getInstance()[this.applicationContext,"collectFlag",""] == "1")){
                Title_push("0")
            }
        }

        move_image.setOnClickListener {
            // Removal is offered only when the launching intent carries TASG "yes".
            if (intent.getStringExtra("TASG")=="yes"){
                mover()

            }
            else{
                ToastTool.show("不可移除")
            }
        }

    }
    public  fun change(){
        sc()
    }


    override fun onResume() {
        super.onResume()
        // The id under ToolData key "ab" wins, with the QUESTIONID extra as the default.
        id = ToolData.getInstance()[this.applicationContext,"ab",intent.getStringExtra("QUESTIONID")].toString()
        title_aa()
    }
    fun title_aa(){
        tv_title_from.text=ReadJsonArray(comfrom ?: "")
    }

    /**
     * Parses the text again on every call and returns the element at from_id, so the label follows
     * the page last recorded by the listener.
     */
    private  fun ReadJsonArray(s:String):String{
        val json = JSONArray(s)
        return  json[from_id].toString()
    }
    /**
     * Sends the current question with collectType "1" to collect or "0" to uncollect; on success
     * the icon and the stored collectFlag change together, so the next click sends the opposite
     * value.
     */
    fun Title_push(collect: String){
        val json: JSONObject = JSONObject()
        try {
            json.put("chapterId", ToolData.getInstance()[applicationContext, "chapterId", ""])
            json.put("categoryId", ToolData.getInstance()[applicationContext, "categoryId", ""])
            json.put("questionId", id)
            json.put("collectType",collect)
            OkGo.post<String>("https://gateway-pro.example/question/v2/add/collect/log-v2")
                    .headers("x-authorize-token", SpTool.getToken())
                    .headers("version", "3.0.1")
                    .upJson(json)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>) {
                            // 服务器下发新token时保存并重新请求
                            val newToken = response.headers().get("x-authorize-token")
                            // On a new token the UI is left alone and the same collect value is
                            // sent again; only the repeated response that passes verifyJson
                            // changes the icon and flag.
                            if (LibUtils.isNewToken(newToken)) {
                                SpTool.saveToken(newToken!!)
                                Title_push(collect)
                                return
                            }
                            if (!verifyJson(response.body())) return
                            if (collect=="0"){
                                shoucang_image.setImageResource(R.mipmap.brush_question_collection_unchecked)
                                ToolData.getInstance().put(applicationContext,"collectFlag","0")
                                Toast.makeText(applicationContext,"取消收藏",200).show()
                            }
                            if (collect=="1"){
                                shoucang_image.setImageResource(R.mipmap.brush_question_collection_checked)
                                ToolData.getInstance().put(applicationContext,"collectFlag","1")
                                Toast.makeText(applicationContext,"收藏成功",200).show()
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
    fun sc(){
        if ((ToolData.getInstance()[this.applicationContext, "collectFlag", ""] == "0")) {
            shoucang_image.setImageResource(R.mipmap.brush_question_collection_unchecked)
        }
        if ((ToolData.getInstance()[this.applicationContext, "collectFlag", ""] == "1")) {
            shoucang_image.setImageResource(R.mipmap.brush_question_collection_checked)
        }
    }

    /**
     * Posts the chapter and current question id to clear the question from the wrong list; a good
     * response closes the activity, and a token refresh repeats the call first.
     */
    private fun mover() {
        val json: JSONObject = JSONObject()
        try {
            json.put("chapterId",  ToolData.getInstance()[this.applicationContext,"chapterId",""])
            json.put("questionId", id)

            OkGo.post<String>("https://gateway-pro.example/question/v1/clear/error/question")
                    .headers("x-authorize-token", SpTool.getToken())
                    .headers("version", "3.0.1")
                    .upJson(json)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>){
                            // 服务器下发新token时保存并重新请求
                            val newToken = response.headers().get("x-authorize-token")
                            if (LibUtils.isNewToken(newToken)) {
                                SpTool.saveToken(newToken!!)
                                mover()
                                return
                            }
                            if (!verifyJson(response.body())) return
                            Toast.makeText(applicationContext,"移除成功",300).show()
                            finish()
                        }

                        override fun onError(response: Response<String>?) {
                            super.onError(response)
                            showError(response?.exception?.message.toString())
                        }
                    })
        } catch (e: JSONException) {
        }
    }

    /**
     * Each array element becomes one fragment tagged with its index. size is the last index, so
     * with 5 questions the loop covers 0..4 and the off-screen limit of 4 keeps every other page
     * alive.
     */
    private fun formatData() {
        val JSONR = intent.getStringExtra("JSON")
        val mJSONArray = JSONArray(JSONR)
        val size = mJSONArray.length()-1
        vp_wrong.offscreenPageLimit = size
        for (i in 0..size) {
            fragmentArr.add(HomeWrongRecordDetailFragment.newInstance(mJSONArray.getString(i), i))
        }
        val adapter =WrongFragmentAdapter( supportFragmentManager)
        vp_wrong.adapter =adapter
        vp_wrong.setOnPageChangeListener(WrongPageChangeListener())
        // Set after the adapter is attached so the pager opens on the requested question.
        vp_wrong.currentItem =pos
    }

    inner class WrongFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentArr[position]
        }
        override fun getCount(): Int {
            return fragmentArr.size
        }
    }

    /**
     * During a drag onPageScrolled records the page, and once the scroll state changes the id is
     * re-read and the label redrawn; onPageSelected does nothing.
     */
    inner class WrongPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            id = ToolData.getInstance()[this@Newest_Collection_Wrong.applicationContext,"ab",intent.getStringExtra("QUESTIONID")].toString()
            title_aa()
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // position is the page at the left edge of the visible offset, so once scrolling
            // settles it equals the page on screen.
            from_id = position
        }

        override fun onPageSelected(position: Int) {

        }
    }
}
