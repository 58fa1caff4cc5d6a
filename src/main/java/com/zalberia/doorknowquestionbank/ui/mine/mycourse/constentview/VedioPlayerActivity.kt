/*
 * Plays a course video in one of two modes, chosen by the "Type" extra that one of the two start
 * helpers sets. "Vid" mode requests online playback for a video id, lecture and title.
 * "Localsource" mode plays a downloaded item that arrives earlier as a sticky EventBus
 * MediaInfobus. EventBus registration in onCreate must come before the mode branch, because
 * registering delivers the sticky event to check, and check fills info. In Vid mode, when the
 * video is longer than mStsBean.seconds, a trial tip shows for five seconds and playback stops
 * once the position reaches that limit.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.constentview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.VideoDuration
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.MediaInfobus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VedioPlayerActivity : AliyunPlayerView(false) {

    private var info: AliyunDownloadMediaInfo? = null
    /**
     * These extras are read lazily from the launching intent and are null when absent; the
     * Localsource start sets only Type.
     */
    private val vid by lazy { intent.getStringExtra("vid") }
    private val LectureId by lazy { intent.getStringExtra("LectureId") }
    private val Type by lazy { intent.getStringExtra("Type") }
    private val Title by lazy { intent.getStringExtra("Title") }
    /**
     * Index 0 is the local mode and index 1 the online mode; onCreate, VedioPlayPrepare and
     * OnStopPlay all compare Type against these entries.
     */
    private val typeList = arrayListOf("Localsource", "Vid")

    companion object {

        fun start(context: Context, Vid: String, LectureId: String, Title: String) {
            val starter = Intent(context, VedioPlayerActivity::class.java)
                .putExtra("vid", Vid)
                .putExtra("LectureId", LectureId)
                .putExtra("Title", Title)
                .putExtra("Type", "Vid")
            context.startActivity(starter)
        }

        fun start(context: Context) {
            val starter = Intent(context, VedioPlayerActivity::class.java)
                .putExtra("Type", "Localsource")
            context.startActivity(starter)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vedioplayer_activity)
        // This must run before the when below: registering delivers any sticky MediaInfobus to
        // check, which sets info for the Localsource branch.
        EventBus.getDefault().register(this)
        PlayerView()
        changeHorizontal()
        when (Type) {
            typeList[1] -> {
                // Missing extras fall back to empty strings.
                requestVidSts(vid ?: "", LectureId ?: "", Title ?: "")
                TipOnclick()
            }
            // If no MediaInfobus was ever posted, info stays null and nothing is played.
            typeList[0] -> info?.let { startPlayLocalSource(it) }
        }
    }

    /**
     * Because this is sticky, an event posted before the activity existed still arrives on
     * register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun check(bus: MediaInfobus) {
        info = bus.info
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPlayerListenter(position: Int) {
        super.onPlayerListenter(position)
        // Each reported position is checked against the trial limit.
        OnStopPlay(position)
    }

    override fun VedioPlayPrepare() {
        super.VedioPlayPrepare()
        findViewById<FrameLayout>(R.id.tip_views).visibility = View.GONE
        if (Type == typeList[1]) {
            // For example, with duration 600 and seconds 300 the tip appears; with duration 200
            // the whole video fits the trial and no tip is shown.
            if (mAliyunVodPlayerView!!.duration > mStsBean.seconds) {
                findViewById<TextView>(R.id.trySeeTime).text =
                    "此内容收费，可试看${VideoDuration.secToTime(mStsBean.seconds)}"
                findViewById<FrameLayout>(R.id.tip_view).visibility = View.VISIBLE
                // hide the trial tip after five seconds
                object : CountDownTimer(5000, 1000) {
                    override fun onFinish() {
                        findViewById<FrameLayout>(R.id.tip_view).visibility = View.GONE
                    }

                    override fun onTick(millisUntilFinished: Long) {
                    }

                }.start()
            }
        }
    }


    /**
     * For example, with seconds 300 and a longer video, the first reported position of 300 or more
     * stops playback and shows the tip_views overlay, which VedioPlayPrepare hides again.
     */
    private fun OnStopPlay(position: Int) {
        if (Type == typeList[1]) {
            if (mAliyunVodPlayerView!!.duration > mStsBean.seconds && position >= mStsBean.seconds) {
                StopPlay()
                findViewById<FrameLayout>(R.id.tip_views).visibility = View.VISIBLE
            }
        }
    }

    /**
     * This is called only in Vid mode, so the back icon gets its listener only there.
     */
    fun TipOnclick() {

        findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            this@VedioPlayerActivity.onBackPressed()

        }
    }
}
