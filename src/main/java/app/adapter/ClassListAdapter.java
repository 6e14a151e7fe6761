/*
 * Backs a list of classes whose rows show the class name, head teacher, school and avatar, plus
 * either a join button (modes 1, 2 and 3) or a right arrow. Pressing join opens a confirmation
 * dialog, and confirming calls joinClass. joinClass sends a join request carrying the current
 * class id as the class being left and the chosen class id. On success it caches the chosen class
 * as the default, stores it on the application, broadcasts a class change and finishes the hosting
 * Activity with RESULT_OK, so the context passed in must be an Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.SelectObject;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.Member;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.DialogHelper;
import com.caldario.epaper.util.RequestCallback;
import com.caldario.epaper.util.UserCacheManager;
import com.caldario.mobilelib.utils.ViewUtils;
import com.caldario.mobilelib.widget.CustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import java.util.List;

public class ClassListAdapter extends BaseAdapter {

	/**
	 * Held by reference, so addClasses and clearClasses change the caller's list; when it is null
	 * both do nothing and the list shows no rows.
	 */
	private List<Clazz> classes;
	private Clazz selected;
	private Context context;
	private int mode;

	/**
	 * Class the user is in now; its id is sent as the class being left when joining, or 0 when
	 * this is null.
	 */
	private Clazz current;

	public ClassListAdapter(Context context, List<Clazz> classes, int mode,
			Clazz selected, Clazz current) {
		this.context = context;
		this.classes = classes;
		this.selected = selected;
		this.mode = mode;
		this.current = current;
	}

	public void addClasses(List<Clazz> list) {
		if (classes != null) {
			classes.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Refreshes only when something was actually removed, so clearing an already empty list
	 * triggers no redraw.
	 */
	public void clearClasses() {
		if (classes != null && !classes.isEmpty()) {
			classes.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Returned as SelectObject, the same type getView casts each row to for its name.
	 */
	public SelectObject getSelected() {
		return selected;
	}

	public void setSelected(Clazz selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return classes != null ? classes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an absent or empty list; otherwise position must be in range because
		// List.get is called directly.
		return classes == null || classes.isEmpty() ? null : classes
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so each call looks every view up again and resets each visibility for
		// the class at this position.
		if (convertView == null) {
			convertView = View
					.inflate(context, LayoutRes.item_class, null);
		}
		TextView tv = ViewUtils.findView(convertView,
				ResourceIds.tv_item_class);
		TextView teacherTV = ViewUtils.findView(
				convertView, ResourceIds.tv_teacher_name);
		TextView schoolTV = ViewUtils
				.findView(convertView, ResourceIds.tv_school_name);
		ImageView classAvatarIV = ViewUtils.findView(
				convertView, ResourceIds.iv_class_avatar);
		ImageView arrowRight = ViewUtils.findView(convertView,
				ResourceIds.iv_arrow_right);
		Button btnJoinClass = ViewUtils.findView(convertView,
				ResourceIds.btn_join_class);
		tv.setText(((SelectObject) getItem(position)).getName());
		// 班主任

		if (classes.get(position).getMembers() != null
				&& classes.get(position).getMembers().size() > 0) {
			teacherTV.setVisibility(View.VISIBLE);
			// The head teacher is the first member whose getRote() is 2 and getIsAdmin() is 1; if
			// no member matches, the label is made visible but its text is not set here.
			Member admin = null;
			for (Member member : classes.get(position).getMembers()) {
				if (member.getRote() == 2 && member.getIsAdmin() == 1) {
					admin = member;
					break;
				}

			}
			if (admin != null) {
				teacherTV.setText(admin.getUserName());
			}

		} else {
			teacherTV.setVisibility(View.GONE);
		}
		// 班级归属学校
		if (classes.get(position).getSchoolName() != null) {
			schoolTV.setVisibility(View.VISIBLE);
			schoolTV.setText(classes.get(position).getSchoolName());
		} else {
			schoolTV.setVisibility(View.GONE);
		}

		// 班级logo
		String url = classes.get(position).getClassAvatar();
		if (TextUtils.isEmpty(url)) {
			url = "drawable://" + DrawableIds.about_icon;
		}
		ImageLoader.getInstance().displayImage(url, classAvatarIV, AppConfig.getDisplayOptions());

		// Modes 1, 2 and 3 show the join button and hide the arrow; any other mode hides the
		// button and shows the arrow.
		if (mode == 2
				|| mode == 3
				|| mode == 1) {
			btnJoinClass.setVisibility(View.VISIBLE);
			btnJoinClass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The class is read from the list at click time, using the position captured
					// when the row was bound.
					final Clazz clazz = classes.get(position);
					if (clazz != null) {
						CustomDialog dialog = new CustomDialog(context);
						dialog.setTitle("提示");
						dialog.setMessage(context
								.getString(StringIds.str_jion_class_confrim_hint_head)

								+ clazz.getClassName() + ","+context.getString(StringIds.str_jion_class_confrim_hint_tail));
						dialog.setPositiveButtonRes(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										dialogInterface.dismiss();
										joinClass(clazz);
									}
								});
						dialog.setNegativeButtonRes(android.R.string.cancel,
								null);
						// Not cancelable, so the dialog closes only through OK, which dismisses it
						// and then starts the join, or through Cancel.
						dialog.setCancelable(false);
						dialog.show();
					}
				}
			});
			arrowRight.setVisibility(View.GONE);
		} else {
			btnJoinClass.setVisibility(View.GONE);
			arrowRight.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private void joinClass(Clazz clazz) {
		// Stays 0 when the user has no current class, and that 0 is sent as the old class id.
		long oldClaszId = 0;
		if (current != null) {
			oldClaszId = current.getId();
		}
		// The callback is built with the current user's id converted to a string.
		MeDao.getInstance().joinClassById(
				EApplication.clientId,
				1,
				oldClaszId,
				clazz.getId(),
				new RequestCallback(context, "" + EApplication.getInstance2().getUserInfo()
						.getUserId()) {
					@Override
					public void failed(Object obj1) {
					}

					@Override
					public void success(Object obj1) {
						Toast.makeText(context,
								context.getString(StringIds.str_join_class_success),

								Toast.LENGTH_LONG).show();

						// 设置默认班级和需要切换的班级
						Activity activity = (Activity) context;
						// Stores the joined class in the user cache under the default-class key,
						// then on the application, then sends BROADCAST_CLASS_CHANGE, and only
						// after that closes the Activity with RESULT_OK.
						UserCacheManager.getInstance().putSerializable(
								"SHARE_KEY_CLASS_DEFAULT", clazz);
						// 修改缓存默认班级
						((EApplication) activity.getApplication())
								.setClazz(clazz);
						// 发送班级变更广播
						activity.sendBroadcast(new Intent(
								"BROADCAST_CLASS_CHANGE"));
						activity.setResult(Activity.RESULT_OK);
						activity.finish();

					}

					@Override
					public void failed(int arg0, Object obj1) {
						// A server message equal to the already-member text is replaced by a
						// dedicated already-a-member dialog; any other non-null message is shown
						// as is, and a null one shows nothing.
						if (obj1 != null
								&& obj1.toString().equals("已经是该班级成员")) {
							DialogHelper.showMessage(context, "你已经是该班成员，请勿重复添加！", -1);
						} else if (obj1 != null) {

							DialogHelper.showMessage(context, obj1.toString(), -1);
						}
					}
				});

	}

}
