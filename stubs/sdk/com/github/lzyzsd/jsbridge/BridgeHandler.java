package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for lzyzsd's JsBridge (com.github.lzyzsd:jsbridge), which no package registry serves.
 * A handler that the page calls by name through the bridge; it answers through the function.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
