/*
 * Builds two dialogs from CustomDialog. The first is a bottom note-entry sheet that collects text
 * and an open/closed flag, then passes them to the caller's callback as a NoteBean. The second is
 * a confirmation dialog whose message depends on a boolean. Each built dialog is stored in a
 * private field of this singleton, so its click handlers can reach it after build() returns. Each
 * call replaces the stored dialog with a new one.
 */
package com.zalberia.doorknowquestionbank.DeveloModularity

import android.content.Context
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.base.CustomDialog
import com.zalberia.doorknowquestionbank.tool.ToastTool

object QuestionHelper {

    private var NoteDialog: CustomDialog? = null

    fun CreateNoteDialog(context: Context, callBack: clickCallback) {
        // Both the toggle listener and the send listener capture this flag. It starts true, so a
        // note is open unless the user toggles it, and it resets for every new dialog.
        var ischecked: Boolean = true
        NoteDialog = CustomDialog.Builder(context)
            .setView(R.layout.question_create_note)
            .setDialogPosition(Gravity.BOTTOM)
            .setDialogStyle(R.style.LJHAnimationDialog)
            .setDialogAnim(R.style.dialogAnim)
            .setWidthFull(true)
            .addViewOnclick(R.id.tv_cancle) {
                // The field is read at click time, and build() has assigned it by then.
                NoteDialog!!.cancel()
            }
            .build()
        val tv_Notesend = NoteDialog!!.findView<TextView>(R.id.tv_Notesend)
        val ed_note = NoteDialog!!.findView<EditText>(R.id.ed_note)
        val iv_checked = NoteDialog!!.findView<ImageView>(R.id.iv_checked)
        val ll_checked = NoteDialog!!.findView<LinearLayout>(R.id.ll_checked)

        ll_checked.setOnClickListener {
            // The icon is swapped before the flag flips, so the icon always shows the state the
            // flag is about to take. For example, when the flag is true, the unchecked icon is set
            // and then the flag becomes false.
            if (ischecked) {
                iv_checked.setImageResource(R.mipmap.uncheckednote)
            } else {
                iv_checked.setImageResource(R.mipmap.checknote)
            }
            ischecked = !ischecked
        }
        tv_Notesend.setOnClickListener {
            val noteContent = ed_note.text.toString()
            // Only a truly empty string is rejected: a toast is shown, the dialog stays open and
            // the callback is not called. Whitespace-only text passes.
            if (noteContent.isEmpty()) {
                ToastTool.show("请输入内容哦")
                return@setOnClickListener
            }
            var bean: NoteBean = NoteBean()
            bean.Content = noteContent
            bean.IsOpen = ischecked
            // The callback runs before the dialog is cancelled.
            callBack.onClick(bean)
            NoteDialog!!.cancel()
        }
        NoteDialog!!.show()
    }

    private var SuccessDialog: CustomDialog? = null
    /**
     * type true selects the "added" message, and false selects the "modified" one.
     */
    fun addpenSuccess(context: Context, type: Boolean) {
        SuccessDialog = CustomDialog.Builder(context)
            .setDialogStyle(R.style.custom_dialog2)
            .cancelTouchout(true)
            .setView(R.layout.add_success)
            .addViewOnclick(R.id.ll_Determine) {
                SuccessDialog!!.cancel()
            }
            .addViewOnclick(R.id.iv_dimiss) {
                SuccessDialog!!.cancel()
            }.build()
        // The message is set after build(), on the view looked up in the built dialog.
        SuccessDialog!!.findView<TextView>(R.id.tv_message).text =
            if (type) "笔记添加成功" else "笔记修改成功"
        SuccessDialog!!.show()
    }

    /**
     * Carries the note text and its open flag from the dialog to the callback. The defaults are
     * false and an empty string.
     */
    class NoteBean {
        var IsOpen: Boolean = false
        var Content: String = ""
    }

}
