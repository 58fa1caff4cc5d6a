// Stand-in for the Aliyun player demo module's tips-view ErrorInfo (com.aliyun.vodplayerview.view.tipsview): the shown error state.
package com.aliyun.vodplayerview.view.tipsview;

public enum ErrorInfo {
    Normal
}
