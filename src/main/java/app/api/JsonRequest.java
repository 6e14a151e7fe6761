/*
 * Makes the library's HttpRequest report its body content type as application/json; the method,
 * headers, error listener and callback pass straight to the superclass constructor.
 */
package app.api;

import com.android.volley.Response;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.libs.utils.volley.HttpRequest;

import java.util.Map;

public class JsonRequest extends HttpRequest {

    public JsonRequest(int method, Map<String, String> headers,
                       Response.ErrorListener listener, BaseRequest.ResponseCallback callback) {
        super(method, headers, listener, callback);
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }
}
