/*
 * Supplies the rows of a list for choosing a payment method and tracks which single row is
 * selected. getView builds each row as a PayMethodItem the first time, caches its text and icon
 * views in a ViewHolder, and then fills them from the PayMethod at that position. The selection
 * lives in three fields that change together: the chosen PayMethod, its position, and the
 * check-mark ImageView now showing it. setChecked updates all three, and getView re-syncs the
 * check mark each time a row view is bound or recycled. Callers read the choice through the
 * getters after setChecked or after the first bind of row 0.
 */
package com.caldario.mobilepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.mobilepay.bean.PayMethod;
import com.caldario.mobilepay.util.PayUtil;

import app.res.DrawableRes;

import java.util.List;

import androidx.core.content.res.ResourcesCompat;

public class PayMethodAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Check-mark view of the selected row, or null when nothing is selected or when that view has
	 * been recycled to show another row.
	 */
	private ImageView payMethodBox;
	/**
	 * Starts as an empty PayMethod and is replaced by a fresh empty one when the selected row is
	 * tapped again, so it is never null and "nothing chosen" can't be detected with a null check.
	 */
	private PayMethod payMethod = new PayMethod();
	/**
	 * Position last passed to setChecked; it is kept even after a deselect, which is why getView
	 * also compares payMethod by identity.
	 */
	private int selectPosition;
	/**
	 * Set once row 0 has been auto-selected, so later binds of row 0, such as after scrolling
	 * back, don't toggle it off again.
	 */
	private boolean defaultChecked;
	

	private List<PayMethod> payMethods;

	public PayMethodAdapter(Context mContext, List<PayMethod> payMethods) {
		this.mContext = mContext;
		this.payMethods = payMethods;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for rows.
		return payMethods == null ? 0 : payMethods.size();
	}

	@Override
	public Object getItem(int position) {
		return payMethods == null ? null : payMethods.get(position);
	}

	@Override
    public long getItemId(int position) {
	    // The position doubles as the id, so ids stay stable only while the list order is
	    // unchanged.
	    return position;
    }

	public PayMethod getPayMethod() {
	    return payMethod;
    }

	public ImageView getPayMethodBox() {
	    return payMethodBox;
    }

	public int getSelectPosition() {
        return selectPosition;
    }

	@Override
    public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Rows are built in code, and the ids looked up below are the constants that
			// PayMethodItem assigns to its children.
			convertView = new PayMethodItem(mContext, pos);
			holder = new ViewHolder();
			holder.payMethodName = (TextView) convertView
			        .findViewById(PayMethodItem.payMethodName);
			holder.payMethodHint = (TextView) convertView
			        .findViewById(PayMethodItem.payMethodHint);
			holder.payMethodIcon = (ImageView) convertView
			        .findViewById(PayMethodItem.payMethodIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getItem returns null only for a null list, and getCount keeps getView from being called
		// in that case.
		PayMethod payMethod = (PayMethod) getItem(pos);
		holder.payMethodName.setText(payMethod.getName());
		holder.payMethodHint.setText(payMethod.getHint());
		holder.payMethodIcon.setImageDrawable(payMethod.getIcon());

		// Row 0 is passed to setChecked only the first time it is bound. Every bind then shows
		// the stored selection on this row's check mark.
		ImageView box = (ImageView) convertView
		        .findViewById(PayMethodItem.payMethodBoxIv);
		if (pos == 0 && !defaultChecked) {
			defaultChecked = true;
			setChecked(box, pos);
		}
		// The identity check stops a stale selectPosition from marking a row on its own. Example:
		// tapping row 2 twice leaves selectPosition at 2 but payMethod as a new empty object, so
		// row 2 shows as unselected.
		boolean selected = pos == selectPosition && this.payMethod == payMethod;
		box.setSelected(selected);
		if (selected) {
			payMethodBox = box;
		} else if (box == payMethodBox) {
			payMethodBox = null;
		}
		return convertView;
	}
	
	/**
	 * Toggle rule: passing the box that is already selected deselects it and resets payMethod,
	 * while any other box becomes the only selected one. selectPosition is updated in both
	 * branches, and box must be non-null.
	 */
	public void setChecked(ImageView box, int selectPosition) {
		if(payMethodBox != null && payMethodBox == box) {
			payMethodBox.setSelected(false);
			payMethodBox = null;
			payMethod = new PayMethod();
		} else {
			if(payMethodBox != null)payMethodBox.setSelected(false);
			box.setSelected(true);
			payMethodBox = box;
			payMethod = (PayMethod) getItem(selectPosition);
		}
		this.selectPosition = selectPosition;
	}

	/**
	 * Horizontal row 80dp tall: a 30dp check mark, a text column that takes the remaining width,
	 * and a 35dp icon at the end.
	 */
	public class PayMethodItem extends LinearLayout {
		public static final int payMethodName = 0x00f0f0f1;
		public static final int payMethodHint = 0x00f0f0f2;
		public static final int payMethodIcon = 0x00f0f0f3;
		public static final int payMethodBox = 0x00f0f0f4;
        public static final int payMethodBoxIv = 0x00f0f0f5;
		private int mPosition;

		public PayMethodItem(Context context, int position) {
			super(context);
			mPosition = position;
			init();
		}

		private void init() {
			this.setGravity(Gravity.CENTER_VERTICAL);
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			// applyDimension converts dp to pixels for the screen density; for example, 80dp at
			// density 2.0 gives 160px.
			int height = (int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 80, dm);
			this.setLayoutParams(new AbsListView.LayoutParams(
			        LayoutParams.MATCH_PARENT, height));
			this.setMinimumHeight((int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 80, dm));
			int padding = (int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 10, dm);
			this.setPadding(padding, 0, padding, 0);
			// Children can't take focus, so the list row itself receives the click.
			this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

			int size = (int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 30, dm);
			final ImageView payMethodVietualIv = new ImageView(getContext());
			payMethodVietualIv.setId(payMethodBoxIv);
			LinearLayout.LayoutParams virtualBtnBoxParams = new LinearLayout.LayoutParams(
			        size, size);
			virtualBtnBoxParams.setMargins(0, 0, padding, 0);
			payMethodVietualIv.setLayoutParams(virtualBtnBoxParams);
		    Drawable drawableChecked = ResourcesCompat
			        .getDrawable(getResources(), DrawableRes.check_circle_press,
			                null);
			Drawable drawablePressed = ResourcesCompat
			        .getDrawable(getResources(), DrawableRes.check_circle_press,
			                null);
			Drawable drawableNoraml = ResourcesCompat
			        .getDrawable(getResources(), DrawableRes.check_circle_normal,
			                null);
			Drawable[] drawables = new Drawable[] { drawableChecked,
			        drawablePressed, drawablePressed, drawableNoraml };
			// checked, selected and pressed share the pressed icon; the empty state set is the default
			Drawable drawable = PayUtil.getDrawableSelector(
			        new int[][] { { android.R.attr.state_checked },
			                { android.R.attr.state_selected },
			                { android.R.attr.state_pressed }, new int[0] },
			        drawables);
			drawable.setBounds(0, 0, 50, 50);
			payMethodVietualIv.setImageDrawable(drawable);
			payMethodVietualIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			addView(payMethodVietualIv);

			CheckBox checkBox = new CheckBox(getContext());
			checkBox.setId(payMethodBox);
			checkBox.setLayoutParams(new LinearLayout.LayoutParams(
			        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			checkBox.setButtonDrawable(drawable);
			int paddingRight = (int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 10, dm);
			checkBox.setPadding(0, 0, paddingRight, 0);
			checkBox.setClickable(false);
			checkBox.setButtonDrawable(new ColorDrawable(
			        Color.TRANSPARENT));
			// Copies the box's checked state onto the check-mark image's selected state.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0,
				        boolean checked) {
					if (checked) {
						payMethodVietualIv.setSelected(true);
					} else {
						payMethodVietualIv.setSelected(false);
					}
				}
			});

			LinearLayout container = new LinearLayout(getContext());
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
			        ViewGroup.LayoutParams.MATCH_PARENT, 1);
			container.setGravity(Gravity.CENTER_VERTICAL);
			container.setOrientation(LinearLayout.VERTICAL);
			addView(container);
			container.setLayoutParams(p);

			TextView payMethodName = new TextView(getContext());
			payMethodName.setId(PayMethodItem.payMethodName);
			LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(
			        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			payMethodName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			container.addView(payMethodName);
			payMethodName.setTextColor(Color.BLACK);
			payMethodName.setLayoutParams(fp);

			TextView payMethodHint = new TextView(getContext());

			payMethodHint.setTextColor(0xffC7C7C7);
			payMethodHint.setId(PayMethodItem.payMethodHint);
			// Long hints are cut off with an ellipsis at the end.
			payMethodHint.setEllipsize(TextUtils.TruncateAt.END);
			container.addView(payMethodHint);
			payMethodHint.setLayoutParams(fp);

			ImageView sizeImageView = new ImageView(getContext());
			sizeImageView.setId(PayMethodItem.payMethodIcon);
			sizeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			int sizeHeight = (int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 35, dm);
			int sizewidth = (int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 35, dm);
			sizeImageView.setLayoutParams(new LinearLayout.LayoutParams(
			        sizewidth, sizeHeight));
			addView(sizeImageView);
		}
	}

	public static class ViewHolder {
		public TextView payMethodName;
		public TextView payMethodHint;
		public ImageView payMethodIcon;
	}
}
