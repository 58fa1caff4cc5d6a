/*
 * Shows a course's question bank columns in a list and opens practice, collection and wrong-answer
 * screens from it. On initialize the list gets its adapter and an entry animation, then the
 * subject id from the arguments is mapped by one request to a question bank category. That
 * category's id and name are kept in two fields and used to fetch the columns that fill the
 * adapter. Each click handler reads those fields and copies the classroom and course ids into the
 * shared PlayParameter fields before starting its activity. A separate request runs alongside, and
 * its reply is only logged.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment

import android.os.Bundle
import android.util.Log
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.vodplayerview.constants.PlayParameter
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.bamUI.BamLinearLayout
import com.zalberia.doorknowquestionbank.ui.brush.bean.QuestionColumnBean
import com.zalberia.doorknowquestionbank.ui.home.HomeCollectionRecordActivity
import com.zalberia.doorknowquestionbank.ui.home.HomeWrongRecordActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.StudyQuestionHomeAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.MapSubjectBean
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankSelectChapterActivity
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import java.util.HashMap

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus

class QuestionStudyFragment : BaseFragment() {
    private val TAG = "QuestionStudyFragment"

    /**
     * Created on first access with an empty list; initRecycle attaches it, initView adds the click
     * listener, and getCloumnApi later replaces its data.
     */
    private val mAdapter: StudyQuestionHomeAdapter by lazy { StudyQuestionHomeAdapter(context!!, mutableListOf()) }

    private val sourceId by lazy {
        arguments!!.getString("SourceId")
    }

    private val subjectId: String? by lazy {
        arguments!!.getString("SubjectId")
    }
    private val classroomId: String? by lazy {
        arguments!!.getString("classroomId")
    }
    private val courseId: String? by lazy {
        // Reads the same "SourceId" key as sourceId, so both hold the course id given to
        // newInstance.
        arguments!!.getString("SourceId")
    }

    override fun initLayout() = R.layout.fragment_qustion_study

    /**
     * Both requests start here without waiting on each other; the list stays empty until the
     * mapping reply arrives and the column request that follows it succeeds.
     */
    override fun initialize() {
        initRecycle()
        initView()
        updateQuestion()
    }

    private fun initView() {
        mapOfCategory(subjectId!!)
        // Posts the whole column list as a sticky event so a subscriber that registers later still
        // receives it, then starts chapter selection with the clicked row's name, type and id.
        // Clicks made before the mapping succeeds pass empty category values.
        mAdapter.setOnItemClickListener { position ->
            EventBus.getDefault().postSticky(mAdapter.data)
            PlayParameter.ClassRoomId = classroomId
            PlayParameter.CourseId = courseId
            QuestionBankSelectChapterActivity.start(context!!, mAdapter.data[position].name, mAdapter.data[position].type.toInt(), mapCategoryId, mAdapter.data[position].id, mapCategoryName)
        }
        // The collection and wrong-answer buttons both open their screens for the mapped category
        // id, which is empty if mapping has not finished.
        requireView().findViewById<BamLinearLayout>(R.id.colloction).setOnClickListener {
            PlayParameter.ClassRoomId = classroomId
            PlayParameter.CourseId = courseId
            HomeCollectionRecordActivity.start(context!!, mapCategoryId)
        }
        requireView().findViewById<BamLinearLayout>(R.id.error_question).setOnClickListener {
            PlayParameter.ClassRoomId = classroomId
            PlayParameter.CourseId = courseId
            HomeWrongRecordActivity.start(context!!, mapCategoryId)
        }
    }

    private fun initRecycle() {
        requireView().findViewById<RecyclerView>(R.id.question_bank_recycle).layoutManager = LinearLayoutManager(context!!)
        requireView().findViewById<RecyclerView>(R.id.question_bank_recycle).adapter = mAdapter
        val animation = AnimationUtils.loadAnimation(context, R.anim.translate_item)
        val controller = LayoutAnimationController(animation)
        // ORDER_NORMAL animates the rows in order, first to last.
        controller.order = LayoutAnimationController.ORDER_NORMAL
        requireView().findViewById<RecyclerView>(R.id.question_bank_recycle).layoutAnimation = controller
        requireView().findViewById<RecyclerView>(R.id.question_bank_recycle).startLayoutAnimation()
    }

    /**
     * Both stay empty until mapOfCategory gets a successful reply, and are then overwritten by the
     * first mapping entry.
     */
    private var mapCategoryId = ""
    private var mapCategoryName = ""

    // Maps the course subject to its question bank category, then loads that category's columns
    private fun mapOfCategory(wxCategoryId: String) {
        val params = HashMap<String, String>()
        params["wxCategoryId"] = wxCategoryId
        OkGo.get<String>("https://gateway.example/question_v3/v3/question/cq/mappingCategory/selectCategoryMappingId").params(params).execute(object : StringCallback() {
            override fun onSuccess(data: Response<String>) {
                Log.d(TAG, "onSuccess: https://gateway.example/question_v3/v3/question/cq/mappingCategory/selectCategoryMappingId $wxCategoryId")
                Log.d(TAG, "mapOfCategory: ${data.body()}")
                val gson = Gson().fromJson<MapSubjectBean>(data.body(), MapSubjectBean::class.java)
                // Only code 1 with at least one entry continues; otherwise no column request is
                // made and the list stays empty. When several entries come back, only the first is
                // used.
                if (gson.code == 1){
                    if (gson.data.isNotEmpty()){
                        mapCategoryId = gson.data[0].categoryIdTk
                        mapCategoryName = gson.data[0].showName
                        getCloumnApi(mapCategoryId)
                    }
                }
            }
        })
    }

    private fun getCloumnApi(id: String) {
        // Sends the stored login token in the x-authorize-token header; the category id is part of
        // the path.
        OkGo.get<String>("https://gateway.example/question/v1/make/question/index/select/column/$id").headers("x-authorize-token", SpTool.getToken()).execute(object : StringCallback() {
            override fun onSuccess(data: Response<String>) {
                val gson = Gson().fromJson<QuestionColumnBean>(data.body(), QuestionColumnBean::class.java)
                // Replaces the adapter's whole list with the returned columns rather than
                // appending.
                mAdapter.setNewData(gson.data)
            }
        })
    }

    companion object {
        /**
         * Each call makes a new lazy and reads its value at once, so every call returns a fresh
         * fragment. The isHideTitle flag is stored but not read in this class.
         */
        fun newInstance(courseId: String, isHideTitle: Boolean, subjectsId: String) = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { QuestionStudyFragment() }.value.apply {
            val bundle = Bundle()
            bundle.putString("SourceId", courseId)
            bundle.putBoolean("isHideTitle", isHideTitle)
            bundle.putString("SubjectId", subjectsId)
            arguments = bundle
        }
    }

    private fun updateQuestion() {
        // No parameters or headers are sent, and the reply is only logged.
        OkGo.get<String>("https://gateway.example/cswx-api/v3/api/sys/user/update-question").execute(object : StringCallback() {
            override fun onSuccess(data: Response<String>) {
                Log.d(TAG, "updateQuestion: "+data.body())
            }
        })
    }
}
