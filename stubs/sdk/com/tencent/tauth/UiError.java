package com.tencent.tauth;

/**
 * Stand-in for the error of QQ's open SDK (com.tencent.tauth), whose package no registry serves:
 * a code, a message and a detail, as the share listeners receive it.
 */
public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "UiError " + errorCode + ": " + errorMessage;
    }
}
