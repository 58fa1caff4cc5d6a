/*
 * Plain mutable holder for payment fields, each private with a getter and setter that read or
 * write it directly, with no validation, defaults or logic. Only body, paymentType and payProtocol
 * are typed String. The other ten fields are Object, so callers must check and cast a value before
 * using it, and any field never set reads as null.
 */
package com.zalberia.doorknowquestionbank.ui.mine.mycourse.bean;

public class AliPayBean {

    private String body;
    private Object params;
    private Object merchantOrderNo;
    private String paymentType;
    /**
     * totalAmount is an Object, not a number, so any sum or comparison first needs an instanceof
     * check and then a cast or a parse of its text.
     */
    private Object totalAmount;
    private Object code;
    private Object msg;
    private Object tradeNo;
    private Object subMsg;
    private Object outTradeNo;
    private Object subCode;
    private Object sellerId;
    private String payProtocol;

    /**
     * Getters hand back the stored reference itself, so changing a returned mutable object changes
     * this bean too.
     */
    public Object getMsg() {
        return msg;
    }

    /**
     * Setters keep whatever they are given, null included, and nothing checks the runtime type
     * stored in an Object field.
     */
    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public Object getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(Object tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public Object getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public void setMerchantOrderNo(Object merchantOrderNo) {
        this.merchantOrderNo = merchantOrderNo;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Object getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Object totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Object getSellerId() {
        return sellerId;
    }

    public void setSellerId(Object sellerId) {
        this.sellerId = sellerId;
    }

    public Object getSubCode() {
        return subCode;
    }

    public void setSubCode(Object subCode) {
        this.subCode = subCode;
    }

    public Object getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(Object outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public Object getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(Object subMsg) {
        this.subMsg = subMsg;
    }

    public String getPayProtocol() {
        return payProtocol;
    }

    public void setPayProtocol(String payProtocol) {
        this.payProtocol = payProtocol;
    }
}
