/*
 * Lists the user's exam records for the column passed in as COLUMN_ID. init sends one GET with
 * request code 69997, and handlerRespSuccess parses the reply's data array with fastjson into
 * record beans and replaces the adapter's rows. A tap opens the grade screen with that record's
 * memberExamLogId and paper name. The adapter starts empty, so the list is blank until the reply
 * is handled.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity
import com.zalberia.doorknowquestionbank.ui.questionbank.adapter.QuestionBankExaminationRecordAdapter
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankExaminationRecordBean

/**
 * description:考试记录 the user's handed-in papers of a column; a record opens its grade.
 */
class QuestionBankExaminationRecordActivity : BaseBackActivity() {

    private val mAdapter by lazy {
        QuestionBankExaminationRecordAdapter(this, arrayListOf())
    }

    override fun initLayout(): Int = R.layout.question_bank_examination_record_activity

    override fun initTitle(): String = resources.getString(R.string.examination_record)

    override fun initView() {
        val rvRecord = findViewById<RecyclerView>(R.id.rv_record)
        rvRecord.layoutManager = LinearLayoutManager(this)
        rvRecord.adapter = mAdapter
        mAdapter.setOnItemClickListener { position ->
            val bean = mAdapter.getItem(position.toInt())
            val intent = Intent(this, QuestionBankExamGradeActivity::class.java)
            intent.putExtra("EXAM_ID", bean.memberExamLogId)
            intent.putExtra("TITLE", bean.testPageName)
            openActivity(intent)
        }
    }

    override fun init() {
        val map = HashMap<String, String>()
        // A missing COLUMN_ID sends an empty columnId rather than skipping the request.
        map["columnId"] = intent.getStringExtra("COLUMN_ID") ?: ""
        get("https://gateway.example/question/v3/member/exam/log/list", map, "", 69997, true)
    }

    override fun handlerRespSuccess(reqcode: Int, response: String?) {
        super.handlerRespSuccess(reqcode, response)
        // The code matches the one init passed to get and tells this reply apart from other
        // replies the screen may receive.
        if (reqcode == 69997) {
            mAdapter.setNewData(JSON.parseObject(response).getJSONArray("data").toJavaList(QuestionBankExaminationRecordBean::class.java))
        }
    }
}
