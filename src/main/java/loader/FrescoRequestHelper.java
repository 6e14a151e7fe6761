package loader;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

/**
 * Builds the controllers with which SimpleDraweeViews load their images through Fresco.
 */
public class FrescoRequestHelper {

    public static PipelineDraweeControllerBuilder newControllerBuilder() {
        return Fresco.newDraweeControllerBuilder();
    }
}
