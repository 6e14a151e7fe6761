/*
 * Builds a list of buttons in a vertical LinearLayout that becomes the dialog's view. setTexts
 * discards and recreates every button, picking a background by position so the first, inner and
 * last entries differ, and styling each from the colors current at that moment. setClickListeners
 * then binds the i-th listener to the i-th button. Because rebuilding creates fresh buttons
 * without listeners and reads the colors at creation time, colors must be set before setTexts and
 * listeners after it. show hands display over to the superclass's showBottom.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.res.DrawableRes;
import app.res.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog extends CustomDialog {

	// 间隙10dp
	private final int gapDp = 10;
	// 上按钮高度 60dp
	private final int buttonHeightDp = 60;

	private final int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
	private final float textSize = 17.0f;
	/**
	 * ARGB with full alpha; it colors both the main and the bottom button text until a setter
	 * replaces it.
	 */
	private final int defaultColor = 0xff3381e3;
	private int textColor = defaultColor;
    private int bottomTextColor = defaultColor;

	private LinearLayout container;
	private ArrayList<Button> buttons;

	private ArrayList<String> texts;
	private ArrayList<String> appliedTexts;

	private ArrayList<View.OnClickListener> clickListeners;
	private ArrayList<View.OnClickListener> appliedListeners;

	List<SpannableStringBuilder> spannables;
	List<SpannableStringBuilder> appliedSpannables;
	
	private boolean showCheckbox = false;
	private int selectedIndex ;

	public ActionSheetDialog(Context context) {
		super(context);

		initView();
	}
	
	
	private Button createStyledButton(String text, boolean isUp) {
		Button button;
		if (isUp) {
			button = createButton(text, ResourceIds.change_face_btn_sel);
		} else {
			button = createButton(text, ResourceIds.change_face_down_btn_sel);
		}
		return button;

	}
	
	private Button createMiddleButton(String text) {
		return createButton(text, ResourceIds.change_face_middle_btn_sel);
	}
	
	/**
	 * Converts density-independent pixels to pixels for this display and truncates the result;
	 * with density 2.0, 10dp gives 20px and 60dp gives 120px.
	 */
	private int dpToPx(int dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	private void initView() {
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);

		setView(container,true);
		setCanceledOnTouchOutside(true);

		buttons = new ArrayList<Button>();
		texts = new ArrayList<String>();
		clickListeners = new ArrayList<View.OnClickListener>();

		appliedTexts = texts;
		appliedSpannables = spannables;
		appliedListeners = clickListeners;
	}
	
	
	/**
	 * Gives every button full width, a 60dp height, 10dp side margins and 17sp text in the current
	 * textColor; createBottomButton then adds vertical margins and overrides the color.
	 */
	private void styleButton(Button button) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					dpToPx(buttonHeightDp));
			lp.leftMargin = dpToPx(gapDp);
			lp.rightMargin = dpToPx(gapDp);
			lp.gravity = Gravity.CENTER;
			button.setLayoutParams(lp);
			button.setTextSize(textSizeUnit, textSize);
			button.setTextColor(textColor);
	}
	
	
	/**
	 * Pairs listeners with buttons by index, so it relies on rebuildButtons having already
	 * produced at least as many buttons as there are listeners.
	 */
	private void bindClickListeners() {
		if (clickListeners != null)
		{
			for (int i = 0; i < clickListeners.size(); i++) {
				buttons.get(i).setOnClickListener(clickListeners.get(i));				
			}
		}
		appliedTexts = texts;
		appliedListeners = clickListeners;
	}

	private void rebuildButtons() {
		buttons = new ArrayList<Button>();
		container.removeAllViews();

		// Background by position: with 3 texts, index 0 gets the up background, 1 the down one
		// (count - 2) and 2 the bottom button; with 2 texts, index 0 shares the bottom's
		// background and index 1 is the bottom; with 1 text, the only button takes the up
		// background; with 4, index 1 becomes a middle button.
		int count = texts.size();
		for (int i = 0; i < count; i++) {
			String text = texts.get(i);
			Button button = null;
			
			if (i == 0 && count != 2) {
				 button = createUpButton(text);
			}
			else if(i == 0 && count == 2){
				 button = createStyledButton(text, true);
			}else if(i != 0 && i == count - 1){
				 button = createBottomButton(text);
			}
			else if(i != 0 && i == count - 2)
			{
				 button = createStyledButton(text, false); 
			}else
			{
				button = createMiddleButton(text);
			}
			
			// The selected row gets the check drawable at its right end and a right padding of 10
			// so text and icon fit; the other rows keep 40 on both sides. Padding values are raw
			// pixels.
			if(showCheckbox){
				if(selectedIndex ==i){
					Drawable drawable =context.getResources().getDrawable(DrawableRes.libs_cw_checkbox_selected);
					button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					button.setPadding(40,0,10,0);
				}else{
					button.setPadding(40,0,40,0);
				}
			}
			buttons.add(button);
			container.addView(button);
		}
	}
	
	private Button createUpButton(String text) {
		return createButton(text, ResourceIds.change_face_up_btn_sel);
	}
	private Button createButton(String text, int resId) {
		Button button = new Button(context);	
		styleButton(button);
		button.setBackgroundResource(resId);
		button.setText(text);
		return button;
	}
	private Button createBottomButton(String text) {
		Button button = createButton(text, ResourceIds.change_face_btn_sel);
		button.setTextColor(bottomTextColor);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
		lp.topMargin = dpToPx(gapDp);
		lp.bottomMargin = dpToPx(gapDp);
		button.setLayoutParams(lp);
		return button;
	}
	/**
	 * 按钮字体颜色
	 * 
	 * @param colorId
	 */
	public void setTextColor2(int colorId) {
		textColor = colorId;
	}
	
	public void setBottomTextColor(int colorId){
		 bottomTextColor = colorId;
	}

	/**
	 * Replaces the list and binds at once; a later setTexts recreates the buttons, so listeners
	 * bound here are lost and must be set again.
	 */
	public void setClickListeners(ArrayList<View.OnClickListener> clickListeners) {
		this.clickListeners = clickListeners;
		bindClickListeners();
	}
	
	public void setTexts(ArrayList<String> texts) {
		this.texts = texts;
		rebuildButtons();
	}

	public void show() {
		super.showBottom();
	}
}
