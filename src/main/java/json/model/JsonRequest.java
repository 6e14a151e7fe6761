/*
 * Request carrying a title, a JSON body string and the callback for its reply. contentType
 * defaults to application/json, and all fields are public and mutable.
 */
package json.model;

import request.RequestBase;

import callback.JsonCallback;

public class JsonRequest extends RequestBase{

    public  String title;
    public  String body;
    public JsonCallback callback;
    public    String contentType="application/json";
    public JsonRequest(String title, String body, JsonCallback callback) {
        this.title = title;
        this.body = body;
        this.callback = callback;
    }
}
