/*
 * Shows a list of chapters for either wrong or collected questions, based on the "wrongCollection"
 * extra. It loads the list from the gateway with request code 69999, parses the JSON reply into
 * ChapterBean rows and hands them to the adapter. Tapping a row whose ifJunior is "1" reloads the
 * list with that row's chapterId. Tapping any other row opens a dialog to review or redo the
 * chapter. Either choice posts the shared HomeWrongItemBean as a sticky event and then starts
 * QuestionBankAnswerECActivity.
 */
package com.zalberia.doorknowquestionbank.ui.Collection_Wrong

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.ui.Collection_Wrong.Adapter.ChapterRecycleIAdapter
import com.zalberia.doorknowquestionbank.ui.Collection_Wrong.Bean.ChapterBean
import com.zalberia.doorknowquestionbank.ui.home.Bean.HomeWrongItemBean
import com.zalberia.doorknowquestionbank.ui.home.adapter.DialogChoose
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerECActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

class SecondChatperActivity : BaseCompatActivity() {
    private val chapterId: String? by lazy { intent.getStringExtra("ChapterId") }
    /**
     * Only "WRONG" or "COLLECTION" trigger a request; any other value leaves the list empty.
     */
    private val type: String? by lazy { intent.getStringExtra("wrongCollection") }
    private val columnId: String? by lazy { intent.getStringExtra("columnId") }
    private val Error = "WRONG"
    private val Collect = "COLLECTION"
    /**
     * One bean is shared across all clicks: InitRecycle sets its model, onclick resets index to 0,
     * and each dialog choice sets its type just before posting it.
     */
    private val bean by lazy { HomeWrongItemBean<Any>() }


    override fun initialize() {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        // InItView attaches the adapter and sends the first request; onclick then registers the
        // listener on that same lazily created adapter.
        InItView()
        onclick()
    }

    /**
     * Holds the last dialog choice, true for review and false for redo, and is passed as the final
     * argument to QuestionBankAnswerECActivity.start.
     */
    private var logDetail = false
    private fun onclick() {
        bean.index = 0
        mAdapter.setOnItemClickListener { position ->
            val data = mAdapter.data[position]
            if (data.ifJunior == "1") {
                InitRecycle(data.chapterId)
            } else {
                //弹窗
                var choose = DialogChoose(this, R.style.MyDialog)
                // The window alpha drops to 0.6 while the dialog is open; the review, redo and
                // back-key paths each set it back to 1.
                val lp = window!!.attributes
                lp.alpha = 0.6f
                window!!.attributes = lp
                window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                choose.setNoOnclickListener("试题回顾") {
                    choose.dismiss()
                    lp.alpha = 1f
                    window!!.attributes = lp
                    window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    // Review posts type 2 with logDetail true, and "type == Error" tells the
                    // answer screen whether this is the wrong-question mode.
                    bean.type = 2
                    logDetail = true
                    EventBus.getDefault().postSticky(bean)
                    QuestionBankAnswerECActivity.start(
                        this,
                        type == Error,
                        data.chapterId,
                        columnId,
                        data.chapterName,
                        logDetail
                    )
                    //回顾
                }
                choose.setYesOnclickListener("试题重做") {
                    lp.alpha = 1f
                    window!!.attributes = lp
                    window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    choose.dismiss()
                    // Redo posts type 0 with logDetail false, and otherwise starts the same screen
                    // with the same arguments as review.
                    bean.type = 0
                    logDetail = false
                    EventBus.getDefault().postSticky(bean)
                    QuestionBankAnswerECActivity.start(
                        this,
                        type == Error,
                        data.chapterId,
                        columnId,
                        data.chapterName,
                        logDetail
                    )
                    //重做
                }
                (choose.setOnKeyListener { dialog, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        choose.dismiss()
                        lp.alpha = 1f
                        window!!.attributes = lp
                        window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        true
                    } else
                        false
                })
                choose.show()
            }
        }
    }

    /**
     * Starts with an empty list; each successful response replaces its contents through
     * setNewData.
     */
    private val mAdapter: ChapterRecycleIAdapter by lazy {
        ChapterRecycleIAdapter(
            this,
            ArrayList<ChapterBean>()
        )
    }

    private fun InItView() {
        findViewById<RecyclerView>(R.id.RecycleChapter).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.RecycleChapter).adapter = mAdapter
        // A missing ChapterId extra is sent as an empty string.
        InitRecycle(chapterId ?: "")
    }

    private fun InitRecycle(chapterId: String) {
        // For example, type "COLLECTION" calls getChapter(id, 1) and sets model 6, while "WRONG"
        // sends 0 and sets model 5.
        if (type == Error) {
            getChapter(chapterId, 0)
            bean.model = 5
        } else if (type == Collect) {
            getChapter(chapterId, 1)
            bean.model = 6
        }


    }

    /**
     * The Int parameter type shadows the String property type, so inside this method it is only
     * the 0 or 1 request flag.
     */
    private fun getChapter(chapterId: String, type: Int) {
        val map = HashMap<String, String>()
        map.put("chapterId", chapterId)
        map.put("type", type.toString())
        get(
            "https://gateway.example/question/v3/get/question/chapter",
            map,
            "",
            69999
        )
    }

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        // Only code 69999 is handled. A reply without a "data" field makes getString throw a
        // JSONException.
        when (reqcode) {
            69999 -> {
                Log.d("QUESTION_BRUSH", response)
                formatColumn(JSONObject(response).getString("data"))
            }
        }
    }

    private fun formatColumn(data: String?) {
        var list = ArrayList<ChapterBean>()
        var Array = JSONArray(data)
        // An empty array gives an empty range, so setNewData receives an empty list and clears the
        // screen.
        for (i in 0..(Array.length() - 1)) {
            val jsonObject = Array.getJSONObject(i)
            // This local bean shadows the shared HomeWrongItemBean field.
            val bean = ChapterBean().apply {
                this.chapterId = jsonObject.getString("chapterId")
                this.chapterName = jsonObject.getString("chapterName")
                // The count comes from failQuantity only for "WRONG"; every other type reads
                // collectQuantity.
                if (type == Error) {
                    this.chapterNum = jsonObject.getString("failQuantity")
                } else {
                    this.chapterNum = jsonObject.getString("collectQuantity")
                }
                this.ifJunior = jsonObject.getString("isInferior")
            }
            list.add(bean)
        }
        mAdapter.setNewData(list)
    }

    override fun initLayout(): Int {
        return R.layout.secondchapter
    }

    companion object {
        fun start(
            context: Context,
            Title: String,
            ChapterId: String,
            wrongCollection: String?,
            columnId: String?
        ) {
            // The extra keys written here must match the ones the lazy properties and initialize
            // read back.
            val intent = Intent(context, SecondChatperActivity::class.java)
            intent.putExtra("title", Title)
            intent.putExtra("ChapterId", ChapterId)
            intent.putExtra("wrongCollection", wrongCollection)
            intent.putExtra("columnId", columnId)
            context.startActivity(intent)
        }
    }
}
