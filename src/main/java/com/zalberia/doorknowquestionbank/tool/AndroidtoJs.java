/*
 * WebView JavaScript bridge; its one callable method shows a fixed toast and ignores its argument.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.webkit.JavascriptInterface;

public class AndroidtoJs {

    //这个注解必须要写上去，表示 js 可以调用这个 Android 方法
    @JavascriptInterface
    public void CallToJS(String string){
        ToastTool.Companion.show("方法被调用");
    }

}
