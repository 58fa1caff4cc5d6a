// Stand-in for the Aliyun VOD player UI's Common (com.aliyun.vodplayerview.utils), which Maven
// Central does not serve: copyAssetsToSD copies an asset folder (or file), with everything in it,
// into a folder of that name under the app's external files folder (getExternalFilesDir(null),
// or the files folder when there is none). The copy is done at once; the result reaches the
// FileOperateCallback on the main thread's next turn, so a callback set right after the call
// hears it: onSuccess, or onFailed with the reason (for example when the asset is missing).
package com.aliyun.vodplayerview.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Common {
    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }

    private static Common instance;

    private final Context context;
    private FileOperateCallback callback;
    private boolean done;
    private String error;

    private Common(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Common getInstance(Context context) {
        if (instance == null || instance.context != (context.getApplicationContext() != null
                ? context.getApplicationContext() : context)) {
            instance = new Common(context);
        }
        return instance;
    }

    /** Copies assets/srcPath into (external files folder)/dstPath. */
    public Common copyAssetsToSD(String srcPath, String dstPath) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        String result = null;
        // The copy runs on the calling thread, so a big asset folder blocks the caller, whereas
        // the demo module's Common copies on a worker thread.
        try {
            copy(context.getAssets(), srcPath, new File(base, dstPath));
        } catch (IOException e) {
            result = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        final String failure = result;
        done = false;
        error = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                done = true;
                error = failure;
                deliver();
            }
        });
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
        if (done) {
            deliver();
        }
    }

    private void deliver() {
        FileOperateCallback target = callback;
        if (target == null) {
            return;
        }
        callback = null;
        if (error == null) {
            target.onSuccess();
        } else {
            target.onFailed(error);
        }
    }

    private static void copy(AssetManager assets, String assetPath, File target) throws IOException {
        String[] children = assets.list(assetPath);
        if (children != null && children.length > 0) {
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("cannot create " + target);
            }
            for (String child : children) {
                copy(assets, assetPath + "/" + child, new File(target, child));
            }
            return;
        }
        // Not a folder with entries: a single file (a missing asset throws here).
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        InputStream opened;
        try {
            opened = assets.open(assetPath);
        } catch (FileNotFoundException e) {
            throw new FileNotFoundException("asset not found: " + assetPath);
        }
        try (InputStream in = opened; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
