package com.zalberia.doorknowquestionbank.bean;

import java.util.Map;

/**
 * Alipay's answer to a payment: resultStatus "9000" means paid; memo says why not.
 */
public class PayResult {
    private final String resultStatus;
    private final String memo;

    public PayResult(Map<String, String> result) {
        resultStatus = result == null ? null : result.get("resultStatus");
        memo = result == null ? null : result.get("memo");
    }

    public boolean isSuccessful() {
        return "9000".equals(resultStatus);
    }

    public String getMemo() {
        return memo;
    }
}
