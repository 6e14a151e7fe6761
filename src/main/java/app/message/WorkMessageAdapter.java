/*
 * Feeds a list view with message rows whose layout depends on a type fixed at construction. For
 * types 30 and 31, a row shows the time and optional detail text. It also shows an optional image
 * loaded through Glide and a link area that appears only when a link is present. For other types,
 * a row shows title, summary, time, a work-period line and a work name. addMessages and
 * clearMessages change the held list in place and then ask the view to refresh.
 */
package app.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.modules.msg.bean.MessageInfo;

import app.res2.DrawableIds2;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class WorkMessageAdapter extends BaseAdapter {

	private Context context;

	private List<MessageInfo> messages;

	/**
	 * Set once at construction, so every row takes the same branch in getView.
	 */
	private int type;

	public WorkMessageAdapter(Context context, List<MessageInfo> messages,
			int type) {
		this.context = context;
		this.messages = messages;
		this.type = type;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages == null || messages.isEmpty() ? null : messages
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Child views are looked up once per inflated row and kept in the holder stored in the
		// row's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, LayoutRes.item_work_msg, null);

			holder.timeView = (TextView) convertView
					.findViewById(ResourceIds.work_msg_time_tv);
			holder.titleView = (TextView) convertView
					.findViewById(ResourceIds.work_msg_title_tv);
			holder.contentView = (TextView) convertView
					.findViewById(ResourceIds.work_msg_content_tv);
			holder.dateView = (TextView) convertView
					.findViewById(ResourceIds.work_msg_time2_tv);
			holder.detailView = (TextView) convertView
					.findViewById(ResourceIds.work_msg_detail_tv);
			holder.imageView = (ImageView) convertView
					.findViewById(ResourceIds.work_msg_iv);
			holder.itemView = convertView
					.findViewById(ResourceIds.work_item_view);
			holder.nameView = (TextView) convertView
					.findViewById(ResourceIds.work_msg_name_tv);
			holder.llView = convertView
					.findViewById(ResourceIds.work_msg_ll);
			holder.vView = convertView
					.findViewById(ResourceIds.work_msg_v);
			holder.rlView = convertView
					.findViewById(ResourceIds.work_item_rlview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Types 30 and 31 hide the title, summary, work period and name. The type never changes,
		// so the other branch never has to make them visible again.
		if (type == 30 || type == 31) {
			holder.timeView.setText(DateUtil.formatDate(messages.get(position).getPublishDate()*1000L));
			
			
			// getContent() must not be null for any row of these types.
			String content = messages.get(position).getContent().getContent();	
			String imgUrl = messages.get(position).getContent().getImgUrl();
			final String link = messages.get(position).getContent().getHref();
			// TextUtils.isEmpty covers both null and an empty string. With no image URL, the image
			// and its container are hidden and the image is disabled.
			if(TextUtils.isEmpty(imgUrl)){
				holder.imageView.setEnabled(false);
				holder.llView.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.GONE);
			}else{
				holder.imageView.setEnabled(true);
				// An exception raised while starting the Glide load is ignored, and the image is
				// still made visible; the same drawable serves as placeholder and as error image.
				try {
					 Glide.with(context)
					 .load(imgUrl)
					 .centerCrop()
					 .dontAnimate()
					 .placeholder(DrawableIds2.msg_bottom_bg)
					 .error(DrawableIds2.msg_bottom_bg)
					 .into(holder.imageView);
					 } catch (Exception e) {

					 }
				holder.llView.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.VISIBLE);
			}
			if(content!=null&&!content.isEmpty()){
				holder.detailView.setText(content);
				holder.detailView.setVisibility(View.VISIBLE);
			}else{
				holder.detailView.setVisibility(View.GONE);
			}
			// The link only decides whether vView and rlView are shown.
			if(TextUtils.isEmpty(link)){
				holder.vView.setVisibility(View.GONE);
				holder.rlView.setVisibility(View.GONE);
			}else{
				holder.vView.setVisibility(View.VISIBLE);
				holder.rlView.setVisibility(View.VISIBLE);
			}
			holder.titleView.setVisibility(View.GONE);
			holder.contentView.setVisibility(View.GONE);
			holder.dateView.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.GONE);
		} else {
			holder.titleView.setText(messages.get(position).getTitle());
			holder.contentView.setText(messages.get(position).getMsgIntr());
			holder.timeView.setText(DateUtil.formatDate(messages.get(position).getPublishDate()*1000L));
			String workName = messages.get(position).getContent().getWorkName();
			// Both work dates are in seconds and are formatted after scaling to milliseconds.
			String publishDate = DateUtil.formatDate(messages.get(position).getContent()
					.getPublishDate()*1000L);
			String effective = DateUtil.formatDate(messages.get(position).getContent()
					.getEffectiveDate()*1000L);
			// The work-period line needs both formatted dates to be non-empty and a message type
			// other than 12 or 14; otherwise it is hidden.
			if (publishDate != null && !publishDate.isEmpty() && effective != null
					&& !effective.isEmpty() && messages.get(position).getMsgType()!=12&&messages.get(position).getMsgType()!=14) {
				String date = "作业时间：" + publishDate + "~" + effective;
				holder.dateView.setText(date);
				holder.dateView.setVisibility(View.VISIBLE);
			} else {
				holder.dateView.setVisibility(View.GONE);
			}
			if (workName != null && !workName.isEmpty()) {
				String name = "作业名称：" + workName;
				holder.nameView.setText(name);
				holder.nameView.setVisibility(View.VISIBLE);
			} else {
				holder.nameView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView timeView;
		TextView titleView;
		TextView contentView;
		TextView dateView;
		TextView detailView;
		ImageView imageView;
		View itemView;
		TextView nameView;
		View llView;
		View vView;
		View rlView;
	}

	/**
	 * Appends in order to the held list, creating the list if it was null, and then refreshes the
	 * view. A null argument changes nothing and does not notify. Duplicates are added as they
	 * come. When the held list is the one given to the constructor, the caller's list grows too.
	 */
	public void addMessages(List<MessageInfo> msgs) {

		if (messages == null) {
			messages = new ArrayList<MessageInfo>();
		}

		if (null != msgs) {
			for (MessageInfo msg : msgs) {
				messages.add(msg);
			}

			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the held list in place, which also empties a list the caller passed in; a null list
	 * is left alone with no refresh.
	 */
	public void clearMessages() {
		if (null != messages) {
			messages.clear();
			notifyDataSetChanged();
		}

	}

}
