/*
 * Collects a url, parameters and method on one shared instance and sends the request through
 * HttpClient2. The request goes either as a multipart upload or through the regular request
 * builder. The string body from StringHttpCallback is parsed into a JSONObject and handed to
 * ResponseCallback. Transport or HTTP failures and unparseable bodies are mapped to numeric error
 * codes.
 */
package app.http;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

import params.RequestParams2;

/**
 * Description: HTTP请求
 */

public class HttpRequestBuilder {

    /**
     * Created lazily on the first getInstance call and then shared, so url, params and method set
     * by one caller remain for the next until overwritten.
     */
    private static HttpRequestBuilder instance;

    public static HttpRequestBuilder getInstance() {
        if (instance == null) {
            instance = new HttpRequestBuilder();
        }
        return instance;
    }

    // 1----MultipartForm 2----GET
    private int method;

    //  request url
    private String url;

    //  参数信息
    private RequestParams2<String, String> params;

    /**
     * 上传方式为MultipartForm时使用
     * ----------------------------------多文件上传------------------------------------------------
     */
    private List<UploadFile> files = new ArrayList<>();

    public HttpRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }


    public HttpRequestBuilder setParams(RequestParams2<String, String> params) {
        this.params = params;
        return this;
    }

    public HttpRequestBuilder get() {
        method = 2;
        return this;
    }


    /**
     * 发送请求
     *
     * @param responseCallback 接收结果的回调
     */
    public void execute(final ResponseCallback responseCallback) {

        // Only method 1 takes the multipart branch; the default 0 and the value 2 set by get()
        // both go to the regular request builder.
        if (method == 1) {
            HttpClient2
                    .newUploadBuilder()
                    .setUrl(url)
                    .setCallback(params)
                    .setParts(files)
                    .build()
                    .enqueue(new StringHttpCallback() {
                        @Override
                        public void onFailure(Request request, Exception e) {
                            super.onFailure(request, e);
                            // Clearing the file list after each result means the next upload on
                            // this shared instance starts with no parts.
                            if (files != null && files.size() > 0) {
                                files.clear();
                            }

                            Log.e("===POST", "onError: " + e);
                            // -9996 marks a network or HTTP error and carries e.toString().
                            // responseCallback must be non-null, as every path calls it.
                            responseCallback.onError(-9996, e.toString());
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                if (files != null && files.size() > 0) {
                                    files.clear();
                                }

                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("===POST", "onResponse: " + jsonObject);
                                responseCallback.onSuccess(jsonObject);
                            } catch (JSONException e) {
                                Log.e("===POST", "onResponse e: " + e);
                                // -9999 marks a body that is not a JSON object and carries a null
                                // message; a plain "OK" body, for example, lands here.
                                responseCallback.onError(-9999, null);
                            }
                        }
                    });
        } else {
            HttpClient2
                    .newRequestBuilder()
                    .setUrl(url)
                    .setParams(params)
                    .build()
                    .enqueue(new StringHttpCallback() {
                        @Override
                        public void onFailure(Request request, Exception e) {
                            super.onFailure(request, e);
                            Log.e("===GET", "onError: " + e);
                            responseCallback.onError(-9996, e.toString());
                        }

                        @Override
                        public void onSuccess(String response) {
                            // Runs on the main thread, as HttpClient2 posts success there; the
                            // same JSON parsing and error code apply as in the upload branch.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("===GET", "onResponse: " + jsonObject);
                                responseCallback.onSuccess(jsonObject);
                            } catch (JSONException e) {
                                Log.e("===GET", "onResponse e: " + e);
                                responseCallback.onError(-9999, null);
                            }
                        }
                    });
        }
    }
}
