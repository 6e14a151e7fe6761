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

/**
 * One page per entry of imageUrls. Each page is a RelativeLayout with the PhotoView at child index
 * 0 and a ProgressBar at index 1. recycleImage reads index 0 and casts it to PhotoView, so that
 * order must stay.
 */
public class ScanImagePagerAdapter extends PagerAdapter
{
    private List<String> imageUrls = null;
    private Activity activity;
    private int currentPosition = -1;
    private int previousPosition = -1;
    /**
     * Bitmaps loaded per page position, kept so recycleImage never recycles a bitmap that another
     * page still shows.
     */
    private Map<Integer, Bitmap> bitmaps = new HashMap();
    private DisplayImageOptions options = ImageLoaderConfig.createOptionsBuilder().build();
    /**
     * Square bound for remote images: the screen height capped at 1100. For example, 1920 gives
     * 1100 and 800 stays 800.
     */
    private int maxHeight = 1100;

    public ScanImagePagerAdapter(Activity activity, List<String> paramList)
    {
        this();
        this.imageUrls = paramList;
        this.activity = activity;
        maxHeight = DeviceUtils.getScreenHeight();
        if (this.maxHeight >= 1100) {
            this.maxHeight = 1100;
        }
    }

    /**
     * Does nothing while the page's bitmap is still mapped under any position, compared by
     * identity.
     */
    private void recycleImage(RelativeLayout layout) {
        PhotoView localImageView = (PhotoView) layout.getChildAt(0);
        if (localImageView != null) {
            Drawable localDrawable = localImageView.getDrawable();
            if ((localDrawable != null) && ((localDrawable instanceof BitmapDrawable))) {
                Bitmap localBitmap = ((BitmapDrawable) localDrawable).getBitmap();
                // A bitmap still held for another page must not be recycled
                for (Integer key : bitmaps.keySet()) {
                    if (bitmaps.get(key) == localBitmap) {
                        return;
                    }
                }
                if (localBitmap != null && !localBitmap.isRecycled()) {
                    localBitmap.recycle();
                }
            }
        }
    }

    private View createPage(ViewGroup viewGroup, final int position)
    {
        Log.i("curTime", System.currentTimeMillis() + "instantiateItem" + position);
        RelativeLayout localRelativeLayout = new RelativeLayout(activity);
        final PhotoView localPhotoView = new PhotoView(activity);
        localPhotoView.setImageDrawable(activity.getResources().getDrawable(ColorRes.scan_image_color));
        attachScaleHelper(localPhotoView);
        // -1 is MATCH_PARENT, -2 is WRAP_CONTENT, and rule 13 is CENTER_IN_PARENT.
        RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
        localLayoutParams1.addRule(13);
        localRelativeLayout.addView(localPhotoView, 0, localLayoutParams1);
        final ProgressBar localProgressBar = (ProgressBar) activity
                .getLayoutInflater()
                .inflate(LayoutRes.layout_widget_progress_bar, null);
        localProgressBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams2.addRule(13);
        localRelativeLayout.addView(localProgressBar, 1, localLayoutParams2);
        viewGroup.addView(localRelativeLayout, -1, -1);
        // Either branch defers loading by 1000 ms on a Handler of the calling thread. The progress
        // bar shows until the load finishes or fails.
        if (position != currentPosition) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    loadPage(localPhotoView, localProgressBar, position);
                }
            }, 1000L);
        }
        else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    loadPage(localPhotoView, localProgressBar, position);
                }
            }, 1000L);
        }
        return localRelativeLayout;
    }

    /**
     * The hosting activity must be a ScanImageActivity, or this cast throws ClassCastException
     * when a page is created.
     */
    private void attachScaleHelper(PhotoView view) {
        PhotoViewAttacher attacher = (PhotoViewAttacher) view.getIPhotoViewImplementation();
        ((ScanImageActivity) activity).attachPhotoListeners(attacher);
    }

    public void loadPage(final PhotoView photoView, final ProgressBar progressBar, final int position) {
        String url = this.imageUrls.get(position);
        if ((!ScreenUtils.isUrl(url)) && (!URLUtil.isHttpUrl(url))) {
            ImageLoader.getInstance().displayImage(url, new ImageViewAware(photoView), this.options, new ImageLoadingListener()
            {

                @Override
                public void onLoadingStarted(String paramAnonymousString, View paramAnonymousView)
                {
                }

                @Override
                public void onLoadingFailed(String paramAnonymousString, View paramAnonymousView, FailReason paramAnonymousFailReason)
                {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String paramAnonymousString, View paramAnonymousView, Bitmap paramAnonymousBitmap)
              {
                  progressBar.setVisibility(View.GONE);
                    if (paramAnonymousBitmap != null) {
                        paramAnonymousBitmap.getRowBytes();
                        paramAnonymousBitmap.getHeight();
                        // Replaces any bitmap recorded earlier for this position.
                        bitmaps.put(position, paramAnonymousBitmap);
                        Log.i("curTime", System.currentTimeMillis() + "loadImage" + position);
                    }
                }

                @Override
                public void onLoadingCancelled(String paramAnonymousString, View paramAnonymousView)
                {
                }
            });
        }
        else {
            ImageLoaderHelper.getInstance().displayImage(url, photoView, new ImageSize(this.maxHeight, this.maxHeight), this.options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String paramAnonymousString, View paramAnonymousView) {
                }

                @Override
                public void onLoadingFailed(String paramAnonymousString, View paramAnonymousView, FailReason paramAnonymousFailReason) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String paramAnonymousString, View paramAnonymousView, Bitmap paramAnonymousBitmap) {
                    progressBar.setVisibility(View.GONE);
                    paramAnonymousBitmap.getRowBytes();
                    paramAnonymousBitmap.getHeight();
                    bitmaps.put(position, paramAnonymousBitmap);
                    Log.i("curTime", System.currentTimeMillis() + "loadImage" + position);
                }

                @Override
                public void onLoadingCancelled(String paramAnonymousString, View paramAnonymousView) {
                }
            });
        }
    }

    /**
     * Recycles each held bitmap once, skipping null and already recycled ones. It then empties the
     * map, so recycleImage no longer protects any bitmap.
     */
    public void recycleAll()
    {
        synchronized (this.bitmaps)
        {
            Iterator localIterator = this.bitmaps.keySet().iterator();
            do {
                if (!localIterator.hasNext()) {
                    break;
                }
                Bitmap localBitmap = this.bitmaps.get(localIterator.next());
                if (localBitmap == null || localBitmap.isRecycled()) {
                    continue;
                }
                localBitmap.recycle();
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
        // This position must be removed first, or recycleImage would find the page's own bitmap in
        // the map and never recycle it.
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
    public boolean isViewFromObject(View paramView, Object object)
    {
        // The page object returned by instantiateItem is the view itself.
        return paramView.equals(object);
    }

    public int getCurrentPosition()
    {
        return this.currentPosition;
    }

    public ScanImagePagerAdapter() {
        this.maxHeight = DeviceUtils.getScreenHeight();
        if (this.maxHeight >= 1100) {
            this.maxHeight = 1100;
        }
    }
}
