/*
 * Hosts an Aliyun VOD player view in an open activity base class. It starts playback either from a
 * URL or local file, or from a vid plus STS credentials fetched from the backend, and it counts
 * watched time for reporting. A subclass calls PlayerView after its layout is set; that binds the
 * view, creates the load-end handler and registers the player listeners. requestVidSts stores the
 * vid, lecture id and title in the shared PlayParameter statics and issues a GET; the response
 * flows through handlerRespSuccess and FormatJson into loadPlayList and setPlaySource, which read
 * those same statics back. Lifecycle callbacks and the play button drive Playertimer, whose
 * one-second background loop adds to PlayMills until PostTime sends and resets it.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.nativeclass.PlayerConfig
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.listener.OnChangeQualityListener
import com.aliyun.vodplayerview.playlist.AlivcVideoInfo
import com.aliyun.vodplayerview.utils.FixedToastUtils
import com.aliyun.vodplayerview.utils.ScreenUtils
import com.aliyun.vodplayerview.utils.VidStsUtil
import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog
import com.aliyun.vodplayerview.view.control.ControlView
import com.aliyun.vodplayerview.view.gesturedialog.BrightnessDialog
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue
import com.aliyun.vodplayerview.view.more.ShowMoreView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.view.tipsview.ErrorInfo
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.AliVedioActivity
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity2
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.ui.mine.tools.PostViewingTime
import com.google.gson.Gson
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject

/**
 * inRequest gates the vidsts branch of setPlaySource: while it is true, a vidsts source is never
 * handed to the player. Every STS success or failure path below sets it back to false.
 */
open class AliyunPlayerView(private var inRequest: Boolean) : BaseCompatActivity2() {
    /**
     * Stays null until PlayerView runs and is nulled again in onDestroy. Most methods dereference
     * it with !!, so they must only be called between those two points.
     */
    var mAliyunVodPlayerView: AliyunVodPlayerView? = null
    /**
     * Must be called after the subclass has set a layout containing R.id.AliVedioPlayerView. The
     * handler is created before Init because ListenerVedio registers onLoadingEnd, which
     * dereferences vodPlayerLoadEndHandler with !!.
     */
    fun PlayerView() {
        mAliyunVodPlayerView = findViewById<View>(R.id.AliVedioPlayerView) as AliyunVodPlayerView
        vodPlayerLoadEndHandler = VodPlayerLoadEndHandler(mAliyunVodPlayerView!!)
        Init()
    }

    private fun Init() {
        setTheme(R.style.NoActionTheme)
        initAliyunPlayerView()
    }

    /**
     * 播放器相关配置
     */
    private fun initAliyunPlayerView() {
        // This handler does nothing; ListenerVedio later registers a second play-state handler
        // that starts and stops the watch counter.
        mAliyunVodPlayerView!!.setOnPlayStateBtnClickListener {

        } //防止锁屏
        mAliyunVodPlayerView!!.setKeepScreenOn(true)
        //设置存储路径，需要在AndroidManifest.xml中注册SD卡读写权限
        val sdDir = Environment.getExternalStorageDirectory()
        // The cache directory is built under the root of external storage, which is why the note
        // above asks for storage permission.
        val mFileDir = sdDir.absolutePath + "/test_save_cache"
        mAliyunVodPlayerView!!.setPlayingCache(false, mFileDir, 60 * 60, 300)
        //设置主题
        mAliyunVodPlayerView!!.setTheme(AliyunVodPlayerView.Theme.Blue)
        // Listener registration comes last, after the cache and theme settings have been applied
        // to the view.
        ListenerVedio()
    }

    /**
     * Both ids are checked before anything is stored, so an empty vid or lecture id leaves the
     * PlayParameter values from the previous video untouched. Only the title may be empty.
     */
    fun requestVidSts(
        PLAY_PARAM_VID: String,
        LectureId: String,
        VideoTitle: String,

    ) {
        Log.e("scar", "requestVidSts: ")
        if (TextUtils.isEmpty(PLAY_PARAM_VID)) {
            ToastTool.show("视频id不可为空")
            Log.e("NoVid", "PLAY_PARAM_VID Is Null")
            return
        }
        if (TextUtils.isEmpty(LectureId)) {
            ToastTool.show("讲座id不可为空")
            Log.e("NoLectureId", "LectureId Is Null")
            return
        }
        Log.e("scar", "requestVidSts:xx ")
        Log.e("PLAY_PARAM_VID", PLAY_PARAM_VID)
        // These statics are global, so the later steps (FormatJson, setPlaySource, the reconnect
        // and expiry refetches) all read the values stored here rather than the method's
        // arguments.
        PlayParameter.PLAY_PARAM_VID = PLAY_PARAM_VID
        PlayParameter.LectureId = LectureId
        PlayParameter.VideoTitle = VideoTitle
        val prames: HashMap<String, String> = HashMap<String, String>()
        prames.put("lectureId", LectureId)
        // The request code RequestVidCode is passed here, so the reply is routed to the first
        // branch of handlerRespSuccess or handlerRespFail. The lectureId travels as a query
        // parameter, while the vid is appended to the path.
        GETParams(
            this,
            RequestVidCode,
            "https://api.example/cswx-api/v3/api/kc/video-auth/" + PLAY_PARAM_VID,
            RequestVidCode,
            prames, false
        )
    }

