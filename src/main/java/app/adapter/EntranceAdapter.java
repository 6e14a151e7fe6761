/*
 * Lists entry rows from a caller-supplied label list, pairing each position with a fixed icon and
 * using a view holder to skip repeated view lookups. The row whose label equals the version text
 * also shows the installed app's versionName after a v prefix, and every other row hides that
 * subtitle.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.util.List;

public class EntranceAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final Context context;
	/**
	 * Icons are matched to labels by position, so the labels must come in this order; positions
	 * past the fourth get no icon set.
	 */
	private final int[] icons = new int[] { DrawableIds2.icon_fuwuxieyi,
			DrawableIds2.ic_mine_yjfk, DrawableIds2.icon_lianxikefu,
			DrawableIds2.icon_xitongbanben };

	private final List<String> labels;

	public EntranceAdapter(Context context, List<String> labels) {
		this.context = context;
		this.labels = labels;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EntranceHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(LayoutRes.item_listview, null);
			holder = new EntranceHolder();
			holder.title = (TextView) convertView.findViewById(ResourceIds.item_entrance_name);
			holder.subtitle = (TextView) convertView.findViewById(ResourceIds.tx_service_number);
			holder.arrow = (ImageView) convertView.findViewById(ResourceIds.img_arrow_right);
			holder.icon = (ImageView) convertView.findViewById(ResourceIds.img_entrance_type);
			// The holder is stored in the tag so a recycled row skips the four findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (EntranceHolder) convertView.getTag();
		}
		holder.title.setText(labels.get(position));
		if (position < icons.length) {
			holder.icon.setImageResource(icons[position]);
		}
		// Matched by exact label text rather than position, so the version subtitle follows this
		// label wherever it appears.
		if (labels.get(position).equals("系统版本")) {
			holder.subtitle.setVisibility(View.VISIBLE);
			PackageManager packageManager = context.getPackageManager();
			try {
				PackageInfo packInfo;
				// Looks up this app's own package; if the lookup throws, the subtitle is still
				// made visible but its text is not set.
				packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
				String versionName = packInfo.versionName;
				holder.subtitle.setText("v" + versionName);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			// Hiding the subtitle here also covers a recycled row that last showed the version.
			holder.subtitle.setVisibility(View.GONE);
		}
		holder.arrow.setVisibility(View.VISIBLE);

		return convertView;
	}

	static class EntranceHolder {
		TextView title;
		ImageView icon;
		TextView subtitle;
		ImageView arrow;
	}
}
