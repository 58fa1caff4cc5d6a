/*
 * When the add-teacher dialog's nonShow fires, builds a TipsShowDialog with InitializeDialogHelper
 * and stores it in notShowDialog, where the helper later dismisses it, then shows it.
 */
package com.zalberia.doorknowquestionbank.Fragment

import com.zalberia.doorknowquestionbank.ui.constantview.AddTeacherDialog
import com.zalberia.doorknowquestionbank.ui.constantview.TipsShowDialog

class InitializeDialogListener(val fragment: HomeFragment) : AddTeacherDialog.DialogHelper {
    override fun nonShow() {
        // context!! throws when the fragment has no context.
        fragment.notShowDialog = TipsShowDialog(fragment.context!!, InitializeDialogHelper(this))
        fragment.notShowDialog.show()
    }
}
