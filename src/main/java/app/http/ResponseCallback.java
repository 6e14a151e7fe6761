package app.http;

/**
 * Description: This is Interface
 */

public interface ResponseCallback {
    /**
     * HttpRequestBuilder passes a JSONObject here.
     */
    void onSuccess(Object jsonObject);

    /**
     * The code is -9996 or -9999 from HttpRequestBuilder. msgs may be null.
     */
    void onError(Integer code, String msgs);

}
