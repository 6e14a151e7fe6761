package decoration;

import android.content.Context;

/**
 * Even spacing around each item of a grid of books, as GridItemDecoration.
 */
public class GridSpaceDecoration extends GridItemDecoration {

    public GridSpaceDecoration(Context context) {
        super(context);
    }
}
