/*
 * Composite title bar that inflates its layout into itself and caches the child views for three
 * regions: a left back area, a center title that can be swapped for a menu selector or a progress
 * bar, and a right area with a text button, an image button, a progress bar and a count indicator.
 * init runs in every constructor because all other methods dereference the cached views. The
 * show/hide progress pairs toggle a region's progress bar against its text, and setMenuTitle and
 * setDynamicTitle switch the center between the selector and the plain title.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.mobilelib.i.SafeClickListener;

import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutRes;

public class TitleBar extends RelativeLayout {

    private ViewGroup titleContainer;
    private TextView goBackTitle;
    private ImageView goBackImg;
    private TextView centerTitle;
    private LinearLayout centerContainer;
    private TextView  rightText;
    private ProgressBar leftProBar;
    private ProgressBar centerProBar;
    private ProgressBar rightProBar;

    private LinearLayout leftContainer;
    private LinearLayout rightContainer;

    View view_titlebar_divider;
    private RelationMenu2 titleSelector;
    private IndicateText rightIndicateText;

    /**
     *图片btn
     */
    private ImageView img_btn_right;


    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), LayoutRes.title_bar, this);
        goBackTitle = (TextView) findViewById(IdRes.go_back_title);
        centerTitle = (TextView) findViewById(IdRes.title_center);
        rightText = (TextView) findViewById(IdRes.tv_right);
        view_titlebar_divider = findViewById(IdRes.view_titlebar_divider);
        img_btn_right=(ImageView)findViewById(IdRes.img_btn_right);
        goBackImg = (ImageView) findViewById(IdRes.go_back_img);
        leftProBar = (ProgressBar) findViewById(IdRes.pro_bar_left);
        centerProBar = (ProgressBar) findViewById(IdRes.pro_bar_center);
        rightProBar = (ProgressBar) findViewById(IdRes.pro_bar_right);
        leftContainer = ((LinearLayout) findViewById(IdRes.title_bar_left));
        rightContainer = ((LinearLayout) findViewById(IdRes.title_bar_right));
        centerContainer = (LinearLayout) findViewById(IdRes.title_bar_center);
        rightIndicateText = (IndicateText) findViewById(IdRes.right_indicate_text);
        titleContainer = (ViewGroup) findViewById(IdRes.title_bar);
        titleSelector = (RelationMenu2) findViewById(IdRes.title_selector);
    }


    /**
     * The center and left ids name the region containers, while getRightId returns the id of the
     * right text view itself.
     */
    public int getCenterId() {
        return IdRes.title_bar_center;
    }

    public int getLeftId() {
        return IdRes.title_bar_left;
    }

    public int getRightId() {
        return IdRes.tv_right;
    }

    public String getTitle() {
        return centerTitle.getText().toString();
    }

    public void setBackImg(int backImg) {
        if (goBackImg != null){
            goBackImg.setImageResource(backImg);
        }
    }

    /**
     * Hides the whole left region including its progress bar; showBackBar restores the container,
     * text and image but leaves the progress bar as it was.
     */
    public void hideBackBar() {
        leftContainer.setVisibility(View.GONE);
        goBackTitle.setVisibility(View.GONE);
        goBackImg.setVisibility(View.GONE);
        leftProBar.setVisibility(View.GONE);
    }

    /**
     * The listener sits on the whole left container, so a tap anywhere in the left region reaches
     * it.
     */
    public void setBackListener(SafeClickListener listener) {
        leftContainer.setOnClickListener(listener);
    }

    public void showBackBar() {
        leftContainer.setVisibility(View.VISIBLE);
        goBackTitle.setVisibility(View.VISIBLE);
        goBackImg.setVisibility(View.VISIBLE);
    }

    /**
     * Setting back text also makes it visible, undoing a hide from hideBackBar or from a
     * null-title showLeftProgressBar for the text only.
     */
    public void setBackText(int backText) {
        goBackTitle.setVisibility(View.VISIBLE);
        goBackTitle.setText(backText);
    }

    public void setBackText(String backText) {
        goBackTitle.setVisibility(View.VISIBLE);
        goBackTitle.setText(backText);
    }

    /**
     * color is a color resource id resolved through getResources; a size of zero or less keeps the
     * current size, and a positive size goes to setTextSize(float), which treats it as sp.
     */
    public void setBackTextSytle(int color, int size) {
        goBackTitle.setTextColor(getResources().getColor(color));
        if (size > 0) {
            goBackTitle.setTextSize(size);
        }
    }

    public void setTitle(int title) {
        centerTitle.setText(title);
    }

    public void setTitle(String title) {
        centerTitle.setText(title);
    }

    public void setTitleBarBg(int bg) {
        titleContainer.setBackgroundResource(bg);
    }


    public void setTitleStyle(int color, int size) {
        centerTitle.setTextColor(getResources().getColor(color));
        if (size > 0) {
            centerTitle.setTextSize(size);
        }
    }

    public void setMiddleTextListener(SafeClickListener listener) {
        centerContainer.setOnClickListener(listener);
    }


    /**
     * Swaps the back image for the progress bar. A non-null title only replaces the text and
     * leaves its visibility unchanged; null hides the text, and hideLeftProgressBar makes it
     * visible again.
     */
    public void showLeftProgressBar(String title) {
        goBackImg.setVisibility(View.GONE);
        leftProBar.setVisibility(View.VISIBLE);
        if (title != null) {
            goBackTitle.setText(title);
        } else {
            goBackTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the center: a null title hides the center text until hideMiddleProgressBar
     * shows it again.
     */
    public void showMiddleProgressBar(String title) {
        centerProBar.setVisibility(View.VISIBLE);
        if (title != null) {
            centerTitle.setText(title);
        } else {
            centerTitle.setVisibility(View.GONE);
        }
    }

    public void showRightProgressBar(String title) {
        rightProBar.setVisibility(View.VISIBLE);
        if (title != null) {
            rightText.setText(title);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    public void hideLeftProgressBar() {
        goBackImg.setVisibility(View.VISIBLE);
        goBackTitle.setVisibility(View.VISIBLE);
        leftProBar.setVisibility(View.GONE);
    }

    public void hideMiddleProgressBar() {
        centerTitle.setVisibility(View.VISIBLE);
        centerProBar.setVisibility(View.GONE);
    }

    public void hideRightProgressBar() {
        rightText.setVisibility(View.VISIBLE);
        rightProBar.setVisibility(View.GONE);
    }

    /**
     * Each right-text setter forces the view visible first, so it reappears even after
     * hideRightBtn or a null-title showRightProgressBar.
     */
    public void setRightBtnText(int resourceId) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(resourceId);
    }

    public void setRightBtnText(String text) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }
    /**
     * Hides the plain title and shows the selector with the given entries; setDynamicTitle
     * reverses this.
     */
    public void setMenuTitle(String[] menuArr) {
        centerTitle.setVisibility(View.GONE);
        titleSelector.setVisibility(VISIBLE);
        titleSelector.setMenuArr(menuArr);
    }

    /**
     * Receives selection changes from the center selector shown by setMenuTitle.
     */
    public void setMenuListener(RelationMenu2.OnSelectChangedListener listener) {
        titleSelector.setOnSelectChangedListener(listener);
    }

    public void setDynamicTitle(String text) {
        centerTitle.setVisibility(VISIBLE);
        titleSelector.setVisibility(GONE);
        centerTitle.setText(text);
    }

    public void setRightBtnText(String text, int color) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(getResources().getColor(color));
        rightText.setText(text);
    }

    public void setRightBtnListener(SafeClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void hideRightBtn() {
        rightText.setVisibility(View.GONE);
    }

    public void showRightBtn() {
        rightText.setVisibility(View.VISIBLE);
    }

    public void setOnCenterTitleClickListener(SafeClickListener onCenterTitleClickListener) {
        centerTitle.setOnClickListener(onCenterTitleClickListener);
    }

    /**
     * Only toggles clickability; View.setOnClickListener marks a view clickable again, so call
     * this after setRightBtnListener for a disabled state to hold.
     */
    public void setRightBtnEnable(boolean enable) {
        this.rightText.setClickable(enable);
    }

    /**
     * Turns the right text into a 25dp square icon button with a 10dp right margin; the cast
     * requires its layout params to be RelativeLayout params, and the Drawable overload below sets
     * only the size, not the margin.
     */
    public void setRightBtnBG(int idResource) {
        rightText.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) rightText.getLayoutParams();
        layoutParams.width = DeviceUtils.dip2px(25);
        layoutParams.height = DeviceUtils.dip2px(25);
        layoutParams.rightMargin = DeviceUtils.dip2px(10);
        rightText.setLayoutParams(layoutParams);
        rightText.setBackgroundResource(idResource);
    }

    public void setRightBtnBG(Drawable bg) {
        rightText.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = rightText.getLayoutParams();
        layoutParams.width = DeviceUtils.dip2px(25);
        layoutParams.height = DeviceUtils.dip2px(25);
        rightText.setLayoutParams(layoutParams);
        rightText.setBackgroundDrawable(bg);
    }

    /**
     * color is a resource id resolved through getResources, not an ARGB value.
     */
    public void setTitleBarColor(int color) {
        titleContainer.setBackgroundColor(getResources().getColor(color));
    }

    public void setTitleBarBg(Drawable bgDrawable) {
        titleContainer.setBackgroundDrawable(bgDrawable);
    }

    /**
     * 显示图片按钮
     *
     * @param resourceId
     */
    public void setImgRightBtn(int resourceId) {
        img_btn_right.setVisibility(View.VISIBLE);
        img_btn_right.setImageResource(resourceId);
    }

    /**
     * 隐藏图片按钮
     *
     */
    public void hideRightImgBtn() {
        img_btn_right.setVisibility(View.GONE);
    }

    /**
     * 图片按钮点击事件
     *
     * @param listener
     */
    public void setImgRightBtnListener(SafeClickListener listener) {
        img_btn_right.setOnClickListener(listener);
    }


    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
     * first from its minimum size; the drawable sits right of the text, spaced by the dp_8
     * dimension.
     */
    public void setRightBtnRightDrawable(int drawableResID) {
        // 此处对rightBtn进行细节修改
        float paddingByDrawableRight = getResources().getDimension(DimenRes.dp_8);
        rightText.setCompoundDrawablePadding((int) paddingByDrawableRight);
        Drawable rightDrawable = getResources().getDrawable(drawableResID);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        rightText.setCompoundDrawables(null, null, rightDrawable, null);
    }

    /**
     * 显示右侧TV text和图标
     * @param text
     * @param drawableResId
     */
    public void setRightBtnTextAndRightDrawable(String text, int drawableResId) {
        setRightBtnText(text);
        setRightBtnRightDrawable(drawableResId);
    }

    /**
     * Puts the drawable left of the right text with a 5dp gap, using its intrinsic size as bounds;
     * drawable must be non-null. When text is null the whole right text view is hidden, drawable
     * included.
     */
    public void showRightTextAndTextDrawable(String text, Drawable drawable) {
        if (text != null) {
            rightText.setText(text);
        } else {
            rightText.setVisibility(View.GONE);
        }

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        rightText.setCompoundDrawablePadding(DeviceUtils.dip2px(5));
        rightText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 隐藏中间标题
     */
    public void hideTitleBar() {
        // Hides only the center title; the rest of the bar stays visible.
        centerTitle.setVisibility(View.GONE);
    }

    /**
     * 返回当前显示status
     *
     * @return
     */
    public boolean isShowMiddleProgressBar() {
        // True only for VISIBLE; INVISIBLE and GONE both give false.
        return centerProBar.getVisibility() == View.VISIBLE ? true : false;
    }

    public void setTitleBarDividerGone() {
        view_titlebar_divider.setVisibility(View.GONE);
    }

    /**
     * Shows the count as decimal text, e.g. 5 becomes "5"; visibility is handled separately by
     * showRightIndicateText and hideRightIndicateText.
     */
    public void setIndicateText(int unReadCount) {
        rightIndicateText.setText(unReadCount + "");
    }

    public void showRightIndicateText() {
        rightIndicateText.setVisibility(View.VISIBLE);
    }

    public void hideRightIndicateText() {
        rightIndicateText.setVisibility(View.GONE);
    }

}
