// Stand-in for Aliyun push's CloudPushService (com.alibaba.sdk.android.push), which Maven Central
// does not serve. The push service cannot be reached here: see PushServiceFactory for what the
// stand-in answers.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
