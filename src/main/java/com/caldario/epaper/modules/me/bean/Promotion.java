/*
 * Describes a promotion: start and end times kept as plain strings, an int scope, and a list of
 * ProPrice tiers.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class Promotion extends BaseBean {

    /**
     * Stored as an unparsed string, as is startTime, so any date comparison must parse them
     * elsewhere.
     */
    private String endTime;
    private int scope;
    private String startTime;
    /**
     * Null until set; the getter returns this same list instance.
     */
    private List<ProPrice> price;

    public String getEndTime() {
        return endTime;
    }

    public List<ProPrice> getPrice() {
        return price;
    }

    public int getScope() {
        return scope;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPrice(List<ProPrice> price) {
        this.price = price;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
