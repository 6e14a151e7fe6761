/*
 * Wraps an HttpRequest2. On enqueue, it turns the request into a fresh OkHttp Call on the shared
 * client, fires onStart on the calling thread, then hands both to HttpClient2 for asynchronous
 * execution.
 */
package app.http;

import okhttp3.Call;
import okhttp3.Request;

public class HttpCall {

    private Call call;

    private final HttpRequest2 request;

    public HttpCall(HttpRequest2 request) {
        this.request = request;
    }


    private void createCall() {
        call = HttpClient2.getInstance().getOkHttpClient().newCall(buildRequest());
    }

    private Request buildRequest() {
        return request.execute();
    }

    public void enqueue(HttpCallback callback) {
        createCall();
        if(callback != null){
            callback.onStart();
        }
        HttpClient2.getInstance().enqueue(this, callback);
    }

    public Call getCall() {
        return call;
    }
}
