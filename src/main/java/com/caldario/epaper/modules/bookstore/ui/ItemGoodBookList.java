/*
 * A section with a horizontally scrolling row of books, a check-all button and an empty-state
 * message. The constructor inflates the layout and finds the list and tips views. It then calls
 * init, which attaches a horizontal LinearLayoutManager and a BookAdapter and wires the button.
 * update swaps the adapter's list and toggles between the row and the tips text. Each bound card
 * shows the book's name and cover, and tapping it opens the service detail of the book last bound
 * to that card.
 */
package com.caldario.epaper.modules.bookstore.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.PageNavigator;

import com.caldario.epaper.modules.epaper.bean.NewBook;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.util.DensityUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import loader.FrescoRequestHelper;

import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.ArrayList;
import java.util.List;

public class ItemGoodBookList extends LinearLayout {

    private LinearLayout btn_check_all;
    private RecyclerView item_recyclerview;
    private TextView tx_no_book_tips;
    private BookAdapter mHorizontalAdapter;

    public ItemGoodBookList(Context context) {
        super(context);

        LayoutInflater.from(getContext())
                .inflate(LayoutRes.item_good_book_list, this);
        item_recyclerview = (RecyclerView) findViewById(ResourceIds.item_recyclerview);
        tx_no_book_tips = (TextView) findViewById(ResourceIds.tx_no_book_tips);
        // init uses item_recyclerview, so it must run after the findViewById calls above.
        init();
    }

    /**
     * Loads a cover downsampled to about 300x420 dp in pixels, with 10-radius corners drawn as a
     * white overlay. The item_load_icon placeholder shows until the image arrives. A null uri
     * skips loading, so a recycled card keeps its previous image.
     */
    private void setNetImg(SimpleDraweeView draweeView, Uri uri) {
        if (uri != null) {
            try {
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(DensityUtil.dpToPx(getContext(), 300), DensityUtil.dpToPx(getContext(), 420))).build();

                RoundingParams roundingParams = RoundingParams.fromCornersRadius(10f);
                roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR);//圆角模式：RoundingMethod.BITMAP_ONLY、RoundingMethod.OVERLAY_COLOR
                roundingParams.setOverlayColor(Color.WHITE);
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
                builder.setRoundingParams(roundingParams);
                GenericDraweeHierarchy hierarchy = builder.build();
                hierarchy.setPlaceholderImage(DrawableIds2.item_load_icon);

                draweeView.setHierarchy(hierarchy);
                draweeView.setController(FrescoRequestHelper.newControllerBuilder().setUri(uri).setImageRequest(imageRequest).setOldController(draweeView.getController()).build());
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
        }
    }

    /**
     * Passes the parent so the layout's params resolve, but does not attach, because RecyclerView
     * adds item views itself.
     */
    protected View inflate(ViewGroup viewGroup, int resId) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
    }

    protected void init() {
        item_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mHorizontalAdapter = new BookAdapter();
        item_recyclerview.setAdapter(mHorizontalAdapter);

        findViewById(ResourceIds.btn_check_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the all-items screen with mode 4.
                ActivityNavigator.startAllServiceOrBook(StringIds.go_back, (Activity) getContext(), 4, 0, null);
            }
        });
    }

    /**
     * A null or empty input is replaced with a new empty list, so the adapter drops old cards
     * while the tips text takes the row's place.
     */
    public void update(List<NewBook> newbooks) {
        if (newbooks != null && newbooks.size() > 0) {
            mHorizontalAdapter.setBooks(newbooks);
            tx_no_book_tips.setVisibility(GONE);
            item_recyclerview.setVisibility(VISIBLE);
        } else {
            List<NewBook> newbookss = new ArrayList<>();
            mHorizontalAdapter.setBooks(newbookss);
            tx_no_book_tips.setVisibility(VISIBLE);
            item_recyclerview.setVisibility(GONE);
        }
    }

    class BookViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        TextView nameView;
        SimpleDraweeView faceView;
        /**
         * Set on each bind and read by the click listener at click time, so a recycled holder
         * opens the book it currently shows.
         */
        NewBook book;

        public BookViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            nameView = (TextView) itemView.findViewById(ResourceIds.tx_book_name);
            faceView = (SimpleDraweeView) itemView.findViewById(ResourceIds.sv_good_book);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavigator.openServiceDetail((Activity) getContext(), StringIds.go_back, book.getServiceId(), -1, 22, null);
                }
            });
        }
    }

    private class BookAdapter extends RecyclerView.Adapter<BookViewHolder> {
        private List<NewBook> books = new ArrayList<>();

        @Override
        public void onBindViewHolder(BookViewHolder itemViewHolder, int i) {
            // Positions past the end of the list leave the holder unchanged.
            if (books != null && i < books.size()) {
                NewBook book = books.get(i);
                itemViewHolder.nameView.setText(book.getServiceName());
                // A null logo is not parsed, because Uri.parse would throw.
                Uri uri = book.getLogo() == null ? null : Uri.parse(book.getLogo());
                setNetImg(itemViewHolder.faceView, uri);
                // Assigned last, after the views, so a click always opens the book whose cover and
                // name are shown.
                itemViewHolder.book = book;
            }
        }

        @Override
        public BookViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = inflate(viewGroup, (LayoutRes.item_good_book));
            return new BookViewHolder(itemView);
        }

        /**
         * Keeps the caller's list reference, not a copy, then rebinds every visible card.
         */
        public void setBooks(List<NewBook> books) {
            this.books = books;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            if (books != null) {
                return books.size();
            }
            return 0;
        }
    }
}
