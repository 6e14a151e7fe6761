/*
 * Generic paging envelope that holds one page of T items in pageList, a second T list in product,
 * page position and count figures, and two work flags. toJson serializes it with an explicit Type
 * obtained from the inherited getType.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class BasePaging<T> extends BaseBean {

    private List<T> pageList;

    /**
     * The counts are stored as given; nothing checks page against pageCount or totalCount against
     * the list sizes.
     */
    private int page;

    private int pageCount;

    private int totalCount;

    private int pageSize;

    private List<T> product;

    private boolean hasWork;

    private boolean hasOldWork;

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<T> getPageList() {
        return pageList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<T> getProduct() {
        return product;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isHasOldWork() {
        return hasOldWork;
    }

    public boolean isHasWork() {
        return hasWork;
    }

    public void setHasOldWork(boolean hasOldWork) {
        this.hasOldWork = hasOldWork;
    }

    public void setHasWork(boolean hasWork) {
        this.hasWork = hasWork;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageList(List<T> pageList) {
        this.pageList = pageList;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProduct(List<T> product) {
        this.product = product;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    /**
     * Passes the raw BasePaging class and the element class to the inherited getType, then hands
     * the result to Gson. Gson then serializes by that declared type rather than by the runtime
     * class alone.
     */
    public String toJson(Class<T> cls) {
        Type objectType = getType(BasePaging.class, cls);
        return new Gson().toJson(this, objectType);
    }
}
