/*
 * Resolves the address through ImgPath and hands the load to the shared Picasso instance, turning
 * every early problem into a failure callback on the target.
 */
package com.zalberia.doorknowquestionbank.tool.html;

import android.content.Context;
import android.text.TextUtils;

import com.zalberia.doorknowquestionbank.Tools.ImgPath;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Loads the pictures of HTML text.
 */
public class ImageLoad {

    /**
     * Loads url into target; until it arrives the text keeps the empty drawable it was given as
     * the placeholder. A relative path is taken from the image host (ImgPath). An empty url, or
     * one Picasso cannot take, is reported to target as failed.
     */
    public static void loadPlaceholder(Context context, String url, Target target) {
        if (TextUtils.isEmpty(url)) {
            target.onBitmapFailed(new IllegalArgumentException("empty image url"), null);
            return;
        }
        String path = ImgPath.Companion.Header(url);
        try {
            // Picasso holds the target only weakly, so the caller must keep a strong reference or
            // the result may never arrive.
            Picasso.get().load(path).into(target);
        } catch (RuntimeException e) {
            target.onBitmapFailed(e, null);
        }
    }
}
