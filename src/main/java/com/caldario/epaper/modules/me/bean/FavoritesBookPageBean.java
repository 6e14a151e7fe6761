/*
 * Holds one page of favourite books: the page index, the page size, a total count and that page's
 * list.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class FavoritesBookPageBean extends BaseBean {

    private int pageIndex;
    private int pageSize;
    /**
     * Stored independently of pageList. Nothing here checks that the list size agrees with
     * pageSize or totalCount.
     */
    private int totalCount;
    /**
     * Stays null until set, so callers must handle a missing list as well as an empty one.
     */
    private List<FavoritesBook> pageList;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<FavoritesBook> getPageList() {
        return pageList;
    }

    public void setPageList(List<FavoritesBook> pageList) {
        this.pageList = pageList;
    }

}
