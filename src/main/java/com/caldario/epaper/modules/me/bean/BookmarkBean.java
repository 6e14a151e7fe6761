/*
 * Holds one bookmark entry with its id, display name and an icon value.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class BookmarkBean extends BaseBean {

    private int bookmarkId;
    private String bookmarkName;
    /**
     * Although it is named iconUrl, this is an int rather than a URL string, and it is read and
     * written as a number.
     */
    private int iconUrl;

    public int getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public String getBookmarkName() {
        return bookmarkName;
    }

    public void setBookmarkName(String bookmarkName) {
        this.bookmarkName = bookmarkName;
    }

    public int getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(int iconUrl) {
        this.iconUrl = iconUrl;
    }
}
