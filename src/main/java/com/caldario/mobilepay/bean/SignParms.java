/*
 * Groups a total fee, goods count, user id and name, service id, recharge type and brand id, with
 * plain accessors and no logic. It is Serializable, which PayDetail needs because it keeps one as
 * a field and is itself serialized into Intent extras.
 */
package com.caldario.mobilepay.bean;

import java.io.Serializable;

public class SignParms implements Serializable {

    private static final long serialVersionUID = -1512789462072541022L;

    private double total_fee;

    private int goods_num;

    private long userId;

    private String userName;

    private String serviceId;

    /**
     * This is a String here, while Recharge keeps its RechargeType as an int, so a value has to be
     * converted when it moves between the two classes.
     */
    private String rechargeType;

    private int brandId;

    public int getBrandId() {
        return brandId;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public double getTotal_fee() {
        return total_fee;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setTotal_fee(double total_fee) {
        this.total_fee = total_fee;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
