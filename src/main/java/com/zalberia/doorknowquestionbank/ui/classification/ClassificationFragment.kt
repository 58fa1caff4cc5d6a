/*
 * A two-pane picker: the left list holds trades, and the right two-column staggered grid holds the
 * examinations of the checked trade. initialize wires the adapters, animation, text watcher and
 * click handlers, then requests the trade list. That response (code 20000) fills the left list,
 * checks its first row and requests that trade's examinations. The examination response (code
 * 20001) fills the right grid and refills dataOfSearch, which the search box filters by substring.
 * leftPos and the leftCheck flags must stay in step so that only one left row is checked.
 */
package com.zalberia.doorknowquestionbank.ui.classification

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.ui.classification.adapter.ClassificationAdapter
import com.zalberia.doorknowquestionbank.ui.classification.adapter.ClassificationBean
import kotlinx.android.synthetic.main.classification_fragment.*
import org.json.JSONObject

class ClassificationFragment : BaseFragment(), TextWatcher {


    /**
     * Position of the left row whose leftCheck is true; it starts at 0 because the first row is
     * checked when the trade list loads.
     */
    private var leftPos: Int = 0
    /**
     * The lazy init dereferences context!!, so it must first run while the fragment is attached.
     */
    private val leftAdapter: ClassificationAdapter by lazy {
        ClassificationAdapter(context!!, arrayListOf<ClassificationBean>())
    }
    private val rightAdapter: ClassificationAdapter by lazy {
        ClassificationAdapter(context!!, arrayListOf<ClassificationBean>())
    }
    /**
     * Unfiltered examinations of the current trade, refilled on every 20001 response; search reads
     * from it and an empty query restores it.
     */
    var dataOfSearch: ArrayList<ClassificationBean> = ArrayList()
    private val TAG = "dasdasd"

    override fun initLayout(): Int {
        return R.layout.classification_fragment
    }

