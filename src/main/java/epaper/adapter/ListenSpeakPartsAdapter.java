/*
 * Lists the parts of a listen-and-speak exam as checkbox rows named by each part's module type. A
 * checkbox tap writes the part's checked flag and moves the exam's shared check count by one, then
 * asks the hosting ListenSpeakChooseWorkActivity to refresh its summary. Tapping the subject icon
 * opens the topic screen for that part through ActivityNavigator.
 */
package epaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.caldario.epaper.modules.epaper.bean.ListenSpeakExAminAtion;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakExaminBean;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakParts;
import com.caldario.epaper.modules.epaper.ui.ListenSpeakChooseWorkActivity;
import com.caldario.epaper.modules.epaper.util.ActivityNavigator;

public class ListenSpeakPartsAdapter extends BaseAdapter {
	private ListenSpeakExaminBean exam = new ListenSpeakExaminBean();
	private Context context;
	private String sourceId;
	private String sourceName;

	public ListenSpeakPartsAdapter(ListenSpeakExaminBean exam, Context context,
			String sourceId, String sourceName) {
		this.exam = exam;
		this.context = context;
		this.sourceId = sourceId;
		this.sourceName = sourceName;
	}

	@Override
	public int getCount() {
		// A missing examination gives 0 rows, so getView below only runs when it exists.
		return (exam.getListenSpeakExAminAtion() == null ? 0 : exam
				.getListenSpeakExAminAtion().getParts().size());
	}

	@Override
	public Object getItem(int arg0) {
		return (exam.getListenSpeakExAminAtion() == null ? null : exam
				.getListenSpeakExAminAtion().getParts().get(arg0));
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (null == convertView) {
			convertView = LayoutInflater
					.from(context)
					.inflate(
							LayoutRes.activity_listen_speak_choose_work_list_item,
							arg2, false);
		}

		final ListenSpeakExAminAtion animation = exam.getListenSpeakExAminAtion();
		int allCount = animation.getParts().size();

		final CheckBox checkBox = (CheckBox) convertView
				.findViewById(ResourceIds.listen_speak_choose_work_content);
		TextView tv_name = (TextView) convertView
				.findViewById(ResourceIds.choose_listen_speak_work_name_text);
		ImageView check_subject = (ImageView) convertView
				.findViewById(ResourceIds.check_subject);

		tv_name.setText(animation.getParts().get(position).getModule_type_name());
		// A null flag counts as checked, so parts the user has not touched start selected.
		if (animation.getParts().get(position).getChecked() == null) {
			checkBox.setChecked(true);
		} else {
			if (!animation.getParts().get(position).getChecked()) {
				checkBox.setChecked(false);
			} else {
				checkBox.setChecked(true);
			}
		}

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// isPressed keeps the setChecked calls made while binding from changing the count;
				// only user taps get through.
				if (buttonView.isPressed()) {
					if (isChecked) {
						checkBox.setChecked(true);
						animation.getParts().get(position).setChecked(true);
						// The count moves by one per tap and is not recomputed from the flags, so
						// it matches them only while every change goes through this listener.
						exam.setCheckCount(exam.getCheckCount() + 1);
						if (context instanceof ListenSpeakChooseWorkActivity) {
							((ListenSpeakChooseWorkActivity) context)
									.updateSummary();
						}
					} else {
						checkBox.setChecked(false);
						animation.getParts().get(position).setChecked(false);
						exam.setCheckCount(exam.getCheckCount() - 1);
						if (context instanceof ListenSpeakChooseWorkActivity) {
							((ListenSpeakChooseWorkActivity) context)
									.updateSummary();
						}
					}
				}
			}
		});

		check_subject.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context must be an Activity or the cast throws; the row position and part
				// name are passed with the source id and name.
				ActivityNavigator.startListenSpeakTopic(ResourceIds.go_back, position,
						sourceId, exam.getListenSpeakExAminAtion().getParts().get(position).getModule_type_name(), sourceName, (Activity) context);
			}
		});
		return convertView;
	}
}
