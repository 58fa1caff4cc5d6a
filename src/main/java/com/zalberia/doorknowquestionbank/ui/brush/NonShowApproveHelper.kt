/*
 * Provides the texts and button actions for the close-confirmation dialog: confirming saves a flag
 * and closes both dialogs and the view, while cancelling closes only the confirmation.
 */
package com.zalberia.doorknowquestionbank.ui.brush

import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog
import com.tencent.mmkv.MMKV

internal class NonShowApproveHelper(private val outer: BrushFragmentNonShowHelper) :
    TipsShowDialog.ApproveDialogHelper {
    override fun titleText(): String {
        return "确认关闭"
    }

    override fun detailText(): String {
        return "关闭后可在“我的”界面，“快速提升”点击查看"
    }

    override fun go() {
        MMKV.defaultMMKV().encode("check_display", -1)
        outer.fragment.addTeacherWXDialog.dismiss()
        // notShowDialog is assigned in BrushFragmentNonShowHelper.nonShow, so go and cancel rely
        // on that call having run first.
        outer.fragment.notShowDialog.dismiss()
        outer.fragment.missView()
    }

    override fun cancel() {
        outer.fragment.notShowDialog.dismiss()
    }
}
