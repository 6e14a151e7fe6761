/*
 * Gives each item of a grid the same pixel inset on all four sides.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing of 8dp around each item of a grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridItemDecoration(Context context) {
        // 4dp per side, so two neighbouring items end up 8dp apart; at density 2.0 that is 8px per
        // side.
        space = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
