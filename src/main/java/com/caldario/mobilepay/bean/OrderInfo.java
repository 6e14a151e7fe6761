/*
 * Carries a set of order and signing strings, among them app id, partner ids, prepay id, nonce,
 * timestamp, sign and tn, through plain getters and setters. toString renders the whole object as
 * JSON. No field is checked or given a default, so any unset field stays null.
 */
package com.caldario.mobilepay.bean;

import com.google.gson.Gson;

public class OrderInfo {

    private String appid;

    private String rechargeNo;
    private String noncestr;
    private String partner;
    private String partnerid;
    private String prepayid;

    private String selleremail;

    private String sign;

    private String timestamp;

    private String tn;
    /**
     * Unlike the other fields it is public and has no accessors, so callers read and write it
     * directly; Gson still includes it in the toString output.
     */
    public String code_url;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartner() {
        return partner;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getRechargeNo() {
        return rechargeNo;
    }

    public String getSelleremail() {
        return selleremail;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTn() {
        return tn;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }

    public void setSelleremail(String selleremail) {
        this.selleremail = selleremail;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call, and by default Gson leaves null fields out, so only
        // the fields that have been set appear in the JSON.
        return new Gson().toJson(this);
    }
}
