/*
 * Holds a theme list response: a count, a version string and a list of themes, each with an id,
 * name, image URL and an int pre-entry flag. Values are only stored and returned; nothing here
 * parses or checks them.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class PlanBean extends BaseBean {

    /**
     * Stored separately from themelist, so it need not equal themelist.size(); code reading one
     * should not assume the other.
     */
    private int total;
    private String version;
    /**
     * Null until set; getThemelist() returns the stored list itself, so changes made through it
     * are seen by this bean.
     */
    private List<ThemelistBean> themelist;

    public List<ThemelistBean> getThemelist() {
        return themelist;
    }

    public int getTotal() {
        return total;
    }

    public String getVersion() {
        return version;
    }

    public void setThemelist(List<ThemelistBean> themelist) {
        this.themelist = themelist;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested, so a ThemelistBean can be created without a PlanBean instance.
     */
    public static class ThemelistBean extends BaseBean {

        private int themeID;
        private String themeName;
        private String themeImgUrl;
        /**
         * Kept as an int rather than a boolean, so any integer that is set is kept as is.
         */
        private int hasPreEntry;

        public int getHasPreEntry() {
            return hasPreEntry;
        }

        public int getThemeID() {
            return themeID;
        }

        public String getThemeImgUrl() {
            return themeImgUrl;
        }

        public String getThemeName() {
            return themeName;
        }

        public void setHasPreEntry(int hasPreEntry) {
            this.hasPreEntry = hasPreEntry;
        }

        public void setThemeID(int themeID) {
            this.themeID = themeID;
        }

        public void setThemeImgUrl(String themeImgUrl) {
            this.themeImgUrl = themeImgUrl;
        }

        public void setThemeName(String themeName) {
            this.themeName = themeName;
        }
    }
}
