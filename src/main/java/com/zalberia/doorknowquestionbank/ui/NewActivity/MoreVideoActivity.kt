/*
 * Shows a two-column grid of videos for one column, whose id and title come in as extras from
 * start. Pull-to-refresh resets currentPage to 1 and replaces the list, while load-more advances
 * the page and appends to it. getVideo posts the page request and turns each record into a
 * Homemodel. It then sends one detail request per newly added row and redraws that row when its
 * detail arrives. Each request carries a request code, which handlerRespSuccess uses to pull out
 * the "data" object and pass it to the matching response lambda.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalberia.doorknowquestionbank.Adapter.HomeAdapter
import com.zalberia.doorknowquestionbank.NewAdapter.bean.Homemodel
import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.model.HomeVideoModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MoreVideoActivity : BaseCompatActivity(), OnRefreshListener, OnLoadMoreListener {
    private val mAdapter: HomeAdapter by lazy {
        HomeAdapter(this, arrayListOf<Homemodel>())
    }
    private val pageTitle: String? by lazy {
        intent.getStringExtra("title")
    }
    private val columnId: String? by lazy {
        intent.getStringExtra("columnId")
    }
    /**
     * pageSize is sent under the key "pages" in the request body.
     */
    private val pageSize: Int = 8
    private var currentPage: Int = 1
    override fun initialize() {
        findViewById<TextView>(R.id.tv_title).text = pageTitle
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_video).adapter = mAdapter

        findViewById<RecyclerView>(R.id.rv_video).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The first page is loaded through the refresh listener registered below, started by
        // autoRefresh, and initialize never calls getVideo directly.
        findViewById<SmartRefreshLayout>(R.id.srl_video).autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.srl_video).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.srl_video).setOnLoadMoreListener(this)

        mAdapter.setOnItemClickListener { position ->
            val events = HomeVideoModel()
            // The tapped model is posted as a sticky event, so it stays available to subscribers
            // that register after HomeVideoActivity starts.
            events.homemodel = mAdapter.data[position] as Homemodel
            EventBus.getDefault().postSticky(events)
            HomeVideoActivity.startMore(this, (mAdapter.data[position] as Homemodel).videoId, mAdapter.getItem(position).videoTitle)
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The loading indicator is closed after 1000 ms, whether or not the response has arrived.
        findViewById<SmartRefreshLayout>(R.id.srl_video).finishLoadMore(1000)
        currentPage++
        getVideo(1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        findViewById<SmartRefreshLayout>(R.id.srl_video).finishRefresh(1000)
        // Paging restarts at 1, and type 0 makes getVideo replace the adapter data.
        currentPage = 1
        getVideo(0)
    }

    override fun handlerRespSuccess(reqcode: Int, response: String, callback: clickCallback) {
        super.handlerRespSuccess(reqcode, response, callback)
        when (reqcode) {
            // For page-list responses, a parse failure is caught and the callback is not run, so
            // the list stays as it was.
            140000 -> {
                Log.d("HOME_PUSH_VIDEO",response.toString())
               try {
                   val obj = JSONObject(response).getJSONObject("data")
                   callback.onClick(obj!!)
               }catch (e:Exception){

               }

            }
            // Detail responses have no try block, so a parse exception here propagates to the
            // caller.
            140002 -> {
                Log.d("HOME_VIDEO_DETAIL",response.toString())
                val obj = JSONObject(response).getJSONObject("data")
                callback.onClick(obj!!)
            }
        }
    }

    private fun getVideo(type: Int) {
        val dataJsonObject = JsonObject()
        dataJsonObject.addProperty("columnId", columnId)
        dataJsonObject.addProperty("recommendPostion", 1)
        dataJsonObject.addProperty("type", "SOURCE_TYPE_VIDEO")
        dataJsonObject.addProperty("current", currentPage)
        dataJsonObject.addProperty("pages", pageSize)
        postJson(
            "https://gateway.example/social/v3/info/article/pageForColumn", dataJsonObject.toString(), "", 140000
        ) { response ->
            val arrayList: ArrayList<Homemodel> = arrayListOf()
            // The records are read twice: as raw JSON for the fields below and through Gson into
            // VideoBean for vModel. Index i is used into both.
            val jsonArray = (response as JSONObject).getJSONArray("records")
            val bean = Gson().fromJson(response.toString(), Homemodel.VideoBean::class.java)
            val num = jsonArray.length()
            if (num > 0) {
                for (i in 0 until num) {
                    val jsonObj = jsonArray.getJSONObject(i)
                    val item = Homemodel()
                    item.viewType = 0
                    item.vModel = bean.records[i]
                    item.videoId = jsonObj.getString("id")
                    // Missing or non-integer counts fall back to 0 rather than failing the whole
                    // page.
                    item.videoCommentNumber = try {
                        jsonObj.getInt("commentNum")
                    } catch (e: Exception) {
                        0
                    }
                    item.videoLookNumber = try {
                        jsonObj.getInt("readNum")
                    } catch (e: Exception) {
                        0
                    }
                    item.videoTitle = jsonObj.getString("title")
                    item.playTitle = jsonObj.getString("title")
                    item.playImg = jsonObj.getString("surfacePlot")
                    item.videoCover = jsonObj.getString("surfacePlot")
                    arrayList.add(item)
                }
            }
            // Type 0 replaces the data and type 1 appends to it; any other value leaves the
            // adapter unchanged.
            when (type) {
                0 -> mAdapter.setNewData(arrayList)
                1 -> mAdapter.LoadMore(arrayList)
            }
            // i is the index of the first row added by this page. For example, with 8 rows shown
            // and 8 more loaded, size is 16 and i is 8, so details are fetched for rows 8 to 15.
            // After a refresh, size equals the new list's size and i is 0. An empty page makes i
            // equal to size and skips the loop.
            var i = mAdapter.size - arrayList.size
            if (i < mAdapter.size) {
                while (true) {
                    val item = mAdapter.data[i] as Homemodel
                    // the callback runs later, so it needs its own copy of the index
                    val position = i
                    get("https://gateway.example/social/v3/info/article/getById?infoArticleId=" + item.videoId, HashMap<String, String>(), "", 140002) { it ->
                        val obj = it as JSONObject
                        try {
                            // The play URL comes from the first infoExts entry; if that lookup
                            // throws, the item keeps its previous playurl.
                            item.playurl = obj.getJSONArray("infoExts").getJSONObject(0).getString("extPath")
                        } catch (e: Exception) {
                        }
                        item.videoCommentNumber = try {
                            obj.getInt("commentNum")
                        } catch (e: Exception) {
                            0
                        }
                        item.videoLookNumber = try {
                            obj.getInt("readNum")
                        } catch (e: Exception) {
                            0
                        }
                        item.playTitle = obj.getString("title")

                        item.playImg = obj.getString("surfacePlot")

                        item.isFabulou = obj.getBoolean("flag")
                        item.fabulous =
                            try {
                                obj.getInt("likeupNum")
                            } catch (e: Exception) {
                                0
                            }

                        // Redraws only the row whose detail just arrived, using the captured
                        // index.
                        mAdapter.notifyItemChanged(position)
                    }
                    i++;
                    if (i >= mAdapter.size) {
                        break
                    }
                }
            }

        }
    }

    override fun initLayout(): Int {
        return R.layout.more_video_activity
    }

    companion object {
        /**
         * The extras written here are the ones read lazily into columnId and pageTitle.
         */
        fun start(context: Context, title: String, columnId: String) {
            val intent = Intent(context, MoreVideoActivity::class.java)
            intent.putExtra("columnId", columnId)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
