/*
 * Holds one page of a paged result: the page index, page size, total count and the BooksPage
 * entries on that page.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class ServiceProductsBean extends BaseBean {

    private int pageIndex;
    private int pageSize;
    /**
     * Stored as given; nothing here checks it against pageSize or the size of pageList, so the
     * three values may disagree.
     */
    private int totalCount;
    private List<BooksPage> pageList;

    public int getPageIndex() {
        return pageIndex;
    }

    public List<BooksPage> getPageList() {
        return pageList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageList(List<BooksPage> pageList) {
        this.pageList = pageList;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
