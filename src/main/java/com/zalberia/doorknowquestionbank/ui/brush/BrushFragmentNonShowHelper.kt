/*
 * Answers the add-teacher dialog's not-show request by opening a confirmation dialog on the
 * fragment.
 */
package com.zalberia.doorknowquestionbank.ui.brush

import com.zalberia.doorknowquestionbank.ui.constantview.AddTeacherDialog
import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog

internal class BrushFragmentNonShowHelper
/**
 * @param fragment BrushFragment
 */(val fragment: BrushFragment) :
    AddTeacherDialog.DialogHelper {
    override fun nonShow() {
        // Stored on the fragment so NonShowApproveHelper can dismiss it later; context!! throws if
        // the fragment has no context.
        fragment.notShowDialog = TipsShowDialog(
            fragment.context!!,
            NonShowApproveHelper(this)
        )
        fragment.notShowDialog.show()
    }
}
