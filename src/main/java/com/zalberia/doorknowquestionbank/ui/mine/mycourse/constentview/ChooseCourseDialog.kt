/*
 * Shows a bottom-anchored dialog where the user narrows a course package down to one course by
 * checking tag codes. On creation it requests tag and course data, either by package id or by
 * course id depending on `status`. It groups the tags into parent tags with their direct children
 * and hands them to `mAdapter`, then pre-checks the tags of `defaultCourseId`. After that, and
 * after every check change, `chooseItem` keeps only the courses that contain all checked tags, and
 * from them sets the selectable tags, the price range and the selected course. The parsed response
 * lives both in `mTagCodeBean` and in `ConstantPlayParameter.tagCodeBean`, and `chooseItem` reads
 * the course list from the latter. The selected course goes to `CheckBuyHelper` or is posted on
 * `EventBus`.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.vodplayerview.utils.DensityUtil
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.constant.ConstantPlayParameter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.CoursePackageAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.CoursePackageChildAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChildBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.FatherMealBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.TagCodeBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.CheckBuyHelper
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper.LoginType
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus

/**
 * `status` equal to `DIALOG_STATUS_MEAL` makes `childBean.id` a package id; any other value treats
 * it as a course id. `defaultCourseId` names the course whose tags start checked.
 */
