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

/**
 * Binds the service list rows; every item must be an EpaperInfo.Server.
 */
public class ServiceListAdapter extends BaseListAdapter {
    @Override // app.adapter.BaseListAdapter
    public int getItemLayoutId(int i) {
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

    @Override // app.adapter.BaseListAdapter
    public Object createViewHolder(View view, int i) {
        ServiceViewHolder serviceViewHolder = new ServiceViewHolder();
        serviceViewHolder.icon = (ImageView) view.findViewById(R.id.iv_icon);
        serviceViewHolder.nameText = (TextView) view.findViewById(R.id.tv_service_name);
        serviceViewHolder.allText = (TextView) view.findViewById(R.id.rl_all);
        return serviceViewHolder;
    }

    @Override // app.adapter.BaseListAdapter
    public void bindViewHolder(Object item, Object obj, int i) {
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) obj;
        EpaperInfo.Server server = (EpaperInfo.Server) item;
        serviceViewHolder.nameText.setText(server.getName());
        try {
            // Only the row whose name equals this exact literal shows the text label in place of a
            // logo. Visibility 0 is VISIBLE and 8 is GONE.
            if (server.getName().equals("全部书籍")) {
                serviceViewHolder.allText.setVisibility(0);
                serviceViewHolder.icon.setVisibility(8);
            } else {
                serviceViewHolder.allText.setVisibility(8);
                serviceViewHolder.icon.setVisibility(0);
                // An OutOfMemoryError from image loading is swallowed, and the row keeps the
                // visibility already set.
                ImageLoader.getInstance().displayImage(server.getLogo(), serviceViewHolder.icon, AppConstants.getDisplayImageOptions());
            }
        } catch (OutOfMemoryError unused) {
        }
    }
}
