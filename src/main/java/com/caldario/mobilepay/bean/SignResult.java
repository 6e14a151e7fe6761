/*
 * Carries a boolean flag, a msg string and a second message string bugmsg in a Serializable holder
 * with no logic; flag stays false until setFlag(true) is called.
 */
package com.caldario.mobilepay.bean;

import java.io.Serializable;

public class SignResult implements Serializable {

    private static final long serialVersionUID = 667344870732789780L;

    private boolean flag;

    private String msg;

    private String bugmsg;

    public String getBugmsg() {
        return bugmsg;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setBugmsg(String bugmsg) {
        this.bugmsg = bugmsg;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
