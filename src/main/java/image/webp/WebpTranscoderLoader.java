/*
 * At class load, tries to create the native WebP transcoder by reflection; any Throwable leaves
 * available false and getTranscoder returning null.
 */
package image.webp;

public class WebpTranscoderLoader {
  private static WebpTranscoder transcoder;
  public static boolean available;

  static {
    try {
      transcoder =
          (WebpTranscoder)
              Class.forName("com.facebook.imagepipeline.nativecode.WebpTranscoderImpl").newInstance();
      available = true;
    } catch (Throwable t) {
      available = false;
    }
  }

  public static WebpTranscoder getTranscoder() {
    return transcoder;
  }
}
