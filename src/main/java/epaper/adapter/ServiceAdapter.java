/*
 * Binds ServiceDetail entries into popup list rows, each showing the service type name and an
 * icon. Row views are inflated once, and their children are cached in a tag holder for reuse when
 * rows recycle.
 */
package epaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.caldario.epaper.modules.me.bean.ServiceDetail;

import java.util.List;

/**
 * @desc 作用描述 服务列表adapter
 */
public class ServiceAdapter extends BaseAdapter {


    private List<ServiceDetail> services;
    private Context context;

    public ServiceAdapter(Context context, List<ServiceDetail> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public int getCount() {
        return services == null ? 0 : services.size();
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list gives null instead of throwing; other positions are read directly
        // from the list.
        if (services == null || services.isEmpty()) {
            return null;
        }
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ServiceViewHolder();
            // Inflated with no parent, so the layout root's own layout parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(LayoutRes.item_popup, null);
            //标题
            viewHolder.title = (TextView) convertView.findViewById(ResourceIds.item_pop_title);
            //图标
            viewHolder.icon = (ImageView) convertView.findViewById(ResourceIds.item_pop_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ServiceViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(services.get(position).getServiceTypeName());
        // The icon is the inverse of selection: a selected service hides it and an unselected one
        // shows it. Both branches set it because recycled rows keep their previous state.
        if (services.get(position).isSelect()) {
            viewHolder.icon.setVisibility(View.GONE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    public static class ServiceViewHolder {
        TextView title;
        ImageView icon;
    }

}
