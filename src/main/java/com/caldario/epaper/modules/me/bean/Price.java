/*
 * Holds one price option: current and old price as floats, a unit count and unit name, a service
 * id, a tips string, and a mutable checked flag.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class Price extends BaseBean {

    private static final long serialVersionUID = 3890753016814279159L;

    private float oldprice;
    private String unit_name;
    private int unit;
    /**
     * A float like oldprice, so comparing the two with == or summing many prices can show rounding
     * error.
     */
    private float price;
    private int service_id;
    private String tips;

    /**
     * Public and outside the getter/setter pairs, so code toggles it directly; it starts false for
     * every new instance.
     */
    public boolean checked = false;

    public float getOldprice() {
        return oldprice;
    }

    public float getPrice() {
        return price;
    }

    public int getService_id() {
        return service_id;
    }

    public String getTips() {
        return tips;
    }

    public int getUnit() {
        return unit;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setOldprice(float oldprice) {
        this.oldprice = oldprice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }
}