    /**
     * Matches the literal 10012 tested in handlerRespFail; changing one without the other would
     * stop failures from clearing inRequest.
     */
    val RequestVidCode = 10012

    /**
     * Dispatches on the request code. 10012 carries the STS credentials, and 10112 is the code
     * PostTime and PostBroadTime pass to POST for the study log.
     */
    override fun handlerRespSuccess(reqcode: Int, response: String?) {
        super.handlerRespSuccess(reqcode, response)
        if (reqcode == RequestVidCode) {
            Log.d(TAG, "handlerRespSuccess: ")
            // The tip view is optional in subclass layouts, so it is only hidden when present.
            if (findViewById<View>(R.id.tip_views) != null)
                findViewById<FrameLayout>(R.id.tip_views).setVisibility(View.GONE)
            // Any parse or mapping failure, including a missing "object" key, falls into
            // onStsFail, which shows the failure toast and clears inRequest.
            try {
                var json = JSONObject(response)

                val objectValue = json.getString("object")
                FormatJson(objectValue)
            } catch (e: Exception) {
                Log.e(TAG, "handlerRespSuccess: " + e.toString())
                onStsFail()
            }

        } else if (reqcode == 10112) {

            // This branch is not wrapped in try, so a reply without an "object" string throws out
            // of the callback.
            var json = JSONObject(response)
            Log.d("posttime", json.getString("object"))

        }
    }

    /**
     * Set by onError for the server error code, and cleared by each successful STS path
     * (FormatJson, onStsSuccess and onStsRetrySuccess).
     */
    private var mIsTimeExpired = false
    override fun onPause() {
        super.onPause()
    }

    var mStsBean = AliVedioActivity.StsBean()
    /**
     * The "object" JSON is mapped into StsBean, and its key id, secret, token and seconds are
     * copied into PlayParameter. Then inRequest is cleared, the list is emptied and playback is
     * started. The clearing must happen before loadPlayList, because setPlaySource skips the
     * vidsts branch while inRequest is true.
     */
    private fun FormatJson(it: String?) {
        val gson = Gson()
        mStsBean = gson.fromJson(it, AliVedioActivity.StsBean::class.java)
        PlayParameter.PLAY_PARAM_AK_ID = mStsBean.getAccessKeyId()
        PlayParameter.PLAY_PARAM_AK_SECRE = mStsBean.getAccessKeySecret()
        PlayParameter.PLAY_PARAM_SCU_TOKEN = mStsBean.getSecurityToken()
        // watchTime receives the bean's seconds value for other code that reads PlayParameter.
        PlayParameter.watchTime = mStsBean.getSeconds()
        mIsTimeExpired = false
        inRequest = false
        Log.d("PLAY_PARAM_VID", PlayParameter.PLAY_PARAM_VID + "\n")
        Log.d("PLAY_PARAM_AK_ID", PlayParameter.PLAY_PARAM_AK_ID + "\n")

        // alivcVideoInfos is a non-null ArrayList, so this condition evaluates false and the else
        // branch runs. Both branches clear the list and call loadPlayList anyway.
        if (alivcVideoInfos == null && alivcVideoInfos!!.size == 0) {
            if (alivcVideoInfos != null) {
                alivcVideoInfos!!.clear()
            }
            Log.d("nullnull", "null")
            loadPlayList()
        } else {
            Log.d("nullnull", "else")
            if (alivcVideoInfos != null) {
                alivcVideoInfos!!.clear()
            }
            loadPlayList()
        }
        var title = PlayParameter.VideoTitle
        // The title is read from PlayParameter, where requestVidSts stored it, not from the JSON
        // reply.
        SetVedioTitle(title)

    }

    /**
     * Only the STS request resets inRequest on failure; failures of the study-log POST (request
     * code 10112) only reach the superclass.
     */
    override fun handlerRespFail(reqcode: Int, response: String?) {
        super.handlerRespFail(reqcode, response)
        if (reqcode == 10012) {

            FixedToastUtils.show(
                applicationContext,
                R.string.request_vidsts_fail
            )
            inRequest = false
        }
    }

    /**
     * Shared by the JSON parse failure in handlerRespSuccess and by MyStsListener.onFail. It
     * leaves the previous credentials in PlayParameter.
     */
    private fun onStsFail() {

        FixedToastUtils.show(applicationContext, R.string.request_vidsts_fail)
        inRequest = false
    }

    /**
     * Reached from MyStsListener after a network reconnect. It follows the same path as FormatJson
     * but does not touch watchTime or the title.
     */
    private fun onStsSuccess(mVid: String, akid: String, akSecret: String, token: String) {
        PlayParameter.PLAY_PARAM_VID = mVid
        PlayParameter.PLAY_PARAM_AK_ID = akid
        PlayParameter.PLAY_PARAM_AK_SECRE = akSecret
        PlayParameter.PLAY_PARAM_SCU_TOKEN = token

        // 重试完成，修改标记
        mIsTimeExpired = false
        inRequest = false
        Log.d("PLAY_PARAM_VID", PlayParameter.PLAY_PARAM_VID + "\n")
        Log.d("PLAY_PARAM_AK_ID", PlayParameter.PLAY_PARAM_AK_ID + "\n")

        if (alivcVideoInfos == null && alivcVideoInfos!!.size == 0) {
            if (alivcVideoInfos != null) {
                alivcVideoInfos!!.clear()
            }
            Log.d("nullnull", "null")
            loadPlayList()
        } else {
            Log.d("nullnull", "else")
            if (alivcVideoInfos != null) {
                alivcVideoInfos!!.clear()
            }
            loadPlayList()
        }
    }

