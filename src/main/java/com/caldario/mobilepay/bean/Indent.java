/*
 * Holds four string values, order number, order time, result and tn, in a plain mutable holder.
 * Each field has one getter and one setter with no checks, so any of them stays null until it is
 * set.
 */
package com.caldario.mobilepay.bean;

public class Indent {
    private String orderNum;
    private String orderTime;
    private String result;
    private String tn;

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getResult() {
        return result;
    }

    public String getTn() {
        return tn;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }
}
