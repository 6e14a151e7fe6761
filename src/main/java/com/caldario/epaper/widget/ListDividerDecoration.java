package com.caldario.epaper.widget;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A line between the items of a list: orientation is the list's (a VERTICAL list gets a line
 * under each row), size the line's thickness in pixels, colorRes its colour resource.
 */
public class ListDividerDecoration extends ColorDividerDecoration {

    public ListDividerDecoration(Context context, int orientation, int size, int colorRes) {
        super(context, orientation == LinearLayoutManager.VERTICAL ? LinearLayoutManager.HORIZONTAL
                : LinearLayoutManager.VERTICAL, size, ContextCompat.getColor(context, colorRes));
    }
}
