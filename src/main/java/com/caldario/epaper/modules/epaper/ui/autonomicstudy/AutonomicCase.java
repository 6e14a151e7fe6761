/*
 * A book-cover tile view that inflates its own layout and fills a cover image, title and two badge
 * icons from an EpaperInfo passed to bindData. The cover comes from the bean's cover URL through
 * Fresco, or from a bundled placeholder drawable when that URL is empty. The tile registers itself
 * as its own click listener.
 */
package com.caldario.epaper.modules.epaper.ui.autonomicstudy;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.DensityUtil;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import loader.FrescoRequestHelper;

import com.facebook.imagepipeline.common.ResizeOptions;

public class AutonomicCase extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "AutonomicCase";

    private final ImageView mIvFree;
    private final ImageView mIvKaoShi;
    private final SimpleDraweeView mIvBook;
    private final TextView mTvBookName;

    private Uri uri;

    private Fragment mFragment;

    private EpaperInfo mAutonomicStudyBean = new EpaperInfo();

    private float bookWidth;
    private float bookHeight;
    private int itemWidth = getResources().getDisplayMetrics().widthPixels;

    /**
     * The itemWidth and itemHeight arguments are only stored in bookWidth and bookHeight.
     * Inflating with this as the root attaches the layout's views to the tile, so the findViewById
     * calls below can find them.
     */
    public AutonomicCase(Context context, Fragment fragment, float itemWidth, float itemHeight) {
        super(context);
        this.bookWidth = itemWidth;
        this.bookHeight = itemHeight;
        LayoutInflater.from(getContext()).inflate(LayoutRes.item_autonomic_book_case, this);
        mIvBook = (SimpleDraweeView) findViewById(ResourceIds.iv_book);
        mTvBookName = (TextView) findViewById(ResourceIds.tv_book_name);
        mIvKaoShi = (ImageView) findViewById(ResourceIds.img_kaoshi1);
        mIvFree = (ImageView) findViewById(ResourceIds.img_free1);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    private void setLocalDefaultImg(SimpleDraweeView ivImg) {
        Uri imageUri = Uri.parse("res:///" + DrawableIds2.item_load_icon);
        DraweeController controller = FrescoRequestHelper.newControllerBuilder()
                .setUri(imageUri)
                .setAutoPlayAnimations(true)
                .build();
        ivImg.setController(controller);
    }

    /**
     * A null uri leaves the view's current image in place. The decode is resized toward a fixed
     * 300 by 420 dp, for example 900 by 1260 px at a density of 3, whatever the view's own size
     * is.
     */
    private void setNetImg(SimpleDraweeView ivImg, Uri uri, int wdithPx, int hightPx) {
        if (uri != null) {
            int targetW = DensityUtil.dpToPx(getContext(), 300F);
            int targetH = DensityUtil.dpToPx(getContext(), 420F);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(targetW, targetH)).build();
            DraweeController controller = FrescoRequestHelper.newControllerBuilder()
                    .setUri(uri)
                    .setImageRequest(imageRequest)
                    .setOldController(ivImg.getController())
                    .build();
            ivImg.setController(controller);
        }
    }

    public void bindData(EpaperInfo bean) {
        mAutonomicStudyBean = bean;
        // A null bean is still stored, but the return leaves the image, title and badges as they
        // were.
        if (mAutonomicStudyBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(mAutonomicStudyBean.getCover())) {
            uri = Uri.parse(mAutonomicStudyBean.getCover());
            setNetImg(mIvBook, uri, mIvBook.getWidth(), mIvBook.getHeight());
        } else {
            setLocalDefaultImg(mIvBook);
        }

        mTvBookName.setText(mAutonomicStudyBean.getProductName());
        // A flag value other than 1 gives INVISIBLE rather than GONE, so the hidden badge still
        // keeps its space in the layout.
        mIvKaoShi.setVisibility(mAutonomicStudyBean.getRequired() == 1 ? VISIBLE : INVISIBLE);
        mIvFree.setVisibility(mAutonomicStudyBean.getIsFree() == 1 ? VISIBLE : INVISIBLE);
    }

}
