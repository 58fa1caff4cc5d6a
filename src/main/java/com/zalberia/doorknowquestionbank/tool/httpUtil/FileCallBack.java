/*
 * Callbacks a download subclass implements to receive errors, integer progress, and the finished
 * files with their save path.
 */
package com.zalberia.doorknowquestionbank.tool.httpUtil;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * 文件下载回调
 */


public abstract class FileCallBack {
    public abstract void onError(Call call, Exception e);

    public abstract void onSuccess(List<File> file, String SavePath);

    public abstract void onProgress(int progress);
}
