package com.zalberia.doorknowquestionbank.tool.httpUtil;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * 文件下载回调
 */


public interface FileCallBack {
    void onError(Call call, Exception e);

    /**
     * Receives the downloaded files together with the save path.
     */
    void onSuccess(List<File> file, String SavePath);

    void onProgress(int progress);
}
