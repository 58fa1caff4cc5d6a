/*
 * newInstance keeps the HTML in the fragment's arguments, which the system restores when it
 * recreates the fragment. initialize reads it back once the view exists and shows what HtmlUtils
 * builds from it.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment

import android.os.Bundle
import android.widget.TextView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.tool.html.HtmlUtils

/**
 * The 详情 tab of a recommended course: the course's details HTML (detailsDesc) shown as text, its
 * images loaded by HtmlUtils.
 */
class UserDetailTextFragment : BaseFragment() {
    override fun initLayout(): Int = R.layout.user_detail_text_fragment

    override fun initialize() {
        val detailText = requireView().findViewById<TextView>(R.id.tv_detail_html)
        // newInstance(null) stores a null, which reads back here as an empty string.
        detailText.text = HtmlUtils.getFullHtml(requireContext(), detailText, requireArguments().getString("html") ?: "")
    }

    companion object {
        fun newInstance(html: String?): UserDetailTextFragment {
            val fragment = UserDetailTextFragment()
            fragment.arguments = Bundle().apply {
                putString("html", html)
            }
            return fragment
        }
    }
}
