/*
 * Gives one fixed path in the app's private files folder. The file is not created here, and each
 * new picture replaces the previous one.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.content.Context;

import java.io.File;

/** Where the camera writes the picture and the recogniser reads it (as in the Baidu OCR sample). */
public class FileUtil {
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
