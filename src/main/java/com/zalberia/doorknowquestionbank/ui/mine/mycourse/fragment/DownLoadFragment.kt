/*
 * Shows one course's chapters and their video lectures as a collapsible list, and lets the user
 * queue lecture videos for offline download. The chapter response becomes header rows in the
 * adapter plus a side list, allData, of lecture rows that are inserted under a header when it
 * expands. Tapping a lecture requests temporary video credentials, which feed prepareDownload. Its
 * onPrepared callback opens the quality dialog, and the chosen quality is checked against the
 * download database before startDownload. posDownload carries the tapped row across these
 * asynchronous steps, and UserMenmary refreshes the host's storage summary after download events.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.source.VidSts
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.utils.database.DatabaseManager
import com.aliyun.vodplayerview.utils.download.AliyunDownloadInfoListener
import com.aliyun.vodplayerview.utils.download.AliyunDownloadManager
import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo
import com.aliyun.vodplayerview.view.download.DownloadDataProvider
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment2
import com.zalberia.doorknowquestionbank.tool.Foo
import com.zalberia.doorknowquestionbank.tool.GetSha1
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.adapter.BroadChildAdapter
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ChapterObject
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.ClassChapterBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.DownLoadStata
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.BroadItemBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.adapterbean.DefinitionBean
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview.DefinitionDialog
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.operationactivity.BroadActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.tool.MenmaryTool
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.tool.SizeConverter
import com.google.gson.Gson
import java.util.Collections
import kotlinx.android.synthetic.main.child_activity.*
import org.json.JSONObject

class DownLoadFragment: BaseFragment2() {

    /**
     * The dialog and the lazily built adapter must exist before any reply arrives, because the
     * chapter handler fills mAdapter and onPrepared shows mDefinitiondialog.
     */
    override fun initialize() {
        mDefinitiondialog= DefinitionDialog(context!!)

        rv_recycle.layoutManager= LinearLayoutManager(context!!)
        rv_recycle.adapter=mAdapter
        //禁止掉刷新动画
        (rv_recycle.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The storage summary reads only the download database, so it can run before Init creates
        // the download manager.
        UserMenmary()
        GetListChapter()
        onclick()
        Init()
    }

    private fun Init() {
        // Configures the shared manager instance: the encrypted key file path, a save directory
        // under the app's external files dir, and a concurrency limit from the saved
        // "DownLoadSameNum" setting, which defaults to 3.
        downloadManager=AliyunDownloadManager.getInstance(context!!.applicationContext)

        downloadManager!!.setEncryptFilePath(context!!.getExternalFilesDir(null)!!.absolutePath+"/cstk/encryptedApp.dat")
        //设置下载保存路径

        downloadManager!!.setDownloadDir(context!!.getExternalFilesDir(null)!!.absolutePath+"/cstkVideo_save/")
        //设置最大下载数
        downloadManager!!.setMaxNum(ToolData.getInstance().getInt(context!!.applicationContext, "DownLoadSameNum",3))
        Log.d("app_sha1", GetSha1.getCertificateSHA1Fingerprint(context!!))

        downloadDataProvider = DownloadDataProvider.getSingleton(context!!.applicationContext)
        //监听下载信息
        downloadManager!!.setDownloadInfoListener(object : AliyunDownloadInfoListener {
            override fun onPrepared(infos: MutableList<AliyunDownloadMediaInfo>?) {
                //准备完成，展示带有清晰度选项的对话框
                //最后一个即为最清晰，最前为最不清晰
                Collections.sort(infos,  { arg0, arg1 -> if (arg0.size > arg1.size) {
                    1
                } else if (arg0.size < arg1.size) {
                    -1
                } else 0 })
                IsDownLoading=DownLoadStata.noDownLoad
                ShowDownLoadView(infos!!)
            }

            override fun onStart(info: AliyunDownloadMediaInfo?) {
                ToastTool.show("开始下载"+info!!.title)
                // Start, completion and error each rerun UserMenmary so the bottom counters follow
                // the database; the other callbacks do not refresh it.
                UserMenmary()
            }

            override fun onProgress(info: AliyunDownloadMediaInfo?, percent: Int) {

            }

            override fun onStop(outMediaInfo: AliyunDownloadMediaInfo?) {
            }

            override fun onCompletion(info: AliyunDownloadMediaInfo?) {


                UserMenmary()
            }

            override fun onError(info: AliyunDownloadMediaInfo?, code: ErrorCode?, msg: String?, requestId: String?) {
                ToastTool.show(msg+" ")
                UserMenmary()

            }

            override fun onWait(outMediaInfo: AliyunDownloadMediaInfo?) {
                ToastTool.show("正在等待下载中")

            }

            override fun onFileProgress(info: AliyunDownloadMediaInfo?) {


            }

            override fun onDelete(info: AliyunDownloadMediaInfo?) {

               }

            override fun onAdd(info: AliyunDownloadMediaInfo?) {

            }

            override fun onDeleteAll() {

            }


        })
    }

    private fun onclick() {
        mAdapter.setOnItemClickListener { position ->
            val item=mAdapter.getItem(position)
            // Only header rows toggle; zhankai records whether the chapter's lectures are
            // currently inserted below the header.
            if(item.viewType==mAdapter.father_view){
                if (item.zhankai) {
                    item.zhankai = false
                    //去除
                    var index = mAdapter.itemCount - 1
                    if(position<=index) {
                        do {
                            val temp = mAdapter.getItem(index)
                            if (!TextUtils.isEmpty(temp.item_id)&&temp.item_id == item.item_id&&index!=position) {
                                mAdapter.data.removeAt(index)
                            }
                        } while (index-- !=position)
                    }
                    mAdapter.notifyDataSetChanged()
                }else{
                    item.zhankai = true
                    // Walks allData backwards and inserts each lecture of this chapter at
                    // position+1. Because each insert pushes the earlier ones down, lectures A, B,
                    // C end up below the header as A, B, C. Only lecture rows are added to allData
                    // here.
                    var index = allData.size - 1
                    if (index >= 0) {
                        do {
                            val temp = allData.get(index)
                            if(temp.viewType==item.viewType){
                                break
                            }
                            if (temp.item_id == item.item_id) {
                                mAdapter.data.add(position+1,temp)
                            }
                        }while (index--!=0)
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }
            //item也可以设置事件
            if(mAdapter.data.get(position).viewType==mAdapter.DownLoadChildItem){
               DownLoadVideo(position)
            }
        }


        // The download icon on a lecture row starts the same flow as tapping the row.
        mAdapter.setOnChildClickListener { view, position ->
            if(mAdapter.getData().get(position).viewType!=mAdapter.DownLoadChildItem)
                return@setOnChildClickListener
            when(view.id){
                R.id.downImg->{
                    DownLoadVideo(position)

                }
            }
        }
    }

    /**
     * Rows already marked as downloaded stop here. Otherwise the index is kept in posDownload so
     * the quality dialog can later mark that row.
     */
    private fun DownLoadVideo(position: Int) {
        val vedioId=mAdapter.getData().get(position)

            if(vedioId.isDown){
                ToastTool.show("视频已下载")
                return
            }
            posDownload=position
            getSts(vedioId.vedioId,vedioId.lectureId)


    }

    /**
     * Requests this SourceId's chapter list with its video lectures; the reply comes back in
     * handlerRespSuccess under CHAPTER_LIST.
     */
    private fun GetListChapter() {
        val param=HashMap<String,String>()
        param["type"]="video"
        param["children"]="true"
        param["watchTime"]=" true"
        GETParams(context,CHAPTER_LIST,"https://api.example/cswx-api/v3/api/kc/classroom/chapter/"+SourceId,CHAPTER_LIST,param,true)
    }

    private var posDownload:Int?=null
    private var mDefinitiondialog:DefinitionDialog?=null
    private var downloadManager: AliyunDownloadManager? = null
    /**
     * Both values come from the arguments set in newInstance and are later passed to
     * prepareDownload.
     */
    private val SourceId by lazy {
        arguments!!.getString("SourceId")
    }
    private val columnName by lazy {
        arguments!!.getString("columnName")
    }
    /**
     * These request codes are passed to GETParams and matched in handlerRespSuccess to tell the
     * chapter reply apart from the credentials reply.
     */
    private val CHAPTER_LIST = 10101
    private var GetVidSts = 121351
    private val mAdapter: BroadChildAdapter by lazy {
        BroadChildAdapter(context!!, ArrayList<BroadItemBean>())
    }
    private var currentPreparedMediaInfo: MutableList<AliyunDownloadMediaInfo>? = null

    private var IsDownLoading = DownLoadStata.noDownLoad
    private var downloadDataProvider: DownloadDataProvider?=null
    var pos=0
    /**
     * Chapter headers go into the adapter, while each lecture row goes only into allData, tagged
     * through item_id with its chapter id so that expand and collapse can find it.
     */
    private fun addRecycleDataTopSecond(json: ArrayList<ChapterObject>) {
        //father
        var changes= ArrayList<BroadItemBean>()
        //child

        json.forEach{chapter->
            var child= chapter.lectures
            val father= BroadItemBean()
            father.viewType=mAdapter.father_view
            father.father_title_name= chapter.name
            father.item_id=chapter.id

            changes.add(father)
            child.forEach{lecture->
                val vedio= BroadItemBean()
                vedio.item_id=father.item_id
                vedio.lectureId=lecture.id
                vedio.viewType=mAdapter.DownLoadChildItem
                vedio.title_name_broad= lecture.name
                vedio.entityId=lecture.entityId


                vedio.tag=lecture.isFree

                vedio.play_time=Foo.change(lecture.entity.duration.toInt())
                vedio.vedioId= lecture.entity.videoId
                vedio.img_path= lecture.entity.coverUrl
                allData.add(vedio)
                mAdapter.notifyDataSetChanged()
            }
        }
        // Shows only the headers at first, then expands the first chapter the same way a tap
        // would, inserting its lectures from index 1 directly below it.
        mAdapter.setNewData(changes)
        if(mAdapter.data.size>0){
            var tt=mAdapter.data.get(0)
            tt.zhankai=true
            var index = allData.size - 1
            if (index >= 0) {
                do {
                    val temp = allData.get(index)
                    if(temp.viewType==tt.viewType){
                        break
                    }
                    if (temp.item_id == tt.item_id) {
                        mAdapter.data.add(1,temp)
                    }
                }while (index--!=0)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    private val allData by lazy {
        ArrayList<BroadItemBean>()
    }

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        if (reqcode == CHAPTER_LIST) {
            val classes = Gson().fromJson<ClassChapterBean>(response, ClassChapterBean::class.java)
            val json = classes.`object`
            addRecycleDataTopSecond(json)
        }else if(reqcode==GetVidSts){
            // Handles the credentials reply: the key id, secret and token under "object" are
            // stored in PlayParameter and combined with the Vid saved by getSts into a VidSts. The
            // result of prepareDownload arrives later in onPrepared.
            val jsonObject = JSONObject(response)
            val objec = jsonObject.getJSONObject("object")
            PlayParameter.PLAY_PARAM_AK_ID = objec.getString("accessKeyId")
            PlayParameter.PLAY_PARAM_AK_SECRE = objec.getString("accessKeySecret")
            PlayParameter.PLAY_PARAM_SCU_TOKEN = objec.getString("securityToken")
            PlayParameter.LectureId= PlayParameter.LectureId
            val vidSts=VidSts()
            vidSts.vid= PlayParameter.Vid
            vidSts.accessKeyId= PlayParameter.PLAY_PARAM_AK_ID
            vidSts.accessKeySecret= PlayParameter.PLAY_PARAM_AK_SECRE
            vidSts.securityToken= PlayParameter.PLAY_PARAM_SCU_TOKEN
            vidSts.region= PlayParameter.PLAY_PARAM_REGION
            downloadManager!!.prepareDownload(vidSts,SourceId,this.columnName,
                    PlayParameter.LectureId)

        }
    }



    override fun onResume() {
        super.onResume()
        // Downloads can change while the fragment is hidden, so the summary is recomputed on each
        // resume.
        UserMenmary()
    }
    /**
     * Adds up the in-progress and stopped downloads from the database, then sends their count,
     * their total size and the free internal storage to the host's bottom bar. For example,
     * downloading items of 100 and 50 bytes plus a stopped one of 25 bytes give a count of 3 and a
     * total of 175; each do-while loop runs only when its list is non-empty.
     */
    private fun UserMenmary() {
        //统计信息
        //正在下载中的录播
        val downingList = DatabaseManager.getInstance().selectDownloadingList()
        //停止的录播信息
        val downStoppedList = DatabaseManager.getInstance().selectStopedList()
        //集合大小
        val toTalCount = downingList.size + downStoppedList.size

        val temp = downingList.size
        var toTalspace: Long = 0
        if (temp > 0) {
        var index = 0
            do {
                toTalspace += downingList[index++].size
        } while (index < temp)
    }
    //停止列表总大小
    val size = downStoppedList.size
    if (size > 0) {
        var index = 0
        do {
            toTalspace += downStoppedList[index++].size
        } while (index < size)
    }


        val totalcount = toTalCount.toString()
        val spaces = SizeConverter.BTrim.convert(toTalspace.toFloat())
        val totalspace = SizeConverter.BTrim.convert(MenmaryTool.getAvailableInternalMemorySize().toFloat())
        BottomView(totalcount, spaces, totalspace)
    }

    /**
     * If the fragment has no activity the cast yields null and the call is skipped.
     */
    private fun BottomView(totalcount: String, spaces: String, totalspace: String) {
        (activity as BroadActivity?)?.setBottomView(totalcount, spaces, totalspace)
    }


    /**
     * Requests temporary access credentials for this video with the lecture id; the video and
     * lecture ids are also stored in PlayParameter, where the response handler reads them back.
     */
    private fun getSts(vedioId:String,LectureId:String) {
        val param=HashMap<String,String>()
        param["lectureId"]=LectureId
        GETParams(context,GetVidSts,"https://api.example/cswx-api/v3/api/kc/video-auth/"+vedioId,GetVidSts,param,true)
        PlayParameter.LectureId=LectureId
        PlayParameter.Vid=vedioId
    }

    private var definitioninfos:AliyunDownloadMediaInfo?=null

    /**
     * 展示清晰度选择页面
     */
    private fun ShowDownLoadView(infos:List<AliyunDownloadMediaInfo>) {
        // Copies the options into a fresh list on every call, and the dialog listener is replaced
        // each time so it always refers to the latest preparation.
        currentPreparedMediaInfo = ArrayList()
        currentPreparedMediaInfo!!.addAll(infos)

        //设置监听
        mDefinitiondialog!!.setonItemclickListener(currentPreparedMediaInfo,object : DefinitionDialog.onItemListnener{
            override fun itemClick(it: Any, definitionBean: DefinitionBean?) {
                if(it==false&&definitionBean==null){
                    return
                }
                // A quality that the completed list already holds for the same vid is refused.
                val selectCompletedList = DatabaseManager.getInstance().selectCompletedList()
                //如果下载完成中有对应清晰度的视频则不重复下载
                for (info in selectCompletedList) {
                    if (info.vid == definitionBean!!.tag.vid && info
                                    .quality == definitionBean!!.tag.quality) {
                        ToastTool.show("已下载完成该清晰度视频")
                        return
                    }
                }
                // A database entry marked as downloading counts only if the manager's own
                // downloading list also has it. Otherwise the leftover record is deleted and the
                // download goes ahead; with no manager, the selection is dropped.
                val selectDownloadingList = DatabaseManager.getInstance().selectDownloadingList()
                for(view in selectDownloadingList){
                    if(view.vid==definitionBean!!.tag.vid&&view.quality==definitionBean!!.tag.quality){
                        //匹配
                    if(downloadManager!=null){
                        if(downloadManager!!.downloadingList.size>0){
                            for(info in downloadManager!!.downloadingList){
                                if(info.vid==definitionBean!!.tag.vid&&info.quality==definitionBean!!.tag.quality){
                                    ToastTool.show("该视频正在下载中哦")
                                    return
                                }}
                            //下载器中没有该任务，清除残留的下载记录
                            DatabaseManager.getInstance().delete(view)
                        }
                    }else{
                        return
                    }
                    }
                }
                // Stopped entries with the same vid and quality are treated as still queued, so no
                // second task is started.
                val selectStopedList = DatabaseManager.getInstance().selectStopedList()
                for(view in selectStopedList){
                    if(view.vid==definitionBean!!.tag.vid&&view.quality==definitionBean!!.tag.quality){
                        ToastTool.show("该视频正处于下载队列中哦")
                        return
                    }
                }
                // Marks the tapped row as downloaded and clears posDownload so that a later
                // preparation cannot mark it again.
                if(posDownload!=null){
                    mAdapter.getData().get(posDownload!!).isDown=true
                    mAdapter.notifyDataSetChanged()
                    posDownload=null
                }




                // The "CanDown" setting, false by default, gates the actual start; when it is off,
                // the chosen quality is kept in definitioninfos.
                val isdown = ToolData.getInstance().get(context,"CanDown",false)as Boolean
                if(!isdown) {
                    definitioninfos = definitionBean!!.tag
                    ToastTool.show("没有相关权限，无法下载视频")
                    return
                }
                //开始下载
                downloadManager!!.startDownload(definitionBean!!.tag)
            }
        })
        // If the dialog is already open, a later onPrepared only swaps in the new options and
        // listener.
        if (!mDefinitiondialog!!.isShowing) {
            mDefinitiondialog!!.show()
        }
    }

    override fun initLayout(): Int {
        return R.layout.child_activity
    }

    companion object {
        /**
         * 创建Fragment
         */
        fun newInstance(columnId: String ,columnName:String): DownLoadFragment {
            val fragment = DownLoadFragment()
            val bundle = Bundle()
            bundle.putString("SourceId", columnId )//SourceId
            bundle.putString("columnName",columnName)//columnName
            fragment.arguments = bundle
            return fragment
        }
    }
}
