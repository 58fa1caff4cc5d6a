// Stand-in for the Aliyun player demo module's DownloadDataProvider (com.aliyun.vodplayerview.view.download): the download
// records of the running app, read from DatabaseManager.
package com.aliyun.vodplayerview.view.download;

import android.content.Context;

import com.aliyun.vodplayerview.utils.database.DatabaseManager;
import com.aliyun.vodplayerview.utils.download.AliyunDownloadMediaInfo;

import java.util.List;

public class DownloadDataProvider {
    private static DownloadDataProvider instance;

    private DownloadDataProvider() {
    }

    public static synchronized DownloadDataProvider getSingleton(Context context) {
        if (instance == null) instance = new DownloadDataProvider();
        return instance;
    }

    /** Every download record, oldest first. */
    public List<AliyunDownloadMediaInfo> getAllDownloadMediaInfo() {
        return DatabaseManager.getInstance().selectAll();
    }
}