    override fun initialize() {
        rv_left.layoutManager = LinearLayoutManager(context!!)
        rv_left.adapter = leftAdapter

        rv_right.layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        rv_right.adapter = rightAdapter

        //动画配置
        var animation = AnimationUtils.loadAnimation(context, R.anim.translate_item)
        // Plays translate_item on each child in order; the same setup is repeated after each
        // examination load.
        var controller = LayoutAnimationController(animation)
        controller.order = LayoutAnimationController.ORDER_NORMAL
        rv_right.layoutAnimation = controller
        rv_right.startLayoutAnimation();

        ed_classification_search.addTextChangedListener(this)

        // Example: with leftPos 0, tapping row 3 unchecks row 0, checks row 3, sets leftPos to 3
        // and requests row 3's examinations; tapping an already checked row returns early with no
        // request.
        leftAdapter.setOnItemClickListener {
            if (leftAdapter.getItem(it).leftCheck) {
                return@setOnItemClickListener
            }
            // Only the old and new rows are redrawn, rather than the whole list.
            leftAdapter.getItem(leftPos).leftCheck = false
            leftAdapter.notifyItemChanged(leftPos)

            leftPos = it
            leftAdapter.getItem(leftPos).leftCheck = true
            leftAdapter.notifyItemChanged(leftPos)

            //通知右边重新渲染数据
            rightApi(leftAdapter.getItem(it).leftId)
        }

        // Opens the list screen with the tapped examination's rightid and rightName.
        rightAdapter.setOnItemClickListener {
            ClassificationListActivity.start(
                context!!, rightAdapter.getItem(it).rightid, rightAdapter.getItem(it).rightName
            )
        }
        // Starts the chain: the trade response in turn triggers the first examination request.
        leftApi()
    }

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        // Branches are selected by the request code given to get: 20000 in leftApi and 20001 in
        // rightApi.
        when (reqcode) {
            20000 -> {
                var result = JSONObject(response)

                var mList: ArrayList<ClassificationBean> = ArrayList()

                var innumerable =
                    result.getJSONArray("data")
                var lenght = innumerable.length()
                if(lenght>0){

                    for (i in 0 until lenght) {
                        var itemss =
                            innumerable.getJSONObject(i)
                        var bean = ClassificationBean()
                        bean.viewType = 0
                        bean.leftId = itemss.getString("id")
                        bean.leftName = itemss.getString("name")
                        // Only index 0 is checked and loaded, which matches leftPos starting at 0;
                        // an empty array leaves the left list empty and makes no right request.
                        if (i == 0) {
                            bean.leftCheck = true
                            rightApi(bean.leftId)
                        } else {
                            bean.leftCheck = false
                        }
                        mList.add(bean)
                    }
                }
                leftAdapter.setNewData(mList)
            }
            20001 -> {
                // The search source is cleared first, so it never mixes examinations from two
                // trades.
                if (dataOfSearch.size > 0) dataOfSearch.clear()
                var result = JSONObject(response)
                // The code is compared as the string "1"; any other value returns after the clear,
                // leaving dataOfSearch empty and the grid unchanged.
                if (result.getString("code") != "1")
                    return
                var mList: ArrayList<ClassificationBean> = ArrayList()
                var innumerable = result.getJSONArray("data")
                var lenght = innumerable.length()
                if(lenght>0){
                    for (i in 0 until lenght) {
                        var itemss =
                            innumerable.getJSONObject(i)
                        var bean = ClassificationBean()
                        bean.viewType = 1
                        bean.rightid = itemss.getString("id")
                        bean.rightName = itemss.getString("name")
                        mList.add(bean)
                        // The same bean instances go into both the grid list and the search
                        // source.
                        dataOfSearch.add(bean)
                    }
                }
                rightAdapter.setNewData(mList)
                var animation = AnimationUtils.loadAnimation(context, R.anim.translate_item)
                var controller = LayoutAnimationController(animation)
                controller.order = LayoutAnimationController.ORDER_NORMAL
                rv_right.layoutAnimation = controller
                rv_right.startLayoutAnimation();

            }
        }
    }



    private fun leftApi() {
        get(
            "https://gateway-pro.example/question/v1/setmeal/trade/list", HashMap(), "",
            20000, false
        )
    }

    private fun rightApi(industryId: String) {
        var url = "https://gateway-pro.example/question/v1/setmeal/examination/list?tradeId=" + industryId
        get(url, HashMap(), "", 20001, false)
    }

    /**
     * Non-empty text filters; empty text puts the full dataOfSearch list back into the grid.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        if (s!!.length > 0) {
            SearchBody(ed_classification_search.text.toString())
        } else {
            rightAdapter.setNewData(dataOfSearch)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Case-sensitive substring scan over every examination name. If nothing matches, AddItem is
     * not called and the grid keeps what it last showed. Example: for names "Law A", "Law B" and
     * "Tax", the query "Law" gives pos [0, 1].
     */
    private fun SearchBody(s: String) {
        var posStart = ArrayList<Int>()//开始的位置集合
        var posEnd = ArrayList<Int>()//结束位置集合
        var pos = ArrayList<Int>()
        for (i in 0 until dataOfSearch.size) {
            Log.d("poschar", dataOfSearch[i].rightName.indexOf(s).toString())
            var start = dataOfSearch[i].rightName.indexOf(s)
            if (start != -1 && start != -1) {
                posStart.add(dataOfSearch[i].rightName.indexOf(s))
                // Records the last occurrence of the key alongside the first.
                posEnd.add(dataOfSearch[i].rightName.lastIndexOf(s))
                pos.add(i)
            }
        }
        if (pos.size != 0)
            AddItem(posStart, posEnd, pos, s)
    }

    /**
     * 重新添加含关键词的item
     */
    private fun AddItem(
        posStart: ArrayList<Int>,
        posEnd: ArrayList<Int>,
        pos: ArrayList<Int>, key: String
    ) {
        // Each match gets a new bean that copies rightid and rightName, so the filtered list
        // shares no instances with dataOfSearch.
        rightAdapter.clear()
        var mData = ArrayList<ClassificationBean>()
        for (i in 0 until pos.size) {
            var item = dataOfSearch[pos[i]]
            var bean = ClassificationBean()
            bean.viewType = 1
            bean.rightid = item.rightid
            bean.rightName = item.rightName
            mData.add(bean)
        }
        rightAdapter.setNewData(mData)
    }
}
