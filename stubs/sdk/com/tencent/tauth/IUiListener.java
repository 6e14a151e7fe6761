package com.tencent.tauth;

/**
 * Stand-in for the result listener of QQ's open SDK (com.tencent.tauth), whose package no
 * registry serves.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
