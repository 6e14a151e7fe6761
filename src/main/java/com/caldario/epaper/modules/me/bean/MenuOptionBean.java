/*
 * Pairs an int resource id with display text for one menu entry.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * 菜单项
 */
public class MenuOptionBean extends BaseBean {

    /**
     * 资源id
     */
    private int resId;
    /**
     * 文字
     */
    private String optionText;

    /**
     * The only constructor, so every instance must start with both a resource id and text; both
     * can be changed later through the setters.
     */
    public MenuOptionBean(int resId, String txt) {
        this.resId = resId;
        optionText = txt;
    }

    public String getOptionText() {
        return optionText;
    }

    public int getResId() {
        return resId;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
