/*
 * Describes one payment option for display, with a name, a hint, an icon and an int payType taken
 * from the PayType constants.
 */
package com.caldario.mobilepay.bean;

import android.graphics.drawable.Drawable;

public class PayMethod {
    /**
     * These are int constants rather than an enum, and setPayType does not stop other values from
     * being stored.
     */
    public static class PayType {
        public static final int PAY_TYPE_DETAIL = -1;
        public static final int PAY_TYPE_WEI_XIN = 0;
        public static final int PAY_TYPE_ALIPAY = 1;
    }

    private String name;
    private String hint;
    /**
     * Stays at PAY_TYPE_DETAIL (-1) until setPayType is called.
     */
    private int payType = PayType.PAY_TYPE_DETAIL;
    private Drawable icon;
    public String getHint() {
        return hint;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getPayType() {
        return payType;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
