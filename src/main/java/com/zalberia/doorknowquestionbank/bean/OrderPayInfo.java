/*
 * T is the type of payInfo, chosen by the caller for the pay channel. Nothing here checks it, and
 * both fields stay null until set.
 */
package com.zalberia.doorknowquestionbank.bean;

/**
 * A prepaid order: its id and what the pay channel needs to start paying it (Alipay's order string).
 */
public class OrderPayInfo<T> {
    private String orderId;
    private T payInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public T getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(T payInfo) {
        this.payInfo = payInfo;
    }
}
