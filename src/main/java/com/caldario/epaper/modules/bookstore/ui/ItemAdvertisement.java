/*
 * A bookstore header row: a rotating banner of promotional images above two tiles, one for a new
 * book and one for a hot book. The constructor runs init, which inflates the layout, finds the
 * child views and wires the click handlers. update then receives the banner beans and the two
 * NewBook entries. It sizes and loads each tile's cover, starts the Banner with the photo URLs and
 * rebuilds a row of small bar indicators. The banner list stays in a field that the banner click
 * handler and the page listener both read, so they act on the list from the most recent update.
 */
package com.caldario.epaper.modules.bookstore.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.PageNavigator;

import com.caldario.epaper.modules.bookstore.bean.BannerBean;
import com.caldario.epaper.modules.epaper.bean.NewBook;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.util.DensityUtil;
import com.caldario.libs.utils.CWLog;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import imageload.FrescoRequestHelper;

import scaling.ScaleTypeHolder;

import listener.OnBannerListener;

import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted in an Activity context, because every click path casts getContext() to Activity.
 */
public class ItemAdvertisement extends LinearLayout implements View.OnClickListener {
    private SimpleDraweeView hotbook_face;
    private SimpleDraweeView newbook_face;
    private ImageView img_banner_default;

    private TextView hotbook_name;
    private TextView newbook_name;
    private NewBook mNewBook;
    private NewBook mHotBook;
    private Banner banner;

    /**
     * Assigned after init() returns in the constructor; it is read only later, by createIndicator
     * during update.
     */
    private Context context;
    private static final String TAG = "ItemAdvertisement";

    /**
     * The same list reference that update received. Banner clicks and page changes index into it
     * by position, so its order must match the image order given to the Banner.
     */
    private List<BannerBean> mBannerBeanList;

    private LinearLayout mCircleIndicator;
    /**
     * One bar per banner entry, in banner order; onPageSelected indexes it by the wrapped page
     * position.
     */
    private List<ImageView> mIndicatorImages;

    /**
     * The page whose bar currently shows the selected shape, so the next page change knows which
     * bar to reset.
     */
    private int lastposition = 0;

    public ItemAdvertisement(Context context) {
        super(context);
        // init finds all child views and creates mIndicatorImages, so it must finish before any
        // update call.
        init();
        this.context = context;
    }

