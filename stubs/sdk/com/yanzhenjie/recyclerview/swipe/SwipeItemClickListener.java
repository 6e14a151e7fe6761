package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

/** Stand-in (see SwipeMenuRecyclerView): a tap on a row. */
public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
