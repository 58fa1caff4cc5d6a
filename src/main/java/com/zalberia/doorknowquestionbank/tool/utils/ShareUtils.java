/*
 * Shares an image file through an ACTION_SEND chooser. The path is turned into a content URI via
 * FileProvider, and the receiving app is granted read access to it. Failures are reported as
 * toasts rather than exceptions: a blank path, a missing file, and no app able to take the share.
 */
package com.zalberia.doorknowquestionbank.tool.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.zalberia.doorknowquestionbank.tool.ToastTool;

import java.io.File;

/**
 * Hands a picture to the system share sheet.
 */
public class ShareUtils {

    /**
     * Shares the image file at path. The file goes out through the app's FileProvider
     * (authority: package name + ".fileprovider"). A missing file shows a toast.
     */
    public static void sharePic(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastTool.Companion.show("图片保存失败，无法分享");
            return;
        }
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths the
        // provider is configured to serve.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享到");
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            ToastTool.Companion.show("没有可分享的应用");
        }
    }
}
