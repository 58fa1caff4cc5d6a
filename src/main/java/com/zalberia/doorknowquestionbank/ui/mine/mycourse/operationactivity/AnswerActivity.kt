/*
 * Shows an answers screen for one source with two tabs: common questions and the user's own
 * questions. Each tab is a ChildAnswerFragment created with index 0 or 1 plus the source id and
 * type from the launching Intent. A two-column grid of tab labels and the ViewPager stay in step
 * through fAdapter, and fragmentPos tracks which label is highlighted. A bottom ChatAnswerView
 * either opens PutAnswerActivity or, if the Intent says the course is not bought, offers a
 * purchase prompt.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity2
import com.zalberia.doorknowquestionbank.base.PagerAdapter
import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.ErrorQuestionAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.ErrorBeanTop
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.ChatAnswerView
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment.ChildAnswerFragment
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.CheckBuyHelper
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.LoginType
import kotlinx.android.synthetic.main.answer_activity.*

class AnswerActivity : BaseCompatActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.answer_activity)
        back.setOnClickListener {
            finish()
        }
        // Two columns laid out vertically put both tab labels side by side in one row.
        rv_top.setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rv_top.adapter = top_Adapter
        // The labels must be loaded before checked(0), because checked reads item 0 from the
        // adapter.
        addDataTopRecycleAnswer()
        checked(0)
        top_Adapter.setOnItemClickListener { position ->
            vp_viewpgaer.setCurrentItem(position);
        }
        /**
         * 底部发表提问
         */
        var chatAnswerView = ChatAnswerView(this)
        chatAnswerView.show()
        chatAnswerView.setOnClickListener {
            // isBuy defaults to false, so a launch without the extra takes the purchase-prompt
            // path.
            if(!isBuy){
                // The dialog field is assigned here before show(), and the go and cancel callbacks
                // dismiss it through that field.
                dialog = TipsShowDialog(this, object : TipsShowDialog.ApproveDialogHelper {
                    override fun go() {
                        dialog.dismiss()
                        dialogBuy()
                    }

                    override fun cancel() {
                        dialog.dismiss()
                    }

                    override fun detailText() = "去购买?"
                    override fun titleText() = "亲，您还没有购买课程哦"

                })
                dialog.show()
            }else{
                // The question screen opens only when Stata is false; otherwise a bought-course
                // click does nothing.
                if(!chatAnswerView.Stata){
                    // sourceType maps to a type code: lecture gives "3", group gives "1", course
                    // gives "2". A null or other value leaves type as an empty string, which is
                    // still passed on.
                    var type = ""
                    if(sourceType.equals("lecture")){
                        type = "3"
                    }
                    if(sourceType.equals("group")){
                        type = "1"
                    }
                    if(sourceType.equals("course")){
                        type = "2"
                    }
                    PutAnswerActivity.start(this,type, soureceId?:"")
                }
            }
        }
        search_answer.setOnClickListener {
            SearchAnswerActivity.start(this)
        }
    }

    fun dialogBuy(){
        // A missing defaultCourseId is sent to CheckBuyHelper as an empty string.
        CheckBuyHelper.checkBuy(this, defaultCourseId?:"", LoginType.VEDIO)
    }


    // fragmentPos holds the selected page index and starts at 0, matching the initial checked(0)
    // call.
    private var fragmentPos = 0
    private val fragmentArr: ArrayList<Fragment> by lazy { arrayListOf<Fragment>() }
    inner class DiscoverFragmentAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        /**
         * Pages come straight from fragmentArr, so page positions match the order in which the
         * fragments were added.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentArr[position]
        }

        override fun getCount(): Int {
            return fragmentArr.size
        }

        override fun destroyItem(
            container: ViewGroup,
            position: Int,
            obj: Any
        ) {
        }
    }
    // The lazy PagerAdapter starts with an empty list bound to vp_viewpgaer, and setFragment
    // supplies the real pages later.
    private val fAdapter: PagerAdapter<Fragment> by lazy {
        PagerAdapter<Fragment>(
            supportFragmentManager,
            this,
            vp_viewpgaer,
            arrayListOf<Fragment>()
        )
    }

    private val top_Adapter: ErrorQuestionAdapter by lazy {
        ErrorQuestionAdapter(this, arrayListOf())
    }

    // This always clears the highlight, whatever its current state.
    private fun default_checked(pos: Int) {
        top_Adapter.getItem(pos).checkError = false
        top_Adapter.notifyItemChanged(pos)
    }

    // Toggles the flag rather than setting it, so calling it twice on the same position leaves
    // that label unhighlighted.
    private fun checked(pos: Int) {

        if (top_Adapter.getItem(pos).checkError) {
            top_Adapter.getItem(pos).checkError = false
            top_Adapter.notifyItemChanged(pos)
        } else {
            top_Adapter.getItem(pos).checkError = true
            top_Adapter.notifyItemChanged(pos)
        }
    }
    private fun addDataTopRecycleAnswer() {
        var top_adapter: ArrayList<ErrorBeanTop> = arrayListOf();
        var errorTop = ErrorBeanTop()
        errorTop.errorTopName = "常见问题"
        top_adapter.add(errorTop)

        // Fragment index 0 lines up with label 0, so a tapped label position is also the page
        // index.
        fragmentArr.add(  ChildAnswerFragment.newInstance(0,soureceId?:"", sourceType?:""))

        // Fragment index 1 lines up with label 1, so the second tab opens the second page.
        var errorTop2 = ErrorBeanTop()
        errorTop2.errorTopName = "我的提问"
        top_adapter.add(errorTop2)
        fragmentArr.add(  ChildAnswerFragment.newInstance(1,soureceId?:"", sourceType?:""))



        fAdapter.setFragment(fragmentArr)
        fAdapter.setLimitPager(3)
        fAdapter.setIndex(fragmentPos)
        top_Adapter.setNewData(top_adapter)
        /**
         * 监听切换
         */
        fAdapter.addPagerIndexListener {
            // When moving from page 0 to 1, label 0 is cleared, label 1 is toggled on, and
            // fragmentPos becomes 1. A repeated index is ignored, which keeps the toggle from
            // switching the current highlight off.
            if(it!=fragmentPos){
                default_checked(fragmentPos)
                checked(it)
                fragmentPos=it
            }
        }

    }

    inner class DiscoverPageChangeListener() : ViewPager.OnPageChangeListener {


        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }


    // These Intent keys, including the spelling "SoureceId", must match the keys written in start.
    private val soureceId: String? by lazy {
        intent.getStringExtra("SoureceId")
    }
    private val sourceType: String? by lazy {
        intent.getStringExtra("SourceType")
    }
    private val isBuy:Boolean by lazy {
        intent.getBooleanExtra("IsBuy",false)
    }
    private val defaultCourseId:String? by lazy {
        intent.getStringExtra("defaultCourseId")
    }
    companion object {

        /**
         * Writes the four extras that the lazy fields read on first access.
         */
        fun start(context: Context, SourceType:String, SoureceId:String, isBuy: Boolean, defaultCourseId: String) {

            var intent = Intent(context,AnswerActivity::class.java)
            intent.putExtra("SourceType",SourceType)
            intent.putExtra("SoureceId",SoureceId)
            intent.putExtra("IsBuy",isBuy)
            intent.putExtra("defaultCourseId",defaultCourseId)
            context.startActivity(intent)

        }
    }
    // This field is set only on the not-bought click path, before anything reads it.
    lateinit var dialog:TipsShowDialog
}
