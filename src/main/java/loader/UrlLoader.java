/*
 * Adapts a java.net.URL by wrapping it in a UrlSpec and passing it, with the same size, to the
 * HTTP loader.
 */
package loader;

import data.LoadData;

import java.net.URL;

public class UrlLoader<T> implements ModelLoader<URL, T> {

    private final ModelLoader<UrlSpec, T> httpLoader;

    public UrlLoader(ModelLoader<UrlSpec, T> loader) {
        this.httpLoader = loader;
    }

    @Override
    public LoadData<T> buildLoadData(URL model, int width, int height) {
        return httpLoader.buildLoadData(new UrlSpec(model), width, height);
    }
}
