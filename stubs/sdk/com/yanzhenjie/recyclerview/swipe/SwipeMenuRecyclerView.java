package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for yanzhenjie's SwipeMenuRecyclerView (com.yanzhenjie.recyclerview.swipe). The served
 * 1.1.4 is built on the old support library's RecyclerView, which this androidx build cannot
 * use. Only the members that the app calls: a tap on a row goes to the SwipeItemClickListener; a
 * swipe to the left on a row opens its right menu (from the SwipeMenuCreator, by the row's view
 * type) at the row's right end, and a tap on a menu item goes to the SwipeMenuItemClickListener.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int RIGHT_DIRECTION = -1;

    private SwipeItemClickListener itemClickListener;
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private PopupWindow openMenu;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View row = findChildViewUnder(e.getX(), e.getY());
                if (row != null && itemClickListener != null) {
                    itemClickListener.onItemClick(row, getChildAdapterPosition(row));
                }
                return row != null;
            }

            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                View row = down == null ? null : findChildViewUnder(down.getX(), down.getY());
                if (row == null || velocityX >= 0 || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                openRightMenu(row);
                return true;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                return detector.onTouchEvent(e);
            }
        });
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    void openRightMenu(View row) {
        final int adapterPosition = getChildAdapterPosition(row);
        if (menuCreator == null || adapterPosition == NO_POSITION) {
            return;
        }
        SwipeMenu rightMenu = new SwipeMenu();
        // The left menu is built and then dropped. The real library opens it on a swipe to the
        // right and slides the row to show its menus. This stub only opens the right menu, on a
        // leftward fling, as a popup window laid over the row's right end.
        menuCreator.onCreateMenu(new SwipeMenu(), rightMenu, getAdapter().getItemViewType(adapterPosition));
        if (rightMenu.items.isEmpty()) {
            return;
        }
        closeMenu();
        LinearLayout menuView = new LinearLayout(getContext());
        int width = 0;
        for (int i = 0; i < rightMenu.items.size(); i++) {
            SwipeMenuItem item = rightMenu.items.get(i);
            ImageView itemView = new ImageView(getContext());
            itemView.setBackgroundResource(item.background);
            itemView.setImageResource(item.image);
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onItemClick(new SwipeMenuBridge(SwipeMenuRecyclerView.this,
                                RIGHT_DIRECTION, position, adapterPosition));
                    }
                }
            });
            // In this stub each item takes the row's height, so the item's own height and text
            // color are ignored; the library sizes items from their set height.
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, row.getHeight()));
            width += item.width;
        }
        openMenu = new PopupWindow(menuView, width, row.getHeight(), true);
        openMenu.showAsDropDown(row, row.getWidth() - width, -row.getHeight());
    }

    void closeMenu() {
        if (openMenu != null) {
            openMenu.dismiss();
            openMenu = null;
        }
    }
}
