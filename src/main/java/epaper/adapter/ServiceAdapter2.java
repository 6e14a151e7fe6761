/*
 * Shows each service as a row with its name and a logo loaded from item.logo by Universal Image
 * Loader using the app's shared display options, through BaseListAdapter's holder hooks.
 */
package epaper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.caldario.epaper.modules.me.bean.CheckValidServiceBean;
import com.caldario.epaper.util.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ServiceAdapter2 extends BaseListAdapter {

    public ServiceAdapter2(List<CheckValidServiceBean> listData) {
        super(listData);
    }

    @Override
    public int getItemLayoutId(int position) {
        return LayoutRes.item_multiple_services;
    }

    @Override
    public Object createViewHolder(View contentView, int position) {
        ServiceHolder holder = new ServiceHolder();
        holder.logoView = (ImageView) contentView.findViewById(ResourceIds.iv_service_logo);
        holder.nameView = (TextView) contentView.findViewById(ResourceIds.tv_service_name);
        return holder;
    }

    @Override
    public void bindViewHolder(Object data, Object holder, int position) {
        CheckValidServiceBean item = (CheckValidServiceBean) data;
        ServiceHolder itemView = (ServiceHolder) holder;
        itemView.nameView.setText(item.name);
        try {
            // An OutOfMemoryError thrown by this call is caught and ignored, leaving the name set
            // and the logo view as it was.
            ImageLoader.getInstance().displayImage(item.logo, itemView.logoView, AppConfig.getDisplayImageOptions());
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Keeps the two views found once per inflated row, so binding skips the lookups.
     */
    private class ServiceHolder {
        public  ImageView logoView;
        public  TextView nameView;
    }
}
