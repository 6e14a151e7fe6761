/*
 * Collects a url, form fields and files, then builds a call whose body lists the fields first and
 * then one part per file. Setters return this for chaining, and nothing is sent until the returned
 * call is run.
 */
package app.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.http.HttpCall;
import app.http.HttpRequest2;
import app.http.HttpRequestBase;
import app.http.UploadFile;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import params.RequestParams2;

/**
 * Builds a multipart/form-data POST: each param is a form field and each UploadFile a file part
 * under its name.
 */
public class RequestBuilder extends HttpRequestBase {

    /**
     * Starts empty, so a request with no files still sends only its form fields.
     */
    private List<UploadFile> files = new ArrayList<>();

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Sets the form fields sent with the files.
     */
    public RequestBuilder setCallback(RequestParams2<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestBuilder setParts(List<UploadFile> files) {
        // Replaces the list instead of adding to it; passing null would make buildCall throw when
        // it copies the list.
        this.files = files;
        return this;
    }

    public HttpCall build() {
        return buildCall();
    }

    @Override
    public HttpCall buildCall() {
        // The list is copied, because the caller empties its own list once the upload answers.
        return new MultipartRequest(url, params, headers, new ArrayList<>(files)).newCall();
    }

    private static class MultipartRequest extends HttpRequest2 {
        private final List<UploadFile> files;

        MultipartRequest(String url, Map<String, String> params, Map<String, String> headers,
                List<UploadFile> files) {
            super(url, params, headers);
            this.files = files;
        }

        @Override
        protected RequestBody createBody() {
            // FORM sets the content type to multipart/form-data.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // A null params map just means no form fields.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            for (UploadFile file : files) {
                // Each file part is labelled application/octet-stream, whatever the file holds,
                // and is read from disk when the body is written.
                builder.addFormDataPart(file.name, file.fileName,
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.file));
            }
            return builder.build();
        }

        @Override
        protected Request buildRequest(Request.Builder requestBuilder, RequestBody requestBody) {
            // The multipart body from createBody is sent as a POST.
            return requestBuilder.post(requestBody).build();
        }
    }
}
