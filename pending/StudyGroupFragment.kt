// Build placeholder until the downloads-and-group issue brings in ui/mine/mycourse/fragment/StudyGroupFragment.kt: the same newInstance, an empty page.
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class StudyGroupFragment : Fragment() {
    companion object {
        fun newInstance(SourceId: String, page: Int): StudyGroupFragment {
            val fragment = StudyGroupFragment()
            val args = Bundle()
            args.putString("SourceId", SourceId)
            args.putInt("PAGE", page)
            fragment.arguments = args
            return fragment
        }
    }
}
