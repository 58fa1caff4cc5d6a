/*
 * Tries a null Uri, then a file Uri's path, then a content query for the first row's data column;
 * each miss falls through to an empty string.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.helper

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * The file path behind a Uri: a file:// Uri's own path, or a content:// Uri's `_data` column (the
 * download provider answers a finished download's file there). "" when neither gives one.
 */
object GetPath {
    fun getPath(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        if ("file" == uri.scheme) return uri.path ?: ""
        // use closes the cursor on every path, the early return included.
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0) ?: ""
        }
        return ""
    }
}
