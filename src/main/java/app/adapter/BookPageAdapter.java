/*
 * Shows a list of BooksPage entries in a RecyclerView, each row holding a title and a cover image,
 * and reports row taps by position. The caller supplies the list with setPages and registers a
 * PageClickListener. onCreateViewHolder inflates each row, PageViewHolder keeps its two views, and
 * onBindViewHolder fills them and routes the tap through dispatchClick.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caldario.epaper.modules.me.bean.BooksPage;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

/**
 * 主界面菜单二级界面
 */
public class BookPageAdapter extends RecyclerView.Adapter<BookPageAdapter.PageViewHolder> {

    /**
     * Starts empty so the list shows no rows before setPages; after setPages it is the caller's
     * own list, and it may be null.
     */
    private List<BooksPage> pages = new ArrayList<>();
    private PageClickListener listener;
    private final LayoutInflater inflater;

    public BookPageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The tapped view is not passed on, so the listener gets only the position; a tap made while
     * no listener is set is dropped.
     */
    private void dispatchClick(int position, View view) {
        if (listener != null) {
            listener.onPageClick(position);
        }
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        // Any exception during binding is logged and swallowed, so one bad entry does not stop the
        // list from drawing.
        try {
            BooksPage page = pages.get(position);
            holder.titleView.setText(page.getProductName());
            // A null or empty cover URL skips Glide and shows the logo at once; otherwise the logo
            // is shown while loading and on error, and disk caching uses DiskCacheStrategy.ALL.
            if (!TextUtils.isEmpty(page.getCover())) {
                Glide.with(holder.coverView.getContext()).load(page.getCover())
                        .placeholder(app.res2.DrawableIds2.ic_logo_main)
                        .error(app.res2.DrawableIds2.ic_logo_main)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.coverView);
            } else {
                holder.coverView.setImageResource(app.res2.DrawableIds2.ic_logo_main);
            }
            // The listener is set again on every bind, so a recycled row reports the position it
            // was last bound to.
            holder.itemView.setOnClickListener((view) -> {
                dispatchClick(position, view);
            });
        } catch (Exception e) {
            Log.e("===", "onBindViewHolder: " + e
            );
        }

    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(app.res2.LayoutRes.item_new_home, parent, false);
        return new PageViewHolder(view);
    }

    public void setPages(List<BooksPage> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list from setPages gives zero rows.
        return pages == null ? 0 : pages.size();
    }

    public void setClickListener(PageClickListener clickLister) {
        this.listener = clickLister;
    }

    public interface PageClickListener {

        void onPageClick(int position);

    }

    public static class PageViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView coverView;

        public PageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(app.res2.ResourceIds.tv_name);
            coverView = itemView.findViewById(app.res2.ResourceIds.iv_img);
        }
    }
}
