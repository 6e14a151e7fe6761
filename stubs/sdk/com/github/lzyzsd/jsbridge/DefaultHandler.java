package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for lzyzsd's JsBridge (com.github.lzyzsd:jsbridge), which no package registry serves.
 * Takes the messages that the page sends without a handler name, and answers each with an empty
 * reply, as the library's default handler does.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
