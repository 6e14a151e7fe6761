/*
 * A section listing services vertically, each row an ItemBookOrService view separated by 1 dp
 * light-gray dividers, with a check-all button and an empty-state message. The constructor
 * inflates the layout and finds the list and tips views, then init sets up the layout manager,
 * divider, adapter and button. update gives the adapter the new list, or an empty one, and toggles
 * between the list and the tips text. Each bind passes one NewBook to its row's own update.
 */
package com.caldario.epaper.modules.bookstore.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.ColorRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import com.caldario.epaper.modules.epaper.bean.NewBook;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;
import com.caldario.epaper.modules.epaper.util.ItemBookOrService;
import com.caldario.epaper.util.DensityUtil;
import com.caldario.epaper.widget.ColorDividerDecoration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import loader.FrescoRequestHelper;

import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.ArrayList;
import java.util.List;

public class ItemGoodServiceList extends LinearLayout {

    private ServiceAdapter mGoodServiceHorizontalAdapter;

    private RecyclerView item_recyclerview;
    private TextView tx_no_book_tips;

    public ItemGoodServiceList(Context context) {
        super(context);
        LayoutInflater.from(getContext())
                .inflate(LayoutRes.item_good_service_list, this);

        item_recyclerview = (RecyclerView) findViewById(ResourceIds.item_recyclerview);
        tx_no_book_tips = (TextView) findViewById(ResourceIds.tx_no_book_tips);
        init();
    }

    private void setNetImg(SimpleDraweeView draweeView, Uri uri) {
        if (uri == null) return;
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(DensityUtil.dpToPx(getContext(), 300), DensityUtil.dpToPx(getContext(), 420))).build();
        draweeView.setController(FrescoRequestHelper.newControllerBuilder().setUri(uri).setImageRequest(imageRequest).setOldController(draweeView.getController()).build());
    }

    protected View inflate(ViewGroup viewGroup, int resId) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
    }

    /**
     * Rows stack vertically. The divider is 1 dp converted through the application context and
     * colored light_gray6 from resources.
     */
    protected void init() {
        item_recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mGoodServiceHorizontalAdapter = new ServiceAdapter();
        item_recyclerview.addItemDecoration(new ColorDividerDecoration(getContext(),
                0, DensityUtil.dpToPx(getContext().getApplicationContext(), 1),
                getResources().getColor(ColorRes.light_gray6)));
        item_recyclerview.setAdapter(mGoodServiceHorizontalAdapter);
        findViewById(ResourceIds.btn_service_check_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the all-items screen with mode 5.
                ActivityNavigator.startAllServiceOrBook(StringIds.go_back, (Activity) getContext(), 5, 0, null);
            }
        });
    }

    /**
     * A null or empty input becomes a new empty list, so stale rows disappear when the tips text
     * is shown.
     */
    public void update(List<NewBook> newbooks) {
        if (newbooks != null && newbooks.size() > 0) {
            mGoodServiceHorizontalAdapter.setServices(newbooks);
            item_recyclerview.setVisibility(VISIBLE);
            tx_no_book_tips.setVisibility(GONE);
        } else {
            List<NewBook> mNewBook = new ArrayList<>();
            mGoodServiceHorizontalAdapter.setServices(mNewBook);
            tx_no_book_tips.setVisibility(VISIBLE);
            item_recyclerview.setVisibility(GONE);
        }
    }

    /**
     * The row view is the ItemBookOrService itself; the holder keeps a typed reference so binding
     * can call its update.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder {

        ItemBookOrService serviceView;

        public ServiceViewHolder(ItemBookOrService itemView) {
            super(itemView);
            serviceView = itemView;
        }
    }

    private class ServiceAdapter
            extends RecyclerView.Adapter<ServiceViewHolder> {

        private List<NewBook> services = new ArrayList<>();

        @Override
        public void onBindViewHolder(ServiceViewHolder itemViewHolder, int i) {
            // Only emptiness is checked. Positions stay in range because RecyclerView binds only
            // below getItemCount, which is the list size.
            if (services != null && services.size() > 0) {
                NewBook book = services.get(i);
                itemViewHolder.serviceView.update(book);
            }
        }

        @Override
        public ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Rows are built in code from the parent's context rather than inflated from a layout
            // resource.
            ItemBookOrService itemBookOrService = new ItemBookOrService(viewGroup.getContext());
            return new ServiceViewHolder(itemBookOrService);
        }

        /**
         * Keeps the caller's list reference, not a copy, and rebinds all rows.
         */
        public void setServices(List<NewBook> servers) {
            this.services = servers;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            if (services != null) {
                return services.size();
            }
            return 0;
        }
    }
}
