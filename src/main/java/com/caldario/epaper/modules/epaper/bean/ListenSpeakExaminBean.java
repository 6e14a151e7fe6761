/*
 * Pairs one ListenSpeakExAminAtion with an int check count; the accessors only store and return
 * the two values, and a new instance starts with a count of zero and a null exam.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ListenSpeakExaminBean extends BaseBean {

    private int checkCount;
    private ListenSpeakExAminAtion listenSpeakExAminAtion;

    public int getCheckCount() {
        return checkCount;
    }

    public ListenSpeakExAminAtion getListenSpeakExAminAtion() {
        return listenSpeakExAminAtion;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public void setListenSpeakExAminAtion(ListenSpeakExAminAtion listenSpeakExAminAtion) {
        this.listenSpeakExAminAtion = listenSpeakExAminAtion;
    }
}
