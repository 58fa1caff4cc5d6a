/*
 * Drives the practice home screen. A pull-to-refresh chain of gateway requests fills the category
 * title, banner carousel, column grid, category switch popup and answer statistics, while side
 * requests check for an app update, a notice marquee and a floating advert icon. Most requests go
 * through the inherited get with a numeric request code, and handlerRespSuccess switches on that
 * code, so one reply often sends the next request: 30001 leads to 30006, 30002 and 30004, then
 * 30004 leads to 30005, which reloads 30006. Fields such as categoryId, examinationId and fatherId
 * are shared state written by these replies and read by later requests, clicks and the popup. An
 * update reply can open a dialog that downloads an APK and installs it only when its package name
 * and signatures match the running app.
 */
package com.zalberia.doorknowquestionbank.ui.brush

import androidx.core.content.FileProvider
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.codingending.popuplayout.PopupLayout
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.base.CustomDialog
import com.zalberia.doorknowquestionbank.bean.brush.BrushColumnBean
import com.zalberia.doorknowquestionbank.bean.brush.BrushSwitchExaminationBean
import com.zalberia.doorknowquestionbank.bean.bus.RefreshBrushBus
import com.zalberia.doorknowquestionbank.bean.classification.ClassificationBannerBean
import com.zalberia.doorknowquestionbank.bean.home.AddTeacherWxBean
import com.zalberia.doorknowquestionbank.model.MainBean
import com.zalberia.doorknowquestionbank.tool.AnimationUtils.AnimationUtil
import com.zalberia.doorknowquestionbank.tool.CircularProgressView
import com.zalberia.doorknowquestionbank.tool.CommonMine
import com.zalberia.doorknowquestionbank.tool.LogUtils
import com.zalberia.doorknowquestionbank.tool.PermissionConfig
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.bamUI.BamLinearLayout
import com.zalberia.doorknowquestionbank.tool.getJsonBoolean
import com.zalberia.doorknowquestionbank.tool.getJsonString
import com.zalberia.doorknowquestionbank.tool.httpUtil.FileCallBack
import com.zalberia.doorknowquestionbank.tool.httpUtil.OkHttpUtils
import com.zalberia.doorknowquestionbank.tool.httpUtil.ResultBean
import com.zalberia.doorknowquestionbank.tool.json2Object
import com.zalberia.doorknowquestionbank.ui.brush.adapter.BrushColumnAdapter
import com.zalberia.doorknowquestionbank.ui.brush.bean.QuestionColumnBean
import com.zalberia.doorknowquestionbank.ui.brush.bean.QuestionIndustryBean
import com.zalberia.doorknowquestionbank.ui.constantview.AddTeacherDialog
import com.zalberia.doorknowquestionbank.ui.constantview.MarqueeTextView
import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog
import com.zalberia.doorknowquestionbank.ui.constantview.helper.AdvertBitmapUrl
import com.zalberia.doorknowquestionbank.ui.constantview.helper.BitmapConfiguration
import com.zalberia.doorknowquestionbank.ui.constantview.helper.ConfigBean
import com.zalberia.doorknowquestionbank.ui.constantview.util.AnimatorUtil
import com.zalberia.doorknowquestionbank.ui.home.DialogShare.Banner_web
import com.zalberia.doorknowquestionbank.ui.home.HomeCollectionRecordActivity
import com.zalberia.doorknowquestionbank.ui.home.HomeWrongRecordActivity
import com.zalberia.doorknowquestionbank.ui.home.RankCollectionActivity
import com.zalberia.doorknowquestionbank.ui.home.RankWrongBrushActivity
import com.zalberia.doorknowquestionbank.ui.login.LoginActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean.networkbean.MapTestBean
import com.zalberia.doorknowquestionbank.ui.questionbank.QuestionBankSelectChapterActivity
import com.zalberia.doorknowquestionbank.ui.widget.BrushSwitchPop
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.stx.xhb.xbanner.XBanner
import com.tencent.mmkv.MMKV
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class BrushFragment : BaseFragment(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private lateinit var popupLayout: PopupLayout
    private var dialogupdate: CustomDialog? = null
    /**
     * Built once when the fragment is constructed, from the external storage root plus a CSTK
     * folder and a trailing separator; getDownLoadFileApk saves downloaded APKs in an apk folder
     * beneath it.
     */
    private val CACHE_DIR =
        Environment.getExternalStorageDirectory().absolutePath + File.separator + "CSTK" + File.separator

    /**
     * Created on first use, so context must be non-null at that moment; initialize wires its
     * listener, the 30004 reply fills its list and the 30003 reply updates the checked flags.
     */
    private val switchPop by lazy { BrushSwitchPop(context!!) }
    /**
     * Starts with an empty list and is refilled through setNewData in the 30006 branch; creating
     * it also needs an attached fragment because of context!!.
     */
    private val columnAdapter by lazy {
        val datas: List<BrushColumnBean> = ArrayList()
        BrushColumnAdapter(context!!, datas)
    }

    private val TAG = "someone->Brush"
    /**
     * Parallel to the banner image list: entry i holds the link data for banner i, and the
     * carousel click handler looks it up by position, so the 30002 branch clears and refills it
     * together with that list.
     */
    private val dataBanner = ArrayList<ClassificationBannerBean>()
    /**
     * categoryId, examinationId, categoryName and industryId are written by the 30001 reply, and
     * categoryId and categoryName are replaced by the 30003 reply; the ids are spliced into later
     * request paths.
     */
    private var categoryId: String = ""
    private var examinationId: String = ""
    private var categoryName: String = ""
    private var industryId: String = ""
    /**
     * Set from the 30004 reply and passed to BrushNoSearchActivity when the popup's more action
     * fires.
     */
    private var fatherId: String = ""
    /**
     * id_2 and name hold the category picked in the popup until the 30003 reply commits the
     * switch; the JVM setter of id_2 is named setId.
     */
    @set:JvmName("setId")
    var id_2: String = ""
    var name: String = ""
    /**
     * Replaced each time initDialog runs, which happens in initialize and again in the 30001
     * branch, so code that sets its background has to run after the latest initDialog call.
     */
    lateinit var addTeacherWXDialog: AddTeacherDialog
    /**
     * Assigned only when the close confirmation inside addTeacherWXDialog is opened; the
     * confirmation's callbacks dismiss it through this field.
     */
    lateinit var notShowDialog: TipsShowDialog

    /**
     * Keeps one fragment, created on the first get call and returned by every later call.
     */
    companion object {
        private var instance: BrushFragment? = null
        private fun obtainInstance(): BrushFragment {
            if (instance == null) instance = BrushFragment()
            return instance!!
        }

        fun get(): BrushFragment {
            return obtainInstance()
        }
    }

    var flag = false
    private lateinit var zoomImageView: ImageView
    private lateinit var addTeacherWxBean: AddTeacherWxBean
    override fun initialize() {
        // mBroadCastLayout and zoomImageView are bound first because initClick, missView, showView
        // and both 160004 handlers use them; initDialog must also precede pageUser, since the
        // guide's removal callback calls the dialog.
        mBroadCastLayout = view!!.findViewById(R.id.ll_broadcast)
        zoomImageView = view!!.findViewById(R.id.action_btn)
        AnimatorUtil.newInstance().initShotAnim(zoomImageView)
        initDialog()
        get("https://gateway.example/user/v1/app/get/app/version/1", HashMap(), "", 10, false)
        // The version request just above uses code 10, which handlerRespSuccess turns into the
        // update dialog when needed; load more is disabled on the refresh layout.
        view?.findViewById<SmartRefreshLayout>(R.id.srl_brush)?.setEnableLoadMore(false)
        // The newbie guide runs only when nothing is stored under break; writing 2 before showing
        // it means later runs of initialize skip the guide.
        if (ToolData.getInstance().get(context, "break", "").toString() == "") {
            ToolData.getInstance().put(context, "break", "2")
            pageUser()
        }
        initClick()
        // Column tiles are laid out in four vertical staggered spans.
        view?.findViewById<RecyclerView>(R.id.rv_column)?.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        view?.findViewById<RecyclerView>(R.id.rv_column)?.adapter = columnAdapter

        // Picking a category sends the switch request; more opens the search screen with the
        // fatherId from the 30004 reply and closes the popup.
        switchPop.setOnCategoryChangeListener(object : BrushSwitchPop.OnCategoryChangeListener {
            override fun change(categoryId: String, categoryName: String) {
                switchCategoryApi(categoryId, categoryName)
            }

            override fun more() {
                BrushNoSearchActivity.start(context!!, fatherId, false)
                switchPop.dismiss()
            }
        })

        // autoRefresh calls onRefresh, which starts the request chain that fills the screen.
        view?.findViewById<SmartRefreshLayout>(R.id.srl_brush)?.autoRefresh()
        columnOnclick()
        // A failure while building the sync popup is only logged and the rest of initialize still
        // runs.
        try {
            initPopLayout()
        } catch (e: Exception) {
            LogUtils.e("异常信息：${e.message}")
        }
        getUserStatus()
        get("https://gateway.example/social/v3/system/config/v2/details/notice-config", HashMap(), "", 160004, false)
        // The notice request just above uses code 160004; getSpFlag then shows the floating icon
        // unless the user confirmed closing it.
        getSpFlag()
        view?.findViewById<ImageView>(R.id.close_icon)?.setOnClickListener {
            missView()
        }
        // Starts the delayed login check after all the requests above have been sent.
        checkUserIdea()


    }

    /**
     * 延迟检查标题，标题为空视为登录信息过期
     */
    private fun checkUserIdea() {
        // Three seconds after initialize, an empty title is taken as expired login: a long toast
        // is shown, LoginActivity opens and the host activity finishes. The title is only filled
        // by the 30001 reply, so a reply that is late or fails also leads here; a view that is
        // already gone ends the check without action.
        Handler().postDelayed(fun() {
            val tv = view?.findViewById<TextView>(R.id.tv_brushTitle)
                ?: return
            if (tv.text != null && tv.text.isNotEmpty()) {
                return
            }
            ToastTool.showLong("登录信息已过期，请重新登录")
            LoginActivity.start(requireContext())
            requireActivity().finish()
        }, 3000)
    }

    /**
     * 弹框初始化
     */
    private fun initDialog() {
        // The lambda runs when the dialog asks to close and opens a confirmation; notShowDialog is
        // set before show so the confirmation's own callbacks can dismiss it.
        addTeacherWXDialog = AddTeacherDialog(requireContext()) {
            val approveDialog = TipsShowDialog(context!!, object : TipsShowDialog.ApproveDialogHelper {
                override fun titleText(): String {
                    return "确认关闭"
                }

                override fun detailText(): String {
                    return "关闭后可在“我的”界面，“快速提升”点击查看"
                }

                override fun cancel() {
                    notShowDialog.dismiss()
                }

                override fun go() {
                    // 把关闭写入到本地不再弹窗；
                    MMKV.defaultMMKV().encode("check_display", -1)
                    // Closing both dialogs and hiding the floating icon applies the choice at
                    // once; getSpFlag reads the same key on later refreshes and leaves the icon
                    // hidden.
                    addTeacherWXDialog.dismiss()
                    notShowDialog.dismiss()
                    missView()
                }

            })
            notShowDialog = approveDialog
            approveDialog.show()
        }
    }

    /**
     * Shows the floating icon and its close button unless check_display holds -1. It never hides
     * them; hiding happens only through missView.
     */
    private fun getSpFlag() {
        if (MMKV.defaultMMKV().decodeInt("check_display")!=-1){
            showView()
        }
    }

    fun missView() {
        // Hides the close button and the floating icon together; the close_icon lookup skips the
        // work when the view is gone or lacks that id.
        if (view?.findViewById<ImageView>(R.id.close_icon) != null) {
            view?.findViewById<ImageView>(R.id.close_icon)?.visibility = View.GONE
            zoomImageView.visibility = View.GONE
        }
    }

    private fun showView() {
        // Mirrors missView, making both views visible again under the same lookup guard.
        if (view?.findViewById<ImageView>(R.id.close_icon) != null) {
            view?.findViewById<ImageView>(R.id.close_icon)?.visibility = View.VISIBLE
            zoomImageView.visibility = View.VISIBLE
        }
    }

    /**
     * 获取配置
     */
    private fun getSystemConfig() {
        // Reads addTeacherWxBean, so it is called only from the addTeacherWXApi callback after
        // that field is set. With code 1 and non-null data, type 0 or 1 selects the matching image
        // set for the icon, the dialog background and the AdvertBitmapUrl singleton, and viewEmpty
        // records the type; a code other than 1 or null data hides the icon and sets viewEmpty to
        // -1. Any other type value changes nothing.
        OkGo.get<String>("https://gateway.example/social/v3/system/config/details/qr-list-style-conf")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    Log.d(TAG, "getSystemConfig: ${response.body()}")
                    val configBean = Gson().fromJson(response.body(), ConfigBean::class.java)
                    // Lazy, so the nested JSON string in data.value is parsed only once a type 0
                    // or 1 branch reads it.
                    val qr_list_style_conf by lazy { Gson().fromJson<BitmapConfiguration>(configBean.data.value, object : TypeToken<BitmapConfiguration>() {}.type) }
                    if (configBean.code == 1 && addTeacherWxBean.data != null) {
                        when (addTeacherWxBean.data.type) {
                            0 -> {
                                // Only the Glide load into the icon is guarded by isAdded; the
                                // dialog background and the singleton are updated either way.
                                if (isAdded)
                                    Glide.with(requireContext()).load(qr_list_style_conf.type0.img2).into(zoomImageView) //设置浮标图标
                                addTeacherWXDialog.setBackGround(qr_list_style_conf.type0.img1) // 设置弹窗背景
                                AdvertBitmapUrl.getSingleton().advertDialogUrl = qr_list_style_conf.type0.img1
                                AdvertBitmapUrl.getSingleton().advertIconUrl = qr_list_style_conf.type0.img2
                                AdvertBitmapUrl.getSingleton().advertTitle = qr_list_style_conf.type0.title
                                AdvertBitmapUrl.getSingleton().viewEmpty = 0
                                // Reapplies the stored close choice after the icon image has been
                                // set.
                                getSpFlag()
                            }
                            1 -> {
                                if (isAdded)
                                    Glide.with(requireContext()).load(qr_list_style_conf.type1.img2).into(zoomImageView)
                                addTeacherWXDialog.setBackGround(qr_list_style_conf.type1.img1)
                                AdvertBitmapUrl.getSingleton().advertDialogUrl = qr_list_style_conf.type1.img1
                                AdvertBitmapUrl.getSingleton().advertIconUrl = qr_list_style_conf.type1.img2
                                AdvertBitmapUrl.getSingleton().advertTitle = qr_list_style_conf.type1.title
                                AdvertBitmapUrl.getSingleton().viewEmpty = 1
                                // 检测是否关闭过
                                getSpFlag()
                            }
                        }
                    } else {
                        missView()
                        AdvertBitmapUrl.getSingleton().viewEmpty = -1
                    }
                }
            })
    }


    /**
     * Loads the advert info for the current examinationId and then fetches the style config; it
     * runs from the 30001 branch after examinationId has been assigned.
     */
    private fun addTeacherWXApi() {
        OkGo.get<String>("https://gateway.example/social/v3/system/config/exam/qr/$examinationId")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    addTeacherWxBean = Gson().fromJson(response.body(), AddTeacherWxBean::class.java)
                    getSystemConfig()
                }
            })
    }

    /**
     * Builds the sync confirmation popup 260 wide that stays open on outside touches; confirm
     * calls setUserStatus and cancel only closes it.
     */
    private fun initPopLayout() {
        val contentView = layoutInflater.inflate(R.layout.sync_user_option, null, false)
        if (contentView != null) {
            popupLayout = PopupLayout.init(context, contentView)
            popupLayout.setWidth(260, true)
            popupLayout.setCanceledOnTouchOutside(false)
            contentView.findViewById<TextView>(R.id.tv_option_cancle).setOnClickListener { popupLayout.dismiss() }
            contentView.findViewById<TextView>(R.id.tv_option_confirm).setOnClickListener { this.setUserStatus() }
        } else {
            LogUtils.e("初始化失败contentView")
        }
    }

    private fun columnOnclick() {
        columnAdapter.setOnItemClickListener { position ->
            val brushColumnBean = columnAdapter.getItem(position)
            // Columns of type 2 open nothing; other types open the chapter screen with the type
            // parsed as an int, so a non-numeric type throws NumberFormatException here.
            if (brushColumnBean.type != "2") {
                QuestionBankSelectChapterActivity.start(
                    context!!,
                    brushColumnBean.name,
                    Integer.parseInt(brushColumnBean.type),
                    categoryId,
                    brushColumnBean.id,
                    categoryName
                )
            }

            // Tapping the first column stores the current category and the student id; the 30006
            // branch compares these values to set each column's setOne flag.
            if (position == 0) {
                ToolData.getInstance().put(context!!, "buy_or_id_ca", categoryId)
                ToolData.getInstance().put(context!!, "buy_or_one", SpTool.getStudentId())
            }
        }
    }

    /**
     * A posted RefreshBrushBus reruns the whole refresh on the main thread; usedEventBus returns
     * true for this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBrush(bus: RefreshBrushBus) {
        view?.findViewById<SmartRefreshLayout>(R.id.srl_brush)?.autoRefresh()
    }

    private fun initClick() {
        view?.findViewById<ImageView>(R.id.iv_brushTitle)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_brushTitle)?.setOnClickListener(this)
        view?.findViewById<SmartRefreshLayout>(R.id.srl_brush)?.setOnRefreshListener(this)
        view?.findViewById<SmartRefreshLayout>(R.id.srl_brush)?.setOnLoadMoreListener(this)

        view?.findViewById<BamLinearLayout>(R.id.MyWrongBrush)?.setOnClickListener(this)
        view?.findViewById<BamLinearLayout>(R.id.MyCollectionBrush)?.setOnClickListener(this)
        view?.findViewById<BamLinearLayout>(R.id.WrongRank)?.setOnClickListener(this)
        view?.findViewById<BamLinearLayout>(R.id.collectionRank)?.setOnClickListener(this)
        // Tapping the floating icon calls the dialog's own addTeacherWXApi, the same call made
        // when the newbie guide is removed.
        zoomImageView.setOnClickListener {
            addTeacherWXDialog.addTeacherWXApi()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_brushTitle,
            R.id.tv_brushTitle -> {
                // The title icon and text share one handler that opens the category popup at the
                // top, anchored to the icon.
                switchPop.showAtLocation(view?.findViewById<View>(R.id.iv_brushTitle), Gravity.TOP, 0, 0)
            }
            R.id.MyCollectionBrush -> {
                // The record screens receive the category id saved through SpTool, which the 30001
                // and 30003 replies keep current.
                HomeCollectionRecordActivity.start(context!!, SpTool.getCategoryId())
            }
            R.id.MyWrongBrush -> {
                HomeWrongRecordActivity.start(context!!, SpTool.getCategoryId())
            }
            R.id.WrongRank -> {
                RankWrongBrushActivity.start(context!!)
            }
            R.id.collectionRank -> {
                RankCollectionActivity.start(context!!)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getSpFlag()
        // finishRefresh(1000) ends the spinner on a timer, not when replies arrive.
        view?.findViewById<SmartRefreshLayout>(R.id.srl_brush)?.finishRefresh(1000)
        questionIndustryApi()
        // This banner request uses the examinationId held before the industry reply; the 30001
        // branch sends it again with the new id.
        brushBannerApi()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Closes the footer after one second and reloads only the banners.
        view?.findViewById<SmartRefreshLayout>(R.id.srl_brush)?.finishLoadMore(1000)
        brushBannerApi()
    }

    private fun initBanner(images: ArrayList<String>) {
        try {
            // Images are relative paths joined to the image host when each page is bound. Clicks
            // read dataBanner at the same position, so both lists must keep one order. Link type 1
            // and 3 open web pages by linkPath, 0 opens TextActivity by id, and 2, the fallback
            // for an empty type, does nothing. Any exception is swallowed and the banner keeps its
            // earlier state.
            view?.findViewById<XBanner>(R.id.banner_brush)?.setData(images, null)
            val xBanner = view?.findViewById<XBanner>(R.id.banner_brush)
            xBanner!!.setmAdapter { banner, model, view, position ->
                Glide.with(context!!)
                    .load("https://images.example/" + images[position])
                    .into(view as ImageView)
            }
            xBanner.startAutoPlay()
            xBanner.setOnItemClickListener { banner, position ->
                LogUtils.e("" + dataBanner[position].linkType + "----" + Gson().toJson(dataBanner[position]))
                when (dataBanner[position].linkType) {
                    "1" -> Banner_web.start(context!!, dataBanner[position].linkPath)
                    "0" -> TextActivity.start(context!!, dataBanner[position].id)
                    "3" -> Banner_web_three.start(context!!, dataBanner[position].linkPath)
                }
            }
            // Reassigning the same params makes the view request a new layout pass.
            xBanner.layoutParams = xBanner.layoutParams
        } catch (e: Exception) {
        }
    }

    private fun brushBannerApi() {
        get("https://gateway.example/user/v1/app/get/app/do/exercise/advert/$examinationId", HashMap(), "", 30002, false)
    }

    override fun onStart() {
        super.onStart()
        // Each start restarts autoplay and a full refresh; onStop pauses autoplay again.
        view?.findViewById<XBanner>(R.id.banner_brush)?.startAutoPlay()
        view?.findViewById<SmartRefreshLayout>(R.id.srl_brush)?.autoRefresh()
    }

    override fun onStop() {
        super.onStop()
        view?.findViewById<XBanner>(R.id.banner_brush)?.stopAutoPlay()
    }

    /**
     * The 30005 reply animates the statistics and then reloads the columns.
     */
    private fun questionStatisticsApi(categoryId: String) {
        get(
            "https://gateway.example/question/v3/make/question/index/question/count/$categoryId",
            HashMap(), "", 30005, false
        )
    }

    /**
     * progress is a percentage for the ring and tv_progress, while the three counts animate their
     * own text views with the same speed value. Missing views or animation errors are logged and
     * skipped.
     */
    private fun setProgress(progress: Int, brush_all: Int, brush_do: Int, brush_error: Int, speed: Int) {
        try {
            //重置进度条
            view?.findViewById<CircularProgressView>(R.id.progress_circular)?.setProgress(0)
            // Starting from 0 lets the animation replay on every call, even when progress has not
            // changed.
            view?.findViewById<CircularProgressView>(R.id.progress_circular)?.setProgress(progress, speed.toLong()) //设置进度

            AnimationUtil.addTextViewAddAnim(view?.findViewById(R.id.tv_progress), progress, speed)
            AnimationUtil.addTextViewAddAnim(view?.findViewById(R.id.tv_brush_all), brush_all, speed)
            AnimationUtil.addTextViewAddAnim(view?.findViewById(R.id.tv_brush_do), brush_do, speed)
            AnimationUtil.addTextViewAddAnim(view?.findViewById(R.id.tv_brush_error), brush_error, speed)

        } catch (e: Exception) {
            e.message?.let { Log.d("BRUSH_STATISTICS", it) }
        }

    }

    /**
     * The 30006 reply rebuilds the column grid for the given category.
     */
    private fun questionColumnApi(categoryId: String) {
        get("https://gateway.example/question/v1/make/question/index/select/column/$categoryId", HashMap(), "", 30006, false)
    }

    override fun onResume() {
        super.onResume()
        // share_lable is reset to no on each resume, and the columns reload only when share_wap
        // reads yes, using the categoryId held at that moment.
        ToolData.getInstance().put(context, "share_lable", "no")
        val s = ToolData.getInstance().get(context!!, "share_wap", "no")
        if (s == "yes") {
            questionColumnApi(categoryId)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.e(hidden)
        // Becoming visible again re-requests the notice config with code 160004.
        if (!hidden) {
            get("https://gateway.example/social/v3/system/config/v2/details/notice-config", HashMap(), "", 160004, false)
        }
    }

    /**
     * First step of the refresh chain; its 30001 reply sets the category fields and sends the
     * follow-up requests.
     */
    private fun questionIndustryApi() {
        get("https://gateway.example/question/v1/make/question/index/select/category", HashMap(), "", 30001, false)
    }

    /**
     * Its 30004 reply fills the switch popup for the current categoryId.
     */
    private fun categoryListApi() {
        get("https://gateway.example/order/v1/category/change/list/$categoryId", HashMap(), "", 30004, false)
    }

    private fun switchCategoryApi(id: String, name: String) {
        get("https://gateway.example/order/v1/change/category/$id", HashMap(), "", 30003, false)
        // The choice is only committed to categoryId when the 30003 reply arrives, so a switch
        // without a successful reply leaves the current category in place.
        id_2 = id
        this.name = name
    }

    private fun pageUser() {
        // Shows two guide pages: first the ne view highlighted as a rounded rectangle, then the
        // column list as a rectangle. Each fades in and out over 600 ms, fillAfter keeps the final
        // alpha, and any tap closes a page. When the guide is removed, the dialog's
        // addTeacherWXApi runs, so addTeacherWXDialog must already exist.
        val enterAnimation = AlphaAnimation(0f, 1f)
        enterAnimation.duration = 600
        enterAnimation.fillAfter = true
        val exitAnimation = AlphaAnimation(1f, 0f)
        exitAnimation.duration = 600
        exitAnimation.fillAfter = true


        NewbieGuide.with(this)
            .setLabel("1")
            .alwaysShow(false)
            .addGuidePage(GuidePage.newInstance()
                .addHighLight(view?.findViewById<View>(R.id.ne), HighLight.Shape.ROUND_RECTANGLE, 150, 10)
                .setLayoutRes(R.layout.f_page, R.id.tv_guide_next)
                .setEverywhereCancelable(true)
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation)
            )
            .addGuidePage(GuidePage.newInstance()
                .addHighLight(view?.findViewById<View>(R.id.rv_column), HighLight.Shape.RECTANGLE, 10)
                .setLayoutRes(R.layout.f_page_two, R.id.tv_guide_know)
                .setEverywhereCancelable(true)
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation)
            )
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller?) {
                    Log.d(TAG, "onShowed: ")
                }

                override fun onRemoved(controller: Controller?) {
                    addTeacherWXDialog.addTeacherWXApi()
                }
            }).show()
    }

    override fun handlerRespFailed(reqcode: Int, call: Call, e: Exception, isShowLoading: Boolean) {
        super.handlerRespFailed(reqcode, call, e, isShowLoading)
        LogUtils.e("请求失败${reqcode==160004}")
        // A failed notice request hides the broadcast bar; other failures go only to the base
        // handler.
        if (reqcode==160004){
            mBroadCastLayout.visibility = View.GONE
        }
    }


    /**
     * Bound in initialize before any request is sent, because both response handlers touch it for
     * code 160004.
     */
    private lateinit var mBroadCastLayout: LinearLayout

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        LogUtils.e("请求成功")
        // Dispatches on the request code passed to get. Several branches send the next request, so
        // one refresh runs 30001, then 30006, 30002 and 30004, then 30005 and a second 30006.
        when (reqcode) {
            30001 -> {
                Log.d(TAG, "handlerRespSuccess: $response")

                // If a parse step fails, the later fields keep their old values, yet the dialog,
                // advert and mapping requests after the try block still run with whatever
                // examinationId is held.
                try {
                    val questionIndustryBean = Gson().fromJson(response, QuestionIndustryBean::class.java)
                    val bean = questionIndustryBean.data
                    categoryId = bean.id
                    questionColumnApi(categoryId)
                    ToolData.getInstance().put(context, "kztProductExaminationId", bean.kztProductExaminationId)
                    // 存放考试id
                    examinationId = bean.kztProductExaminationId
                    ToolData.getInstance().put(context, "examinationId", bean.kztProductExaminationId)
                    SpTool.saveExaminationId(examinationId)
                    categoryName = bean.showName
                    SpTool.saveCategoryName(categoryName)
                    industryId = bean.tkProductTradeId
                    SpTool.saveIndustryId(industryId)
                    ToolData.getInstance().put(context, "industryId", industryId)
                    view?.findViewById<TextView>(R.id.tv_brushTitle)?.text = categoryName
                    SpTool.saveCategoryId(categoryId)
                    SpTool.saveDefaultCategoryStatus(true)
                    brushBannerApi()
                    categoryListApi()
                    // MainBean is posted only after the category data has been saved.
                    EventBus.getDefault().post(MainBean())
                } catch (e: Exception) {
                    Log.e(TAG, "handlerRespSuccess: $e")
                }
                // initDialog creates a new dialog before addTeacherWXApi, so the style config sets
                // its background on this new instance.
                initDialog()
                addTeacherWXApi()
                getStudentIdeaIds()
            }
            30002 -> {
                val o = JSONObject(response)
                val array = o.getJSONArray("data")
                // size is the last index: three banners give 2 and the loop covers 0..2; an empty
                // array gives -1, and the check below returns for it anyway.
                val size = 0 + (array.length() - 1)
                if (o.getJSONArray("data").toString() == "[]" || o.getJSONArray("data").toString() == "") {
                    return
                }
                val bannerList = ArrayList<String>()
                // 与轮播图下标一一对应，重新加载前先清空
                dataBanner.clear()
                for (i in 0..size) {
                    val temJson = array.getJSONObject(i)
                    val swiperBean = ClassificationBannerBean()
                    swiperBean.id = temJson.getString("id")
                    swiperBean.bannerPath = temJson.getString("bannerPath")
                    bannerList.add(temJson.getString("bannerPath"))
                    swiperBean.linkPath = temJson.getString("linkPath")
                    var linkType = temJson.getString("linkType")
                    // An empty linkType becomes 2, which the banner click handler ignores.
                    if (TextUtils.isEmpty(linkType)) {
                        linkType = "2"
                    }
                    swiperBean.linkType = linkType
                    dataBanner.add(swiperBean)
                }
                if (bannerList.size == 0) {
                    return
                }
                initBanner(bannerList)
            }
            30003 -> {
                // Commits the popup choice: categoryId and categoryName take id_2 and name and are
                // saved, each popup item is checked only when its categoryId matches, and
                // statistics reload for the new category.
                switchPop.dismiss()
                categoryId = id_2
                SpTool.saveCategoryId(categoryId)
                categoryName = name
                SpTool.saveCategoryName(categoryName)

                val adapter = switchPop.getAdapter()
                val count = adapter.getItemCount()
                if (count > 0) {
                    for (i in 0 until count) {
                        adapter.getItem(i).checked = TextUtils.equals(adapter.getItem(i).categoryId, categoryId)
                    }
                }
                adapter.notifyDataSetChanged()
                view?.findViewById<TextView>(R.id.tv_brushTitle)?.text = categoryName
                questionStatisticsApi(categoryId)
            }
            30004 -> {
                val dataObject = JSONObject(response).getJSONObject("data")
                fatherId = dataObject.getString("fatherId")
                val cateArray = dataObject.getJSONArray("list")
                // Builds the popup list with a separator between titles: three categories give
                // size 2 and the list title, split, title, split, title. An item is checked when
                // its flag is 0. An empty list leaves the popup empty but statistics still reload.
                val size = 0 + (cateArray.length() - 1)
                val titleList = java.util.ArrayList<BrushSwitchExaminationBean>()
                for (i in 0..size) {
                    val temJson = cateArray.getJSONObject(i)
                    val titleBean = BrushSwitchExaminationBean()
                    titleBean.viewType = 1
                    titleBean.name = temJson.getString("showName")
                    titleBean.checked = TextUtils.equals("0", temJson.getString("flag"))
                    titleBean.tkProductExaminationId = temJson.getString("tkProductExaminationId")
                    titleBean.tkProductTradeId = temJson.getString("tkProductTradeId")
                    titleBean.categoryId = temJson.getString("id")
                    titleList.add(titleBean)
                    if (i != size) {
                        val splitBean = BrushSwitchExaminationBean()
                        splitBean.viewType = 2
                        titleList.add(splitBean)
                    }
                }
                switchPop.setNewData(titleList)
                questionStatisticsApi(categoryId)
            }
            30005 -> {
                val dataObj = JSONObject(response).getJSONObject("data")
                val all = dataObj.getInt("totalQuestionCount")////全部题目
                val progress_do = dataObj.getInt("questionCount")////总刷题数
                val progress_error = dataObj.getInt("failCount")////错误个数
                // Shows the share of answers not failed, with the failure percentage truncated by
                // toInt: 7 answered with 3 wrong gives 42.857, truncated to 42, so 100 - 42 = 58.
                // With nothing answered the value is 0, which avoids dividing by zero.
                val progress = if (progress_do > 0) 100 - (dataObj.getDouble("failCount") / dataObj.getDouble("questionCount") * 100).toInt() else 0////做题进度
                setProgress(progress, all, progress_do, progress_error, 1500)
                questionColumnApi(categoryId)
            }
            30006 -> {
                var questionColumnBean: QuestionColumnBean? = null
                questionColumnBean = Gson().fromJson(response, QuestionColumnBean::class.java)
                try {
                    val dateList = questionColumnBean.data
                    // size is the last index, so an empty list makes the loop skip and an empty
                    // grid is set. setOne is yes when no student id was stored by a first-column
                    // tap, no when the stored category equals the current one, and yes otherwise.
                    // Failures inside the try leave the grid as it was.
                    val size = 0 + (dateList.size - 1)
                    val columnList = java.util.ArrayList<BrushColumnBean>()
                    for (i in 0..size) {
                        val data = dateList[i]
                        val bean = BrushColumnBean()
                        bean.icon = data.icon
                        bean.name = data.name
                        bean.id = data.id
                        bean.type = data.type
                        bean.remark = data.remark
                        bean.statu = data.statu

                        if (ToolData.getInstance().get(context!!, "buy_or_one", "no") == "no") {
                            bean.setOne("yes")
                        } else if (ToolData.getInstance().get(context!!, "buy_or_id_ca", "no") == categoryId) {
                            bean.setOne("no")
                        } else {
                            bean.setOne("yes")
                        }

                        columnList.add(bean)
                    }
                    columnAdapter.setNewData(columnList)
                } catch (e: java.lang.Exception) {
                }
            }
            10 -> {
                val o = JSONObject(response)
                val dataObj = o.getJSONObject("data")
                val version = dataObj.getString("version")
                // The update dialog opens only when compareVersion of the installed version
                // against the server version returns -1.
                if (CommonMine.compareVersion(CommonMine.getVersion(context), version) == -1) {
                    upDataBle(dataObj)
                }
            }
            160004 -> {
                // The bar is made visible first and then hidden when the body is not JSON, cannot
                // be parsed, or show_notice is false, so only a valid, enabled notice stays on
                // screen.
                mBroadCastLayout.visibility = View.VISIBLE
                // 判断字符串是JSON
                if (verifyJson(response)) {
                    try {
                        // 解析data字段
                        val data = getJsonString(response, "data")
                        // 是否需要展示广播内容否则隐藏
                        if (getJsonBoolean(data, "show_notice"))
                        // 展示数据
                            view?.findViewById<MarqueeTextView>(R.id.tv_broadcast_content)?.text = getJsonString(data, "content")
                        else {
                            // 关闭就都不展示
                            mBroadCastLayout.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        // 注意解析错误不让渲染没有值无法展示
                        mBroadCastLayout.visibility = View.GONE
                    }
                } else {
                    // 注意不是JSON不让渲染否则就直接一直显示
                    mBroadCastLayout.visibility = View.GONE
                }
                LogUtils.e("获取到的消息体为$response")
            }
        }
    }


    /**
     * Builds an update dialog that outside taps and back cannot close, only its close icon, fills
     * in the server version and updateInfo, and shows it. Upgrade first asks for the mandatory
     * permissions; if PermissionsTask returns false nothing else happens, otherwise the button
     * gives way to the progress area and the APK at updateLink is downloaded. Missing keys throw
     * JSONException to the caller.
     */
    @Throws(JSONException::class)
    fun upDataBle(obj: JSONObject) {
        dialogupdate = CustomDialog.Builder(context)
            .setView(R.layout.dialog_version_information)
            .addViewOnclick(R.id.iv_close) { view1: View? -> dialogupdate!!.cancel() }
            .setDialogAnim(R.style.shake_dialog_adim_style)
            .cancelTouchout(false)
            .build()

        dialogupdate!!.setCancelable(false)
        val btnUpgrade = dialogupdate!!.findView(R.id.btn_upgrade) as TextView
        val tvProgress = dialogupdate!!.findView(R.id.dialog_tv_progress) as TextView
        val tvMsg = dialogupdate!!.findView(R.id.dialog_tv_update_info) as TextView
        val tvTitle = dialogupdate!!.findView(R.id.dialog_tv_title) as TextView
        val relative = dialogupdate!!.findView(R.id.relative) as RelativeLayout
        tvMsg.text = obj.getString("updateInfo")
        tvTitle.text = "是否升级到" + obj.getString("version") + "版本?"
        dialogupdate!!.show()
        btnUpgrade.setOnClickListener {
            if (!PermissionsTask(
                    "在设置-应用-示例学堂-权限中开启文件读写权限,以正常使用打开相册,打开文件、上传文件、上传图片、文件读取等功能",
                    1, *PermissionConfig.MANDATORY_PERMISSIONS
                )
            ) {
                return@setOnClickListener
            }
            btnUpgrade.visibility = View.GONE
            relative.visibility = View.VISIBLE
            val fileUrl = obj.getString("updateLink")
            getDownLoadFileApk(fileUrl, tvProgress)
        }
    }

    private fun getDownLoadFileApk(fileUrl: String, tvProgress: TextView) {
        try {
            // Downloads into the apk folder under CACHE_DIR, creating it when absent, and writes
            // percent progress into tvProgress. Errors and successes both close the update dialog,
            // and setup failures are only printed.
            val file = File(CACHE_DIR, "/apk/")
            if (!file.exists()) {
                file.mkdirs()
            }
            OkHttpUtils.getInstance(context).downLoadFile(fileUrl, file.absolutePath, object : FileCallBack() {
                override fun onError(call: Call, e: Exception) {
                    ToastTool.show("下载最新版本失败")
                    dialogupdate?.dismiss()
                }

                override fun onSuccess(file: List<File>, response: String) {
                    dialogupdate?.dismiss()
                    // The first downloaded file is installed only after isSignedAsThisApp accepts
                    // it; a rejected file is deleted and the same failure toast as a network error
                    // is shown.
                    if (file.isEmpty() || !isSignedAsThisApp(file[0])) {
                        if (file.isNotEmpty()) file[0].delete()
                        ToastTool.show("下载最新版本失败")
                        return
                    }
                    // The authority passed here has to match a FileProvider declared for this app,
                    // or getUriForFile throws.
                    AppUtils.installApp(FileProvider.getUriForFile(requireContext(), "com.zalberia.doorknowquestionbank.fileprovider", file[0]))
                }

                override fun onProgress(progress: Int) {
                    tvProgress.text = progress.toString() + "%"
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @Suppress("DEPRECATION")
    private fun isSignedAsThisApp(apk: File): Boolean {
        // Accepts the archive only when its package name equals this app's and its non-empty
        // signature set equals the installed app's set. A missing context, an unreadable archive,
        // null signatures or any exception return false. Comparing as sets ignores order and
        // duplicates.
        return try {
            val ctx = context ?: return false
            val pm = ctx.packageManager
            val archive = pm.getPackageArchiveInfo(apk.absolutePath, PackageManager.GET_SIGNATURES) ?: return false
            if (archive.packageName != ctx.packageName) return false
            val installed = pm.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
            val archiveSigs = archive.signatures ?: return false
            val installedSigs = installed.signatures ?: return false
            archiveSigs.isNotEmpty() && archiveSigs.toSet() == installedSigs.toSet()
        } catch (e: Exception) {
            false
        }
    }

    override fun initLayout(): Int {
        return R.layout.brush_fragment
    }

    override fun usedEventBus(): Boolean {
        return true
    }

    /**
     * 获取用户同步状态
     */
    private fun getUserStatus() {
        // Sends the stored token in the x-authorize-token header; the reply is parsed and logged,
        // and nothing on screen depends on it.
        OkGo.get<String>("https://gateway.example/question/v3/get-sync-user-status")
            .headers("x-authorize-token", SpTool.getToken())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val bean = json2Object(response!!.body(), ResultBean::class.java)
                    LogUtils.e("用户同步状态：" + response.body())
                }

                override fun onError(response: Response<String>?) {
                    LogUtils.e("结果：" + response?.body())
                    super.onError(response)
                }
            })
    }

    /**
     * 设置用户同步状态
     */
    private fun setUserStatus() {
        // Runs from the popup's confirm button: the popup closes first, then the sync request is
        // sent with the token and its reply is only logged.
        popupLayout.dismiss()
        OkGo.get<String>("https://gateway.example/question/v3/sync-user")
            .headers("x-authorize-token", SpTool.getToken())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    LogUtils.e("结果：" + response?.body())
                }

                override fun onError(response: Response<String>?) {
                    LogUtils.e("结果：" + response?.body())
                    super.onError(response)
                }
            })
    }

    /**
     * Replaced by a new empty set at every call of getStudentIdeaIds and filled from the reply.
     */
    private lateinit var studentIdeaList: HashSet<String>
    private fun getStudentIdeaIds() {
        studentIdeaList = HashSet<String>()
        // Queries the mapping for the current examinationId and saves the examIdWx values as a
        // string set in MMKV under studentIdeaList. A null or empty data list leaves the stored
        // set untouched, and duplicate ids collapse into one entry.
        OkGo.get<String>("https://gateway.example/question_v3/v3/question/cq/mappingExamination/selectExaminationMappingId")
            .params("tkExaminationId", examinationId)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val bean = Gson().fromJson<MapTestBean>(response.body(), MapTestBean::class.java)
                    if (bean.data != null && !bean.data.isEmpty()) {
                        for (datum in bean.data) {
                            studentIdeaList.add(datum.examIdWx)
                        }
                        val mkv = MMKV.defaultMMKV()
                        mkv.encode("studentIdeaList", studentIdeaList)
                    }
                }
            })
    }
}
