/*
 * Receives the reply dialog's result, holding the originating child-click listener and the clicked
 * row position.
 */
package com.zalberia.doorknowquestionbank.ui.questionbank

import com.zalberia.doorknowquestionbank.NewAdapter.callBack.clickCallback

class CommentInputCallback(private val listener: CommentChildClickListener, private  val position:Int) : clickCallback {



    override fun onClick(it: Any?) {
    }

}
