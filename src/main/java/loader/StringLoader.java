/*
 * Turns a string into a Uri and delegates to the Uri loader, treating scheme-less strings as file
 * paths.
 */
package loader;

import android.net.Uri;
import android.text.TextUtils;

import data.LoadData;

import java.io.File;

public class StringLoader<T> implements ModelLoader<String, T> {

    private final ModelLoader<Uri, T> uriLoader;

    public StringLoader(ModelLoader<Uri, T> uriLoader) {
        this.uriLoader = uriLoader;
    }

    private static Uri toUri(String model) {
        return Uri.fromFile(new File(model));
    }

    @Override
    public LoadData<T> buildLoadData(String model, int width, int height) {
        // Null or empty input returns null without calling the delegate.
        if (TextUtils.isEmpty(model)) {
            return null;
        }

        Uri uri;
        if (model.startsWith("/")) {
            uri = toUri(model);
        } else {
            uri = Uri.parse(model);
            String scheme = uri.getScheme();
            if (scheme == null) {
                uri = toUri(model);
            }
        }
        return uriLoader.buildLoadData(uri, width, height);
    }
}
