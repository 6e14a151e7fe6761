/*
 * Binds BooksPage items into search-result rows in the same way as the book-shelf adapter, minus
 * the service-name badge. convert forwards each item to the holder's bind, which sets the lock,
 * required and free badges. It loads the cover through Fresco, or a bundled drawable when no cover
 * URL is present.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caldario.epaper.modules.me.bean.BooksPage;
import com.caldario.epaper.util.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.res2.DrawableIds2;
import app.res2.ResourceIds;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

public class SearchBookAdapter extends BaseQuickAdapter<BooksPage, SearchBookAdapter.BookDeskViewHolder> {
    public SearchBookAdapter(int layoutResId, List<BooksPage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(SearchBookAdapter.BookDeskViewHolder helper, BooksPage item) {
        helper.bind(item);
    }

    /**
     * Shares its simple name with the shelf adapter's holder, but the two are distinct nested
     * classes, so references must be qualified by their adapter.
     */
    public static class BookDeskViewHolder  extends BaseViewHolder {

        private SimpleDraweeView coverView;
        private ImageView freeIcon;
        private ImageView requiredIcon;
        private TextView nameView;
        private Uri coverUri;
        private RelativeLayout imageLayout;
        private ImageView lockIcon;

        /**
         * Constructor
         *
         * @param view The root view
         */
        public BookDeskViewHolder(View view) {
            super(view);
        }

        private void showDefaultCover(SimpleDraweeView cover) {
            Uri defaultCover = Uri.parse("res:///" + DrawableIds2.item_load_icon);
            cover.setController(Fresco.newDraweeControllerBuilder().setUri(defaultCover).setAutoPlayAnimations(true).build());
        }

        /**
         * Decodes at most 300 by 420 dp in pixels and reuses the view's existing controller.
         * Exceptions and OutOfMemoryError are caught and dropped, so a failed load leaves the
         * previous image; a null URI does nothing.
         */
        private void loadCover(SimpleDraweeView cover, Uri coverUri, int defalutWidth, int defaultHeight) {
            if (coverUri != null) {

                try {
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(coverUri)
                            //指定缩放宽（单位dip）
                            .setResizeOptions(new ResizeOptions(
                                    DensityUtil.dpToPx(cover.getContext(), 300.0F),
                                    DensityUtil.dpToPx(cover.getContext(), 420.0F)))
                            .build();
                    cover.setController(Fresco.newDraweeControllerBuilder()
                            .setUri(coverUri)
                            .setImageRequest(request)
                            .setOldController(cover.getController())
                            .build());
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        }

        /**
         * Holds the last bound item typed as Object. bind's parameter of the same name is the
         * BooksPage used for all lookups.
         */
        private Object page;
        /**
         * Each call re-fetches the views; a null item leaves them showing the previous row's
         * state.
         */
        public void bind(BooksPage page) {
            this.page = page;
            imageLayout=(RelativeLayout) getView(ResourceIds.rl_iv);
            coverView = (SimpleDraweeView) getView(ResourceIds.iv_book);
            requiredIcon = (ImageView) getView(ResourceIds.img_kaoshi1);
            freeIcon = (ImageView) getView(ResourceIds.img_free1);
            nameView = (TextView) getView(ResourceIds.tv_book_name);

            lockIcon = (ImageView) getView(ResourceIds.lock_icon_img);
            if (page != null) {
                if (page.getIsPwd() == 1) {
                    lockIcon.setVisibility(View.VISIBLE);
                } else {
                    lockIcon.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(page.getCover())) {
                    coverUri = Uri.parse(page.getCover());
                    // Chooses the separator as the shelf adapter does: "?" when the cover URL has
                    // no query and "&" when it already has one. So cover.png gets
                    // ?x-oss-process=... added, and cover.png?v=3 gets &x-oss-process=... added.
                    coverUri = Uri.parse(coverUri.toString() + (coverUri.getQuery() == null ? "?" : "&") + "x-oss-process=image/resize,w_400,m_mfit/quality,Q_60");
                    loadCover(coverView, coverUri, coverView.getWidth(), coverView.getHeight());
                } else {
                    showDefaultCover(coverView);
                }
                nameView.setText(page.getProductName());
                requiredIcon.setVisibility(page.getRequired() == 1 ? View.VISIBLE : View.INVISIBLE);
                // The free badge appears for isFree 0 and is otherwise hidden with INVISIBLE,
                // which keeps its space in the row.
                freeIcon.setVisibility(page.getIsFree() == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }

    }
}
