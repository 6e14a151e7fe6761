package app.http;

import okhttp3.Request;

public abstract class HttpCallback<T> {
    /**
     * Fallback for a null callback. It ignores every event, and parseResponse returns null.
     */
    public static HttpCallback DEFAULT = new HttpCallback() {
        @Override
        public void onFailure(Request request, Exception e) {

        }

        @Override
        public Object parseResponse(String response) {
            return null;
        }

        @Override
        public void onSuccess(Object data) {

        }
    };

    /**
     * No-op hooks. HttpCall calls onStart before queuing, and the result notifiers call onFinish
     * after delivery.
     */
    public void onStart() {
    }

    public void onFinish() {
    }

    /**
     * 请求失败
     */
    public abstract void onFailure(Request request, Exception e);

    /**
     * 将网络的响应转换于想要的结果
     */
    public abstract T parseResponse(String response);

    /**
     * 返回转换后的数据
     */
    public abstract void onSuccess(T data);
}
