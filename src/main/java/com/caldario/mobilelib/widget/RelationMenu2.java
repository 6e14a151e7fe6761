/*
 * A horizontal tab menu. A RelativeLayout holds a selector block view behind a LinearLayout of
 * equal-weight TextViews, one per menu string. Tapping a text or calling setCurItem starts a
 * Scroller from the block's current x to index*itemWidth. computeScroll copies each scroller x
 * into the block's left margin until the animation ends. On its first pass with a non-empty menu,
 * onLayout sets itemWidth from the width and item count and places the block over the current
 * item. The layout params it creates there are the object computeScroll later changes.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import app.res.ResourceIds2;

public class RelationMenu2 extends RelativeLayout {
	/**
	 * Slide animation length in milliseconds.
	 */
	private final int scrollDuration = 500;
	private final int defaultTextSize = 14;
	/**
	 * Left margin in pixels before each item.
	 */
	private final static int FIVE = 5;
	private Scroller scroller;
	/**
	 * Empty by default, so init builds no items when no menus attribute is given.
	 */
	private String[] menus = new String[0];

	/** 背景遮罩板 */
	private View block;
	private int itemWidth;
	private int itemHeight;

	/** 装文字的容器 */
	private LinearLayout container;
	private int curIndex;
	private Drawable selectorDrawable;
	/**
	 * Created in onLayout and reused by computeScroll to move the block.
	 */
	private LayoutParams params;
	private OnSelectChangedListener mOnSelectChangedListener;
	private boolean isInit;

	public interface OnSelectChangedListener {
	}

	public RelationMenu2(Context context) {
		super(context);
		init(context);
	}

	public RelationMenu2(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				ResourceIds2.relation_menu2);
		int menuResId = typedArray
				.getResourceId(ResourceIds2.relation_menu2_menus, -1);
		// -1 marks a missing menus attribute.
		if (menuResId != -1) {
			menus = typedArray.getResources().getStringArray(menuResId);
		}
		selectorDrawable = typedArray
				.getDrawable(ResourceIds2.relation_menu2_selector_background);
		typedArray.recycle();
		init(context);
	}

	/** 获得背景遮罩板 */
	private View getSequreBlock() {
		View view = new View(getContext());
		view.setBackgroundDrawable(selectorDrawable);
		// This wrap-content size is replaced in onLayout with itemWidth by itemHeight.
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		return view;
	}

	/** 获取条目view，点击时选中该项 */
	private TextView getTextView(final int index) {
		TextView textView = new TextView(getContext());
		textView.setTextColor(Color.GRAY);
		textView.setTextSize(defaultTextSize);
		textView.setText(menus[index]);
		textView.setGravity(Gravity.CENTER);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectItem(index);
			}
		});
		return textView;
	}

	private void init(Context context) {
		scroller = new Scroller(context);

		block = getSequreBlock();
		// The block is added before the container so it is drawn underneath the text.
		addView(block);

		// 放置文字的容器
		container = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(params);
		addView(container);

		// Item views are created only here, from the menus read in the constructor.
		for (int index = 0; index < menus.length; index++) {
			TextView textView = getTextView(index);
			container.addView(textView);
			// Width 0 with weight 1 splits the row equally among the items.
			LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT);
			tvParam.leftMargin = FIVE;// 5--间隔距离
			tvParam.weight = 1;
			tvParam.gravity = Gravity.CENTER;
			textView.setLayoutParams(tvParam);
		}
	}

	/** 设置当前选择项 */
	private void selectItem(int index) {
		// Reselecting the current item does nothing. For example, with itemWidth 120, moving from
		// x 0 to index 2 scrolls by 240 over 500 ms.
		if (curIndex != index) {
			scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(),
					index * itemWidth - scroller.getCurrX(), 0, scrollDuration);
			curIndex = index;
			// invalidate leads to computeScroll, which drives the animation.
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		// computeScrollOffset returns false once the animation is finished, which ends the
		// invalidate chain.
		if (scroller.computeScrollOffset()) {
			params.leftMargin = scroller.getCurrX();
			block.setLayoutParams(params);
			
			invalidate();
		}
	}

	public int getCurItem() {
		return curIndex;
	}

	/** 设置遮罩块背景 */
	public void setBlockGg(Drawable selectorDrawable) {
		this.selectorDrawable = selectorDrawable;
		block.setBackgroundDrawable(selectorDrawable);
	}

	/** 设置当前选中块 */
	public void setCurItem(int index) {
		// Indices at or beyond the menu count are ignored.
		if (index < menus.length) {
			selectItem(index);
		}
	}

	/** 设置菜单内容 */
	public void setMenuArr(String[] menus) {
		// Existing text views are reused, so the item count does not change; items past the new
		// array's end are hidden.
		this.menus = menus;
		int index = 0;
		int i = 0;
		final int count = container.getChildCount();
		while (index < count) {
			View child = container.getChildAt(index++);
			if (child instanceof TextView) {
				TextView textView = (TextView) child;
				textView.setVisibility(i < menus.length ? View.VISIBLE : View.GONE);
				if (i < menus.length) {
					textView.setText(menus[i]);
				}
				i++;
			}
		}
	}

	public void setOnSelectChangedListener(
			OnSelectChangedListener onSelectChangedListener) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Sizing runs only once. Later layouts return early, so itemWidth stays at its first
		// value.
		if (menus != null && menus.length > 0 && !isInit) {
			isInit = true;
		} else {
			return;
		}

		// For example, a width of 480 with 4 menus gives itemWidth 120.
		itemWidth = (r - l) / menus.length;
		itemHeight = b - t;

		final int count = getChildCount();
		for (int index = 0; index < count; index++) {
			View child = getChildAt(index);
			// The direct children are the block and the container. Neither is a TextView, so the
			// first child, the block added first in init, is the one positioned.
			if (child instanceof TextView) {
				continue;// TextView不做任何处理
			} else {
				// 遮罩板定位，数组从0开始
				child.layout(l + itemWidth * curIndex, t,
						l + itemWidth * (curIndex + 1), b);
				// 遮罩板尺寸大小
				params = new LayoutParams(itemWidth, itemHeight);
				params.alignWithParent = true;
				child.setLayoutParams(params);
				break;
			}
		}
	}
}
