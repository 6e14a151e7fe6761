package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for lzyzsd's JsBridge (com.github.lzyzsd:jsbridge), which no package registry serves.
 * Receives the answer to a message sent across the bridge.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
