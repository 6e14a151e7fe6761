/*
 * Runs HTTP requests asynchronously through one shared OkHttpClient and delivers results on the
 * Android main thread. The client adds a sanitized User-Agent to each request, uses 20-second
 * connect, read and write timeouts, and keeps cookies in memory per host. enqueue reads the whole
 * body and treats 4xx and 5xx codes as failures. Other responses are parsed through the callback
 * on the OkHttp worker thread. Results are posted to the main Handler, and the exchange is then
 * logged.
 */
package app.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebSettings;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import api.ApiRequestBuilder;
import app.context.ContextHolder;
import app.request.RequestBuilder;
import okio.Buffer;

public class HttpClient2 {

    private final OkHttpClient okHttpClient;

    /**
     * Bound to the main Looper so every posted callback runs on the UI thread.
     */
    private final Handler mainHandler;


    public static ApiRequestBuilder newRequestBuilder () {
        return new ApiRequestBuilder();
    }

    public static HttpClient2 getInstance() {
        return SingletonHolder.instance;
    }


    public HttpClient2() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> addUserAgent(chain))
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // Cookies live only in memory, keyed by url.host(). Each response replaces the
                    // stored list for its key instead of merging into it.
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url.host(), cookies);
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies == null ? new ArrayList<>() : cookies;
                    }
                })
                .build();
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * The holder class defers creating the client until getInstance is first called; JVM class
     * initialization makes that creation happen once.
     */
    private static final class SingletonHolder {
        static final HttpClient2 instance = new HttpClient2();
    }


    /**
     * Falls back to the http.agent system property when WebSettings throws; requireNonNull throws
     * if that property is missing too.
     */
    private static String getUserAgent(Context context) {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = Objects.requireNonNull(userAgent).length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Runs for every request on OkHttp's thread and recomputes the agent each time. Removing first
     * leaves exactly one User-Agent header, replacing any the caller set.
     */
    private static Response addUserAgent(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String ua = getUserAgent(ContextHolder.getAppContext());
        Request requestWithUserAgent = originalRequest.newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", ua)
                .build();
        return chain.proceed(requestWithUserAgent);
    }

    /**
     * onFinish runs after the result callback.
     */
    private static void notifyFailure(HttpCallback callback, Request request, Exception e) {
        callback.onFailure(request, e);
        callback.onFinish();
    }

    private static void notifySuccess(HttpCallback callback, Object responseString) {
        callback.onSuccess(responseString);
        callback.onFinish();
    }

    public static RequestBuilder newUploadBuilder () {
        return new RequestBuilder();
    }

    public void enqueue(final HttpCall call, final HttpCallback responseCallback) {
        // A null callback is swapped for HttpCallback.DEFAULT so later calls need no null checks.
        // HttpCall.enqueue must have created the Call before this runs.
        final HttpCallback responseCallback1 = responseCallback == null ? HttpCallback.DEFAULT : responseCallback;
        final okhttp3.Call call1 = call.getCall();
        call1.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(call.request(), e, responseCallback1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the whole body into memory; string() consumes and closes it, so the body
                // is read only here.
                final String responseString = response.body().string();

                // Codes 400 through 599 become a failure whose exception message is the response
                // body. For example, a 404 with body "not found" reaches onFailure as
                // RuntimeException("not found"). All other codes go to parsing.
                if (response.code() >= 400 && response.code() <= 599) {
                    try {
                        postFailure(call.request(), new RuntimeException(responseString), responseCallback1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    /** 成功 */
                } else {
                    try {
                        // The unreachable throw lets the catch list IOException, which Java only
                        // permits when the try block can throw that checked type.
                        if(false){
                            throw new IOException();
                        }
                        // parseResponse runs on the OkHttp worker thread, not the main thread; any
                        // RuntimeException it throws is delivered as a failure instead.
                        final Object o = responseCallback1.parseResponse(responseString);
                        postSuccess(o, responseCallback1);
                    } catch (IOException | RuntimeException e) {
                        postFailure(response.request(), e, responseCallback1);
                    }
                }

                // Logging happens after the result has been posted. For POST, the request body is
                // written again into a buffer to print its parameters, decoded with the content
                // type's charset or UTF-8.
                if (response.request().method().equals("POST")) {
                    RequestBody requestBody = response.request().body();
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    Charset charset = StandardCharsets.UTF_8;
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(StandardCharsets.UTF_8);
                    }
                    String params = buffer.readString(charset);
                    Log.e("===",
                            "onResponse: \n" +
                                    "   url ===> " + response.request().url() + "\n" +
                                    "   参数 ===> " + params + "\n" +
                                    "method ===> " + response.request().method() + "\n" +
                                    "  code ===> " + response.code() + "\n" +
                                    "result ===> " + responseString);
                } else {
                    Log.e("===",
                            "onResponse: \n" +
                                    "   url ===> " + response.request().url() + "\n" +
                                    "method ===> " + response.request().method() + "\n" +
                                    "  code ===> " + response.code() + "\n" +
                                    "result ===> " + responseString);
                }
            }
        });
    }


    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * A null callback is ignored; otherwise the failure is delivered later on the main thread.
     */
    public void postFailure(final Request request, final Exception e, final HttpCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> notifyFailure(callback, request, e));
    }

    public void postSuccess(final Object response, final HttpCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> notifySuccess(callback, response));
    }
}
