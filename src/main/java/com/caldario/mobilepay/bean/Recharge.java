/*
 * Holds one recharge record: user id and name, type, status, amount, date and recharge number. It
 * has plain accessors, and toString gives the record as JSON.
 */
package com.caldario.mobilepay.bean;

import com.google.gson.Gson;

public class Recharge {

    /**
     * The field names are capitalized, and Gson uses field names as JSON keys by default, so
     * toString emits keys such as UserId and RechargeAmount; renaming a field changes that output.
     */
    private long UserId;
    private int RechargeType;
    private int Status;
    private double RechargeAmount;
    private String UserName;
    private String RechargeDate;
    private String RechargeNo;
    public double getRechargeAmount() {
        return RechargeAmount;
    }

    public String getRechargeDate() {
        return RechargeDate;
    }

    public String getRechargeNo() {
        return RechargeNo;
    }

    public int getRechargeType() {
        return RechargeType;
    }

    public int getStatus() {
        return Status;
    }

    public long getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setRechargeAmount(double rechargeAmount) {
        RechargeAmount = rechargeAmount;
    }

    public void setRechargeDate(String rechargeDate) {
        RechargeDate = rechargeDate;
    }

    public void setRechargeNo(String rechargeNo) {
        RechargeNo = rechargeNo;
    }

    public void setRechargeType(int rechargeType) {
        RechargeType = rechargeType;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call. An unset string such as RechargeDate is left out,
        // because Gson skips nulls by default, while an unset number appears as 0.
        return new Gson().toJson(this);
    }
}
