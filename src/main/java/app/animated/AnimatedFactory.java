package app.animated;

import android.content.Context;

/**
 * Supplies the factories for animated images and animated drawables.
 */
public interface AnimatedFactory {

  /**
   * Gets the factory for creating AnimatedImage instances.
   */
  AnimatedImageFactory getAnimatedImageFactory();

  /**
   * Gets the factory for creating AnimatedDrawable instances.
   */
  AnimatedDrawableFactory getAnimatedDrawableFactory(final Context context);
}
