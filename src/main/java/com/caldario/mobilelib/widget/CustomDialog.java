/*
 * Builds a Dialog whose window holds a fixed frame inflated from the "libs_cw_dialog" layout: a
 * title bar with an icon and title, a content container, and a button bar. Content setters replace
 * the children of the content container, and button setters fill in the text, style, click
 * listener and visibility of the ok or cancel button. The builder-style methods return this, so
 * calls can be chained. transparentStyle swaps in transparent backgrounds and forces white message
 * text, and useDarkText turns button text grey. Click handlers pass the dialog to the caller's
 * listener and then dismiss it when asked.
 */
package com.caldario.mobilelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.libs.utils.CWResource;
import com.caldario.libs.utils.DeviceUtils;

public class CustomDialog extends Dialog {
	private ViewGroup rootView;
	protected Context context;
	/**
	 * Always this dialog; the anonymous click listeners use it because inside them 'this' means
	 * the listener.
	 */
	private CustomDialog dialogInstance;
	private boolean transparentStyle;
	private final int defaultTextColor = 0x5d;
	/**
	 * Applied to both buttons through setTextSize, which reads it as scaled pixels.
	 */
	private final int defaultTextSize = 16;
	/**
	 * When true, the buttons get grey text, except that the positive button keeps its white text
	 * under transparentStyle.
	 */
	private boolean useDarkText = true;

	/*
	 * Constructor
	 */

	public CustomDialog(Context context) {
		this(context, false);
	}

	public CustomDialog(Context context, boolean transparentStyle) {
		this(context, transparentStyle, true);
	}

	public CustomDialog(Context context, boolean transparentStyle, boolean useDarkText) {
		super(context, CWResource.getStyles("libs_cw_dialog"));

		this.context = context;
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(CWResource.getLayout("libs_cw_dialog"),
				null);
		// Must come before any content is set, because Android rejects window feature requests
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Uses Dialog's own setContentView, since this class overrides it to fill only the inner
		// container instead of the whole frame.
		super.setContentView(rootView);
		// Touching outside does not close the dialog, but the back key still cancels it because
		// cancelable stays at its default.
		setCanceledOnTouchOutside(false);

		dialogInstance = this;

		this.transparentStyle = transparentStyle;
		this.useDarkText = useDarkText;
		// The transparent look applies a frame drawable, clears the title and content backgrounds,
		// gives the title bar a 40dp minimum height and restyles both buttons with white ok text.
		if (transparentStyle) {
			rootView.setBackgroundDrawable(CWResource.getDrawable("cw_dialog_trans"));
			
			rootView.findViewById(CWResource.getId("cw_dialog_title_container")).setBackgroundColor(Color.TRANSPARENT);
			rootView.findViewById(CWResource.getId("cw_dialog_content_container")).setBackgroundColor(Color.TRANSPARENT);
			
			RelativeLayout rl = (RelativeLayout)(rootView.findViewById(CWResource.getId("cw_dialog_title_container")));
			rl.setMinimumHeight(DeviceUtils.dip2px(40));
			
			TextView okBtn = (Button) rootView.findViewById(CWResource.getId("cw_dialog_button_ok"));
			TextView neutralBtn = (Button) rootView.findViewById(CWResource.getId("cw_dialog_button_neutral"));
			okBtn.setBackgroundDrawable(CWResource.getDrawable("dialog_btn"));
			neutralBtn.setBackgroundDrawable(CWResource.getDrawable("chat_send_button"));
			
			okBtn.setTextColor(Color.WHITE);
		}
	}

	/**
	 * With useSuper true the view replaces the whole frame, so the title and buttons are gone;
	 * with false it goes into the content container only.
	 */
	public void setView(View view, boolean useSuper) {
		if (!useSuper) {
			setContentView(view);
		} else {
			super.setContentView(view);
		}
	}

	/**
	 * Inflates the layout and passes it to the overridden View version, so the frame and its
	 * buttons stay in place.
	 */
	@Override
	public void setContentView(int layoutResId) {
		View v = LayoutInflater.from(context).inflate(layoutResId, null);
		setContentView(v);
	}

	public CustomDialog setContentLayout(int layoutResId) {
		View v = LayoutInflater.from(context).inflate(layoutResId, null);
		replaceContent(v);
		return this;
	}

	/**
	 * Clears the whole root frame, not just the content container. After this the title, container
	 * and button views are gone, and methods that look them up by id get null.
	 */
	public CustomDialog replaceContent(View v) {
		
		rootView.removeAllViews();
		rootView.addView(v);

		return this;
	}

