/*
 * Feeds a list view one row per message, reusing inflated rows through a holder kept in each row's
 * tag. getView sets a title and an icon chosen by message group, the summary text, the formatted
 * publish time and an unread badge. Group 30 gets one title and icon pair, and every other group
 * gets the second pair. The list is kept by reference, so the caller's later changes to it show
 * when the view next redraws.
 */
package app.message;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.modules.msg.bean.MessageInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import app.util.DateUtil;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private Context context;

	private List<MessageInfo> messages;

	public MessageAdapter(Context context, List<MessageInfo> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; any other position must be within range.
		return messages == null || messages.isEmpty() ? null : messages
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only a fresh row is inflated and searched for its child views; a recycled row brings its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, LayoutRes.item_msg, null);

			holder.iconView = (SimpleDraweeView) convertView
					.findViewById(ResourceIds.iv_msg_icon);
			holder.titleView = (TextView) convertView
					.findViewById(ResourceIds.msg_title_tv);
			holder.contentView = (TextView) convertView
					.findViewById(ResourceIds.msg_content_tv);
			holder.timeView = (TextView) convertView
					.findViewById(ResourceIds.msg_time_tv);
			holder.countView = (TextView) convertView
					.findViewById(ResourceIds.msg_num_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (messages.get(position).getMsgGroup() == 30) {
			holder.titleView.setText("站内信");
		} else {
			holder.titleView.setText("作业消息");
		}
		holder.contentView.setText(messages.get(position).getMsgIntr());
		// Publish dates are in seconds; multiplying by the long 1000L gives milliseconds without
		// int overflow.
		holder.timeView.setText(DateUtil.formatDate(messages.get(position).getPublishDate()*1000L));
		bindIcon(holder.iconView, messages.get(position).getMsgGroup());

		// The badge shows 1 to 99 as is and caps larger counts at 99, so 150 shows 99; zero or a
		// negative count hides it.
		int total = messages.get(position).getMsgCount();
		if (total > 0 && total < 100) {
			holder.countView.setText("" + total);
			holder.countView.setVisibility(View.VISIBLE);
		} else if (total >= 100) {
			holder.countView.setText("99");
			holder.countView.setVisibility(View.VISIBLE);
		} else {
			holder.countView.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void bindIcon(SimpleDraweeView imageView, int msgGroup) {
		Uri uri = null;
		if (msgGroup == 30) {
			uri = Uri.parse("res:///" + DrawableIds2.icon_msg_service);
		} else {
			uri = Uri.parse("res:///" + DrawableIds2.icon_msg_homework);
		}
		imageView.setController(Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setAutoPlayAnimations(true)
				.build());
	}

	private static class ViewHolder {
		SimpleDraweeView iconView;
		TextView titleView;
		TextView contentView;
		TextView timeView;
		TextView countView;
	}
}
