/*
 * Shows the chapters of one column for either wrong-answer or collected questions, loaded from a
 * chapter endpoint into a RecyclerView. initialize builds the list first: initRecycle picks
 * request type 0 or 1 and sets model 5 or 6 on a shared HomeWrongItemBean. The response comes back
 * through handlerRespSuccess under request code 69999 and is parsed into ChapterBean rows. Tapping
 * a row either opens a second-level chapter screen or shows a review/redo dialog. Each dialog
 * choice changes the same bean, posts it as a sticky EventBus event and starts the answer
 * activity.
 */
package com.zalberia.doorknowquestionbank.ui.Collection_Wrong

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.ui.Collection_Wrong.Adapter.ChapterRecycleIAdapter
import com.zalberia.doorknowquestionbank.ui.Collection_Wrong.Bean.ChapterBean
import com.zalberia.doorknowquestionbank.ui.home.Bean.HomeWrongItemBean
import com.zalberia.doorknowquestionbank.ui.home.adapter.DialogChoose
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankAnswerECActivity
import kotlinx.android.synthetic.main.itemchapter.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class CardChapterItem : BaseFragment() {

    companion object {
        /**
         * The three values go into the arguments Bundle under the keys that the lazy properties
         * below read back; wrongCollection may be null.
         */
        fun newInstant(ColumnId: String, wrongCollection: String?, columnName: String): CardChapterItem {
            return CardChapterItem().apply {
                arguments = Bundle().apply {
                    putString("ColumnId", ColumnId)
                    putString("wrongCollection",wrongCollection)
                    putString("columnName",columnName)
                }
            }
        }
    }
    /**
     * Lazy so that context is read only after the fragment is attached; context!! throws if it is
     * not.
     */
    private val mAdapter by lazy { ChapterRecycleIAdapter(context!!, arrayListOf()) }
    private val columnId by lazy { arguments!!.getString("ColumnId") }
    private val type by lazy { arguments!!.getString("wrongCollection") }
    /**
     * The "wrongCollection" argument is compared with these two strings to pick the request type,
     * the bean model and the count field.
     */
    private val Error = "WRONG"
    private val Collect = "COLLECTION"
    private var logDetail=false
    /**
     * One instance is changed and reposted on every dialog choice, so a sticky subscriber receives
     * its latest state, for example model 5, index 0, type 2 after a review of wrong questions.
     */
    private val bean by lazy { HomeWrongItemBean<Any>() }
    override fun initLayout() = R.layout.itemchapter

    override fun initialize() {
        initView()
        onclick()
    }

    private fun onclick() {
        bean
            .apply {
                index=0
            }
        mAdapter.setOnItemClickListener { position ->
            val chapterBean = mAdapter.data[position] as ChapterBean
            if (chapterBean.ifJunior == "1") {//跳转二级目录
                SecondChatperActivity.start(context!!,chapterBean.chapterName,chapterBean.chapterId,type,columnId)
            } else {//跳试题回顾
                val choose =
                    DialogChoose(context!!, R.style.MyDialog)
                val lp = activity!!.window.attributes
                // Dims the window to 0.6 while the dialog is up; every way of closing it (review,
                // redo, back key) sets alpha back to 1f.
                lp.alpha = 0.6f //透明度
                activity!!.window.attributes = lp
                activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                choose.setNoOnclickListener(
                    "试题回顾",
                    object : DialogChoose.onNoOnclickListener {
                        override fun onNoClick() {
                            choose.dismiss()
                            lp.alpha = 1f //透明度
                            activity!!.window.attributes = lp
                            activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                            // Review sets logDetail true and bean type 2; redo sets false and 0.
                            // Inside apply, type is the bean's field, while type==Error on the
                            // start call is the fragment's argument string.
                            logDetail=true
                            bean
                                .apply {
                                    type=2
                                }
                            EventBus.getDefault().postSticky(bean)
                            QuestionBankAnswerECActivity.start(context, type==Error, chapterBean.chapterId,columnId,chapterBean.chapterName,logDetail)
                        }
                    })
                choose.setYesOnclickListener(
                    "试题重做",
                    object : DialogChoose.onYesOnclickListener {
                        override fun onYesClick() {
                            lp.alpha = 1f //透明度
                            activity!!.window.attributes = lp
                            activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                            choose.dismiss()
                            logDetail=false
                            bean
                                .apply {
                                    type=0
                                }
                            EventBus.getDefault().postSticky(bean)
                            QuestionBankAnswerECActivity.start(context, type==Error, chapterBean.chapterId,columnId,chapterBean.chapterName,logDetail)
                        }
                    })

                // Back dismisses the dialog and restores alpha, returning true to consume the key;
                // any other key returns false and is handled as usual.
                choose.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, i, keyEvent ->
                    if (i == KeyEvent.KEYCODE_BACK) {
                        choose.dismiss()
                        lp.alpha = 1f //透明度
                        activity!!.window.attributes = lp
                        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        return@OnKeyListener true
                    } else {
                        return@OnKeyListener false
                    }
                })
                choose.show()
            }
        }
    }

    private fun initView() {
        initRecycle()
    }

    private fun initRecycle() {
        RecycleChapter.layoutManager=LinearLayoutManager(context)
        RecycleChapter.adapter=mAdapter
        // If the argument is neither string, no request is sent, the model stays unset and the
        // list stays empty.
        if(type==Error){
            getChapter(0)
            bean.apply {
                model=5
            }
        }else if(type==Collect){
            getChapter(1)
            bean.apply {
                model=6
            }
        }
    }

    private fun getChapter(int: Int) {

        get(
            "https://gateway.example/question/v3/get/question/chapter",
            hashMapOf<String, String>().apply {
                // The columnId parameter is left out entirely when the argument is null.
                columnId?.let { put("columnId", columnId!!) }
                put("type", int.toString())
            },
            "",
            69999
        )
    }

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        when(reqcode){
            69999->{
                Log.d("QUESTION_BRUSH", response)
                // Expects a "data" field holding a JSON array as a string; a missing field throws
                // JSONException from getString.
                formatColumn(JSONObject(response).getString("data"))
            }
        }
    }

    private fun formatColumn(json:String){
        val data= arrayListOf<ChapterBean>()
        JSONArray(json)?.run {
            // For an empty array the range 0..-1 has no steps, so an empty list replaces the
            // adapter data.
            for (i in 0..length()-1){
                data.add(
                    ChapterBean().apply {
                        getJSONObject(i)?.run {
                            chapterId=getString("chapterId")
                            chapterName=getString("chapterName")
                            // Wrong mode shows failQuantity and any other mode shows
                            // collectQuantity; isInferior "1" later routes a tap to the
                            // second-level screen.
                            chapterNum=if(type==Error){getString("failQuantity")}else{getString("collectQuantity")}
                            ifJunior=getString("isInferior")
                        }

                    }
                )
            }
            mAdapter.setNewData(data)
        }
    }

}
