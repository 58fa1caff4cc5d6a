// Stand-in for the Aliyun player demo module's BrightnessDialog (com.aliyun.vodplayerview.view.gesturedialog): reads the activity's brightness (0-255).
package com.aliyun.vodplayerview.view.gesturedialog;

import android.app.Activity;
import android.provider.Settings;

public class BrightnessDialog {
    /** The window's own brightness, or the system's when the window follows it. */
    public static int getActivityBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness < 0) {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        }
        return (int) (brightness * 255);
    }
}
