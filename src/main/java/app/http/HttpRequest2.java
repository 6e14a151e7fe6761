/*
 * Base for one HTTP request. Subclasses supply the body and assemble the final OkHttp Request.
 * execute runs the shared steps in order: body creation, optional wrapping, then URL and header
 * setup.
 */
package app.http;

import java.util.Map;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class HttpRequest2 {
    protected Map<String, String> params;//请求的参数--get 或者post 表单请求
    protected String url;//请求的url
    protected Map<String, String> headers;//添加的header
    protected Request.Builder requestBuilder = new Request.Builder();

    protected HttpRequest2(String url, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.params = params;
        this.headers = headers;
        // A null url is only reported by printing a stack trace; the object is still constructed.
        if (url == null) {
            try {
                throw new Exception("url can not be null!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void applyUrl() {
        //添加url
        requestBuilder.url(url);
        addHeaders();
    }


    protected void addHeaders() {
        Headers.Builder builder = new Headers.Builder();
        // With no headers, the builder's headers are left untouched. Otherwise headers() replaces
        // all of them, and a null value makes requireNonNull throw.
        if (headers == null || headers.isEmpty()) {
            return;
        }

        for (String key : headers.keySet()) {
            String value = headers.get(key);
            Objects.requireNonNull(value);
            builder.add(key, value);
        }

        requestBuilder.headers(builder.build());
    }

    public HttpCall newCall() {
        return new HttpCall(this);
    }

    /**
     * The body is created before the URL is applied; requestBuilder is one field, reused on each
     * call.
     */
    public Request execute() {
        RequestBody requestBody = wrapBody(createBody());
        applyUrl();//添加url与添加header
        return buildRequest(requestBuilder, requestBody);
    }

    protected RequestBody wrapBody(RequestBody requestBody) {
        return requestBody;
    }

    protected abstract RequestBody createBody();

    protected abstract Request buildRequest(Request.Builder requestBuilder, RequestBody requestBody);
}
