// Stand-in for the Aliyun player demo module's AliyunDownloadMediaInfo (com.aliyun.vodplayerview.utils.download): a downloaded video's file and title.
package com.aliyun.vodplayerview.utils.download;

public class AliyunDownloadMediaInfo {
    private String savePath;
    private String title;

    public String getSavePath() {
        return savePath;
    }

    public String getTitle() {
        return title;
    }
}
