/*
 * Binds EpaperInfo.Server items through BaseListAdapter's createViewHolder and bindViewHolder
 * hooks, showing each server's name with either its logo, loaded by Universal Image Loader, or a
 * text label for one special name.
 */
package app.galrorel.choose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import com.caldario.epaper.R;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.AppConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ServiceListAdapter extends BaseListAdapter {
    @Override
    public int getItemLayoutId(int position) {
        // Every row uses the same layout, whatever its position.
        return R.layout.item_choose_service;
    }

    public ServiceListAdapter(List<EpaperInfo.Server> list) {
        super(list);
    }

    class ServiceViewHolder {
        public TextView allText;
        public ImageView icon;
        public TextView nameText;

        ServiceViewHolder() {
        }
    }

    /**
     * Looks up the row's icon, name and label views once per created row.
     */
    @Override
    public Object createViewHolder(View convertView, int position) {
        ServiceViewHolder serviceViewHolder = new ServiceViewHolder();
        serviceViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        serviceViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_service_name);
        serviceViewHolder.allText = (TextView) convertView.findViewById(R.id.rl_all);
        return serviceViewHolder;
    }

    @Override
    public void bindViewHolder(Object item, Object holder, int position) {
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        EpaperInfo.Server server = (EpaperInfo.Server) item;
        serviceViewHolder.nameText.setText(server.getName());
        // An OutOfMemoryError in this block is caught and ignored, so binding returns normally.
        try {
            // Only the row whose name equals this exact literal shows the text label in place of a
            // logo.
            if (server.getName().equals("全部书籍")) {
                serviceViewHolder.allText.setVisibility(View.VISIBLE);
                serviceViewHolder.icon.setVisibility(View.GONE);
            } else {
                serviceViewHolder.allText.setVisibility(View.GONE);
                serviceViewHolder.icon.setVisibility(View.VISIBLE);
                // Loads the logo into the icon using the shared display options from AppConstants.
                ImageLoader.getInstance().displayImage(server.getLogo(), serviceViewHolder.icon, AppConstants.getDisplayImageOptions());
            }
        } catch (OutOfMemoryError e) {
        }
    }
}
