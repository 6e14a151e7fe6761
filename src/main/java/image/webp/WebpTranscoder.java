package image.webp;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Transcodes WebP image data from one stream to another.
 */
public interface WebpTranscoder {
    /**
     * Same as transcode, but also passes a quality value to the implementation.
     */
    void transcodeWithQuality(
            InputStream inputStream, OutputStream outputStream, int qualityInfo);

    void transcode(InputStream inputStream, OutputStream outputStream);

    boolean canTranscode(com.facebook.imageformat.ImageFormat imageFormat);
}