    /**
     * Rebuilds the indicator row from scratch: it clears the old bars, then adds one bar 10 dp
     * wide and 2 dp tall, with 5 dp side margins, for each banner entry. For example, three
     * banners give three bars with bar 0 in the selected shape. A null or empty list leaves the
     * row empty.
     */
    private void createIndicator(Context context) {
        mIndicatorImages.clear();
        mCircleIndicator.removeAllViews();
        if (mBannerBeanList != null && mBannerBeanList.size() > 0) {
            for (int i = 0; i < mBannerBeanList.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 2));
                layoutParams.leftMargin = DensityUtil.dpToPx(context, 5);
                layoutParams.rightMargin = DensityUtil.dpToPx(context, 5);
                if (i == 0) {
                    imageView.setImageResource(DrawableIds.rb_select_shape);
                } else {
                    imageView.setImageResource(DrawableIds.rb_default_shape);
                }
                mIndicatorImages.add(imageView);
                mCircleIndicator.addView(imageView, layoutParams);
            }
        }
    }

    /**
     * Loads a remote image into draweeView, downsampled to about 300x420 dp in pixels and drawn
     * with 10-radius corners as a white overlay. Each call sets a fresh hierarchy. Passing the old
     * controller lets Fresco reuse it instead of building one from scratch. A null uri leaves the
     * view untouched.
     */
    private void setNetImg(SimpleDraweeView draweeView, Uri uri) {
        if (uri != null) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(
                    new ResizeOptions(DensityUtil.dpToPx(getContext(), 300), DensityUtil.dpToPx(getContext(), 420))).build();

            RoundingParams roundingParams = RoundingParams.fromCornersRadius(10f);
            roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR);//圆角模式：RoundingMethod.BITMAP_ONLY、RoundingMethod.OVERLAY_COLOR
            roundingParams.n(Color.WHITE);
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            builder.setRoundingParams(roundingParams);
            GenericDraweeHierarchy hierarchy = builder.build();
            draweeView.setHierarchy(hierarchy);

            draweeView.setController(FrescoRequestHelper.instance().load(uri).setImageRequest(imageRequest).setOldController(draweeView.getController()).build());
        }
    }

    /**
     * Inflates item_advertisement with this layout as its parent. It then sets up the Banner to
     * change slides every 3000 ms and to load images through GlideImageLoader, finds the tiles and
     * the indicator row, and registers the click handlers.
     */
    protected void init() {
        LayoutInflater.from(getContext())
                .inflate(LayoutRes.item_advertisement, this);
        banner = (Banner) findViewById(ResourceIds.ad_banner);
        //设置banner样式
        banner.setBannerStyle(0);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.a);
        //设置轮播时间
        banner.setDelayTime(3000);
        banner.setImageLoader(new GlideImageLoader());

        newbook_name = (TextView) findViewById(ResourceIds.newbook_name);
        hotbook_name = (TextView) findViewById(ResourceIds.hotbook_name);
        hotbook_face = (SimpleDraweeView) findViewById(ResourceIds.hotbook_face);
        newbook_face = (SimpleDraweeView) findViewById(ResourceIds.newbook_face);

        img_banner_default = (ImageView) findViewById(ResourceIds.img_banner_default);
        mCircleIndicator = (LinearLayout) findViewById(ResourceIds.mCircleIndicator);

        findViewById(ResourceIds.ll_container_newbook).setOnClickListener(this);
        findViewById(ResourceIds.ll_container_hotbook).setOnClickListener(this);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void onBannerClick(int position) {
                // Clicks whose position lies outside the current list are ignored.
                if (null != mBannerBeanList && position < mBannerBeanList.size()) {
                    CWLog.d("BookstoreFragment", "############position##############" + position);
                    // Link type 2 opens the banner's link through startBannerAd, and only when a
                    // link address is present. Any other link type opens the page for the banner's
                    // service id.
                    if (mBannerBeanList.get(position).getLinkType() == 2) {
                        if (!TextUtils.isEmpty(mBannerBeanList.get(position).getLinkAddress())) {
                            CWLog.d("itemadfragment", "acitivity" + (Activity) getContext());
                            ActivityNavigator.startBannerAd(StringIds.go_back, (Activity) getContext(), mBannerBeanList.get(position), 10);
                        }
                    } else {
                        PageNavigator.openPage((Activity) getContext(), StringIds.go_back, mBannerBeanList.get(position).getServiceId(), -1, 22, null);
                    }
                }
            }
        });

        mIndicatorImages = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // Both tiles open the same all-items screen, passing 3 for the new-book tile and 2 for the
        // hot-book tile.
        int id = v.getId();
        if (id == ResourceIds.ll_container_newbook) {
            ActivityNavigator.startAllServiceOrBook(StringIds.go_back, (Activity) getContext(), 3, 0, null);
        } else if (id == ResourceIds.ll_container_hotbook) {
            ActivityNavigator.startAllServiceOrBook(StringIds.go_back, (Activity) getContext(), 2, 0, null);
        }
    }

    /**
     * Stores the inputs, then renders each tile and the banner independently. A null book leaves
     * its tile as it was. A null or empty banner list hides the indicators and shows the default
     * banner image.
     */
    public void update(final List<BannerBean> datas, final NewBook newBook, final NewBook hotBook) {
        this.mNewBook = newBook;
        this.mHotBook = hotBook;
        mBannerBeanList = datas;
        if (mNewBook != null) {
            if (!TextUtils.isEmpty(newBook.getLogo())) {
                CWLog.d("mnewbook", "####salestypeddd####" + mNewBook.getSalesType());
                ViewGroup.LayoutParams params = newbook_face.getLayoutParams();
                // A service (sales type 0 with a non-zero service id) gets a 60 dp cover. A book
                // (type 1) and every other case get 86 dp. For example, sales type 0 with service
                // id 0 falls to the else branch and gets 86 dp.
                if (mNewBook.getSalesType() == 0 && mNewBook.getServiceId() != 0) {
                    params.height = DensityUtil.dpToPx(getContext(), 60);
                    CWLog.e(TAG, "update: mNewBook 服务");
                } else if (mNewBook.getSalesType() == 1) {
                    params.height = DensityUtil.dpToPx(getContext(), 86);
                    CWLog.e(TAG, "update: mNewBook 书籍");
                } else {
                    params.height = DensityUtil.dpToPx(getContext(), 86);
                }
                // Setting the params back makes the view request a layout, so the changed height
                // takes effect.
                newbook_face.setLayoutParams(params);
                Uri uri = Uri.parse(mNewBook.getLogo());
                setNetImg(newbook_face, uri);
            }
            // The name is set even when the logo is empty, so a tile can show text without a
            // cover.
            newbook_name.setText(mNewBook.getServiceName());
        }
        if (mHotBook != null) {
            if (!TextUtils.isEmpty(hotBook.getLogo())) {
                CWLog.d("hotbook", "####salestypeddd####" + mHotBook.getSalesType());
                ViewGroup.LayoutParams params = hotbook_face.getLayoutParams();
                // Same height rules as the new-book tile.
                if (mHotBook.getSalesType() == 0 && mHotBook.getServiceId() != 0) {
                    params.height = DensityUtil.dpToPx(getContext(), 60);
                    CWLog.e(TAG, "update: mHotBook 服务");
                } else if (mHotBook.getSalesType() == 1) {
                    params.height = DensityUtil.dpToPx(getContext(), 86);
                    CWLog.e(TAG, "update: mHotBook 书籍");
                } else {
                    params.height = DensityUtil.dpToPx(getContext(), 86);
                }
                hotbook_face.setLayoutParams(params);
                Uri uri = Uri.parse(mHotBook.getLogo());
                setNetImg(hotbook_face, uri);
            }
            hotbook_name.setText(mHotBook.getServiceName());
        }

        if (null != datas && datas.size() > 0) {
            // The Banner receives only the photo strings, in list order, so banner page i
            // corresponds to mBannerBeanList.get(i).
            List<String> images = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                images.add(datas.get(i).getPhoto());
            }
            banner.setImages(images);
            banner.start();
            img_banner_default.setVisibility(GONE);
            // The indicator row is shown here. With a single banner it stays visible until
            // onPageSelected hides it.
            mCircleIndicator.setVisibility(VISIBLE);

            // Uses the context field set in the constructor.
            createIndicator(context);
            lastposition = 0;
            // Replaces the previous page listener on each update. lastposition restarts at bar 0
            // with the fresh indicators.
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    CWLog.d("onPageSelected", "############position##############" + position);
                    if (null != mBannerBeanList && mBannerBeanList.size() > 0) {
                        if (mBannerBeanList.size() == 1) {
                            mCircleIndicator.setVisibility(GONE);
                        } else {
                            //切换指示器选中状态
                            mIndicatorImages.get((lastposition + mBannerBeanList.size()) % mBannerBeanList.size()).setImageResource(DrawableIds.rb_default_shape);
                            mIndicatorImages.get((position + mBannerBeanList.size()) % mBannerBeanList.size()).setImageResource(DrawableIds.rb_select_shape);
                            lastposition = position;
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else {
            mCircleIndicator.setVisibility(GONE);
            img_banner_default.setVisibility(VISIBLE);
        }
    }

    /**
     * Image loader the Banner calls for each slide. createImageView makes every slide a
     * SimpleDraweeView, and displayImage gives it the photo string from update's list, so the path
     * must be a String.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
//轮播图的图片显示SimpleDraweeView
            Uri uri = Uri.parse((String) path);
            // On a SimpleDraweeView, setImageURI starts a Fresco load of the URL.
            imageView.setImageURI(uri);
        }

        //提供createImageView 方法，如果不用可以不重写这个方法，主要是方便自定义ImageView的创建
        @Override
        public ImageView createImageView(Context context) {
            SimpleDraweeView draweeView = new SimpleDraweeView(context);
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            hierarchy.p(ScaleTypeHolder.ScaleType.DEFAULT);
            return draweeView;
        }

    }


}
