package com.zalberia.doorknowquestionbank.ui.mine.mycourse.tool

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter

/**
 * The phone's internal storage, for the download screens' storage line.
 */
object MenmaryTool {
    /** Free bytes of the internal storage. */
    fun getAvailableInternalMemorySize(): Long = StatFs(Environment.getDataDirectory().path).availableBytes

    /** Total size of the internal storage, as text (e.g. "64 GB"). */
    fun getInternalToatalSpace(context: Context): String =
        Formatter.formatFileSize(context, StatFs(Environment.getDataDirectory().path).totalBytes)
}
