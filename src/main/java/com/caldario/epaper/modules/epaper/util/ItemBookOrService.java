/*
 * Shows one book or service as a row: an image loaded through Fresco, a name, a scope line and a
 * purchase count. The constructor inflates the row layout into this LinearLayout and wires a click
 * that opens the service detail page. update() binds a NewBook; until it is called, clicks do
 * nothing. update() sets the image height from the sales type and reloads the image through
 * setNetImg, so calling update() again on a reused row replaces all of its content.
 */
package com.caldario.epaper.modules.epaper.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.bean.NewBook;
import com.caldario.epaper.util.DensityUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.PageNavigator;

public class ItemBookOrService extends LinearLayout{

    private TextView tv_book_name;
    private TextView tv_book_grade;
    private SimpleDraweeView iv_book_icon;
    private TextView tv_buy_count;
    /**
     * This holds the book last passed to update(); the click handler reads it, so a click before
     * the first update() is ignored.
     */
    private NewBook mNewBook;

    public ItemBookOrService(Context context) {
        super(context);
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(LayoutRes.item_book_or_service, this);
        tv_book_name = (TextView)findViewById(ResourceIds.tv_book_name);
        tv_book_grade = (TextView)findViewById(ResourceIds.tv_book_grade);
        iv_book_icon = (SimpleDraweeView)findViewById(ResourceIds.iv_book_icon);
        tv_buy_count = (TextView)findViewById(ResourceIds.tv_buy_count);

        findViewById(ResourceIds.item_book_or_service).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mNewBook) {
                    return;
                }
                // The cast requires the row to be built with an Activity context; any other
                // Context makes the click throw ClassCastException.
                PageNavigator.openServiceDetail((Activity)getContext(), StringIds.go_back, mNewBook.getServiceId(), -1, 22, null);
            }
        });

    }

    /**
     * The request is resized to about 300×420 dp, which caps the decoded bitmap size. The
     * hierarchy rounds the corners with radius 10, which Fresco treats as pixels, by painting
     * white over them. Any Exception or OutOfMemoryError is caught and dropped, so a failed load
     * never reaches the caller. A null uri leaves the view untouched.
     */
    private void setNetImg(SimpleDraweeView draweeView, Uri uri) {
        if (uri != null) {
            try {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(DensityUtil.dp2px(getContext(), 300),
                        DensityUtil.dp2px(getContext(), 420)))
                        .build();
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(10)
                        .setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR).setOverlayColor(Color.WHITE);
                GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(
                        getResources());
                hierarchyBuilder.setRoundingParams(roundingParams);
                GenericDraweeHierarchy hierarchy = hierarchyBuilder.build();
                hierarchy.setPlaceholderImage(DrawableIds2.item_load_icon);
                draweeView.setHierarchy(hierarchy);
                // Passing the view's current controller lets Fresco reuse it instead of creating a
                // new one each time the row is rebound.
                draweeView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setImageRequest(request).setOldController(draweeView.getController()).build());
            } catch (Exception e) {
            } catch (OutOfMemoryError error) {
            }
        }
    }

    /**
     * newBook must be non-null because its getters are called right away. The icon height depends
     * on the sales type: for example, a salesType of 1 shows the grade name with an 86 dp image,
     * while any other value shows the period with a 60 dp image.
     */
    public void update(NewBook newBook){
        mNewBook = newBook;


        // The cast assumes the icon's parent in the inflated layout is a LinearLayout. The params
        // object is changed in place below and applied again at the end of the method, so the new
        // height takes effect.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) iv_book_icon.getLayoutParams();

        tv_book_name.setText(newBook.getServiceName());
        int salesType = newBook.getSalesType();//销售种类
        if(salesType == 1 ){
            tv_book_grade.setText("适用于："+newBook.getGradeName());
            layoutParams.height = DensityUtil.dp2px(getContext(), 86);
        }else{
            tv_book_grade.setText("适用于："+newBook.getPeriod());
            layoutParams.height = DensityUtil.dp2px(getContext(), 60);
        }

        // A null or empty logo clears the image, so a reused row does not keep the previous book's image.
        if(!TextUtils.isEmpty(newBook.getLogo())) {
            Uri uri = Uri.parse(newBook.getLogo());
            setNetImg(iv_book_icon,uri);
        } else {
            iv_book_icon.setImageURI((Uri) null);
        }
        // The count is joined with "people have bought" text, so a count of 12 reads as "12人已购买".
        tv_buy_count.setText(newBook.getBuyNum()+"人已购买");

        iv_book_icon.setLayoutParams(layoutParams);
    }


}
