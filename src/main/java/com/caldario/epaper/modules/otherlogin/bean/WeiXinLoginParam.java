/*
 * Serializable holder of four login-callback values: a code string, an integer error code, a
 * session code and a state string. It only stores and returns them through plain getters and
 * setters with no checks, and errCode reads 0 until it is set.
 */
package com.caldario.epaper.modules.otherlogin.bean;

import java.io.Serializable;

public class WeiXinLoginParam implements Serializable
{

    private static final long serialVersionUID = 1L;

    private String            code;

    private int               errCode;

    private String            sessionCode;
    
    private String            state;

    public String getCode()
    {
        return code;
    }

    public int getErrCode()
    {
        return errCode;
    }

    public String getSessionCode()
    {
        return sessionCode;
    }

    public String getState()
    {
        return state;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setErrCode(int errCode)
    {
        this.errCode = errCode;
    }

    public void setSessionCode(String sessionCode)
    {
        this.sessionCode = sessionCode;
    }

    public void setState(String state)
    {
        this.state = state;
    }

}
