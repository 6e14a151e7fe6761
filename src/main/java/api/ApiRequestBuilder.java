/*
 * Turns a url and a map of params into a GET call, with the params encoded into the query. The
 * setters return this so they can be chained before build().
 */
package api;

import java.util.Map;

import app.http.HttpCall;
import app.http.HttpRequest2;
import app.http.HttpRequestBase;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import params.RequestParams2;

/**
 * Builds a plain GET call: the params go into the url's query.
 */
public class ApiRequestBuilder extends HttpRequestBase {

    public ApiRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The map is kept as is, not copied, until buildCall reads it.
     */
    public ApiRequestBuilder setParams(RequestParams2<String, String> params) {
        this.params = params;
        return this;
    }

    public HttpCall build() {
        return buildCall();
    }

    @Override
    public HttpCall buildCall() {
        return new GetRequest(url, params, headers).newCall();
    }

    private static class GetRequest extends HttpRequest2 {

        GetRequest(String url, Map<String, String> params, Map<String, String> headers) {
            super(url, params, headers);
        }

        @Override
        protected RequestBody createBody() {
            // A GET carries no body.
            return null;
        }

        @Override
        protected Request buildRequest(Request.Builder requestBuilder, RequestBody requestBody) {
            if (params != null && !params.isEmpty()) {
                // HttpUrl.get throws IllegalArgumentException when the url is not a valid http or
                // https address.
                HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // addQueryParameter percent-encodes both key and value, so callers pass raw
                    // text.
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                // With no params the builder's url is left unchanged.
                requestBuilder.url(urlBuilder.build());
            }
            return requestBuilder.get().build();
        }
    }
}
