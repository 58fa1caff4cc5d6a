/*
 * Shows a paged list of mentoring questions and their answers for one source, either the common
 * list or the personal list depending on the PAGE argument. newInstance stores PAGE, SoureceId and
 * SourceType in the arguments, and lazy fields read them back. initialize sets up the list and
 * swipe listeners, then sends the first request. Refresh and load-more both go through page(),
 * which picks the endpoint after the shared currentPage counter has been reset or advanced.
 * handlerRespSuccess sends each reply to addDataMessageMine, which turns records into DetailsBean
 * items and either replaces or extends the adapter's data.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment2
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.tool.HeaderToP
import com.zalberia.doorknowquestionbank.tool.TimeFormat
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.HuidaItemAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DetailsBean
import kotlinx.android.synthetic.main.child_answer_item.*
import org.json.JSONArray
import org.json.JSONObject

/*
 *@描述       子答疑
 * page ==1 为自己问的问题 == 0 全部问题
 */
class ChildAnswerFragment : BaseFragment2() {
    /**
     * Set after the first common-list request, so only that request passes true as the last
     * argument of GETParams. FirstTwo does the same for the personal list.
     */
    private var FirstOne = false
    private var FirstTwo = false
    private val mAdapter: HuidaItemAdapter by lazy {
        HuidaItemAdapter(context!!, mutableListOf())

    }
    /**
     * Read lazily because only newInstance sets the arguments. A fragment built any other way
     * fails here on the !! check.
     */
    private val page: Int by lazy {
        arguments!!.getInt("PAGE")
    }
    private val SourecId: String? by lazy {
        arguments!!.getString("SoureceId")

    }
    private val SourceType: String? by lazy {
        arguments!!.getString("SourceType")

    }
    /**
     * Request codes passed to GETParams and checked again in handlerRespSuccess. They separate a
     * full reload (Question) from an appended page (QuestionLoadMore).
     */
    val Question = 1010110
    val QuestionLoadMore = 1010111
    var currentPage = 1
    var pageSize = 6

    override fun initLayout(): Int {
        return R.layout.child_answer_item
    }

    override fun initialize() {
        rv_recycle.layoutManager = LinearLayoutManager(context!!)
        rv_recycle.adapter = mAdapter
        OtherOnclick()
        page(Question)
    }

    /**
     * A PAGE value other than 0 or 1 sends no request at all.
     */
    private fun page(code: Int) {
        when (page) {
            0 -> {
                getAllQuestion(code)

            }
            1 -> {
                GetMyQuestion(code)
            }
        }

    }

    private fun OtherOnclick() {
        // Pull-to-refresh starts again at page 1. Load-more raises the counter before asking, so
        // the reply for page n is added after pages 1 to n-1.
        SmartRefresh.setOnRefreshListener {
            currentPage = 1
            page(Question)
        }
        SmartRefresh.setOnLoadMoreListener {
            currentPage++
            page(QuestionLoadMore)
        }
    }

    private fun getAllQuestion(code: Int) {
        val map = HashMap<String, String>()
        map["currentPage"] = currentPage.toString()
        map["pageSize"] = pageSize.toString()
        // A null SourceType or SourecId is joined into the path as the text "null".
        GETParams(context, code, "https://api-gateway.example/v3/api/mentoring/list/" + SourceType + "/" + SourecId + "/common",
            code, map, !FirstOne)
        FirstOne = true
    }

