/*
 * Routes a Uri to a loader by scheme. File, content and android.resource URIs go to the subclass
 * hooks: those ResourceUriParser recognises as a path string, the rest as the Uri itself. http and
 * https go to the wrapped URL loader. Any other scheme, or a web URI when no URL loader was given,
 * yields null.
 */
package loader;

import android.content.Context;
import android.net.Uri;

import data.LoadData;

public abstract class BaseUriLoader<T> implements ModelLoader<Uri, T> {
    private final Context context;
    private final ModelLoader<UrlSpec, T> urlLoader;

    public BaseUriLoader(Context context, ModelLoader<UrlSpec, T> urlLoader) {
        this.context = context;
        this.urlLoader = urlLoader;
    }

    private static boolean isLocalScheme(String scheme) {
        return "file".equals(scheme)
                || "content".equals(scheme)
                || "android.resource".equals(scheme);
    }

    @Override
    public final LoadData<T> buildLoadData(Uri uri, int width, int height) {
        LoadData<T> result = null;
        // A null scheme matches no branch, so the result stays null.
        String scheme = uri.getScheme();
        if (isLocalScheme(scheme)) {
            if (ResourceUriParser.isResourceUri(uri)) {
                String resourcePath = ResourceUriParser.toResourcePath(uri);
                result = buildResourceLoadData(context, resourcePath);
            } else {
                result = buildStreamLoadData(context, uri);
            }
        } else if (urlLoader != null && ("http".equals(scheme) || "https".equals(scheme))) {
            // The full URI string is wrapped, so query and fragment reach the URL loader
            // unchanged.
            result = urlLoader.buildLoadData(new UrlSpec(uri.toString()), width, height);
        }

        return result;
    }

    protected abstract LoadData<T> buildStreamLoadData(Context context, Uri uri);

    protected abstract LoadData<T> buildResourceLoadData(Context context, String resourcePath);
}
