/*
 * A singleton with two distinct Int constants, so callers can compare a stored mode by equality.
 */
package com.zalberia.doorknowquestionbank.ui.InputView

object inputType {

    /**
     * 输入框的现阶段分为2种。一种作为界面中的一个view而存在，一种弹出时独占屏幕。用变量标识，便于后面的判断。
     * */
    val dialog_bottom = 0  //bottom——dialog
    val View_bottom = 1    //bottom——View;
}
