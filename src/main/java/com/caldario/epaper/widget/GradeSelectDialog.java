/*
 * Lets the user pick one grade from thirteen buttons and confirm it, in a dialog stretched to the
 * full screen width. Tapping a grade button restyles the previous pick as unselected and
 * highlights the new one, so only one TextView is held as the current selection. Pressing confirm
 * turns that button into a numeric grade code and passes the code and the button text to the
 * listener, then dismisses. The static gradeName turns the same codes back into display labels.
 */
package com.caldario.epaper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldario.epaper.util.DensityUtil;

public class GradeSelectDialog extends Dialog implements View.OnClickListener {

	/**
	 * The grade button currently highlighted. It is null until the first grade tap and is never
	 * cleared afterwards, so it is still set if the same instance is dismissed and shown again.
	 */
	private TextView selectedButton;

	/**
	 * Receiver of the confirmed choice. It may be null, in which case confirm only dismisses.
	 */
	private GradeSelectListener listener;

	/**
	 * Fired at most once per confirm, and only if a grade was tapped. gradeId is 0 for the
	 * all-grades button, otherwise a code from 1101–1109 or 1111–1113.
	 */
	public interface GradeSelectListener {
		void onGradeSelected(int gradeId, String gradeName);
	}

	public GradeSelectDialog(Context context, GradeSelectListener listener) {
		super(context, app.res2.StyleRes.ActionSheetDialogStyle);
		setContentView(app.res2.LayoutRes.dialog_grade_select);
		// The window attributes are read after setContentView and written back with the width set
		// to the screen width in pixels, so the dialog spans edge to edge.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = DensityUtil.getScreenWidth(context.getApplicationContext());
		getWindow().setAttributes(lp);
		// All thirteen grade buttons and the confirm button route to the single onClick below,
		// which tells them apart by view id.
		this.findViewById(app.res2.ResourceIds.btn_grade_all).setOnClickListener(this);
		this.findViewById(app.res2.ResourceIds.btn_grade1).setOnClickListener(this);
		this.findViewById(app.res2.ResourceIds.btn_grade2).setOnClickListener(this);
		this.findViewById(app.res2.ResourceIds.btn_grade3).setOnClickListener(this);
		this.findViewById(app.res2.ResourceIds.btn_grade4).setOnClickListener(this);
		this.findViewById(app.res2.ResourceIds.btn_grade5).setOnClickListener(this);
		this.findViewById(app.res2.ResourceIds.btn_grade6).setOnClickListener(this);
		this.findViewById(app.res2.ResourceIds.btn_grade7).setOnClickListener(this);
		this.findViewById(app.res2.ResourceIds.btn_grade8).setOnClickListener(this);
		this.findViewById(app.res2.ResourceIds.btn_grade9).setOnClickListener(this);
		this.findViewById(app.res2.ResourceIds.btn_grade10).setOnClickListener(this);
		this.findViewById(app.res2.ResourceIds.btn_grade11).setOnClickListener(this);
		this.findViewById(app.res2.ResourceIds.btn_grade12).setOnClickListener(this);
		this.findViewById(app.res2.ResourceIds.btn_grade_confirm).setOnClickListener(this);
		this.listener = listener;
	}

	/**
	 * 1101–1109 give the first through ninth grade labels in order, and 1111–1113 the three
	 * senior-high years. 1110 and every other value, including the 0 used for all grades, fall
	 * through to "range_all". For example, 1105 yields the fifth-grade label.
	 */
	public static String gradeName(int grade) {
		return grade == 1101 ? "一年级" : grade == 1102 ? "二年级" : grade == 1103 ? "三年级" : grade == 1104 ? "四年级" : grade == 1105 ? "五年级" : grade == 1106 ? "六年级" : grade == 1107 ? "七年级" : grade == 1108 ? "八年级" : grade == 1109 ? "九年级" : grade == 1111 ? "高一" : grade == 1112 ? "高二" : grade == 1113 ? "高三" : "range_all";
	}

	@Override
	public void onClick(View view) {
		// Confirm is checked first, so it never becomes the highlighted selection.
		if (view.getId() == app.res2.ResourceIds.btn_grade_confirm) {
			if (listener != null) {
				// With no grade tapped, confirm skips the callback but still dismisses.
				if (selectedButton != null) {
					int id;
					// Button ids map to the same codes gradeName understands, and btn_grade10 to
					// btn_grade12 jump to 1111–1113, skipping 1110. Any other id, which among the
					// wired buttons can only be btn_grade_all, yields 0.
					if(selectedButton.getId() == app.res2.ResourceIds.btn_grade1){
						id = 1101;
					}else if(selectedButton.getId() == app.res2.ResourceIds.btn_grade2){
						id = 1102;
					}else if(selectedButton.getId() == app.res2.ResourceIds.btn_grade3){
						id = 1103;
					}else if(selectedButton.getId() == app.res2.ResourceIds.btn_grade4){
						id = 1104;
					}else if(selectedButton.getId() == app.res2.ResourceIds.btn_grade5){
						id = 1105;
					}else if(selectedButton.getId() == app.res2.ResourceIds.btn_grade6){
						id = 1106;
					}else if(selectedButton.getId() == app.res2.ResourceIds.btn_grade7){
						id = 1107;
					}else if(selectedButton.getId() == app.res2.ResourceIds.btn_grade8){
						id = 1108;
					}else if(selectedButton.getId() == app.res2.ResourceIds.btn_grade9){
						id = 1109;
					}else if(selectedButton.getId() == app.res2.ResourceIds.btn_grade10){
						id = 1111;
					}else if(selectedButton.getId() == app.res2.ResourceIds.btn_grade11){
						id = 1112;
					}else if(selectedButton.getId() == app.res2.ResourceIds.btn_grade12){
						id = 1113;
					}else{
						// 全部年级
						id = 0;
					}
					// The name sent is the button's own text, not gradeName(id), so it follows
					// whatever label the layout shows.
					listener.onGradeSelected(id, selectedButton.getText().toString());
				}
			}
			dismiss();
		} else {
			// The old selection is reset to the gray-border, gray-text style before the new one is
			// highlighted. Tapping the same button again just resets and re-highlights it.
			if (selectedButton != null) {
				selectedButton.setBackgroundResource(app.res2.DrawableIds.btn_bg_gray_border4);
				selectedButton.setTextColor(getContext().getResources().getColor(app.res2.ColorRes.light_gray16));
			}
			if (view instanceof TextView) {
				selectedButton = (TextView) view;
				selectedButton.setBackgroundResource(app.res2.DrawableIds.selector_btn_bg_light_green_radius15dp);
				selectedButton.setTextColor(getContext().getResources().getColor(app.res2.ColorRes.white));
			}
		}
	}
}
