/*
 * Holds trial data for one service: the service id, a type id, and two counts named trlalcount and
 * trlalsum, all ints stored as given.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class Trial extends BaseBean {

    private int trlalcount;
    private int service_id;
    /**
     * Independent of trlalcount here; this class computes no remaining amount from the two.
     */
    private int trlalsum;
    private int trlaltypeId;

    public int getService_id() {
        return service_id;
    }

    public int getTrlalcount() {
        return trlalcount;
    }

    public int getTrlalsum() {
        return trlalsum;
    }

    public int getTrlaltypeId() {
        return trlaltypeId;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public void setTrlalcount(int trlalcount) {
        this.trlalcount = trlalcount;
    }

    public void setTrlalsum(int trlalsum) {
        this.trlalsum = trlalsum;
    }

    public void setTrlaltypeId(int trlaltypeId) {
        this.trlaltypeId = trlaltypeId;
    }
}
