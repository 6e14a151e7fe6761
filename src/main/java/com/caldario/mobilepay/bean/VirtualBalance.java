/*
 * Holds an amount as a double and a boolean paypwd flag, which stay 0 and false until their
 * setters run.
 */
package com.caldario.mobilepay.bean;

public class VirtualBalance {


    private boolean paypwd;

    private double amount;
    
    public double getAmount() {
        return amount;
    }

    public boolean isPaypwd() {
        return paypwd;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPaypwd(boolean paypwd) {
        this.paypwd = paypwd;
    }

}