	/**
	 * Replaces only the children of the content container; the title and buttons are untouched.
	 */
	@Override
	public void setContentView(View view) {
		ViewGroup container = (ViewGroup) rootView
				.findViewById(CWResource.getId("cw_dialog_container"));
		container.removeAllViews();
		container.addView(view);
	}

	@Override
	public void setTitle(int titleResId) {
		TextView titleText = (TextView) rootView.findViewById(CWResource
				.getId("cw_dialog_title"));
		titleText.setText(titleResId);
		titleText.setVisibility(View.VISIBLE);

		updateTitleVisibility();
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView titleText = (TextView) rootView.findViewById(CWResource
				.getId("cw_dialog_title"));
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);

		updateTitleVisibility();
	}

	/**
	 * Also makes the title bar visible through setIcon.
	 */
	public CustomDialog setIconRes(int res) {
		Drawable icon = context.getResources().getDrawable(res);
		setIcon(icon);
		updateTitleVisibility();
		return this;
	}

	public CustomDialog setIcon(Drawable icon) {
		ImageView iconView = (ImageView) rootView.findViewById(CWResource
				.getId("cw_dialog_icon"));
		iconView.setImageDrawable(icon);
		iconView.setVisibility(View.VISIBLE);

		updateTitleVisibility();

		return this;
	}

	/**
	 * Links in the text can be clicked through LinkMovementMethod. Padding is 20dp on the sides
	 * and bottom but a fixed 40 pixels on top. No text colour is set here, so transparentStyle
	 * does not turn this text white.
	 */
	public CustomDialog setContentText(CharSequence content) {
		int textSize = context.getResources().getInteger(CWResource.getIntegerId("libs_cw_dialog_content_font_size"));
		TextView contentView = new TextView(context);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lllp.gravity = Gravity.CENTER;
		contentView.setGravity(Gravity.CENTER);
		contentView.setTextSize(textSize);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());// 可点击
		int padding = DeviceUtils.dip2px(20);
		contentView.setPadding(padding, 40, padding, padding);
		contentView.setText(content);
		contentView.setLineSpacing(0, 1.2f);

		ViewGroup container = (ViewGroup) rootView
				.findViewById(CWResource.getId("cw_dialog_container"));
		container.removeAllViews();
		container.addView(contentView, lllp);
		return this;
	}

	public CustomDialog setMessageRes(int messageRes) {
		String messageStr = context.getResources().getString(messageRes);
		return setMessage(messageStr);
	}

	/**
	 * Reads the default size and colour from library resources and passes them to
	 * setMessageStyled.
	 */
	public CustomDialog setMessage(CharSequence message) {
		final Resources res = context.getResources();
		int textSize = res.getInteger(CWResource.getIntegerId("libs_cw_dialog_content_font_size"));
		int textColor = res.getColor(CWResource.getColorId("libs_dialog_content_color"));
		setMessageStyled(message,textSize,textColor);
		return this;
	}

	/**
	 * Under transparentStyle the colour argument is ignored and the text is white. The message is
	 * wrapped in newlines, giving a blank line above and below it, and it replaces whatever the
	 * container held.
	 */
	public CustomDialog setMessageStyled(CharSequence message, int size, int color) {
		int textSize = size;
		TextView contentView = new TextView(context);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lllp.gravity = Gravity.CENTER;
		contentView.setGravity(Gravity.CENTER);
		contentView.setTextSize(textSize);
		int textColor = color;
		if (transparentStyle) {
			textColor = Color.WHITE;
		}
		contentView.setTextColor(textColor);
		int padding = DeviceUtils.dip2px(4);
		contentView.setPadding(padding, 0, padding, padding);
		contentView.setText("\n" + message + "\n");
		contentView.setLineSpacing(0, 1.2f);

		ViewGroup container = (ViewGroup) rootView
				.findViewById(CWResource.getId("cw_dialog_container"));
		container.removeAllViews();
		container.addView(contentView, lllp);

		return this;
	}

	/**
	 * Same as setMessageStyled, except that the caller chooses the text gravity and the text view
	 * gets 20-pixel side margins.
	 */
	public CustomDialog setMessageStyledGravity(CharSequence message, int size,
			int color,int gravity) {
		int textSize = size;
		TextView contentView = new TextView(context);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lllp.gravity = Gravity.CENTER;
		lllp.setMargins(20, 0, 20, 0);

		contentView.setGravity(gravity);
		contentView.setTextSize(textSize);
		int textColor = color;
		if (transparentStyle) {
			textColor = Color.WHITE;
		}
		contentView.setTextColor(textColor);
		int padding = DeviceUtils.dip2px(4);
		contentView.setPadding(padding, 0, padding, padding);
		contentView.setText("\n" + message + "\n");
		contentView.setLineSpacing(0, 1.2f);

		ViewGroup container = (ViewGroup) rootView
				.findViewById(CWResource.getId("cw_dialog_container"));
		container.removeAllViews();
		container.addView(contentView, lllp);

		return this;
	}

	public void setTitleColor(int color) {
		TextView titleView = (TextView) rootView.findViewById(CWResource
				.getId("cw_dialog_title"));
		titleView.setTextColor(color);
	}

	public CustomDialog setNegativeButtonRes(int res,
			DialogInterface.OnClickListener listener) {
		String text = context.getResources().getString(res);
		return setNegativeButton(text, listener);
	}

	public CustomDialog setNegativeButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		return addNegativeButton(text, listener, true);
	}

	/**
	 * Fills the cancel button despite the local name okBtn. On click the listener, if any, gets
	 * BUTTON_NEGATIVE, and then the dialog is dismissed when isDismiss is true. The button and the
	 * button bar are both made visible.
	 */
	public CustomDialog addNegativeButton(CharSequence text,
			final DialogInterface.OnClickListener listener, boolean isDismiss) {
		final boolean needDismiss = isDismiss;
		Button okBtn = (Button) rootView
				.findViewById(CWResource.getId("cw_dialog_button_cancel"));
		okBtn.setText(text);
		if(useDarkText) okBtn.setTextColor(Color.rgb(0x5d, 0x5d, 0x5d));
		okBtn.setTextSize(defaultTextSize);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialogInstance,
							DialogInterface.BUTTON_NEGATIVE);
				}
				if (needDismiss) {
					dialogInstance.dismiss();
				}
			}
		});
		okBtn.setVisibility(View.VISIBLE);
		((ViewGroup) rootView.findViewById(CWResource.getId("cw_dialog_button_container")))
				.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Takes a colour resource id, not a colour value, and changes only the cancel button.
	 */
	public CustomDialog setButtonTextColor(int color) {
		TextView cancelBtn = (Button) rootView
		.findViewById(CWResource.getId("cw_dialog_button_cancel"));
		if (context != null) {
			int colors = context.getResources().getColor(color);
			cancelBtn.setTextColor(colors);
		}
		return this;
	}

	public CustomDialog setPositiveButtonRes(int res,
			DialogInterface.OnClickListener listener) {
		return addPositiveButtonRes(res, listener, true);
	}

	public CustomDialog addPositiveButtonRes(int res,
			DialogInterface.OnClickListener listener, boolean isDismiss) {
		String text = context.getString(res);
		return addPositiveButton(text, listener, isDismiss);
	}

	public CustomDialog setPositiveButton(CharSequence text,
			DialogInterface.OnClickListener listener) {
		return addPositiveButton(text, listener, true);
	}

	public CustomDialog addPositiveButton(CharSequence text,
			DialogInterface.OnClickListener listener, boolean isDismiss) {	
		return addPositiveButtonWithBackground(text, listener, isDismiss, null);
	}

	/**
	 * A non-null drawable replaces the background and sets padding of 10 and 20 pixels. A null
	 * drawable keeps the current background, which under transparentStyle is the one set in the
	 * constructor.
	 */
	public CustomDialog addPositiveButtonWithBackground(CharSequence text,
			final DialogInterface.OnClickListener listener,
			final boolean needDismiss, Drawable drawable) {
		Button okBtn = (Button) rootView
				.findViewById(CWResource.getId("cw_dialog_button_ok"));
		if (drawable != null) {
			okBtn.setBackgroundDrawable(drawable);
			okBtn.setPadding(10, 20, 10, 20);
		}
		okBtn.setText(text);
		// The grey is skipped under transparentStyle, so the white set in the constructor stays.
		if(useDarkText && !transparentStyle) okBtn.setTextColor(Color.rgb(0x5d, 0x5d, 0x5d));
		okBtn.setTextSize(defaultTextSize);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialogInstance,
							DialogInterface.BUTTON_POSITIVE);
				}
				if (needDismiss) {
					dialogInstance.dismiss();
				}
			}
		});
		okBtn.setVisibility(View.VISIBLE);
		((ViewGroup) rootView.findViewById(CWResource.getId("cw_dialog_button_container")))
				.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Only ever makes the title bar visible; nothing in this class hides it again.
	 */
	private void updateTitleVisibility() {
		ViewGroup titleLayout = (ViewGroup) rootView
				.findViewById(CWResource.getId("cw_dialog_title_container"));
		if (titleLayout.getVisibility() != View.VISIBLE) {
			titleLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Anchors the window to the bottom edge at full width with a slide animation before showing
	 * it.
	 */
	public void showBottom() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setWindowAnimations(CWResource.getStyles("BottomDialogMenuAnim"));
		super.show();
	}

	@Override
	public void show() {
		super.show();
	}
}