    /**
     * The code in this file only clears this list. Because each STS load clears it, the list is
     * empty afterwards, and onReNetConnected's size check then triggers a refetch.
     */
    var alivcVideoInfos = ArrayList<AlivcVideoInfo.DataBean.VideoListBean?>()

    /**
     * 以vidsts方式开始播放
     */
    private fun loadPlayList() {
        // Setting the type first makes setPlaySource take the vidsts branch; showMore also reads
        // this type to decide which menu entries to hide.
        PlayParameter.PLAY_PARAM_TYPE = "vidsts"
        setPlaySource()
    }

    /**
     * 加载本地视频
     */
    fun startPlayerByUrl(Url: String) {
        // An empty URL shows a toast and leaves the current source and type unchanged.
        if (!TextUtils.isEmpty(Url)) {
            Log.d(TAG, "startPlayerByUrl: ")
            PlayParameter.PLAY_PARAM_TYPE = "localSource"
            PlayParameter.PLAY_PARAM_URL = Url
            setPlaySource()
        } else {
            ToastTool.show("暂无相关播放")
        }
    }

    /**
     * Unlike startPlayerByUrl, this path goes through changePlayLocalSource, so the delay and SEI
     * player config set in setPlaySource is not applied here. It also carries the download's
     * title.
     */
    fun startPlayLocalSource(info: AliyunDownloadMediaInfo) {
        PlayParameter.PLAY_PARAM_TYPE = "localSource"
        PlayParameter.PLAY_PARAM_URL = info.getSavePath()
        val url: String = PlayParameter.PLAY_PARAM_URL
        val title = info.getTitle()

        changePlayLocalSource(url, title)
    }


