package image;

import com.facebook.imagepipeline.common.ResizeOptions;

/**
 * The size, in pixels, to which Fresco decodes an image (its ResizeOptions).
 */
public class Size extends ResizeOptions {

    public Size(int width, int height) {
        super(width, height);
    }
}
