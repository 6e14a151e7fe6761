package listener;

/**
 * Told by Universal Image Loader how the loading of an image goes.
 */
public interface ImageLoadingListener extends com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
}
