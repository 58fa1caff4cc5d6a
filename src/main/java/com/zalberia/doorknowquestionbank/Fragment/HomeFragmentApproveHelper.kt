/*
 * Supplies the close-confirmation dialog of a HomeFragment with its title and detail text, and
 * with button actions that dismiss that fragment's dialogs.
 */
package com.zalberia.doorknowquestionbank.Fragment

import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog
import com.tencent.mmkv.MMKV

class HomeFragmentApproveHelper(var fragment: HomeFragment) : TipsShowDialog.ApproveDialogHelper {

    override fun go() {
        // Writes -1 under "check_display" in the default MMKV store before both dialogs are
        // dismissed and the fragment's missView runs.
        MMKV.defaultMMKV().encode("check_display", -1)
        fragment.addTeacherDialog.dismiss()
        fragment.notShowDialog.dismiss()
        fragment.missView()
    }

    override fun cancel() {
        fragment.notShowDialog.dismiss()
    }

    override fun titleText(): String {
        return "确认关闭"
    }

    override fun detailText(): String {
        return "关闭后可在“我的”界面，“快速提升”点击查看"
    }


}
