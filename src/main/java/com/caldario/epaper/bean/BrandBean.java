/*
 * Holds a brand's name and numeric id, with an optional int resource value, as a BaseBean with a
 * fixed serialVersionUID.
 */
package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class BrandBean extends BaseBean {
    /**
     * Pinned so Java serialization does not derive its own id from the class shape.
     */
    private static final long serialVersionUID = -1143780553740307843L;
    private String brandName;
    private int brandId;
    private int resId;

    public BrandBean(String brandName, int brandId, int resId) {
        this.brandName = brandName;
        this.brandId = brandId;
        this.resId = resId;
    }

    /**
     * Leaves resId at 0, so getResId cannot tell this brand from one built with resource value 0.
     */
    public BrandBean(String brandName,int brandId) {
        this.brandName = brandName;
        this.brandId = brandId;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getResId() {
        return resId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

}
