/*
 * Cordova activity that queues page-finished URLs and error messages in a 500-slot queue for
 * callers to read, and exposes its appView. add throws IllegalStateException once the queue is
 * full.
 */
package com.caldario.epaper.modules.cordva;

import android.os.Bundle;

import java.util.concurrent.ArrayBlockingQueue;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;

public class BaseTestCordovaActivity extends CordovaActivity{
    public final ArrayBlockingQueue<String> onPageFinishedUrl = new ArrayBlockingQueue<>(500);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void displayError(String title, String message, String failingUrl, boolean triggerVisibility){
        // Replaces Cordova's default error display: only the message text is queued.
        onPageFinishedUrl.add(message);
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageFinished".equals(id)) {
            // For this id, data is cast to String as the finished page's URL, and the message
            // still reaches the default handler afterwards.
            onPageFinishedUrl.add((String) data);
        }
        return super.onMessage(id, data);
    }

    // 把CordovaWebView返回出去
    public CordovaWebView getCordovaWebView() {
        return appView;
    }


}
