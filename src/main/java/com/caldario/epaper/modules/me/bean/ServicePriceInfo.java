/*
 * Holds one price entry: an id and name, current and original price as floats, a month count and
 * an int discount, each stored and returned unchanged.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ServicePriceInfo extends BaseBean {

    private float Price;
    private String Name;
    private float OriginalPrice;
    private int ID;
    private int Monthcount;
    /**
     * An int while both prices are floats; nothing here computes it from Price and OriginalPrice,
     * so whoever sets them must keep the three in step.
     */
    private int Discount;

    public int getDiscount() {
        return Discount;
    }

    public int getID() {
        return ID;
    }

    public int getMonthcount() {
        return Monthcount;
    }

    public String getName() {
        return Name;
    }

    public float getOriginalPrice() {
        return OriginalPrice;
    }

    public float getPrice() {
        return Price;
    }

    public void setDiscount(int Discount) {
        this.Discount = Discount;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setMonthcount(int Monthcount) {
        this.Monthcount = Monthcount;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setOriginalPrice(float OriginalPrice) {
        this.OriginalPrice = OriginalPrice;
    }

    public void setPrice(float Price) {
        this.Price = Price;
    }
}
