/*
 * Shows the user's cached course videos in one list. The top row is a summary of unfinished
 * downloads, combining the downloading, stopped and waiting lists of the shared download manager.
 * Below it sits one row per course of completed downloads, read from the local database and
 * grouped by curriculumId with a video count and total size. A download listener keeps the list
 * current: progress events update the summary row in place, and a completion rebuilds the
 * completed rows and re-inserts the summary. Stopped downloads get fresh playback credentials over
 * HTTP and are prepared again. A placeholder view is shown whenever the adapter holds no rows.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.source.VidSts
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.utils.database.DatabaseManager
import com.aliyun.vodplayerview.utils.download.AliyunDownloadInfoListener
import com.aliyun.vodplayerview.utils.download.AliyunDownloadManager
import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.DownloadVideoCompletionActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.DownloadingActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.OkGoUtils.OkGoExpandUtils
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.DownLoadAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DownLoadBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.tool.SizeConverter
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class DownLoadVideoFragment : BaseFragment() {

    companion object {

        /**
         * Attaches an empty Bundle, so the fragment carries no arguments.
         */
        fun newInstance(): DownLoadVideoFragment {
            val fragment = DownLoadVideoFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Built on first use with context!!, so it must first be touched while the fragment is
     * attached.
     */
    private val downLoadAdapter: DownLoadAdapter by lazy {
        DownLoadAdapter(context!!, mutableListOf())
    }

    /**
     * Set when the instance is built, when getContext() may still be null; onResume assigns it
     * again with the context available then.
     */
    var DownloadManager: AliyunDownloadManager = AliyunDownloadManager.getInstance(getContext()?.applicationContext)

    /**
     * InitView must run first, because it reads requireView() and binds the adapter that both list
     * loaders fill.
     */
    override fun initialize() {
        InitView()
        GetListOfDownLoading(0)
        GetListOfDownLoaded(0)
        downloadingListener()
        onclick()
    }

    private fun onclick() {
        // A row at position 0 that is not marked completion is the in-progress summary, and it
        // opens the downloading screen. Every other row opens that course's completed videos,
        // passing its title and curriculumId.
        downLoadAdapter.setOnItemClickListener { position ->
            val cItem = downLoadAdapter.getData()[position] as DownLoadBean
            if (position == 0) {
                if (!cItem.completion) {
                    DownloadingActivity.start(context!!)
                    return@setOnItemClickListener
                }
            }
            DownloadVideoCompletionActivity.start(context!!, cItem.topName,cItem.id)
        }
    }

    private fun downloadingListener() {
        // Stopped downloads are re-requested before the listener is registered, so their new
        // preparation reports to this fragment.
        if (DownloadManager.stopedList.size > 0) {
            RefreshVid()
        }
        // Only onProgress and onCompletion change the list; every other callback is left empty.
        DownloadManager.setDownloadInfoListener(object : AliyunDownloadInfoListener {
            override fun onPrepared(infos: MutableList<AliyunDownloadMediaInfo>?) {

            }

            override fun onAdd(outMediaInfo: AliyunDownloadMediaInfo?) {

            }

            override fun onStart(outMediaInfo: AliyunDownloadMediaInfo?) {

            }

            // State 1 recomputes the average progress over all unfinished items and rewrites the
            // summary row without rebuilding the list.
            override fun onProgress(outMediaInfo: AliyunDownloadMediaInfo, percent: Int) {
                //更新进度
                GetListOfDownLoading(1)
            }

            override fun onStop(outMediaInfo: AliyunDownloadMediaInfo?) {

            }

            // State 2 drops the summary row, rebuilds the completed rows and then adds a fresh
            // summary for whatever is still unfinished.
            override fun onCompletion(outMediaInfo: AliyunDownloadMediaInfo?) {
                //完成
                GetListOfDownLoading(2)
            }

            override fun onWait(outMediaInfo: AliyunDownloadMediaInfo?) {

            }

            override fun onError(
                outMediaInfo: AliyunDownloadMediaInfo?,
                code: ErrorCode?,
                msg: String?,
                requestId: String?
            ) {

            }

            override fun onDelete(outMediaInfo: AliyunDownloadMediaInfo?) {

            }

            override fun onDeleteAll() {

            }

            override fun onFileProgress(outMediaInfo: AliyunDownloadMediaInfo?) {

            }

        })
    }
    //重新获取视频信息
    private fun RefreshVid() {
        val size = DownloadManager.stopedList.size
        if (size > 0) {
            for (i in 0 until size) {
                DownloadManager.stopedList
                DownloadManager.stopedList.forEach {
                    val vid = it.vid
                    val lectureId = it.lectureId
                    val curriculumId = it.curriculumId
                    val curriculumName = it.curriculumName
                    // GetSts is asynchronous: each call sends its own request and prepares its
                    // download only when that reply arrives.
                    GetSts(vid, lectureId, curriculumId, curriculumName)
                }
            }
        }
    }

    /**
     * Fetches temporary credentials for one vid, stores them in the shared PlayParameter fields
     * and then prepares the download again with its course id, course name and lecture id.
     */
    private fun GetSts(
        vid: String,
        lectureId: String,
        curriculumId: String,
        curriculumName: String
    ) {
        val mParams: Map<String, String>
        val params = HashMap<String, String>()
//        请求参数
        params["lectureId"] = lectureId
//        地址拼接
        var url = "https://gateway.example/app-api/v3/api/kc/video-auth/$vid"
        // mParams refers to the same HashMap as params. The check is always true because lectureId
        // was just put in, and clear() empties both names, so .params(mParams) later adds nothing.
        // Only the url returned by urlEncode can carry lectureId.
        mParams = params
        if (!mParams.isEmpty() && params.size != 0) {
            url = OkGoExpandUtils.urlEncode(url, mParams)
            params.clear()
        }
        OkGo.get<String>(url)
            .params(mParams)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // A missing body or a response without an "object" field with these keys
                    // throws here, and the reply is then ignored.
                    try {
                    val JsonData = response!!.body()
                    val jsonObject = JSONObject(JsonData)
                    val object1 = jsonObject.getJSONObject("object")
                    // These are static fields, so each reply overwrites the previous credentials.
                    // The VidSts below reads them within this same callback.
                    PlayParameter.PLAY_PARAM_AK_ID = object1.getString("accessKeyId")
                    PlayParameter.PLAY_PARAM_AK_SECRE = object1.getString("accessKeySecret")
                    PlayParameter.PLAY_PARAM_SCU_TOKEN = object1.getString("securityToken")
                    } catch (e: Exception) {
                        return
                    }
                    // Set only after parsing succeeded, because the catch block returns before
                    // reaching it.
                    PlayParameter.LectureId = lectureId

                    val mVidSts = VidSts()
                    //播放凭证方式vid(必须)。点播ID。
                    mVidSts.setVid(vid)
                    //播放凭证方式id （必须）
                    mVidSts.setAccessKeyId(PlayParameter.PLAY_PARAM_AK_ID)
                    //播放凭证方式secret（必须）
                    mVidSts.setAccessKeySecret(PlayParameter.PLAY_PARAM_AK_SECRE)
                    //播放凭证方式token（必须）
                    mVidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN)
                    //视频区域(必须)，如cn-shanghai。
                    mVidSts.setRegion(PlayParameter.PLAY_PARAM_REGION)

                    DownloadManager.prepareDownload(mVidSts, curriculumId, curriculumName, lectureId)
                }
            })
    }

    //已完成数据
    private fun GetListOfDownLoaded(state: Int) {
        // Completed rows are built from the database list, not from the download manager.
        val completedList =
            DatabaseManager.getInstance().selectCompletedList() as List<AliyunDownloadMediaInfo>
        //List数组遍历 只获取相同课程Id 不同课程名称
        //List数组遍历 并加上文件大小
        val data = completedList
        // Keeps the first item of each curriculumId in order of first appearance. For items
        // A(100), B(50), A(30), data1 becomes [A, B].
        val data1 = ArrayList<AliyunDownloadMediaInfo>()
        for (i in 0 until data.size) {
            var boo = false
            for (j in 0 until data1.size) {
                if (data1[j].curriculumId == data[i].curriculumId) {
                    boo = true
                }
            }
            if (!boo) {
                data1.add(data[i])
            }
        }
        val List1 = ArrayList<Long>()
        val List2 = ArrayList<Int>()
        if (data1.size > 0) {
            for (j in 0 until data1.size) {
                for (i in 0 until data.size) {
                    if (data1[j].curriculumId == data[i].curriculumId) {
                        // On the first match for group j, List1 holds j entries, so size-1 is j-1
                        // and a new total is added. On later matches, size-1 equals j and the size
                        // is accumulated. For the example above, List1 is [130, 50] and List2 is
                        // [2, 1].
                        if (List1.size - 1 != j) {
                            List1.add(data[i].size)
                        } else {
                            List1[j] = List1[j] + data[i].size
                        }
                        if (List2.size - 1 != j) {
                            List2.add(1)
                        } else {
                            List2[j] = List2[j] + 1
                        }
                    }
                }
            }
        }
        // State 1 clears every row, the summary included, so the caller must add the summary again
        // afterwards.
        if (state == 1) {
            if (downLoadAdapter.getData().size > 0) {
                downLoadAdapter.clear()
            }
        }
        if (data1.size > 0) {
            for (i in 0 until data1.size) {
                val bean = DownLoadBean()
                // The row shows the video count with a fixed suffix and the summed byte size,
                // formatted by SizeConverter.
                bean.bottomName = List2[i].toString() + "个视频"
                bean.topName = data1[i].curriculumName
                bean.id = data1[i].curriculumId
                bean.righttext = SizeConverter.BTrim.convert(List1[i])
                bean.completion = true
                downLoadAdapter.addItem(bean)
            }
        }
        IsNull()
    }


    private fun InitView() {
        requireView().findViewById<RecyclerView>(R.id.downloadrecycle).adapter = downLoadAdapter
        requireView().findViewById<RecyclerView>(R.id.downloadrecycle).layoutManager =
            LinearLayoutManager(getContext())
    }
    //正在下载数据

    private fun GetListOfDownLoading(state: Int) {
        // The three lists are copied, so the counting below works on a fixed snapshot.
        val downloadingList = DownloadManager.downloadingList
        val stopedList = DownloadManager.stopedList
        val waitedList = DownloadManager.waitedList

        val data = ArrayList<AliyunDownloadMediaInfo>()
        data.addAll(downloadingList)
        val data2 = ArrayList<AliyunDownloadMediaInfo>()
        data2.addAll(stopedList)
        val data3 = ArrayList<AliyunDownloadMediaInfo>()
        data3.addAll(waitedList)
        // size counts all unfinished items, and Progress sums their progress values. With values
        // 40, 55 and 0, the summary shows 95 / 3 = 31 through integer division.
        var size = 0
        var Progress = 0

        if (data.size > 0) {
            for (i in 0 until data.size) {
                size++
                Progress += data[i].progress
            }
        }
        if (data2.size > 0) {
            for (i in 0 until data2.size) {
                size++
                Progress += data2[i].progress
            }
        }
        if (data3.size > 0) {
            for (j in 0 until data3.size) {
                size++
                Progress += data3[j].progress
            }
        }
        if (state == 0) {
            // If no download is unfinished, no summary row is added.
            if (data.size + data2.size + data3.size > 0) {
                val bean = DownLoadBean()
                bean.topName = "正在缓存"
                bean.completion = false
                bean.progressDown = (Progress / size)

                // Each non-empty list overwrites bottomName in turn, so the waiting list's first
                // course wins, then the stopped list's, then the downloading list's.
                if (data.size != 0) {
                    val name = data[0].curriculumName
                    bean.bottomName = (name)
                }
                if (data2.size != 0) {
                    val name = data2[0].curriculumName
                    bean.bottomName = (name)
                }
                if (data3.size != 0) {
                    val name = data3[0].curriculumName
                    bean.bottomName = (name)
                }
                bean.DownLoadingNum = (data.size + data2.size + data3.size)
                // Inserted at index 0, so it always sits above the completed rows appended by
                // GetListOfDownLoaded.
                downLoadAdapter.addItem(0, bean)
            }
        }
        if (state == 1) {
//            唯一一条数据变动时
            if (size == 0) {
                return
            }
            // If the top row is missing or is a completed row, no summary exists yet, so one is
            // built with state 0 instead of being updated.
            if (downLoadAdapter.getData().isEmpty() || (downLoadAdapter.getData()[0] as DownLoadBean).completion) {
                GetListOfDownLoading(0)
                return
            }
            val downLoadBean = downLoadAdapter.getData()[0] as DownLoadBean
            downLoadBean.progressDown = (Progress / size)
            downLoadAdapter.notifyDataSetChanged()
        }
        if (state == 2) {
            //首先检查数组顶部如果状态不是已下载那就执行移出 或者什么都不做
            if ((downLoadAdapter.getData()[0] as DownLoadBean).completion) {
                //do nothing
            } else {
                // Removes the old summary so that the state-0 call below does not insert a second
                // one.
                downLoadAdapter.removeItem(0)
            }

            // This order matters: the state-1 reload clears the adapter, so the summary has to be
            // inserted after it.
            GetListOfDownLoaded(1)
            GetListOfDownLoading(0)
        }
        IsNull()
    }

    override fun onResume() {
        // Both loaders only add rows, so the list is emptied first; otherwise every resume would
        // add duplicate rows.
        if (downLoadAdapter.getData().size > 0) {
            downLoadAdapter.clear()
        }
        // Fetches the manager again and re-registers the listener. This also runs RefreshVid once
        // more whenever stopped items exist.
        DownloadManager = AliyunDownloadManager.getInstance(getContext()?.applicationContext)
        downloadingListener()
        GetListOfDownLoading(0)
        GetListOfDownLoaded(0)
        super.onResume()
    }

    /**
     * Shows the placeholder only when the adapter is empty. Any exception is swallowed, including
     * the one requireView() throws when the fragment has no view.
     */
    private fun IsNull() {
        try {
            val size = downLoadAdapter.getData().size
            if (size > 0) {
                requireView().findViewById<View>(R.id.null_data).visibility = View.GONE
            } else {
                requireView().findViewById<View>(R.id.null_data).visibility = View.VISIBLE
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Supplies the layout that holds the downloadrecycle list and the null_data placeholder.
     */
    override fun initLayout(): Int {
        return R.layout.download_video_fragment
    }
}
