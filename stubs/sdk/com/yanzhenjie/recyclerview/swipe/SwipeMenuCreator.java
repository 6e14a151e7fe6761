package com.yanzhenjie.recyclerview.swipe;

/** Stand-in (see SwipeMenuRecyclerView): fills a row's left and right menus, by the row's view type. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