class ChooseCourseDialog(
    private val childBean: ChildBean,
    private val defaultCourseId: String,
    context: Context,
    private val status: Int
) : Dialog(context, R.style.LJHAnimationDialog) {

    /**
     * Holds one `FatherMealBean` per root tag, and each of those carries its child tags with their
     * `checkState`.
     */
    private val mAdapter by lazy {
        CoursePackageAdapter(
            context,
            ArrayList()
        )
    }
    /**
     * Lists the currently checked child tags; `chooseItem` rebuilds it on every call.
     */
    private val mSkuAdapter by lazy {
        CoursePackageChildAdapter(
            context,
            arrayListOf()
        )
    }


    /**
     * Holds the first course that matches all checked tags, as set by `chooseItem`; while it is
     * null, both buttons only show a toast.
     */
    private var mCheckCourse: TagCodeBean.ObjectBean.CourseBean? = null
    private var mTagCodeBean = TagCodeBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.choose_class_item)
        this.setCanceledOnTouchOutside(true)
        this.window!!.setGravity(Gravity.BOTTOM)
        val attr = this.window!!.attributes
        attr.flags = 0x00000002
        val windowManager = this.window!!.windowManager
        val display = windowManager.defaultDisplay // 为获取屏幕宽、高
        attr.width = display.width
        // The dialog spans the full screen width and leaves 200dp free at the top; for example, on
        // a 1920px-tall screen at density 3 the height is 1920 - 600 = 1320px.
        attr.height = display.height - DensityUtil.dip2px(context, 200f)
        window!!.attributes = attr
        // `onclick` is the first code to read `mAdapter`, which creates the lazy adapter. The
        // request started on the next line answers asynchronously, so the recycler setup that
        // follows it is done before any data arrives.
        onclick()
        dynamicClassListApi()
        findViewById<RecyclerView>(R.id.fatherRecycle).layoutManager =
            LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.fatherRecycle).adapter =
            mAdapter

        findViewById<RecyclerView>(R.id.CheckList).adapter = mSkuAdapter
    }

    /**
     * Loads the tag list of a course package or of a single course, depending on [status].
     */
    private fun dynamicClassListApi() {

        if (status == DIALOG_STATUS_MEAL) {
            getPushClassListApi2()
        } else {
            getPushClassListApi()
        }

    }


    /**
     * Loads the tags and courses of the course package [childBean].
     */
    private fun getPushClassListApi2() {
        val map = HashMap<String, String?>()
        map["tagList"] = "true"
        OkGo.get<String>("https://gateway.example/cswx-api/v3/api/kc/course-package/" + childBean.id)
            .params(map)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // The parsed data is stored globally as well, because `chooseItem` reads its
                    // course list from `ConstantPlayParameter`. If there are no tag codes, the
                    // dialog stays empty and nothing is selected.
                    mTagCodeBean = Gson().fromJson(response.body(), TagCodeBean::class.java)
                    ConstantPlayParameter.tagCodeBean = mTagCodeBean
                    if (mTagCodeBean.`object`?.tagCodes == null) return
                    val arrays: ArrayList<FatherMealBean> = ArrayList()
                    // This is the first pass, which makes one group per tag without a parent. The
                    // second pass attaches every tag whose `parentId` equals a group's id. Only
                    // one level is built; for example, with tags R(id 1), C(parent 1) and G(parent
                    // C's id), R gets C, and G is never shown.
                    mTagCodeBean.`object`!!.tagCodes!!.forEach { it1 ->
                        val bean = FatherMealBean()
                        if (it1.parentId == null) {
                            bean.tagcodebean = it1
                            arrays.add(bean)
                        }
                    }

                    arrays.forEach {
                        mTagCodeBean.`object`!!.tagCodes!!.forEach { it2 ->
                            if (it.tagcodebean.id == it2.parentId) {
                                it.childBean.add(it2)
                            }
                        }
                    }

                    mAdapter.setNewData(arrays)
                    // This runs after `setNewData`, because `simulationAction` walks
                    // `mAdapter.data` to pre-check tags.
                    simulationAction()
                }
            })

    }


    /**
     * Loads the tags and courses for the single course [childBean].
     */
    private fun getPushClassListApi() {
        val map = HashMap<String, String?>()
        map["courseId"] = childBean.id
        map["tagList"] = "true"
        OkGo.get<String>("https://gateway.example/cswx-api/v3/api/kc/course-package/1")
            .params(map)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // `mTagCodeBean::class.java` is the runtime class of the current value, so
                    // this parses into a `TagCodeBean` exactly like the package branch.
                    mTagCodeBean = Gson().fromJson(response.body(), mTagCodeBean::class.java)
                    ConstantPlayParameter.tagCodeBean = mTagCodeBean
                    val arrays: ArrayList<FatherMealBean> = ArrayList()
                    if (mTagCodeBean.`object` !=null){
                        mTagCodeBean.`object`!!.tagCodes!!.forEach { it1 ->
                            val bean = FatherMealBean()
                            if (it1.parentId == null) {
                                bean.tagcodebean = it1
                                arrays.add(bean)
                            }
                        }

                        arrays.forEach {
                            mTagCodeBean.`object`!!.tagCodes!!.forEach { it2 ->
                                if (it.tagcodebean.id == it2.parentId) {
                                    it.childBean.add(it2)
                                }
                            }
                        }

                        mAdapter.setNewData(arrays)
                        simulationAction()
                    }

                }
            })


    }

    /**
     * Checks the tags of the default course, then refreshes the selection.
     */
    private fun simulationAction() {
        val arrayList = arrayListOf<String>()
        // This collects the comma-separated tag codes of every course whose id equals
        // `defaultCourseId`; for example, a `tagCode` of "a,b" adds "a" and "b".
        mTagCodeBean.`object`?.course!!.forEach { courseBean ->
            if (courseBean.id == defaultCourseId) {
                courseBean.tagCode!!.split(",").forEach {
                    arrayList.add(it)
                }
            }
        }

        // Each child tag whose code appears in the list is checked. Checks that are already set
        // are left as they are, and nothing is unchecked.
        mAdapter.data.forEach {
            it.childBean.forEach { it1 ->
                arrayList.forEach { code ->
                    if (it1.code == code) {
                        it1.checkState = 1
                    }
                }
            }
        }
        chooseItem()
    }

    /**
     * Binds the click listeners.
     */
    private fun onclick() {

        // This starts the purchase flow for the selected course's id.
        findViewById<Button>(R.id.GoBuy).setOnClickListener {
            if (mCheckCourse == null) {
                ToastTool.show("至少选择一项哦条件哦!")
                return@setOnClickListener
            }
            CheckBuyHelper.checkBuy(context, mCheckCourse!!.id!!, LoginType.VEDIO)
        }


        // The selected course is posted to `EventBus` subscribers, and then the dialog closes.
        findViewById<Button>(R.id.choice_btn).setOnClickListener {
            if (mCheckCourse == null) {
                ToastTool.show("至少选择一项哦条件哦!")
                return@setOnClickListener
            }
            EventBus.getDefault().post(mCheckCourse)
            this.dismiss()
        }

        // Every check or uncheck in the tag list recomputes the matching courses and the
        // selection.
        mAdapter.setOnCheckListener(
            object : CoursePackageAdapter.onCheckItem {
                override fun check(bean: TagCodeBean.ObjectBean.TagCodesBean?, position: Int, state: Boolean) {
                    chooseItem()
                }
            }
        )


        findViewById<ImageView>(R.id.close_icon).setOnClickListener {
            this.dismiss()

        }

        findViewById<Button>(R.id.choice_btn).setOnClickListener {
            if (mCheckCourse == null) {
                ToastTool.show("至少选择一项哦条件哦!")
                return@setOnClickListener
            }
            EventBus.getDefault().post(mCheckCourse)
            this.dismiss()
        }

    }

    /**
     * Updates the selectable tags, the price range and the selected course from the checked tags.
     */
    private fun chooseItem() {
        // This collects the codes of all checked child tags across every group.
        val arrays: ArrayList<String> = ArrayList()
        mAdapter.data.forEach {
            it.childBean.forEach {
                it1 ->
                if (it1.checkState == 1) {
                    arrays.add(it1.code!!)
                }
            }
        }

        val posCourse: ArrayList<TagCodeBean.ObjectBean.CourseBean> = ArrayList()

        // A course is kept when the number of its tag codes equal to a checked code reaches the
        // number of checked codes. For example, with checked [A, B], "A,B,C" gives 2 and is kept,
        // while "A,C" gives 1 and is dropped. With nothing checked, every course is kept (0 == 0).
        // A course whose `tagCode` repeats a code counts that code once per repeat.
        ConstantPlayParameter.tagCodeBean.`object`!!.course!!.forEach {
            var matched = 0
            it.tagCode!!.split(",").forEach { it1 ->
                //原始数据
                arrays.forEach { it2 ->
                    if (it1 == it2) {
                        matched++
                    }
                }//最后有一个对应 =  相等则要显示
            }
            if (matched == arrays.size) {
                posCourse.add(it)
            }

        }




        // This gathers, from the matching courses, every tag code that is not yet checked. The
        // list may hold the same code more than once.
        val BBB: ArrayList<String> = ArrayList()

        posCourse.forEach {
            it.tagCode!!.split(",").forEach { it1 ->
                var found = false
                arrays.forEach { it2 ->
                    if (it1 == it2) {
                        found = true
                    }
                }
                if (!found) {
                    BBB.add(it1)

                }
            }
        }



        // Every group receives the same list as its selectable codes, and the whole adapter is
        // refreshed once per group.
        mAdapter.data.forEach {
            it.canChooseCode = BBB
            mAdapter.notifyDataSetChanged()
        }


        // `price` tracks the minimum and `price1` the maximum over the matching courses. The label
        // is rewritten on each pass, so the last pass decides it; for example, prices 99 and 199
        // give "￥99.0 - 199.0". With no matching course, the label and the name stay as before.
        var price :Double? = null
        var price1 :Double? = null
        posCourse.forEachIndexed { index, it->
            if (price == null) {
                price = it.price
            } else if (price!! > it.price) {
                price = it.price
            }

            if (price1 == null) {
                price1 = it.price
            } else if (price1!! < it.price) {
                price1 = it.price
            }

            if (price == price1) {
                findViewById<TextView>(R.id.price).text = "￥$price"
            } else {
                findViewById<TextView>(R.id.price).text = "￥$price - $price1"
            }

            // The first matching course in server order becomes the selection, and its name is
            // shown.
            if (index == 0) {
                //设置初始值
                mCheckCourse = it
                findViewById<TextView>(R.id.class_name).text = it.name
            }
        }

        // This rebuilds the list of checked tags for the second recycler.
        val posSku : ArrayList<TagCodeBean.ObjectBean.TagCodesBean> = ArrayList()
        mAdapter.data.forEach {
            it.childBean.forEach { it1 ->
                if(it1.checkState == 1){
                    posSku.add(it1)
                }
            }
        }

        mSkuAdapter.setNewData(posSku)



    }

}
