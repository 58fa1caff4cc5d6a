/*
 * A fragment whose initialize only makes the null_simple placeholder visible. Its adapter,
 * fragment list and argument lookup are lazy, so none of them is created unless something reads
 * it.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.BaseFragment
import com.zalberia.doorknowquestionbank.ui.mine.adapter.newadapter.Broad_Adapter_activity

class LiveBroadcastFragment : BaseFragment() {

    companion object {
        fun newInstance(courseId: String, page: Int): LiveBroadcastFragment {
            // The lazy delegate is local, so each call builds a fresh fragment with no arguments
            // bundle.
            val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LiveBroadcastFragment() }
            return instance
        }

    }

    private val fragmentArr by lazy {
        ArrayList<Fragment>()
    }

    private val top_kemu_Adapter by lazy {
        Broad_Adapter_activity(requireContext(), arrayListOf())
    }


    private var fragmentPos = 0
    private var pos = 0
    /**
     * Read on first access. requireArguments throws if no arguments bundle was set.
     */
    private val SourceId by lazy {
        //课程id
        requireArguments().getString("SourceId")
    }

    private val PUSH_CLASS: Int = 10000
    val data_name = ArrayList<String>()

    private var BroadClassCode = 1111111111


    override fun initLayout() = R.layout.fragment_live_broadcast



    override fun initialize() {
        requireView().findViewById<ConstraintLayout>(R.id.null_simple).visibility = View.VISIBLE
    }


}
