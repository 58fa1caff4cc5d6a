package com.zalberia.doorknowquestionbank.Tools

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.Toast
import com.blankj.utilcode.util.Utils

class ToastTool {
    companion object {
        /**
         * WrongConstant is suppressed because 500 is neither Toast.LENGTH_SHORT nor
         * Toast.LENGTH_LONG.
         */
        @SuppressLint("WrongConstant", "ShowToast")
        fun show(text:String){
            // Empty text shows no toast.
            if (TextUtils.isEmpty(text)) {
                return
            } else {
                Toast.makeText(Utils.getApp(), text, 500).show();
            }
        }
    }

}
