/*
 * Lets the user filter a list of group members by typing part of a name. The caller passes a JSON
 * array string through the intent, and FormatData turns each object's loginName, avatar and role
 * into dataOfSearch once, when the screen is created. Each text change runs SearchBody, which
 * collects the members whose name contains the text along with the first and last match offsets.
 * AddItem then builds new beans carrying those offsets and the key, and replaces the adapter's
 * data with them. When nothing matches, the list is hidden and a panel quoting the query is shown
 * instead.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity2
import com.zalberia.doorknowquestionbank.constant.HttpConstant
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.GroupUserListAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.oldbean.GroupListBean
import org.json.JSONArray
import org.json.JSONObject

class SearchListActivity : BaseCompatActivity2() {
    /**
     * The extra is read lazily, the first time FormatData uses it; start() is the shown code that
     * puts it there.
     */
    private val data: String? by lazy { intent.getStringExtra("data") }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.searchlist)
        findViewById<LinearLayout>(R.id.NoSearch).visibility = View.GONE
        findViewById<RecyclerView>(R.id.SearchRecycle).layoutManager =
            LinearLayoutManager(this)
        // Because listAdapter is lazy, this first access creates it with an empty list.
        findViewById<RecyclerView>(R.id.SearchRecycle).adapter = listAdapter
        onclick()
        // dataOfSearch must be filled before the watcher is attached, because every search reads
        // it.
        FormatData()
        EditSearchLisnter()
    }
    private fun onclick(){
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.Cancle).setOnClickListener { finish() }
    }
    private fun EditSearchLisnter() {
        findViewById<EditText>(R.id.EditSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(chat: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // When the field is cleared, only the no-result panel is hidden; the recycler
                // keeps whatever items it showed last.
                if (chat!!.isNotEmpty()) {
                    SearchBody(findViewById<EditText>(R.id.EditSearch).text.toString())
                } else {
                    findViewById<LinearLayout>(R.id.NoSearch).visibility = View.GONE
                }
            }
            override fun afterTextChanged(p0: Editable?) {
            }
        })
    }
    private fun SearchBody(chat: String) {
        // Indices of matching entries, plus first and last match position in each name
        val posList: ArrayList<Int> = ArrayList<Int>()
        val posStart: ArrayList<Int> = ArrayList<Int>()
        val posEnd: ArrayList<Int> = ArrayList<Int>()
        val count = dataOfSearch.size
        if (count > 0) {
            var index = 0
            // index is incremented before use, so element index-1 is checked; with count 3, this
            // checks 0, 1 and 2 and then breaks when index reaches 3.
            while (true) {
                index++
                Log.d(
                    "poschar",
                    dataOfSearch[index - 1].listName.indexOf(chat).toString()
                )
                val indexOf: Int =
                    dataOfSearch[index - 1].listName.indexOf(chat)
                // Both operands are the same, so a member matches whenever its name contains the
                // query (case-sensitive). For example, "banana" with the query "an" gives start 1
                // and end 3.
                if (!(indexOf == -1 && indexOf == -1)) {
                    findViewById<LinearLayout>(R.id.NoSearch).visibility = View.GONE
                    // posStart, posEnd and posList grow together, so the same position in each
                    // list describes the same match.
                    posStart.add(
                        dataOfSearch[index - 1].listName.indexOf(chat)
                    )
                    posEnd.add(
                        dataOfSearch[index - 1].listName.lastIndexOf(chat)
                    )
                    posList.add(index - 1)
                }
                if (index >= count) break
            }
        }
        if (posList.isEmpty()) {
            findViewById<RecyclerView>(R.id.SearchRecycle).visibility = View.GONE
            findViewById<LinearLayout>(R.id.NoSearch).visibility = View.VISIBLE
            // Html.fromHtml inserts the query into the markup without escaping it and shows it
            // green and enlarged inside a message saying that no nickname matched.
            findViewById<TextView>(R.id.search_field).setText(Html.fromHtml("没有找到昵称是<font color='#61C970'><big>$chat</big></font>的结果"))
        } else {
            findViewById<RecyclerView>(R.id.SearchRecycle).visibility = View.VISIBLE
            AddItem(posStart, posEnd, posList, chat)
        }
    }
    private val listAdapter: GroupUserListAdapter by lazy {
        GroupUserListAdapter(
            this,
            ArrayList()
        )
    }
    private fun AddItem(
        posStart: ArrayList<Int>,
        posEnd: ArrayList<Int>,
        pos: ArrayList<Int>,
        key: String
    ) {
        // Clearing first and then calling setNewData means each keystroke replaces the previous
        // results instead of adding to them.
        listAdapter.clear()
        val poslist: ArrayList<GroupListBean> = ArrayList<GroupListBean>()
        val lastposIndex: Int = pos.size - 1
        if (lastposIndex >= 0) {
            var posIndex = 0
            while (true) {
                // pos holds indices into dataOfSearch; a new bean is built from the source entry
                // so the parsed entries are never changed.
                val temp: GroupListBean =
                    dataOfSearch[pos[posIndex]]
                val bean = GroupListBean()
                bean.viewType = listAdapter.contentView
                bean.posStart = posStart[posIndex]
                bean.posEnd = posEnd[posIndex]
                // Only result beans get isShowEspecially, key and the match offsets; the beans
                // from FormatData leave them unset.
                bean.isShowEspecially = true
                bean.key = key
                bean.listName = temp.listName
                bean.listImg = temp.listImg
                bean.role = temp.role
                poslist.add(bean)
                if (posIndex == lastposIndex) break
                posIndex++
            }
        }
        listAdapter.setNewData(poslist)
    }
    var dataOfSearch: ArrayList<GroupListBean> = ArrayList()
    private fun FormatData() {
            // Invalid JSON, or an object missing loginName, avatar or role, throws here during
            // onCreate.
            val json = JSONArray(data)
            val lastindex = json.length() - 1
            if (lastindex >= 0) {
                var index = 0
                while (true) {
                    val user: JSONObject = json.getJSONObject(index)
                    val bean = GroupListBean()
                    bean.viewType = listAdapter.contentView
                    bean.listName = user.getString("loginName")
                    // avatar is appended to the image host prefix to form the image address.
                    bean.listImg = HttpConstant.IMG_HOST + user.getString("avatar")
                    bean.role = user.getString("role")
                    dataOfSearch.add(bean)
                    if (index == lastindex) break
                    index++
                }
            }
    }

    companion object{
        /**
         * data should be JSON array text of user objects with loginName, avatar and role strings.
         */
        fun start(context: Context,data:String){
            val intent = Intent(context,SearchListActivity::class.java)
            intent.putExtra("data",data)
            context.startActivity(intent)
        }
    }
}
