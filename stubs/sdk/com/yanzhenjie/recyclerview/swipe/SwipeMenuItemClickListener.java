package com.yanzhenjie.recyclerview.swipe;

/** Stand-in (see SwipeMenuRecyclerView): a tap on a menu item of a row. */
public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
