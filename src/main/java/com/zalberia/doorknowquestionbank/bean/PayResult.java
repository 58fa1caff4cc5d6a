/*
 * Keeps only resultStatus; a null map or a missing key leaves it null.
 */
package com.zalberia.doorknowquestionbank.bean;

import java.util.Map;

/**
 * Alipay's answer to a payment: resultStatus "9000" means paid.
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> result) {
        resultStatus = result == null ? null : result.get("resultStatus");
    }

    public boolean isSuccessful() {
        // Comparing from the literal avoids a null check, so a null status, and any status other
        // than this exact string, reads as unpaid.
        return "9000".equals(resultStatus);
    }
}
