/*
 * A ViewPager adapter that shows a list of image locations as zoomable pages, each a
 * RelativeLayout holding a PhotoView with a centered progress bar over it. instantiateItem builds
 * a page and, a second later, loadPage chooses a loader depending on whether the string is taken
 * as a URL, then hides the progress bar when the load fails or completes. Loaded bitmaps are kept
 * by page position in a shared map. destroyItem drops a page's entry and recycles its bitmap
 * unless another position still maps to that same object, and recycleAll recycles and clears every
 * entry. The host activity must be a ScanImageActivity, because each PhotoView's attacher is
 * handed to it.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.res.ColorRes;
import app.res.LayoutRes;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.mobilelib.ui.ScanImageActivity;
import com.caldario.mobilelib.utils.ImageLoaderConfig;
import com.caldario.mobilelib.utils.ImageLoaderHelper;
import com.caldario.mobilelib.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ScanImagePagerAdapter extends PagerAdapter
{
    /**
     * Image locations indexed by page position; the list size is the page count.
     */
    private List<String> imageUrls = null;
    private Activity activity;
    /**
     * Page the host marks as current, -1 until setCurrentPosition is called.
     */
    private int currentPosition = -1;
    private int previousPosition = -1;
    /**
     * Bitmaps from completed loads, keyed by page position; recycleImage consults it before
     * recycling, and recycleAll empties it.
     */
    private Map<Integer, Bitmap> bitmaps = new HashMap();
    private DisplayImageOptions options = ImageLoaderConfig.createOptionsBuilder().build();
    /**
     * Edge length in pixels of the square target size for URL loads: the screen height capped at
     * 1100, so a 1920-pixel screen gives 1100 and an 800-pixel screen keeps 800.
     */
    private int maxHeight = 1100;

    public ScanImagePagerAdapter(Activity activity, List<String> imageUrls)
    {
        this();
        this.imageUrls = imageUrls;
        this.activity = activity;
        maxHeight = DeviceUtils.getScreenHeight();
        if (this.maxHeight >= 1100) {
            this.maxHeight = 1100;
        }
    }

    /**
     * Frees the bitmap shown by a page's PhotoView, which createPage always places at child index
     * 0. The map check compares object references, so any position still holding the same bitmap
     * object stops the recycle.
     */
    private void recycleImage(RelativeLayout layout) {
        PhotoView photoView = (PhotoView) layout.getChildAt(0);
        if (photoView != null) {
            Drawable drawable = photoView.getDrawable();
            if ((drawable != null) && ((drawable instanceof BitmapDrawable))) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // A bitmap still held for another page must not be recycled
                for (Integer key : bitmaps.keySet()) {
                    if (bitmaps.get(key) == bitmap) {
                        return;
                    }
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Builds one page, adds it to the pager and schedules its load; the returned layout is also
     * the key object the pager hands back to destroyItem and isViewFromObject.
     */
    private View createPage(ViewGroup viewGroup, final int position)
    {
        Log.i("curTime", System.currentTimeMillis() + "instantiateItem" + position);
        RelativeLayout layout = new RelativeLayout(activity);
        final PhotoView photoView = new PhotoView(activity);
        // Placeholder drawable that stays until the loader sets the real image.
        photoView.setImageDrawable(activity.getResources().getDrawable(ColorRes.scan_image_color));
        attachScaleHelper(photoView);
        RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        photoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 matters: recycleImage reads child 0 back as the PhotoView.
        layout.addView(photoView, 0, photoParams);
        final ProgressBar progressBar = (ProgressBar) activity
                .getLayoutInflater()
                .inflate(LayoutRes.layout_widget_progress_bar, null);
        progressBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(progressBar, 1, progressParams);
        viewGroup.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both branches post the same load after 1000 ms on a Handler bound to the calling
        // thread's looper, so a new page shows the placeholder and spinner for about a second.
        if (position != currentPosition) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    loadPage(photoView, progressBar, position);
                }
            }, 1000L);
        }
        else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    loadPage(photoView, progressBar, position);
                }
            }, 1000L);
        }
        return layout;
    }

    private void attachScaleHelper(PhotoView view) {
        // Throws ClassCastException unless the PhotoView's implementation is a PhotoViewAttacher
        // and the activity is a ScanImageActivity.
        PhotoViewAttacher attacher = (PhotoViewAttacher) view.getIPhotoViewImplementation();
        ((ScanImageActivity) activity).attachPhotoListeners(attacher);
    }

    /**
     * Strings that neither ScreenUtils.isUrl nor URLUtil.isHttpUrl accept go to the shared
     * ImageLoader at no set size; the others go through ImageLoaderHelper with a maxHeight by
     * maxHeight target. In both paths the progress bar hides on failure or completion but stays on
     * a cancel.
     */
    public void loadPage(final PhotoView photoView, final ProgressBar progressBar, final int position) {
        String url = this.imageUrls.get(position);
        if ((!ScreenUtils.isUrl(url)) && (!URLUtil.isHttpUrl(url))) {
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(photoView), this.options, new ImageLoadingListener()
            {

                @Override
                public void onLoadingStarted(String imageUri, View view)
                {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
              {
                  progressBar.setVisibility(View.GONE);
                    // A null result leaves the map untouched in this path.
                    if (loadedImage != null) {
                        bitmaps.put(position, loadedImage);
                        Log.i("curTime", System.currentTimeMillis() + "loadImage" + position);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {
                }
            });
        }
        else {
            ImageLoaderHelper.getInstance().displayImage(url, photoView, new ImageSize(this.maxHeight, this.maxHeight), this.options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    // A repeated load for the same position replaces the stored entry.
                    bitmaps.put(position, loadedImage);
                    Log.i("curTime", System.currentTimeMillis() + "loadImage" + position);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * Recycles each stored bitmap that is neither null nor already recycled, then clears the map,
     * all while holding the map's monitor.
     */
    public void recycleAll()
    {
        synchronized (this.bitmaps)
        {
            Iterator iterator = this.bitmaps.keySet().iterator();
            do {
                // The loop walks the keys once: continue jumps to the always-true condition, so
                // this hasNext check is what ends it.
                if (!iterator.hasNext()) {
                    break;
                }
                Bitmap bitmap = this.bitmaps.get(iterator.next());
                if (bitmap == null || bitmap.isRecycled()) {
                    continue;
                }
                bitmap.recycle();
            } while (true);
            this.bitmaps.clear();
        }
    }

    public void setCurrentPosition(int currentPosition)
    {
        this.currentPosition = currentPosition;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object)
    {
        // Order matters: removing this position's entry first keeps recycleImage from finding the
        // page's own bitmap in the map and skipping the recycle.
        this.bitmaps.remove(Integer.valueOf(position));
        recycleImage((RelativeLayout)object);
        viewGroup.removeView((View)object);
    }

    @Override
    public int getCount()
    {
        return this.imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position)
    {
        return createPage(viewGroup, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // A page object is its layout view itself, so comparing the view with the object decides
        // the match.
        return view.equals(object);
    }

    public int getCurrentPosition()
    {
        return this.currentPosition;
    }

    /**
     * Sets only maxHeight; imageUrls and activity stay null until the other constructor assigns
     * them.
     */
    public ScanImagePagerAdapter() {
        this.maxHeight = DeviceUtils.getScreenHeight();
        if (this.maxHeight >= 1100) {
            this.maxHeight = 1100;
        }
    }
}
