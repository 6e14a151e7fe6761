/*
 * Holds one promotional price tier: a month count, an original and a discounted price as floats,
 * and an int sign value, all stored and returned unchanged.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ProPrice extends BaseBean {

    private int sign;
    private int month;
    private float oprice;
    /**
     * Not derived from oprice here; both come from whoever sets them.
     */
    private float dprice;

    public float getDprice() {
        return dprice;
    }

    public int getMonth() {
        return month;
    }

    public float getOprice() {
        return oprice;
    }

    public int getSign() {
        return sign;
    }

    public void setDprice(float dprice) {
        this.dprice = dprice;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setOprice(float oprice) {
        this.oprice = oprice;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }
}
