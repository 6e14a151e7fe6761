/*
 * Fluent builder contract for Fresco ImageRequest objects; each setter returns the builder for
 * chaining before build.
 */
package image.request;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequest;

public interface ImageRequestBuilder2 {

    ImageRequestBuilder2 setOptions(ImageRequest options);

    ImageRequestBuilder2 setModel(Object model);

    ImageRequestBuilder2 setUri(Uri uri);

    ImageRequest build();
}
