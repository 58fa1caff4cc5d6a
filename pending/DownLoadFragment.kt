// Build placeholder until the downloads issue brings in ui/mine/mycourse/fragment/DownLoadFragment.kt: the same newInstance, an empty page.
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class DownLoadFragment : Fragment() {
    companion object {
        fun newInstance(columnId: String, columnName: String): DownLoadFragment {
            val fragment = DownLoadFragment()
            val bundle = Bundle()
            bundle.putString("SourceId", columnId)
            bundle.putString("columnName", columnName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
