/*
 * Screen for the simulated exam room. It takes the column id and course name from the launching
 * intent and sets up rv_room with a LinearLayoutManager. It shows the course name and, when the
 * record row is tapped, opens the examination record screen.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.old.BaseBackActivity
import com.zalberia.doorknowquestionbank.tool.LibUtils
import com.zalberia.doorknowquestionbank.ui.questionbank.bean.QuestionBankSimulateRoomBean
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.question_bank_simulated_room_activity.*

/**
 * 模拟考场界面
 */
class QuestionBankSimulatedRoomActivity : BaseBackActivity() {
    private var categoryId: String? = null
    override fun initLayout() = R.layout.question_bank_simulated_room_activity

    override fun initTitle() = resources.getString(R.string.simulated_test_room)
    // The value is read from the intent on first access and is null if the extra is absent;
    // courseName below works the same way.
    private val columnId: String? by lazy { intent.getStringExtra("COLUMN_ID") }
    private val courseName: String? by lazy { intent.getStringExtra("COURSE_NAME") }
    var data: QuestionBankSimulateRoomBean? = null
    private val rxPermmission: RxPermissions by lazy {
        RxPermissions(this)
    }

    override fun initView() {
        val llm = LinearLayoutManager(this)
        LibUtils.configRecyclerView(rv_room, llm)
    }

    override fun init() {
        // A null courseName shows as empty text, because TextView treats a null text as an empty
        // string.
        tv_courseName.text = courseName
        // The record screen receives the same column id along with a TYPE of 2.
        ll_record.setOnClickListener {
            val intent = Intent(this, QuestionBankExaminationRecordActivity::class.java)
            intent.putExtra("COLUMN_ID", columnId)
            intent.putExtra("TYPE", 2)
            openActivity(intent)
        }
    }
}
