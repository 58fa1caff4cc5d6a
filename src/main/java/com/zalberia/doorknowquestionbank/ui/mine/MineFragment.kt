package com.zalberia.doorknowquestionbank.ui.mine

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.bean.bus.RefreshUserInfoBus
import com.zalberia.doorknowquestionbank.bean.home.HomeMessageBean_2
import com.zalberia.doorknowquestionbank.tool.SpTool
import com.zalberia.doorknowquestionbank.tool.ToolData
import com.zalberia.doorknowquestionbank.tool.bamUI.BamImageView
import com.zalberia.doorknowquestionbank.tool.utils.ImageUtils
import com.zalberia.doorknowquestionbank.tool.utils.ShareUtils
import com.zalberia.doorknowquestionbank.transformation.CropCircleTransformation
import com.zalberia.doorknowquestionbank.ui.NewActivity.MyFollowActivity
import com.zalberia.doorknowquestionbank.ui.NewActivity.UserDetailActivity
import com.zalberia.doorknowquestionbank.ui.constantview.AddTeacherDialog
import com.zalberia.doorknowquestionbank.ui.constantview.helper.AdvertBitmapUrl
import com.zalberia.doorknowquestionbank.ui.home.HomeMessageActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.DownloadActivity
import com.zalberia.doorknowquestionbank.ui.mine.mycourse.MyCourseActivity
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MineFragment : BaseFragment(), View.OnClickListener {
    private lateinit var addTeacherWXDialog: AddTeacherDialog
    override fun initLayout(): Int {
        return R.layout.mine_fragment
    }

    override fun usedEventBus(): Boolean {
        return true
    }

    override fun initialize() {
        messageApi()
        initData()
        initClick()
        addTeacherWXDialog = AddTeacherDialog(requireContext(), null) // 添加老师微信
        addTeacherWXDialog.setBackGround(AdvertBitmapUrl.getSingleton().advertDialogUrl)
        getSpFlag()
        if (requireContext().getSharedPreferences(
                "dialog_isCheck",
                Context.MODE_PRIVATE
            )
                .getString("isCheck", "-1") == "1"
        ) {
            requireView().findViewById<ImageView>(R.id.dots_icon).visibility = View.GONE
        }
        if (AdvertBitmapUrl.getSingleton().advertTitle == null) { // 职业规划
            requireView().findViewById<FrameLayout>(R.id.career_plan_layout).visibility =
                View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.career_plan_layout).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.advert_tx).text =
                AdvertBitmapUrl.getSingleton().advertTitle
        }
    }

    private fun getSpFlag() {
        if (MMKV.defaultMMKV().decodeInt("check_display") == -1) {
            requireView().findViewById<ImageView>(R.id.dots_icon).visibility = View.VISIBLE
        }
    }

    private fun getCoin() {
        val url = "https://gateway.example/user/v1/coin/amount"
        val map = HashMap<String, String>()
        val custom = ""
        val reqCode = 50000
        get(url, map, custom, reqCode, false)
    }

    override fun handlerRespSuccess(reqcode: Int, response: String) {
        super.handlerRespSuccess(reqcode, response)
        when (reqcode) {
            // 获取C币
            50000 -> {
                val jsonObject = JSONObject(response)
                val dataSonObject = jsonObject.getJSONObject("data")
                requireView().findViewById<TextView>(R.id.tv_cCoin).text =
                    "我的C币 | " + dataSonObject.getString("currentUseCoin") + "枚"
            }
            // 消息通知
            50001 -> {
                val homeMessageBean_2 = Gson().fromJson<HomeMessageBean_2>(response, HomeMessageBean_2::class.java)
                var number = 0
                for (i in 0..homeMessageBean_2.data.size - 1) {
                    if (homeMessageBean_2.data[i].memssageIfRead == 0) {
                        number += 1
                    }
                }
                if (number == 0) {
                    requireView().findViewById<TextView>(R.id.iv_message_marker).text = ""
                    requireView().findViewById<TextView>(R.id.iv_message_marker)
                        .setBackgroundResource(R.drawable.home_message_pointed)
                }else{
                    if (number == 0 || number >= 100) {
                    } else {
                        requireView().findViewById<TextView>(R.id.iv_message_marker).text =
                            number.toString()
                        requireView().findViewById<TextView>(R.id.iv_message_marker)
                            .setBackgroundResource(R.drawable.home_message_point)
                    }
                }
            }
        }
    }

    private fun initData() {
        requireView().findViewById<TextView>(R.id.tv_nickname).text = SpTool.nickname
        requireView().findViewById<TextView>(R.id.tv_studentId).text =
            "学号: " + SpTool.studentId
        Picasso.get().load(SpTool.headPortrait).error(R.mipmap.mine_default_head)
            .placeholder(R.mipmap.mine_default_head).transform(CropCircleTransformation())
            .into(requireView().findViewById<ImageView>(R.id.iv_head))
    }

    private fun initClick() {
        requireView().findViewById<FrameLayout>(R.id.iv_message).setOnClickListener(this)
        //修改个人信息
        requireView().findViewById<BamImageView>(R.id.iv_head).setOnClickListener(this)
        //关于我们
        requireView().findViewById<FrameLayout>(R.id.fl_aboutUs).setOnClickListener(this)
        //设置
        requireView().findViewById<ImageView>(R.id.iv_set).setOnClickListener(this)
        //意见反馈
        requireView().findViewById<FrameLayout>(R.id.fl_feedback).setOnClickListener(this)
        //客服入口
        requireView().findViewById<FrameLayout>(R.id.fl_customer).setOnClickListener(this)
        //订单
        requireView().findViewById<LinearLayout>(R.id.ll_order).setOnClickListener(this)
        //我的题库
        requireView().findViewById<LinearLayout>(R.id.ll_question).setOnClickListener(this)
        //分享
        requireView().findViewById<FrameLayout>(R.id.fl_share).setOnClickListener(this)

        //数据报告
        requireView().findViewById<FrameLayout>(R.id.fl_sjbg).setOnClickListener(this)

        //我的C币
        requireView().findViewById<TextView>(R.id.tv_cCoin).setOnClickListener(this)
        //签到
        requireView().findViewById<LinearLayout>(R.id.ll_sign_in).setOnClickListener(this)
        //激活码
        requireView().findViewById<FrameLayout>(R.id.activation).setOnClickListener(this)
        //我的赠送
        requireView().findViewById<LinearLayout>(R.id.ll_mine_send).setOnClickListener(this)
        //我的关注
        requireView().findViewById<FrameLayout>(R.id.ll_mine_follow).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.myquestion).setOnClickListener(this)
        //职业规划
        requireView().findViewById<FrameLayout>(R.id.career_plan_layout).setOnClickListener(this)
        //我的课程
        requireView().findViewById<LinearLayout>(R.id.course_item).setOnClickListener(this)
        //下载管理
        requireView().findViewById<FrameLayout>(R.id.mine_download).setOnClickListener(this)
    }

    //展示
    private fun ShowActivationDialog() {
        val params = requireActivity().window.attributes
        params.alpha = 0.6f
        requireActivity().window.attributes = params
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val dialog = ActivationDialog(requireContext(), R.style.MyDialog)
        dialog.setActivationclickListener(object : ActivationDialog.ActivationLisenter {
            override fun onActivation() {
                dialog.dismiss()
                params.alpha = 1f
                requireActivity().window.attributes = params
                requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        })
        dialog.setCancleclickListener(object : ActivationDialog.CancleLisenter {
            override fun onCancle() {
                dialog.dismiss()
                params.alpha = 1f
                requireActivity().window.attributes = params
                requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                //验证码清空
                ToolData.getInstance().put(context, "codema", "")
            }
        })
        dialog.setCancelable(false)
        // 屏蔽搜索键
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            return@OnKeyListener keyCode == KeyEvent.KEYCODE_SEARCH
        })
        dialog.show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            //关于我们
            R.id.fl_aboutUs -> {
                MineAboutUsActivity.start(requireContext())
            }
            //修改个人信息
            R.id.iv_head -> {
                MineInfoActivity.start(requireContext())
            }
            //设置
            R.id.iv_set -> {
                MineSetActivity.start(requireContext())
            }
            //意见反馈
            R.id.fl_feedback -> {
                MineFeedbackActivity.start(requireContext())
            }
            //客服入口
            R.id.fl_customer -> {
                MineCustomerActivity.start(requireContext())
            }
            //订单
            R.id.ll_order -> {
                MineOrderActivity.start(requireContext())
            }
            //我的题库
            R.id.ll_question -> {
                MineQuestionBankActivity.start(requireContext())
            }
            //分享
            R.id.fl_share -> {
                val b = ImageUtils.drawableToBitmap(
                    requireContext().resources?.getDrawable(
                        R.mipmap.share_img_mine,
                        null
                    )
                )
                val s = ImageUtils.newInstance(requireContext())
                    .saveBitmap(b, "/share_img_mine")
                Log.d("MineAboutUsActivity", "wwwwwwwonClick: $s")
                ShareUtils.sharePic(requireContext(), s)
            }
            //数据报告
            R.id.fl_sjbg -> {
                MineDataAnalysisActivity.start(requireContext())
            }
            //我的C币
            R.id.tv_cCoin -> {
                MineCCoinActivity.start(requireContext())
            }
            //激活码
            R.id.activation -> {
                ShowActivationDialog()
            }
            // 我的赠送
            R.id.ll_mine_send -> {
                UserDetailActivity.start(requireContext(), SpTool.userId)
            }
            // 我的关注
            R.id.ll_mine_follow -> {
                MyFollowActivity.start(requireContext())
            }
            // 消息通知
            R.id.iv_message -> {
                HomeMessageActivity.start(requireContext())
            }
            //职业规划
            R.id.career_plan_layout -> {
                addTeacherWXDialog.addTeacherWXApi()
                requireView().findViewById<ImageView>(R.id.dots_icon).visibility = View.GONE
                // 记录已查看，不再显示红点
                val editor = requireContext().getSharedPreferences(
                    "dialog_isCheck",
                    Context.MODE_PRIVATE
                ).edit()
                editor.putString("isCheck", "1")
                editor.apply()
            }
            //我的课程
            R.id.course_item -> {
                MyCourseActivity.start(requireContext())
            }
            //下载管理
            R.id.mine_download -> {
                DownloadActivity.start(requireContext())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(bus: RefreshUserInfoBus) {
        initData()
    }

    override fun onResume() {
        super.onResume()
        getCoin()
        messageApi()
        requireView().findViewById<TextView>(R.id.tv_nickname).text = SpTool.nickname
        val codema = ToolData.getInstance().get(context, "MineActivationRight", false) as Boolean

        if (codema) {
            ToolData.getInstance().put(context, "MineActivationRight", false)
            ShowActivationDialog()
        }
        getCoin()
    }

    // 消息通知
    private fun messageApi() {
        val url = "https://gateway.example/user/v1/app/get/member/message/list"
        val map = HashMap<String, String>()
        val custom = ""
        val reqCode = 50001
        get(url, map, custom, reqCode, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        addTeacherWXDialog.cancel()
    }

}
