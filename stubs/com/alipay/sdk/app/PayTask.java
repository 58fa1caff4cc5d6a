// Stand-in for the Alipay SDK's PayTask (not served here; payment cannot complete): every payment
// answers as cancelled by the user, so the order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Returns at once, whereas the SDK's payV2 blocks while Alipay's payment screen runs.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成");
        result.put("result", "");
        return result;
    }
}
