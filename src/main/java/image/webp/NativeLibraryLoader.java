/*
 * Loads the native imagepipeline library through SoLoader's NativeLoader, and exposes a shared,
 * unmodifiable empty string list.
 */
package image.webp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeLibraryLoader {
  public static final List<String> emptyList =
      Collections.unmodifiableList(new ArrayList<String>());

  /**
   * Loads the native library.
   */
  public static void loadNativeLibrary() {
    com.facebook.soloader.nativeloader.NativeLoader.loadLibrary("imagepipeline");
  }
}
