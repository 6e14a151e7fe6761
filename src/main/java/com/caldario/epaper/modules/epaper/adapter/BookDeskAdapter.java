/*
 * Binds a list of BooksPage items into book-shelf rows. BaseQuickAdapter calls convert for each
 * position, and convert hands the item to its view holder's bind. bind looks up each child view
 * and sets the lock, required, free and service badges from the item's fields. It loads the cover
 * through Fresco, or a bundled drawable when the item has no cover URL. Remote cover URLs get an
 * image-processing query appended and are decoded under a fixed size limit.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class BookDeskAdapter extends BaseQuickAdapter<BooksPage, BookDeskAdapter.BookDeskViewHolder> {

    public BookDeskAdapter(int layoutResId, List<BooksPage> data) {
        super(layoutResId, data);
    }

    /**
     * Runs for every bound position; all per-row work lives in the holder's bind.
     */
    @Override
    protected void convert(BookDeskViewHolder helper, BooksPage item) {
        helper.bind(item);
    }

    public static class BookDeskViewHolder extends BaseViewHolder {

        private SimpleDraweeView coverView;
        private ImageView freeIcon;
        private ImageView requiredIcon;
        private TextView nameView;
        private LinearLayout favLayout;
        private TextView favView;
        /**
         * Rebuilt from the item's cover string on every bind; only the latest value is kept.
         */
        private Uri coverUri;
        private BooksPage booksPage;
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
         * Decodes the cover downsampled to 300 by 420 dp converted to pixels. It passes the view's
         * current controller as the old one so a recycled row reuses it. Any Exception or
         * OutOfMemoryError is swallowed, which leaves the view with whatever controller it had
         * before; a null URI does nothing.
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
         * Views are looked up on every call rather than cached at construction. A null item
         * returns after the lookups and leaves every view as the previous binding set it.
         */
        public void bind(BooksPage booksPage) {
            this.booksPage = booksPage;
            coverView = (SimpleDraweeView) getView(ResourceIds.iv_book);
            requiredIcon = (ImageView) getView(ResourceIds.img_kaoshi1);
            freeIcon = (ImageView) getView(ResourceIds.img_free1);
            nameView = (TextView) getView(ResourceIds.tv_book_name);
            favLayout = (LinearLayout) getView(ResourceIds.fav_book_lay);
            favView = (TextView) getView(ResourceIds.fav_book);
            lockIcon = (ImageView) getView(ResourceIds.lock_icon_img);
            if (this.booksPage != null) {
                if (booksPage.getIsPwd() == 1) {
                    lockIcon.setVisibility(View.VISIBLE);
                } else {
                    lockIcon.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(this.booksPage.getCover())) {
                    coverUri = Uri.parse(this.booksPage.getCover());
                    // Appends the processing parameter with "&" when the URL already has a query
                    // and with "?" otherwise. A cover ending in a.jpg gets ?x-oss-process=...
                    // added, and one ending in a.jpg?t=1 gets &x-oss-process=... added. The
                    // parameter names a resize to w_400 at quality Q_60.
                    coverUri = Uri.parse(coverUri.toString() + (coverUri.getQuery() != null ? "&" : "?") + "x-oss-process=image/resize,w_400,m_mfit/quality,Q_60");
                    loadCover(coverView, coverUri, coverView.getWidth(), coverView.getHeight());
                } else {
                    showDefaultCover(coverView);
                }
                nameView.setText(this.booksPage.getProductName());
                // INVISIBLE rather than GONE keeps each badge's space, so the layout does not
                // shift between rows. The required badge shows only for 1, and the free badge only
                // when isFree is 0.
                requiredIcon.setVisibility(this.booksPage.getRequired() == 1 ? View.VISIBLE : View.INVISIBLE);
                freeIcon.setVisibility(this.booksPage.getIsFree() == 0 ? View.VISIBLE : View.INVISIBLE);
                // A non-null but empty service name still shows the layout, with empty text.
                if (this.booksPage.getServiceName() != null) {
                    favLayout.setVisibility(View.VISIBLE);
                    favView.setText(this.booksPage.getServiceName());
                } else {
                    favLayout.setVisibility(View.GONE);
                }
            }
        }

    }
}
