package com.caldario.epaper.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import loader.FrescoRequestHelper;
import com.facebook.imagepipeline.common.ResizeOptions;

import com.caldario.epaper.modules.msg.bean.WorkContent;
import com.caldario.epaper.util.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DubVideoExpansionItemView extends BaseDubVideoItemInView<WorkContent> {
    public DubVideoExpansionItemView(Context context) {
        super(context);
    }

    private void setLocalDefaultImg(SimpleDraweeView simpleDraweeView) {
        Uri uri = Uri.parse("res:///" + app.res2.DrawableIds2.item_dub_video_default);
        simpleDraweeView.setController(FrescoRequestHelper.newControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build());
    }

    /**
     * w and h are in dp and are converted to pixels here, so the decoded bitmap is scaled down
     * near the target size. Setting the old controller lets Fresco reuse the view's current
     * controller. A null uri leaves the view unchanged.
     */
    private void setNetImg(SimpleDraweeView simpleDraweeView, Uri uri, int w, int h) {
        if(uri != null) {
            try {
                ImageRequest requests = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(simpleDraweeView.getContext(), w), DensityUtil.dip2px(simpleDraweeView.getContext(), h)))
                        .build();
                // Any exception or out-of-memory error from building or loading is swallowed, so
                // the icon can stay blank.
                simpleDraweeView.setController(FrescoRequestHelper.newControllerBuilder().setUri(uri).setImageRequest(requests).setOldController(simpleDraweeView.getController()).build());
            } catch (Exception | OutOfMemoryError e) {
            }
        }
    }

    @Override
    public void bindData(WorkContent item) {
        try {
            if (!TextUtils.isEmpty(item.getCover())) {
                Uri uri = Uri.parse(item.getCover());
                // 200 by 100 dp asks for a 2:1 decode of the cover.
                setNetImg(mIvIcon,uri,200,100);
            } else {
                setLocalDefaultImg(mIvIcon);
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        // The name is set outside the try, so it is still set if image loading failed.
        mTvName.setText(item.getResourceName());
    }




}
