/*
 * Each setter only records its value and returns this for chaining.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

/** Stand-in (see SwipeMenuRecyclerView): one menu item, its background, image, width and height. */
public class SwipeMenuItem {
    final Context context;
    int background;
    int image;
    int textColor;
    int width;
    int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        background = resId;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        image = resId;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
