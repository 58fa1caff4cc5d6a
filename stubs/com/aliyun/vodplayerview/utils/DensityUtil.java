// Stand-in for the Aliyun player demo module's DensityUtil (com.aliyun.vodplayerview.utils): dp to pixels.
package com.aliyun.vodplayerview.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
