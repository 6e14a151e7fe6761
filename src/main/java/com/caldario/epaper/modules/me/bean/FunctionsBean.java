/*
 * Describes one function entry with a name and two icon sources: an int iconRec and a string
 * iconUrl.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class FunctionsBean extends BaseBean {

    /**
     * The two icon fields are independent, and nothing here chooses between them, so the reading
     * code decides which one applies.
     */
    private int iconRec;
    private String iconUrl;
    private String itemName;

    public int getIconRec() {
        return iconRec;
    }

    public void setIconRec(int iconRec) {
        this.iconRec = iconRec;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
