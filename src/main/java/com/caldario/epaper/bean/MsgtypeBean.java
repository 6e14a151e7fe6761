/*
 * Pairs a message group number with a message id; both default to 0 when unset.
 */
package com.caldario.epaper.bean;

public class MsgtypeBean {

    private int msgGroup;
    private int msgId ;

    public int getMsgGroup() {
        return msgGroup;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgGroup(int msgGroup) {
        this.msgGroup = msgGroup;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
}
