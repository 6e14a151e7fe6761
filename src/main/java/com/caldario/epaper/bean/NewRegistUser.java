/*
 * Holds a newly registered user's mobile number, user id, creation time and business id, and is
 * Serializable without extending BaseBean.
 */
package com.caldario.epaper.bean;

import java.io.Serializable;

public class NewRegistUser implements Serializable {
    private String mobile;
    private long user_id;
    /**
     * Kept as text as received; no date parsing or format check is done here.
     */
    private String createdAt;
    private int business_id;

    public int getBusiness_id() {
        return business_id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMobile() {
        return mobile;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
