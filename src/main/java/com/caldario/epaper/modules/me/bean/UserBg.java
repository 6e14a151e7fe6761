/*
 * Links a user id and a brand id to a background string; the three values are only stored and
 * returned.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class UserBg extends BaseBean {

    private int brandId;
    private int user_id;
    /**
     * A plain string with no format check, so any value that is set is returned unchanged.
     */
    private String backGround;

    public String getBackGround() {
        return backGround;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
