/*
 * Shows one detail page in a pager for a JSON string from the launcher: start stores it under the
 * "JSON" extra, and initialize reads it back, wraps it in one fragment and hands it to the pager
 * adapter.
 */
package com.zalberia.doorknowquestionbank.ui.NewActivity

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseCompatActivity
import com.zalberia.doorknowquestionbank.base.BaseFragmentStateAdapter
import com.zalberia.doorknowquestionbank.ui.home.HomePhotoSearchDetailFragment

class SearchQuestionDetailActivity : BaseCompatActivity() {
    companion object {
        fun start(context: Context, json: String) {
            val intent = Intent(context, SearchQuestionDetailActivity::class.java)
            intent.putExtra("JSON", json)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy so the pager view is looked up on first use in initialize, not during construction,
     * before any layout exists.
     */
    private val pAdapter: BaseFragmentStateAdapter by lazy {
        BaseFragmentStateAdapter(
            supportFragmentManager, ArrayList(), findViewById(R.id.vp_pager))
    }

    override fun initLayout() = R.layout.activity_question_detail

    override fun initialize() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val fragments: MutableList<Fragment> = ArrayList()
        // Null if the activity was launched without that extra; the null is passed on to the
        // fragment.
        val json=intent.getStringExtra("JSON")
        fragments.add(HomePhotoSearchDetailFragment.newInstance(json))
        pAdapter.setFragments(supportFragmentManager, fragments)
    }
}