    private fun GetMyQuestion(code: Int) {
        val map = HashMap<String, String>()
        map["currentPage"] = currentPage.toString()
        map["pageSize"] = pageSize.toString()
        GETParams(context, code, "https://api-gateway.example/v3/api/mentoring/list/" + SourceType + "/" + SourecId + "/personal",
            code, map, !FirstTwo)
        FirstTwo = true

    }

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        // Both request codes read the same "object" field. Any other code gets only the super
        // call.
        if (reqcode == QuestionLoadMore) {
            val string = JSONObject(response).getString("object")
            addDataMessageMine(string, QuestionLoadMore)

        } else if (reqcode == Question) {
            val string = JSONObject(response).getString("object")
            addDataMessageMine(string, Question)
        }
    }

    private fun addDataMessageMine(json: String, code: Int) {
        val list1 = mutableListOf<DetailsBean>()
        val data = JSONObject(json)
        // Each record becomes one DetailsBean. A record missing its asker, question, createTime or
        // asker avatar is dropped by the outer catch. A missing answer or a bad label list only
        // changes that bean.
        val da = JSONArray(data.getString("records"))
        for (i in 0..da.length() - 1) {
            try {
                val item: JSONObject = da.getJSONObject(i) //问题
                val bean = DetailsBean()
                val ItemYou: JSONObject = JSONObject(item.getString("questionAuthor")) //提问人信息
                // Starts as answered. If answerAuthor, answer, avatar or nickname is missing, the
                // catch marks the bean unanswered, but fields set before the failure stay.
                bean.question_number = "已回复"
                try {
                    val ItemUser: JSONObject = JSONObject(item.getString("answerAuthor")) //回复人信息
                    val MessageContext = item.getString("answer") //回复内容
                    bean.teacher_message_context = MessageContext
                    var teacher_icon_path = ItemUser.getString("avatar")  //回复人头像
                    // Avatars that judgeHeader rejects get the IMG_HOST prefix.
                    if (!HeaderToP.judgeHeader(teacher_icon_path)) {
                        teacher_icon_path = HttpConstant.IMG_HOST + teacher_icon_path
                    }
                    bean.teacher_img = teacher_icon_path
                    val teaName = ItemUser.getString("nickname") //回复人昵称
                    bean.teacher_names = teaName
                    bean.isCallBack = true
                } catch (e: Exception) {
                    bean.isCallBack = false
                    bean.question_number = "未回复"

                }
                val nickName = ItemYou.getString("nickname") //提问人昵称
                bean.user_question_name = nickName
                val MessageContext = item.getString("question") //提问内容
                bean.user_message_context = MessageContext
                // TimeUtils turns createTime into milliseconds, which TimeFormat then formats for
                // display.
                val api =
                    TimeFormat(Utils.getApp() as Context, TimeUtils.string2Millis(item.getString("createTime"))).getTime()
                bean.question_time = api //时间
                var user_icon_path = ItemYou.getString("avatar")
                if (!HeaderToP.judgeHeader(user_icon_path)) {
                    user_icon_path = HttpConstant.IMG_HOST + user_icon_path

                }

                bean.user_question_img = user_icon_path

                // 标签解析失败时保留已解析的部分
                try {
                    // Labels are added one at a time. A failure partway keeps the labels already
                    // added and still keeps the bean.
                    val labelModels = JSONArray(item.getString("labelModels"))
                    for (index in 0..labelModels.length() - 1) {
                        val labelModel = labelModels.getJSONObject(index)
                        bean.question_lable!!.add(labelModel.getString("name"))
                    }
                } catch (e: Exception) {

                }
                list1.add(bean)
            } catch (e: Exception) {

            }

        }
        // A load-more reply only appends and closes the footer. The empty view and the load-more
        // switch are updated only on a full reload.
        if (code == QuestionLoadMore) {
            mAdapter.LoadMore(list1)
            SmartRefresh.finishLoadMore()
        } else if (code == Question) {
            mAdapter.setNewData(list1)
            SmartRefresh.finishRefresh()
            // This checks the raw records array, not list1. So a page whose records all failed to
            // parse still hides the empty view and leaves load-more on.
            null_data.visibility = if (da.toString() == "[]") View.VISIBLE else View.GONE
            SmartRefresh.setEnableLoadMore(da.toString() != "[]")

        }
    }

    companion object {
        /**
         * pageNumber 0 selects the common list and 1 the personal list. The bundle keys must match
         * the ones the lazy fields read.
         */
        fun newInstance(pageNumber: Int, soureceId: String, sourceType: String): ChildAnswerFragment {

            val image = ChildAnswerFragment()
            val bundle = Bundle()
            bundle.putInt("PAGE", pageNumber)
            bundle.putString("SoureceId", soureceId)
            bundle.putString("SourceType", sourceType)
            image.arguments = bundle
            return image
        }
    }


}
