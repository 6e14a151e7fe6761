/*
 * Draws a solid-colour line between RecyclerView items. getItemOffsets reserves thickness pixels
 * on one side of every item, and onDraw fills that gap with paint beneath the items. orientation
 * describes the line, not the list: VERTICAL puts the gap at each item's right, and any other
 * value puts it at each item's bottom.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A solid-colour line of the given thickness (px) between RecyclerView items. orientation is the
 * line's: HORIZONTAL draws a line under each row, VERTICAL a line right of each item.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int thickness;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorDividerDecoration(Context context, int orientation, int thickness, int color) {
        this.orientation = orientation;
        this.thickness = thickness;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isVerticalLine() {
        // Any value other than VERTICAL, HORIZONTAL included, is drawn as a horizontal line.
        return orientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isVerticalLine()) {
            outRect.set(0, 0, thickness, 0);
        } else {
            // The gap is reserved after every item, the last one included, so a line also follows
            // the final row.
            outRect.set(0, 0, 0, thickness);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently laid out are visited, so lines are drawn just for the
        // visible items.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (isVerticalLine()) {
                // The line starts past the item's right margin, inside the reserved gap. With
                // right 200, margin 8 and thickness 2, it covers x 208 to 210 over the parent's
                // height minus its padding.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + thickness,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + thickness, paint);
            }
        }
    }
}
