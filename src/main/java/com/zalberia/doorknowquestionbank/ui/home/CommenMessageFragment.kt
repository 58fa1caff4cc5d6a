/*
 * Shows one HomeMessageContent passed in through the fragment arguments. startFragment stores it
 * under "message", the lazy property reads it back on first use, and initialize writes its
 * abstract, dates and HTML-rendered content into the layout's text views. The arguments must be
 * set before the property is first read.
 */
package com.zalberia.doorknowquestionbank.ui.home

import android.os.Bundle
import android.widget.TextView

import com.blankj.utilcode.util.Utils
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.bean.home.HomeMessageContent
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils

/**
 * 通用消息 控制页
 */
class CommenMessageFragment : BaseFragment() {
    //第一个要素：成员变量
    val homeMessageContext: HomeMessageContent? by lazy {
        // The value is read once and then cached by lazy. arguments!! throws if the fragment was
        // created without arguments, for example when it was not built through startFragment.
        arguments!!.getSerializable("message") as HomeMessageContent
    }

//第三个要素：初始化 函数
    override fun initialize() {
        //赋初始值
        if (homeMessageContext == null) return

        requireView().findViewById<TextView>(R.id.tv_messageTitle).text = homeMessageContext!!.data.memssageAbstract
        requireView().findViewById<TextView>(R.id.tv_messageDate).text = homeMessageContext!!.data.crtDate
        // HtmlUtils receives the target TextView as well as the markup, and its result becomes
        // that view's text.
        requireView().findViewById<TextView>(R.id.tv_messageContent).text = HtmlUtils.getHtml(Utils.getApp(), requireView().findViewById<TextView>(R.id.tv_messageContent), homeMessageContext!!.data.memssageContent)
        requireView().findViewById<TextView>(R.id.tv_releaseDate).text = homeMessageContext!!.data.crtDate
    }

//第四个要素：获取layout
    override fun initLayout(): Int {
        return R.layout.fragment_message_commen
    }

//第七个要素：静态方法
    companion object {
        /**
         * Wrapping creation here keeps the "message" key identical to the one the lazy property
         * reads.
         */
        fun startFragment(homeMessageContext: HomeMessageContent): CommenMessageFragment {
            return CommenMessageFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("message", homeMessageContext)
                }
            }
        }
    }
}
