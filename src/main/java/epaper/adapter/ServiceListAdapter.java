/*
 * Binds EpaperInfo.Server items to item_choose_service rows through BaseListAdapter's three hooks:
 * the layout id, the holder lookup and the bind. A row whose name equals the one literal checked
 * here shows the rl_all text and hides the icon. Every other row shows the icon and loads the
 * server logo into it with ImageLoader.
 */
package epaper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.adapter.BaseListAdapter;

import java.util.List;

public class ServiceListAdapter extends BaseListAdapter {

    public ServiceListAdapter(List<EpaperInfo.Server> list) {
        super(list);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_choose_service;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        ServiceViewHolder viewHolder = new ServiceViewHolder();

        viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_service_name);
        viewHolder.allText = (TextView) convertView.findViewById(R.id.rl_all);

        return viewHolder;
    }

    @Override
    public void bindViewHolder(Object item, Object holder, int position) {
        ServiceViewHolder viewHolder = (ServiceViewHolder) holder;
        EpaperInfo.Server server = (EpaperInfo.Server) item;
        viewHolder.nameText.setText(server.getName());
        try {
            // The visibility of both views is set on every bind, because recycled rows may have
            // come from the other branch.
            if(server.getName().equals("全部书籍")) {
                viewHolder.allText.setVisibility(View.VISIBLE);
                viewHolder.icon.setVisibility(View.GONE);
            }else {
                viewHolder.allText.setVisibility(View.GONE);
                viewHolder.icon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage( server.getLogo(), viewHolder.icon
                        , AppConfig.getDisplayImageOptions());
            }
        } catch (OutOfMemoryError e) {}
    }

    class ServiceViewHolder{
        public ImageView icon;
        public TextView nameText;
        public TextView allText;
    }
}
