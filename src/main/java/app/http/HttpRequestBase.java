/*
 * Abstract holder of a url, parameters and headers for subclasses that turn them into an HttpCall.
 */
package app.http;

import params.RequestParams2;

/**
 * Description: HTTP请求
 */

public abstract class HttpRequestBase {

    //  request url
    protected String url;

    //  参数信息
    protected RequestParams2<String, String> params;

    //  请求头
    protected RequestParams2<String, String> headers;

    public abstract HttpCall buildCall();
}
