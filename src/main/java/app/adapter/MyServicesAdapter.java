/*
 * Shows the user's bought, trial and expired services as RecyclerView cards. addItems creates the
 * list on first use and skips deleted entries. onBindViewHolder derives each card's status texts,
 * labels and arrow background from the buy, expiry, sign, free, VIP and visibility flags.
 * getItemViewType reports 2 for VIP or unexpired items and 1 otherwise, while onCreateViewHolder
 * inflates the same layout for every type.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class MyServicesAdapter extends
        RecyclerView.Adapter<MyServicesAdapter.MyServicesHolder> {

    private Context context;
    /**
     * Public and null until addItems first runs; getItemCount treats null as zero rows.
     */
    public List<ServiceDetail> items;
    private Handler handler = new Handler();

    public MyServicesAdapter(Context context, List<ServiceDetail> items) {
        this.context = context;
    }

    /**
     * Appends only entries whose isDeleted() is false; for example, a list of three with one
     * deleted adds two. A null argument changes nothing.
     */
    public void addItems(List<ServiceDetail> list) {
        if (items == null) {
            items = new ArrayList<ServiceDetail>();
        }
        if (list != null) {
            getItemCount();

            for (ServiceDetail serviceDetail : list) {
                if (serviceDetail.isDeleted()) {
                    continue;
                } else {
                    items.add(serviceDetail);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public List<ServiceDetail> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(MyServicesHolder holder, int position) {
        ServiceDetail service = items.get(position);
        // The bound ServiceDetail is kept as the item view's tag so it can be read back from the
        // view.
        holder.itemView.setTag(service);
        final String logoUrl = service.getLogoUrl();
        ImageView imageView = null;
        // Sales type 0 uses the service logo view and any other value the book logo; only one is
        // visible, and the image loads into that one.
        if (service.getSalesType() == 0) {// 微服务
            holder.logoView.setVisibility(View.VISIBLE);
            holder.bookLogo.setVisibility(View.GONE);
            imageView = holder.logoView;
        } else {// 书本
            holder.logoView.setVisibility(View.GONE);
            holder.bookLogo.setVisibility(View.VISIBLE);
            imageView = holder.bookLogo;
        }
        ImageLoader.getInstance().displayImage(
                TextUtils.isEmpty(logoUrl) ? "drawable://"
                        + DrawableIds2.ic_logo_main : logoUrl, imageView,
                AppConfig.getDisplayOptions());

        String name = service.getServiceTypeName();

        holder.nameView.setText(name);

        // Converts a full date-time string to date only; a null or empty value skips formatting
        // and is concatenated into the texts below as is.
        String expireTime = service.getExpireTime();
        if (expireTime != null && !"".equals(expireTime)) {
            expireTime = DateUtils.formatDate(expireTime, "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd");
        }
        if (service.isVip()) {
            holder.areaView.setText("VIP");
        } else {
            holder.areaView.setText("");
        }

        // Three states: bought and unexpired, not bought but unexpired (trial), and expired
        // whether bought or not.
        if (service.isBuy() && !service.isbExpired()) {
            // Sign 1 with isFree 0, or sign 3, shows permanent use instead of an expiry date; sign
            // 3 also labels the service as obtained rather than bought and hides the area label.
            if (service.getSign() == 1 && service.getIsFree() == 0) {
                holder.levelView.setText("永久使用");
            } else if (service.getSign() == 3) {
                holder.levelView.setText("永久使用");
            } else {
                holder.levelView.setText(expireTime + "到期");
            }
            if (service.getSign() == 3) {
                holder.expireView.setText("已获取");
                holder.areaView.setVisibility(View.GONE);
            } else {
                holder.expireView.setText("已购买");
                holder.areaView.setVisibility(View.VISIBLE);
            }
            holder.levelView.setVisibility(View.VISIBLE);
            // Only the bought branch and the expired branch set the arrow background; the trial
            // branch does not set it.
            holder.arrowView.setBackgroundResource(DrawableIds2.btn_icon_green);
        } else if (!service.isbExpired()) {
            holder.areaView.setText("试用");
            holder.levelView.setText(expireTime + "到期");
            holder.expireView.setText("试用中");
            holder.levelView.setVisibility(View.VISIBLE);
            holder.areaView.setVisibility(View.VISIBLE);
        } else {
            holder.levelView.setVisibility(View.VISIBLE);
            holder.areaView.setVisibility(View.GONE);
            holder.levelView.setText("已于" + expireTime + "过期");
            // For expired items, a getIsShow() of 1 shows an expired label with a yellow arrow,
            // and any other value shows an off-shelf label with a gray arrow.
            if (service.getIsShow() == 1) {
                holder.expireView.setText("已过期");
                holder.arrowView.setBackgroundResource(DrawableIds2.btn_icon_yellow);
            } else {
                holder.expireView.setText("已下架");
                holder.arrowView.setBackgroundResource(DrawableIds2.btn_icon_gray);
            }
        }

    }

    @Override
    public MyServicesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        View view = inflater.inflate(LayoutRes.adapter_my_services,
                parent, false);
        MyServicesHolder holder = new MyServicesHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Every VIP or unexpired item is type 2; only non-VIP expired items are type 1.
        ServiceDetail service = items.get(position);
        if (service.isVip()) {
            return 2;
        }
        if (!service.isbExpired()) {
            return 2;
        }
        if (service.getIsShow() == 1) {
            service.isbExpired();
        }
        return 1;
    }

    /**
     * Looks up each card's subviews once per holder, so onBindViewHolder sets them directly.
     */
    public static class MyServicesHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        ImageView bookLogo;
        TextView nameView;
        TextView expireView;
        TextView levelView;
        TextView areaView;
        ImageView arrowView;

        public MyServicesHolder(View itemView) {

            super(itemView);
            logoView = (ImageView) itemView
                    .findViewById(ResourceIds.my_services_logo);
            bookLogo = (ImageView) itemView
                    .findViewById(ResourceIds.my_book_logo);
            nameView = (TextView) itemView
                    .findViewById(ResourceIds.my_services_name);
            expireView = (TextView) itemView
                    .findViewById(ResourceIds.my_services_expire);
            levelView = (TextView) itemView
                    .findViewById(ResourceIds.my_services_level);
            areaView = (TextView) itemView
                    .findViewById(ResourceIds.my_services_area);
            arrowView = (ImageView) itemView
                    .findViewById(ResourceIds.iv_arrow);
        }

    }

}
