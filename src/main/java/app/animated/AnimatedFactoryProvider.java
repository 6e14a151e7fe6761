/*
 * Builds one process-wide AnimatedFactory by reflection. It tries two implementation class names
 * in turn, each through a constructor taking a PlatformBitmapFactory and an ExecutorSupplier. The
 * first instance created is cached in static state and returned on later calls, whose arguments
 * are then ignored.
 */
package app.animated;

import java.lang.reflect.Constructor;

import bitmap.PlatformBitmapFactory;
import executor.ExecutorSupplier;

public class AnimatedFactoryProvider {
  private static boolean sInitialized = false;
  private static AnimatedFactory sAnimatedFactory;

  /**
   * Get an {@link AnimatedFactory} via reflection.
   */
  public static AnimatedFactory getAnimatedFactory(
      final PlatformBitmapFactory bitmapFactory,
      final ExecutorSupplier executorSupplier) {
    // Once sInitialized is set, the cached value is returned as is, even when it is null, so a
    // failed lookup is never retried.
    if (!sInitialized) {
      try {
        Class<?> cls = Class.forName("com.facebook.imagepipeline.animated.factory.AnimatedFactoryImplSupport");
        Constructor<?> constructor = cls.getConstructor(
            PlatformBitmapFactory.class,
            ExecutorSupplier.class);
        sAnimatedFactory = (AnimatedFactory) constructor.newInstance(
            bitmapFactory,
            executorSupplier);
      } catch (final Throwable e) {
      }
      if (sAnimatedFactory != null) {
        sInitialized = true;
        return sAnimatedFactory;
      }

      try {
        Class<?> cls = Class.forName("com.facebook.imagepipeline.animated.factory.AnimatedFactoryImpl");
        Constructor<?> constructor = cls.getConstructor(
            PlatformBitmapFactory.class,
            ExecutorSupplier.class);
        sAnimatedFactory = (AnimatedFactory) constructor.newInstance(
            bitmapFactory,
            executorSupplier);
      } catch (final Throwable e) {
      }

      sInitialized = true;
    }
    return sAnimatedFactory;
  }
}
