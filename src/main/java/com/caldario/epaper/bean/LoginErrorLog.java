/*
 * Records a failed login as an int error code, a message and a single params string, serialized
 * with a fixed serialVersionUID.
 */
package com.caldario.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class LoginErrorLog extends BaseBean {
    private static final long serialVersionUID = -7843780553740307843L;
    private int errorCode;
    private String errorMsg;
    /**
     * Holds all parameters as one string, so any structure inside it must be built and read by the
     * caller.
     */
    private String params;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getParams() {
        return params;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
