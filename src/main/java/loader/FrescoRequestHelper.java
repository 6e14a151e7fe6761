package loader;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import image.request.ImageRequestBuilder2;

/**
 * Builds the controllers with which SimpleDraweeViews load their images through Fresco, and
 * Fresco's image requests.
 */
public class FrescoRequestHelper {

    private static final FrescoRequestHelper INSTANCE = new FrescoRequestHelper();

    public static FrescoRequestHelper getInstance() {
        return INSTANCE;
    }

    public static PipelineDraweeControllerBuilder newControllerBuilder() {
        return Fresco.newDraweeControllerBuilder();
    }

    /**
     * A builder of Fresco image requests, of the options of a request given or from an address;
     * progressive requests show a JPEG while it loads.
     */
    public ImageRequestBuilder2 newRequestBuilder(final boolean progressive) {
        return new ImageRequestBuilder2() {
            private ImageRequestBuilder builder;

            @Override
            public ImageRequestBuilder2 setOptions(ImageRequest options) {
                builder = ImageRequestBuilder.fromRequest(options);
                return this;
            }

            @Override
            public ImageRequestBuilder2 setModel(Object model) {
                return setUri(model instanceof Uri ? (Uri) model : Uri.parse(String.valueOf(model)));
            }

            @Override
            public ImageRequestBuilder2 setUri(Uri uri) {
                builder = builder == null ? ImageRequestBuilder.newBuilderWithSource(uri) : builder.setSource(uri);
                return this;
            }

            @Override
            public ImageRequest build() {
                return builder.setProgressiveRenderingEnabled(progressive).build();
            }
        };
    }
}
