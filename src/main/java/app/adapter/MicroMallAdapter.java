/*
 * Lays out a mall page in a RecyclerView. When banners exist, row 0 is a slide show of banner
 * services and every later row is a service card; with no banners, every row is a card.
 * getItemCount, getItemViewType, onBindViewHolder and onCreateViewHolder all apply the same
 * one-row banner offset, and setBanners and setServices replace a whole list and refresh
 * everything. Tapping a card or its buy button opens that service through PageNavigator, passing
 * its id, its sign, 1004 and an empty string.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.ui.mall.SlideShowView;
import com.caldario.epaper.util.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.res2.Dimen;
import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.util.PageNavigator;

import java.util.ArrayList;
import java.util.List;

public class MicroMallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    /**
     * Replaced by reference in the setters, which ignore null, so neither list is ever null.
     */
    private List<Service> services = new ArrayList<>();
    private List<Service> banners = new ArrayList<>();

    public MicroMallAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setBanners(List<Service> banners) {
        if (banners != null) {
            this.banners = banners;
            notifyDataSetChanged();
        }
    }

    public void setServices(List<Service> services) {
        if (services != null) {
            this.services = services;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The banner row counts as one extra item; for example, 3 services plus any banners give 4
        // rows, and without banners 3 rows.
        if (banners != null && banners.size() > 0) {
            return services.size() + 1;
        } else {
            return services.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is 0 for the banner row and the service index plus 1 for a service row,
        // so RecyclerView only reuses a holder for the same kind of row. onCreateViewHolder
        // depends on type 0 meaning the banner row.
        return banners != null && banners.size() > 0 ? position : position + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The banner holder receives the whole banner list for its slide show and binds nothing
        // else.
        if (position == 0 && banners != null && banners.size() > 0) {
            BannerHolder holder = (BannerHolder) viewHolder;
            holder.slideShow.setServices(banners);
            return;
        }

        final ServiceHolder holder = (ServiceHolder) viewHolder;
        // Converts an adapter position to a service index; with banners, position 1 maps to
        // service 0.
        int offset = banners != null && banners.size() > 0 ? 1 : 0;
        final Service service = services.get(position - offset);
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openService(activity, StringIds.go_back,
                        service.getId(), service.getSign(), 1004, "");
            }
        });

        holder.nameView.setText(service.getName());
        // Line count is known only after layout, so a one-shot global layout listener removes
        // itself and then sets the top margin: dp_1 when the name wraps to several lines, dp_8 for
        // a single line.
        holder.nameView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        holder.nameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (holder.nameView.getLineCount() > 1) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.nameView
                                    .getLayoutParams();
                            params.topMargin = activity.getResources()
                                    .getDimensionPixelSize(Dimen.dp_1);
                            holder.nameView.setLayoutParams(params);
                        } else {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.nameView
                                    .getLayoutParams();
                            params.topMargin = activity.getResources()
                                    .getDimensionPixelSize(Dimen.dp_8);
                            holder.nameView.setLayoutParams(params);
                        }
                    }
                });
        String logo = services.get(position - offset).getLogo();
        String path = null;
        if (TextUtils.isEmpty(logo)) {
            path = "drawable://" + DrawableIds2.ic_logo_main;
        } else {
            path = logo;
        }
        ImageLoader.getInstance().displayImage(path, holder.logo, AppConfig.getDisplayOptions());
        // The free badge is hidden on every bind, including on recycled holders.
        holder.freeBadge.setVisibility(View.GONE);
        // Both period views are hidden for a null or empty period and shown together otherwise, so
        // a recycled card never keeps the previous period.
        if (service.getPeriod() == null || "".equals(service.getPeriod())) {
            holder.periodTime.setVisibility(View.GONE);
            holder.periodView.setVisibility(View.GONE);
        } else {
            holder.periodTime.setText(service.getPeriod());
            holder.periodTime.setVisibility(View.VISIBLE);
            holder.periodView.setVisibility(View.VISIBLE);
        }
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openService(activity, StringIds.go_back,
                        service.getId(), service.getSign(), 1004, "");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        // Type 0 occurs only when banners exist, as getItemViewType returns position plus 1
        // otherwise, so every other type gets a service card.
        if (viewType == 0 && banners.size() > 0) {
            view = View.inflate(parent.getContext(),
                    LayoutRes.item_micro_mall_top_sub, null);
            holder = new BannerHolder(view);
        } else {
            view = View.inflate(parent.getContext(),
                    LayoutRes.item_micro_mall, null);
            holder = new ServiceHolder(view);
        }
        return holder;
    }

    /**
     * Holds only the slide show view that onBindViewHolder fills with the banner list.
     */
    static class BannerHolder extends RecyclerView.ViewHolder {

        public SlideShowView slideShow;

        public BannerHolder(View itemView) {
            super(itemView);
            slideShow = (SlideShowView) itemView.findViewById(ResourceIds.slide_show_view);
        }

    }

    /**
     * Looks up the card's subviews once per holder, so binding does no view lookups.
     */
    static class ServiceHolder extends RecyclerView.ViewHolder {
        public ImageView buyButton;
        public ImageView logo;
        public TextView nameView;
        public TextView periodTime;
        public TextView periodView;
        public View itemContainer;
        public ImageView freeBadge;

        public ServiceHolder(View convertView) {
            super(convertView);
            buyButton = (ImageView) convertView
                    .findViewById(ResourceIds.btn_item_buy_service);
            logo = (ImageView) convertView
                    .findViewById(ResourceIds.iv_service_logo);
            nameView = (TextView) convertView
                    .findViewById(ResourceIds.tv_service_name);
            periodTime = (TextView) convertView
                    .findViewById(ResourceIds.suit_period_time);
            periodView = (TextView) convertView
                    .findViewById(ResourceIds.suit_period);
            itemContainer = convertView.findViewById(ResourceIds.handle_item_service);
            freeBadge = (ImageView) convertView.findViewById(ResourceIds.img_item_free);
        }
    }


}
