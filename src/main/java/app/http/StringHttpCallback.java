/*
 * Passes the raw body through unchanged as the parsed result and does nothing on failure unless
 * overridden.
 */
package app.http;

import okhttp3.Request;

/**
 * Description: This is String
 */

public abstract class StringHttpCallback extends HttpCallback<String> {

    @Override
    public void onFailure(Request request, final Exception e) {
    }

    @Override
    public String parseResponse(String response){
        return response;
    }
}
