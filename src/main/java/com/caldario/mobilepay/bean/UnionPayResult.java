/*
 * Pairs a boolean result, false until it is set, with a string qn, through plain accessors only.
 */
package com.caldario.mobilepay.bean;

public class UnionPayResult {
    private boolean result;

    private String qn;
    
    public String getQn() {
        return qn;
    }
    
    public boolean isResult() {
        return result;
    }

    public void setQn(String qn) {
        this.qn = qn;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

}
