/*
 * A dialog that shows a link's text and lets the user copy it to the clipboard or close it through
 * caller-supplied callbacks. Callers set the text with setTextCopy and register listeners before
 * showing it. onCreate writes the text into the view once, while the listeners are read each time
 * a button is clicked. The copy button copies only on its first tap, tracked by onclickNum. The
 * close icon only forwards to the cancel listener and never dismisses the dialog itself.
 */
package com.zalberia.doorknowquestionbank.ui.brush

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyboardShortcutGroup
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalberia.doorknowquestionbank.R
import com.zalberia.doorknowquestionbank.tool.ToastTool
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

class dialogActivity(context: Context, myDialog:Int) : Dialog(context,myDialog),View.OnClickListener {
    /**
     * Starts at 0 and becomes 1 after the first copy, so later taps skip the clipboard write and
     * the restyling.
     */
    private var onclickNum = 0
    private var LinkText: String? = null
    private var myClipboard //复制
            : ClipboardManager? = null
    private var noCopyclickListener: dialogActivity.CopyLisenter? = null
    private var noCancleclickListener: dialogActivity.CancleLisenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog)
        InitView()
        EventInit()
    }

    private fun InitView() {
        findViewById<TextView>(R.id.LinkTextBody).text = LinkText
    }

    private fun EventInit() {
        findViewById<TextView>(R.id.CopyText).setOnClickListener(
            object :View.OnClickListener{
                override fun onClick(view: View?) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)

                    // With no copy listener set, a tap does nothing at all, not even the copy.
                    if (noCopyclickListener != null) {
                        // This runs on every tap, before the once-only guard, so the callback can
                        // fire several times.
                        noCopyclickListener!!.onCopy()
                        if (onclickNum <= 0){
                            onclickNum++
                            myClipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // This throws if setTextCopy was never called, because LinkText is
                            // still null.
                            val mClipdata = ClipData.newPlainText("Link", LinkText!!)
                            myClipboard!!.setPrimaryClip(mClipdata)
                            ToastTool.show("复制成功")
                            // The button is restyled as a finished state so a second tap looks
                            // inert.
                            findViewById<TextView>(R.id.CopyText).text = "复制成功"
                            findViewById<TextView>(R.id.CopyText)
                                .setBackgroundResource(R.drawable.brush_copy_two)
                            findViewById<TextView>(R.id.CopyText).setTextColor(Color.parseColor("#15C59C"))
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit()
                }
            }
        )


        findViewById<ImageView>(R.id.CancleDialog).setOnClickListener(
           object :View.OnClickListener{
               override fun onClick(view: View?) {
                   NBSActionInstrumentation.onClickEventEnter(view, this)
                   // The dialog stays open unless the listener closes it.
                   if (noCancleclickListener != null) noCancleclickListener!!.onCancle()
                   NBSActionInstrumentation.onClickEventExit()
               }
           }
        )

    }

    fun setCopyclickListener(noCopyclickListener: dialogActivity.CopyLisenter) {
        this.noCopyclickListener = noCopyclickListener
    }

    fun setCancleclickListener(noCancleclickListener: dialogActivity.CancleLisenter) {
        this.noCancleclickListener = noCancleclickListener
    }

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onProvideKeyboardShortcuts(data: MutableList<KeyboardShortcutGroup>, menu: Menu?, deviceId: Int) {
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    interface CopyLisenter {
        fun onCopy()
    }

    interface CancleLisenter {
        fun onCancle()
    }

    /**
     * This must be called before the dialog is first shown, because a later call does not refresh
     * the text already displayed.
     */
    fun setTextCopy(LinkText: String) {
        this.LinkText = LinkText
    }
}
