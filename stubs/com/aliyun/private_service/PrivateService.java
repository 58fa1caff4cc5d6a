// Stand-in for the Aliyun VOD player's PrivateService (com.aliyun.private_service), which Maven
// Central does not serve. It hands the player its encrypted licence file; the player cannot run
// here, so it only checks that the file is there and logs what it was given.
package com.aliyun.private_service;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class PrivateService {
    private PrivateService() {
    }

    public static void initService(Context context, String encryptedFilePath) {
        boolean present = encryptedFilePath != null && new File(encryptedFilePath).isFile();
        Log.i("PrivateService", "initService " + encryptedFilePath + (present ? "" : " (file missing)"));
    }
}
