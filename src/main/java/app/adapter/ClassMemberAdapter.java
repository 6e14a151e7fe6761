/*
 * Shows class member avatars in one of two row layouts chosen by mode. Mode 1 lists every member
 * with a name and a left divider line; other modes show avatars only and cap the count at five.
 * addMembers and clearMembers change the list and each refreshes the view.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.modules.me.bean.ClassMember;
import com.caldario.epaper.util.AppConfig;
import com.caldario.mobilelib.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class ClassMemberAdapter extends BaseAdapter {

	/**
	 * Starts empty and is never reassigned, so the null checks below always pass.
	 */
	private List<ClassMember> members = new ArrayList<>();
	private Context context;
	private int mode;

	public ClassMemberAdapter(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	public void addMembers(List<ClassMember> list) {
		if (members != null) {
			members.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void clearMembers() {
		if (members != null || !members.isEmpty()) {
			members.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		if (mode == 1) {
			return members.size();
		}
		// Outside mode 1 only the first five members are shown; for example, 8 members give a
		// count of 5 and 3 members give 3.
		if (members.size() > 5) {
			return 5;
		}
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (mode == 1) {
				convertView = View.inflate(context,
						LayoutRes.item_class_member, null);
			} else {
				convertView = View.inflate(context,
						LayoutRes.item_class_detail_member, null);
			}
		}
		if (mode == 1) {
			View leftView = ViewUtils.findView(convertView,
					ResourceIds.item_class_member_left_split_line);
			ImageView avatar = ViewUtils.findView(convertView,
					ResourceIds.iv_user_avatar);
			TextView userName = ViewUtils.findView(convertView,
					ResourceIds.tv_user_name);
			// The divider is hidden at every third position starting from 0 (0, 3, 6, ...) and
			// shown at all others.
			if (position % 3 == 0) {
				leftView.setVisibility(View.INVISIBLE);
			} else {
				leftView.setVisibility(View.VISIBLE);
			}
			// Guards the lookup, although getCount never returns more than members.size().
			if (position < members.size()) {
				ClassMember member = members.get(position);
				final String url = member.getAvatar();
				userName.setText(member.getUserName());
				String path = null;
				// An empty avatar URL falls back to the bundled drawable URI.
				if (TextUtils.isEmpty(url)) {
					path = "drawable://" + DrawableIds.about_icon;
				} else {
					path = url;
				}
				ImageLoader.getInstance().displayImage(path, avatar, AppConfig.getDisplayOptions());
			}
		} else {
			ImageView avatar = ViewUtils.findView(convertView,
					ResourceIds.iv_user_avatar);
			if (position < members.size()) {
				ClassMember member = members.get(position);
				final String url = member.getAvatar();
				String path = null;
				if (TextUtils.isEmpty(url)) {
					path = "drawable://" + DrawableIds.about_icon;
				} else {
					path = url;
				}
				ImageLoader.getInstance().displayImage(path, avatar, AppConfig.getDisplayOptions());
			}
		}
		return convertView;
	}

}
