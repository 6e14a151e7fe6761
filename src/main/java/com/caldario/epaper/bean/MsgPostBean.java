/*
 * Bundles a user id and a brand id with a list of MsgtypeBean entries as one object.
 */
package com.caldario.epaper.bean;

import java.util.List;

public class MsgPostBean {

    private long userId;
    private int brandId;
    private List<MsgtypeBean> msgGroupList ;

    public int getBrandId() {
        return brandId;
    }

    /**
     * Returns the msgGroupList field itself, which is null until set; the accessor names differ
     * from the field name.
     */
    public List<MsgtypeBean> getMsgtypeList() {
        return msgGroupList;
    }

    public long getUserId() {
        return userId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setMsgtypeList(List<MsgtypeBean> msgGroupList) {
        this.msgGroupList = msgGroupList;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
