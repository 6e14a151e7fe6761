// STUB: stand-in for SwipeToLoadLayout's listener (com.aspsine.swipetoloadlayout), which no registry serves; only what the app calls.
package com.aspsine.swipetoloadlayout;

/** Told when the list of a SwipeToLoadLayout is pulled up at its end. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
