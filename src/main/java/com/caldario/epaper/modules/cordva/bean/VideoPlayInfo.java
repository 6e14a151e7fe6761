/*
 * Holds an open flag and an open count; the flag reads false and the count 0 until setOpen and
 * setOpenCount run.
 */
package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class VideoPlayInfo extends BaseBean {
    private boolean isOpen;
    private int openCount;

    public int getOpenCount() {
        return openCount;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }
}
