/*
 * Lists chosen works by resource name, each with a remove icon. Tapping that icon redraws the list
 * and, when the host is TeaWorkContentActivity, hands it the row's version id, resource URL and
 * name along with the type value.
 */
package epaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.caldario.epaper.modules.bookstore.bean.PublishWorkContent;
import com.caldario.epaper.modules.epaper.ui.TeaWorkContentActivity;

import java.util.List;

public class PublishWorkAdapter extends BaseAdapter {
	private Context context;
	private List<PublishWorkContent> list;
	/**
	 * Reassigned on every getView, so these point only at the views of the row bound last.
	 */
	private TextView tv_name;
	private ImageView remove_img;
	private int type = 1;

	public PublishWorkAdapter(List<PublishWorkContent> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(context,
					LayoutRes.activity_choose_work_content_item, null);
		}
		tv_name = (TextView) convertView
				.findViewById(ResourceIds.choose_work_name_text);
		remove_img = (ImageView) convertView.findViewById(ResourceIds.remove_work_img);

		tv_name.setText(list.get(position).getResourceName());

		remove_img.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The list itself is not changed here, so the fields read below are still those of
				// the tapped row.
				notifyDataSetChanged();
				if (context instanceof TeaWorkContentActivity) {
					((TeaWorkContentActivity) context).updateWorkSelection(type,
							list.get(position).getVersionId(), list.get(
									position).getResourceUrl(), list.get(
									position).getResourceName());
				}
			}
		});
		return convertView;
	}
}
