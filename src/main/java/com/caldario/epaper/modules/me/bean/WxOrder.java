/*
 * Carries one order record as plain fields, each with a getter and setter and no validation.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class WxOrder extends BaseBean {
    private String openid;
    /**
     * price is kept as a String next to a separate unit string. No numeric parsing or rounding
     * happens in this class.
     */
    private String price;
    private String serviceId;
    private String serviceName;
    /**
     * startDate is a raw long and state is a raw int code. Both are stored and returned unchanged.
     */
    private long startDate;
    private int state;
    private int uid;
    private String unit;

    public String getOpenid() {
        return openid;
    }

    public String getPrice() {
        return price;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public long getStartDate() {
        return startDate;
    }

    public int getState() {
        return state;
    }

    public int getUid() {
        return uid;
    }

    public String getUnit() {
        return unit;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
