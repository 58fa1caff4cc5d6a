/*
 * Supplies the text and actions for the confirm-close tips dialog. Confirming stores -1 under
 * check_display in the default MMKV, dismisses the add-teacher and tips dialogs and calls
 * missView. Cancelling dismisses only the tips dialog.
 */
package com.zalberia.doorknowquestionbank.Fragment

import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog
import com.tencent.mmkv.MMKV

class InitializeDialogHelper(private val outer: InitializeDialogListener) : TipsShowDialog.ApproveDialogHelper {
    override fun titleText(): String {
        return "确认关闭"
    }

    override fun go() {
        MMKV.defaultMMKV().encode("check_display", -1)
        outer.fragment.addTeacherDialog.dismiss()
        outer.fragment.notShowDialog.dismiss()
        outer.fragment.missView()
    }

    override fun cancel() {
        outer.fragment.notShowDialog.dismiss()
    }

    override fun detailText(): String {
        return "关闭后可在“我的”界面，“快速提升”点击查看"
    }
}