    /**
     * 根据不同类型，设置播放方式
     */
    private fun setPlaySource() {
        // The type string selects the source: "localSource" builds a UrlSource from
        // PLAY_PARAM_URL, and "vidsts" builds a VidSts from the stored credentials and region. Any
        // other value sets nothing.
        if ("localSource" == PlayParameter.PLAY_PARAM_TYPE) {
            val source = UrlSource()
            source.setUri(PlayParameter.PLAY_PARAM_URL)
            Log.d("PLAY_PARAM_URL", PlayParameter.PLAY_PARAM_URL)
            var maxDelayTime = 5000
            val url: String = PlayParameter.PLAY_PARAM_URL
            if (url.startsWith("artp")) {
                maxDelayTime = 100
            }
            if (mAliyunVodPlayerView != null) {

                //设置播放配置
                val playerConfig: PlayerConfig = mAliyunVodPlayerView!!.getPlayerConfig()
                //可以打开延时时间，看到延时播放的效果。单位毫秒
                playerConfig.mMaxDelayTime = maxDelayTime
                // Enabling SEI is what lets the SEI data listener registered in ListenerVedio
                // receive and log payloads.
                playerConfig.mEnableSEI = true
                mAliyunVodPlayerView!!.setPlayerConfig(playerConfig)
                mAliyunVodPlayerView!!.setLocalSource(source)
            }
        } else if ("vidsts" == PlayParameter.PLAY_PARAM_TYPE) {
            // Skipped while a credential request is still marked in flight, so that a half-filled
            // set of credentials is not handed to the player.
            if (!inRequest) {
                val sts = VidSts()
                sts.setVid(PlayParameter.PLAY_PARAM_VID)
                sts.setRegion(PlayParameter.PLAY_PARAM_REGION)
                sts.setAccessKeyId(PlayParameter.PLAY_PARAM_AK_ID)
                sts.setAccessKeySecret(PlayParameter.PLAY_PARAM_AK_SECRE)
                sts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN)
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView!!.setVidSts(sts)
                }
            }
        }
    }

    /**
     * Created in PlayerView with a weak reference to the view, and used by onLoadingEnd.
     */
    private var vodPlayerLoadEndHandler: VodPlayerLoadEndHandler? = null
    /**
     * Wires every player callback to this activity's handlers and to the open hooks that
     * subclasses override (VedioPlayPrepare, VedioPlayFinish, onPlayerListenter,
     * VedioOrientationChangeListener). Called once from initAliyunPlayerView.
     */
    private fun ListenerVedio() {
        //准备监听
        mAliyunVodPlayerView!!.setOnPreparedListener { VedioPlayPrepare() }
        //网络监听连接
        mAliyunVodPlayerView!!.setNetConnectedListener(object :
            AliyunVodPlayerView.NetConnectedListener {
            override fun onReNetConnected(isReconnect: Boolean) {
                // currentError is assigned here and nowhere else in this file.
                currentError = ErrorInfo.Normal
                if (isReconnect) {
                    Log.d("isReconnect", isReconnect.toString());
                    // A refetch only happens on a reconnect when the list is empty. The result
                    // goes through MyStsListener to onStsSuccess, which rebuilds the source via
                    // setPlaySource.
                    if (alivcVideoInfos != null && alivcVideoInfos!!.size == 0) {
                        VidStsUtil.getVidSts(PlayParameter.PLAY_PARAM_VID, MyStsListener(this@AliyunPlayerView))
                    }
                } else {
                    Log.d("isReconnect", isReconnect.toString())
                }
            }

            override fun onNetUnConnected() {}
        })
        //播放结束
        mAliyunVodPlayerView!!.setOnCompletionListener { VedioPlayFinish() }
        //加载完毕
        mAliyunVodPlayerView!!.setOnLoadingListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {
                Log.d(TAG, "onLoadingBegin: ")
            }

            override fun onLoadingProgress(percent: Int, netSpeed: Float) {}
            override fun onLoadingEnd() {
                // Message 1 stops playback only if a message 0 was sent earlier to set
                // intentPause.
                vodPlayerLoadEndHandler!!.sendEmptyMessage(1)
                // If the activity went to the background while loading, playback is stopped as
                // soon as loading ends, independently of the handler.
                if (mIsInBackground) {
                    mAliyunVodPlayerView!!.onStop()
                }
            }
        })
        mAliyunVodPlayerView!!.setOnFirstFrameStartListener {
            //可以通过这个接口得到精确首帧时间
            val allDebugInfo: Map<String, String>? =
                mAliyunVodPlayerView!!.getAllDebugInfo()
            if (allDebugInfo == null) {
                return@setOnFirstFrameStartListener
            }
            // The create_player entry is treated as an absolute time in ms, and the other entries
            // as offsets added to it. For example, create_player "1000.0" and open-url "35.5" give
            // 1000 and 1035. If create_player is absent, the offsets are added to 0.
            var createStartTime: Long = 0
            if (allDebugInfo.get("create_player") != null) {
                val createStartTimeStr =
                    allDebugInfo.get("create_player")
                createStartTime = createStartTimeStr!!.toDouble().toLong()
                logStrs.add(format.format(Date(createStartTime)) + getString(R.string.log_player_create_success))
            }
            if (allDebugInfo.get("open-url") != null) {
                val prepareStartTimeStr =
                    allDebugInfo.get("open-url")
                val prepareStartTime =
                    prepareStartTimeStr!!.toDouble().toLong() + createStartTime
                logStrs.add(format.format(Date(prepareStartTime)) + getString(R.string.log_open_url_success))
            }
            if (allDebugInfo.get("find-stream") != null) {
                val requestStartTimeStr =
                    allDebugInfo.get("find-stream")
                val requestStartTime =
                    requestStartTimeStr!!.toDouble().toLong() + createStartTime
                logStrs.add(format.format(Date(requestStartTime)) + getString(R.string.log_request_stream_success))
            }
            if (allDebugInfo.get("open-stream") != null) {
                val playStartTimeStr =
                    allDebugInfo.get("open-stream")
                val playStartTime =
                    playStartTimeStr!!.toDouble().toLong() + createStartTime
                logStrs.add(format.format(Date(playStartTime)) + getString(R.string.log_start_open_stream))
            }
            // logStrs is never cleared in this file, so each first-frame event prints every entry
            // collected so far, including those from earlier videos and quality changes.
            logStrs.add(format.format(Date()) + getString(R.string.log_first_frame_played))
            for (logStr in logStrs) {
                Log.d(
                    "AlivcPlayerView",
                    """
     $logStr
     
     """.trimIndent()
                )
            }
        }
        mAliyunVodPlayerView!!.setOnChangeQualityListener(object : OnChangeQualityListener {
            override fun onChangeQualitySuccess(finalQuality: String) {
                logStrs.add(format.format(Date()) + getString(R.string.log_change_quality_success))
                FixedToastUtils.show(
                    applicationContext,
                    getString(R.string.log_change_quality_success)
                )
            }

            override fun onChangeQualityFail(code: Int, msg: String) {
                logStrs.add(
                    format.format(Date())
                            + getString(R.string.log_change_quality_fail) + " : " + msg
                )
                FixedToastUtils.show(
                    applicationContext,
                    getString(R.string.log_change_quality_fail)
                )
            }
        })

        //播放停止
        mAliyunVodPlayerView!!.setOnStoppedListener { Playertimer(1) }
        // A one-second debounce on player-view clicks; it writes the same oldTime that
        // MyShowMoreClickLisener reads, so a view click within a second also suppresses opening
        // the more menu.
        mAliyunVodPlayerView!!.setmOnPlayerViewClickListener { mode, type ->
            val newTime = System.currentTimeMillis()
            if (newTime - oldTime <= 1 * 1000) {
                return@setmOnPlayerViewClickListener
            }
            oldTime = newTime
        }
        //监听视频播放进度位置
        mAliyunVodPlayerView!!.setOnPlayerViewProgressListener { position: Int ->
            onPlayerListenter(
                position
            )
        }
        //监听并手动控制横竖屏切换
        mAliyunVodPlayerView!!.setOrientationChangeListener { from: Boolean, currentMode: AliyunScreenMode ->
            if (currentScreenMode != currentMode) {
                // currentScreenMode is read by ChangePort, which only acts in Full mode.
                currentScreenMode = currentMode
            }
            // Only a switch to Small dismisses the more dialog; hideDownloadDialog has an empty
            // body.
            hideShowMoreDialog(from, currentMode)
            hideDownloadDialog(from, currentMode)
            VedioOrientationChangeListener(currentMode)
        }
        //注册vid过期回调监听
        mAliyunVodPlayerView!!.setOnTimeExpiredErrorListener {
            // sts文件过期处理
            VidStsUtil.getVidSts(
                PlayParameter.PLAY_PARAM_VID,
                RetryExpiredSts(this@AliyunPlayerView)
            )
        }
        mAliyunVodPlayerView!!.setOnShowMoreClickListener(MyShowMoreClickLisener(this))
        // 播放/暂停按钮点击时的播放器状态
        mAliyunVodPlayerView!!.setOnPlayStateBtnClickListener { playerState ->
            when (playerState) {
                // Player state 3 stops the watch counter without resetting PlayMills, and state 4
                // restarts the counting loop; other states are ignored.
                3 -> {
                    Log.d("playstate", format.format(Date()) + " 暂停 \n")
                    Playertimer(1)
                }
                4 -> {
                    Log.d("playstate", format.format(Date()) + " 开始 \n")
                    Playertimer(0)
                }
            }
        }
        // seek完成时触发
        mAliyunVodPlayerView!!.setOnSeekCompleteListener {
            Log.d(
                "view Seek",
                format.format(Date()) + getString(R.string.log_seek_completed) + "\n"
            )
        }
        // seek开始时触发
        mAliyunVodPlayerView!!.setOnSeekStartListener {
            Log.d("view Seek", format.format(Date()) + getString(R.string.log_seek_start) + "\n")
        }
        mAliyunVodPlayerView!!.setOnScreenBrightness { bright ->
            //更改系统亮度
            setWindowBrightness(bright)
        }
        mAliyunVodPlayerView!!.setOnErrorListener { errorInfo ->
            onError(errorInfo)
        }
        // The player view starts from the activity's current brightness, so its brightness gesture
        // does not jump on first use.
        val brightness = BrightnessDialog.getActivityBrightness(this)
        mAliyunVodPlayerView!!.setScreenBrightness(brightness)
        mAliyunVodPlayerView!!.setSeiDataListener { type, seiData ->
            val content = String(seiData)
            var messageInfo = SimpleDateFormat("HH:mm:ss.SS").format(Date())
            messageInfo += "SEI:type:" + type + ",content:" + content + "\n"
            Log.d("seiMessage", messageInfo)
        }
    }

    /**
     * Looks only at the top activity of the first running task that getRunningTasks returns. It
     * returns false for a null context, an empty class name or an empty task list.
     */
    fun isForeground(context: Context?, className: String): Boolean {
        if (context == null || TextUtils.isEmpty(className)) {
            return false
        }
        val am = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val list = am.getRunningTasks(1)
        if (list != null && list.size > 0) {
            val cpn = list[0].topActivity
            if (className == cpn!!.className) {
                return true
            }
        }
        return false
    }

    var currentScreenMode: AliyunScreenMode = AliyunScreenMode.Small
    /**
     * The from argument is unused; the dialog is dismissed only when the new mode is Small and a
     * dialog has been created.
     */
    private fun hideShowMoreDialog(from: Boolean, currentMode: AliyunScreenMode) {
        if (showMoreDialog != null) {
            if (currentMode == AliyunScreenMode.Small) {
                //小屏
                showMoreDialog!!.dismiss()
                currentScreenMode = currentMode
            }
        }
    }

    private fun hideDownloadDialog(from: Boolean, currentMode: AliyunScreenMode) {
    }

    /**
     * When the player view declines the key, this returns false without calling super, so the
     * activity's default key handling (such as back) does not run for that key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (mAliyunVodPlayerView != null) {
            if (!mAliyunVodPlayerView!!.onKeyDown(keyCode, event)) {
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private var currentError: ErrorInfo = ErrorInfo.Normal
    /**
     * Only the server error code that the existing comment marks as STS expiry sets
     * mIsTimeExpired; every other error leaves the flag unchanged.
     */
    private fun onError(errorInfo: com.aliyun.player.bean.ErrorInfo) {
        if (errorInfo.code.getValue() == ErrorCode.ERROR_SERVER_POP_UNKNOWN.getValue()) {
            // sts文件过期处理
            mIsTimeExpired = true
        }
    }

    private val format = SimpleDateFormat("HH:mm:ss.SS")
    /**
     * A separate debounce timestamp for the download button, independent of oldTime.
     */
    private var downloadOldTime: Long = 0
    /**
     * A new dialog is built on every call and replaces showMoreDialog, so the field always refers
     * to the latest menu. The speed and the volume (truncated to an int) are read from the player
     * before the view is created.
     */
    private fun showMore(activity: AliyunPlayerView) {
        //新建AlivcShowMoreDialog
        showMoreDialog = AlivcShowMoreDialog(activity)
        val value: AliyunShowMoreValue = AliyunShowMoreValue()
        value.setSpeed(mAliyunVodPlayerView!!.getCurrentSpeed())
        value.setVolume(mAliyunVodPlayerView!!.getCurrentVolume().toInt())
        val moreView = ShowMoreView(activity, value)
        showMoreDialog!!.setContentView(moreView)
        showMoreDialog!!.show()
        //*****视频缓存start*****//
        //如果当前是本地播放，那么不显示下载按钮
        val hidden = "localSource" == PlayParameter.PLAY_PARAM_TYPE
        if (hidden) {
            moreView.setViewvisibility(
                1,
                false
            )
            moreView.setViewvisibility(
                2,
                false
            )
        }

        if ("vidsts" == PlayParameter.PLAY_PARAM_TYPE) {
            moreView.setViewvisibility(
                0,
                false
            )
        }

        // 1. 先获取AliyunShowMoreValue里的变量
        // 2. 然后赋值给showMoreView里的xml实体
        //*****视频缓存end*****//
        /*
         * 下载点击
         */moreView.setOnDownloadButtonClickListener {

        // Clicks within one second of the previous one are ignored.
        val newTime = System.currentTimeMillis()
        if (newTime - downloadOldTime <= 1 * 1000) {
            return@setOnDownloadButtonClickListener
        }
        downloadOldTime = newTime
        showMoreDialog!!.dismiss()
        // The dialog is dismissed first; "url" and "localSource" types then only show a toast, and
        // other types do nothing further here.
        if ("url" == PlayParameter.PLAY_PARAM_TYPE
            || "localSource" == PlayParameter.PLAY_PARAM_TYPE
        ) {
            ToastTool.show("此类型的视频不支持下载")
        }
    }
        /*
         * 投屏显示
         */moreView.setOnScreenCastButtonClickListener {
        Toast.makeText(activity, "功能正在开发中......", Toast.LENGTH_SHORT).show()
    }

        /*
         * 弹幕显示
         */moreView.setOnBarrageButtonClickListener {
        Toast.makeText(activity, "功能正在开发中......", Toast.LENGTH_SHORT).show()
    }
        /*
         * 速度
         */moreView.setOnSpeedCheckedChangedListener { group, checkId ->
        when (checkId) {
            R.id.rb_speed_normal -> {
                //1.0倍
                mAliyunVodPlayerView!!.changeSpeed(SpeedValue.One)
            }
            R.id.rb_speed_onehalf -> {
                //1.5倍
                mAliyunVodPlayerView!!.changeSpeed(SpeedValue.OneHalf)
            }
            R.id.rb_speed_onequartern -> {
                mAliyunVodPlayerView!!.changeSpeed(SpeedValue.OneQuartern)
            }
            R.id.rb_speed_twice -> {
                //2.0倍
                mAliyunVodPlayerView!!.changeSpeed(SpeedValue.Twice)
            }
            else -> {
            }
        }
    }
        // 亮度
        if (mAliyunVodPlayerView != null) {
            moreView.setBrightness(mAliyunVodPlayerView!!.getScreenBrightness())
        }
        moreView.setOnLightSeekChangeListener(object : ShowMoreView.OnLightSeekChangeListener {
            override fun onStart(seekBar: SeekBar) {}
            // Progress drives both the activity window and the player view, so the two brightness
            // values stay in step.
            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setWindowBrightness(progress)
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView!!.setScreenBrightness(progress)
                }
            }

            override fun onStop(seekBar: SeekBar) {}
        })
        //声音
        if (mAliyunVodPlayerView != null) {
            moreView!!.setVoiceVolume(mAliyunVodPlayerView!!.getCurrentVolume())
        }
        moreView.setOnVoiceSeekChangeListener(object : ShowMoreView.OnVoiceSeekChangeListener {
            override fun onStart(seekBar: SeekBar) {}
            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Seek progress is scaled to a fraction, for example 50 becomes 0.5f.
                mAliyunVodPlayerView!!.setCurrentVolume(progress.toFloat() / 100)
            }

            override fun onStop(seekBar: SeekBar) {}
        })
    }

    /**
     * 设置当前Activity的亮度
     *
     * @param brightness
     */
    private fun setWindowBrightness(brightness: Int) {
        // The int is scaled by 255, so 255 gives full brightness 1.0f and 128 gives about 0.502f.
        val window = window
        val lp = window.attributes
        lp.screenBrightness = brightness / 255.0f
        // Reassigning the attributes is what makes the window apply the new value.
        window.attributes = lp
    }

    /**
     * 重新获取sts成功
     *
     * @param mVid
     * @param akid
     * @param akSecret
     * @param token
     */
    private fun onStsRetrySuccess(mVid: String, akid: String, akSecret: String, token: String) {
        // 更新sdk内部播放信息
        PlayParameter.PLAY_PARAM_VID = mVid
        PlayParameter.PLAY_PARAM_AK_ID = akid
        PlayParameter.PLAY_PARAM_AK_SECRE = akSecret
        PlayParameter.PLAY_PARAM_SCU_TOKEN = token
        // Unlike onStsSuccess, this builds and sets the VidSts itself instead of calling
        // setPlaySource, so the source is applied even if inRequest had been true.
        inRequest = false

        // 重试完成，修改标记
        mIsTimeExpired = false
        val sts = VidSts()
        sts.setVid(PlayParameter.PLAY_PARAM_VID)
        sts.setRegion(PlayParameter.PLAY_PARAM_REGION)
        sts.setAccessKeyId(PlayParameter.PLAY_PARAM_AK_ID)
        sts.setAccessKeySecret(PlayParameter.PLAY_PARAM_AK_SECRE)
        sts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN)
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView!!.setVidSts(sts)
        }
    }

    /**
     * Clears the background flag before resuming, so a later onLoadingEnd does not stop playback;
     * it then restarts the watch counter.
     */
    override fun onResume() {
        super.onResume()
        mIsInBackground = false
        updatePlayerViewMode()
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView!!.setAutoPlay(true)
            mAliyunVodPlayerView!!.onResume()
        }
        Playertimer(0)
    }

    override fun onStop() {
        super.onStop()
        // The background flag is set before the player stops, and the counter is halted while
        // PlayMills keeps its value for the next PostTime.
        mIsInBackground = true
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView!!.setAutoPlay(false)
            mAliyunVodPlayerView!!.onStop()
        }
        Playertimer(1)
    }

    override fun onDestroy() {
        // The view is destroyed and nulled before super, and later !! accesses would then throw.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView!!.onDestroy()
            mAliyunVodPlayerView = null
        }
        super.onDestroy()
    }

    private fun updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            // The layout params are cast to LinearLayout.LayoutParams, so the player view's parent
            // must be a LinearLayout.
            val i = this.getResources().getConfiguration().orientation
            if (i == Configuration.ORIENTATION_PORTRAIT) {
                this.getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                mAliyunVodPlayerView!!.systemUiVisibility = View.VISIBLE
                val layoutParams =
                    mAliyunVodPlayerView!!.getLayoutParams() as LinearLayout.LayoutParams
                val width: Int = ScreenUtils.getWidth(this)
                // Portrait keeps a 16:9 box; for example, a width of 1080 gives a height of 607.5,
                // truncated to 607.
                layoutParams.height = (9.0f * width / 16).toInt()
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            } else if (i == Configuration.ORIENTATION_LANDSCAPE) {
                // Fullscreen flags and immersive system UI are skipped when isStrangePhone is
                // true, but the view is still sized to fill the parent.
                if (!isStrangePhone) {
                    this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    mAliyunVodPlayerView!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                }
                val layoutParams =
                    mAliyunVodPlayerView!!.getLayoutParams() as LinearLayout.LayoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Re-applies the layout on rotation and on focus changes, since immersive flags can be lost
     * when focus returns.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updatePlayerViewMode()
    }


    fun setCoverLocal(Resource: Int) {
        mAliyunVodPlayerView!!.setCoverResource(Resource)
    }

    fun setCoverUrl(Url: String) {
        mAliyunVodPlayerView!!.setCoverUri(Url)
    }

    /**
     * Calls updateScreenShow on the view before the new source is set; any exception is reduced to
     * a generic toast.
     */
    public fun changePlayLocalSource(url: String, title: String) {
        try {
            mAliyunVodPlayerView!!.updateScreenShow()
            val source: UrlSource
            source = UrlSource()
            source.setUri(url)
            source.setTitle(title)
            mAliyunVodPlayerView!!.setLocalSource(source)
        } catch (e: Exception) {
            ToastTool.show("Error")
        }
    }

    /**
     * Milliseconds counted by Timer in steps of 1000. PostTime sends it and resets it to 0, and
     * Playertimer(2) also resets it.
     */
    var PlayMills = 0
    /**
     * Sends the current position and the counted PlayMills under request code 10112. The counter
     * is reset only if POST returns without throwing; on an exception the count is kept and only
     * logged.
     */
    open fun PostTime(
        isDemand: Boolean,
        topSourceId: String,
        Vid: String,
        StartTime: String,
        freeVideo: Boolean
    ) {
        try {
            var currentPosition = mAliyunVodPlayerView!!.getCurrentPosition()
            val postBody = PostViewingTime.PostDemand(
                isDemand, topSourceId, Vid, StartTime, currentPosition,
                PlayMills, freeVideo
            )
            POST(
                getApplicationContext(),
                10112,
                "https://api.example/cswx-api/v3/api/sys/dbp/study/log",
                postBody,
                10113, false
            )
            PlayMills = 0
        } catch (e: Exception) {
            Log.d("errortb", e.toString())
        }
    }


    /**
     * Unlike PostTime, this sends no PlayMills and leaves the counter untouched; exceptions are
     * silently ignored.
     */
    open fun PostBroadTime(topSourceId: String, Vid: String, StartTime: String) {

        try {
            var currentPosition = mAliyunVodPlayerView!!.getCurrentPosition()
            var postBody = PostViewingTime.PostBroad(
                topSourceId, Vid, StartTime, currentPosition
            )
            POST(
                getApplicationContext(),
                10112,
                "https://api.example/cswx-api/v3/api/sys/dbp/study/log",
                postBody,
                10113, false
            )

        } catch (e: Exception) {

        }
    }

    open fun VedioPlayPrepare() {
        Log.d(TAG, "VedioPlayPrepare: ")
    }

    open fun VedioPlayFinish() {
        Log.d(TAG, "VedioPlayFinish: ")

    }

    open fun onPlayerListenter(position: Int) {}
    open fun VedioOrientationChangeListener(aliyunScreenMode: AliyunScreenMode) {}
    /**
     * Shows the resume toast only when the view exists and the seek was issued.
     */
    fun SeekPosition(position: Int) {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView!!.seekTo(position)

            ToastTool.show("已为您跟进上次观看时间")
        }
    }

    fun StopPlay() {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView!!.reset()
        }
    }

    /**
     * Does nothing unless the last orientation callback reported Full.
     */
    fun ChangePort() {
        if (currentScreenMode == AliyunScreenMode.Full) {
            mAliyunVodPlayerView!!.changedPortrait()
        }
    }

    fun changeHorizontal() {
        mAliyunVodPlayerView!!.changeScreenMode(AliyunScreenMode.Full, true)
    }

    fun SetVedioTitle(text: String) {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView!!.SetVideoTitle(text)
        }
    }

    /**
     * Read by each Timer loop after its sleep; setting it stops counting within about one second.
     */
    var terminateCount = false

    /**
     * State 0 or 3 starts counting, 1 pauses it, and 2 pauses it and zeroes PlayMills. Any other
     * value is ignored.
     */
    fun Playertimer(state: Int) {
        when (state) {
            0 -> {
                terminateCount = false
                Timer();
            }
            1 -> terminateCount = true
            2 -> {
                terminateCount = true
                PlayMills = 0
            }
            3 -> {
                terminateCount = false
                Timer()
            }
        }
    }


    /**
     * Each Timer call bumps this generation, so only the newest loop keeps counting. For example,
     * calling Playertimer(0) twice leaves one loop adding 1000 per second, not two.
     */
    private var timerGen = 0

    /**
     * Each pass sleeps one second on a new thread, adds 1000 if still allowed, then starts the
     * next pass. Three uninterrupted seconds therefore add 3000 to PlayMills.
     */
    fun Timer() {

        val gen = ++timerGen
        Thread {
            Thread.sleep(1000)
            if (!terminateCount && gen == timerGen) {
                PlayMills += 1000
                Timer()
            }
        }.start()
    }


    open fun VedioDownLoadListener() {}

    /**
     * 控制栏控制类
     */
    private class MyShowMoreClickLisener(activity: AliyunPlayerView) :
        ControlView.OnShowMoreClickListener {
        /**
         * Held weakly so the player view's listener does not keep the activity alive after it is
         * destroyed.
         */
        internal var weakReference: WeakReference<AliyunPlayerView> = WeakReference(activity)
        override fun showMore() {
            val activity: AliyunPlayerView? = weakReference.get()
            if (activity != null) {
                val newTime = System.currentTimeMillis()
                // Shares oldTime with the player-view click debounce, so either kind of click
                // within one second blocks opening the menu.
                if (newTime - activity.oldTime <= 1 * 1000) {
                    return
                }
                activity.oldTime = newTime
                activity.showMore(activity)
            }
        }

    }

    /**
     * sts重试监听
     */
    private class RetryExpiredSts(activity: AliyunPlayerView) :
        VidStsUtil.OnStsResultListener {
        private val weakReference: WeakReference<AliyunPlayerView>
        /**
         * A failed retry does nothing, so the player keeps its expired credentials and
         * mIsTimeExpired stays as it was.
         */
        override fun onFail() {}
        override fun onSuccess(vid: String, akid: String, akSecret: String, token: String) {
            val activity: AliyunPlayerView? = weakReference.get()
            if (activity != null) {
                activity!!.onStsRetrySuccess(vid, akid, akSecret, token)
            }
        }

        init {
            weakReference = WeakReference<AliyunPlayerView>(activity)
        }
    }

    /**
     * vidsts播放，获取sts结果返回
     */
    private class MyStsListener(act: AliyunPlayerView) :
        VidStsUtil.OnStsResultListener {
        /**
         * Weakly held so that a late STS result after the activity is gone is silently dropped.
         */
        private val weakActivity: WeakReference<AliyunPlayerView>
        override fun onSuccess(vid: String, akid: String, akSecret: String, token: String) {
            val activity: AliyunPlayerView? = weakActivity.get()
            if (activity != null) {
                activity!!.onStsSuccess(vid, akid, akSecret, token)
            }
            Log.d("stsVid", "get sts--------------------------》" + "请求成功")
        }

        override fun onFail() {
            val activity: AliyunPlayerView? = weakActivity.get()
            if (activity != null) {
                activity!!.onStsFail()
            }
            Log.e("stsVid", "get sts--------------------------》" + "请求失败")
        }

        init {
            weakActivity = WeakReference(act)
        }
    }

    /**
     * 加载结束后，若已标记暂停则停止播放
     */
    private class VodPlayerLoadEndHandler(aliyunVodPlayerView: AliyunVodPlayerView) :
        Handler() {
        private val weakReference: WeakReference<AliyunVodPlayerView>
        /**
         * Set only by a message with what 0 and consumed by the next message 1, so each pause
         * request stops playback at most once.
         */
        private var intentPause = false
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                intentPause = true
            }
            if (msg.what == 1) {
                val aliyunVodPlayerView: AliyunVodPlayerView? = weakReference.get()
                if (aliyunVodPlayerView != null && intentPause) {
                    aliyunVodPlayerView!!.onStop()
                    intentPause = false
                }
            }
        }

        init {
            weakReference = WeakReference<AliyunVodPlayerView>(aliyunVodPlayerView)
        }
    }

    /**
     * 是否是在后台
     */
    private var mIsInBackground = false

    private val TAG = "AliplayView"

    /**
     * Accumulates timing and quality-change lines for the first-frame log dump.
     */
    private val logStrs = ArrayList<String>()

    /**
     * 旧的时间
     */
    private var oldTime: Long = 0

    /**
     * Holds the most recent more-menu dialog, so the orientation listener can dismiss it when the
     * screen returns to Small.
     */
    private var showMoreDialog: AlivcShowMoreDialog? = null
}
