/*
 * Binds each FavoritesBook in a list to a row view through BaseQuickAdapter, which calls convert
 * for each row it draws and hands the work to the nested view holder. On every bind the holder
 * looks up its child views, then picks one of two layouts: a search entry when the book's last
 * flag is true, or a cover, title and badge row otherwise. Covers load through Fresco. A remote
 * cover URL gets an image-processing query appended and is decoded at a bounded size, while an
 * empty cover falls back to a bundled drawable.
 */
package com.caldario.epaper.modules.me.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caldario.epaper.modules.me.bean.FavoritesBook;
import com.caldario.epaper.util.DensityUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.res2.DrawableIds2;
import app.res2.ResourceIds;

import loader.FrescoRequestHelper;

import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

/**
 * The layoutId passed in must inflate a row that contains every view id bindBook looks up, because
 * bindBook casts and uses each of those views.
 */
public class FavoritesListAdapter extends BaseQuickAdapter<FavoritesBook, FavoritesListAdapter.BookDeskViewHolder> {


    public FavoritesListAdapter(int layoutId, List<FavoritesBook> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BookDeskViewHolder helper, FavoritesBook item) {
        // All per-row work lives in the holder, so the adapter itself keeps no state between rows.
        helper.bindBook(item);
    }


    /**
     * Fills one row. Its view fields are reassigned on every bind, and coverUri keeps the last
     * cover URL built for this holder.
     */
    public static class BookDeskViewHolder extends BaseViewHolder {
        private SimpleDraweeView coverImage;
        private TextView bookName;
        private Uri coverUri;
        private RelativeLayout coverLayout, searchLayout;

        private ImageView freeIcon, lockIcon, requiredIcon;


        public BookDeskViewHolder(View itemView) {
            super(itemView);
        }

        private void loadDefaultCover(SimpleDraweeView coverImg) {
            Uri uri = Uri.parse("res:///" + DrawableIds2.item_load_icon);
            coverImg.setController(FrescoRequestHelper
                    .newControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build());
        }

        /**
         * A null URI returns early and leaves the view showing whatever it had. The resize options
         * ask Fresco to decode at 300 by 420 dp converted to pixels, for example 900 by 1260 px at
         * a density of 3, which caps bitmap size for large covers. Passing the old controller lets
         * Fresco reuse it when the row is recycled.
         */
        private void loadCover(SimpleDraweeView coverImg, Uri coverUri, int width, int height) {
            if (coverUri == null)
                return;

            try {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(coverUri)
                        .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(coverImg.getContext(), 300.0F),
                                DensityUtil.dip2px(coverImg.getContext(), 420.0F))).build();
                coverImg.setController(FrescoRequestHelper
                        .newControllerBuilder()
                        .setUri(coverUri)
                        .setImageRequest(request)
                        .setOldController(coverImg.getController()).build());
            } catch (Exception e) {

            } catch (OutOfMemoryError e) {

            }
        }


        /**
         * Runs against the views of the row this holder was created for. A null book skips all
         * updates, so a recycled row keeps what it showed for its previous item.
         */
        public void bindBook(FavoritesBook book) {
            coverLayout = (RelativeLayout) getView(ResourceIds.rl_iv);
            coverImage = (SimpleDraweeView) getView(ResourceIds.iv_book);
            requiredIcon = (ImageView) getView(ResourceIds.img_kaoshi1);
            freeIcon = (ImageView) getView(ResourceIds.img_free1);
            bookName = (TextView) getView(ResourceIds.tv_book_name);
            lockIcon = (ImageView) getView(ResourceIds.lock_icon_img);
            searchLayout = (RelativeLayout) getView(ResourceIds.search_book_lay);
            if (book != null) {

                // Only an isPwd of exactly 1 shows the lock icon, and every other value hides it.
                if (book.getIsPwd() == 1) {
                    // 图书加密
                    lockIcon.setVisibility(View.VISIBLE);

                } else {
                    lockIcon.setVisibility(View.GONE);
                }
                // getLast returns a Boolean, so the null check must come first to avoid unboxing
                // null. Only true switches the row to the search layout and hides the cover and
                // title.
                if (book.getLast() != null && book.getLast()) {
                    coverLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    bookName.setVisibility(View.GONE);
                } else {
                    coverLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    bookName.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(book.getCover())) {

                        coverUri = Uri.parse(book.getCover());
                        // Appends the resize-and-quality query after "?" when the URL has no query
                        // yet, and after "&" when it has one. For example, a.jpg becomes
                        // a.jpg?x-oss-process=..., while a.jpg?v=2 becomes
                        // a.jpg?v=2&x-oss-process=....
                        coverUri = Uri.parse(coverUri + (coverUri.getQuery() == null ? "?" : "&") + "x-oss-process=image/resize,w_400,m_mfit/quality,Q_60");
                        loadCover(coverImage, coverUri, coverImage.getWidth(), coverImage.getHeight());
                    } else {
                        // Runs for both a null and an empty cover string, since TextUtils.isEmpty
                        // is true for either.
                        loadDefaultCover(coverImage);
                    }
                    bookName.setText(book.getProductName());
                    // The required badge shows only for a value of 1. INVISIBLE hides it but still
                    // reserves its space in the layout.
                    requiredIcon.setVisibility(book.getRequired() == 1 ? View.VISIBLE : View.INVISIBLE);
                    // The free badge shows when isFree is 0 and is hidden, with its space kept,
                    // for any other value.
                    freeIcon.setVisibility(book.getIsFree() == 0 ? View.VISIBLE : View.INVISIBLE);
                }

            }
        }
    }
}
