package assist;

/**
 * The size, in pixels, to which Universal Image Loader decodes an image.
 */
public class ImageSize extends com.nostra13.universalimageloader.core.assist.ImageSize {

    public ImageSize(int width, int height) {
        super(width, height);
    }
}
