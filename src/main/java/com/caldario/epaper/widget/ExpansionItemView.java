/*
 * Bookmark item view in which the icon value is an integer drawable resource id, and 0 means the
 * built-in default bookmark icon.
 */
package com.caldario.epaper.widget;

import android.content.Context;

import com.caldario.epaper.modules.me.bean.BookmarkBean;

public class ExpansionItemView extends BaseNewBookItemInView<BookmarkBean> {
    public ExpansionItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(BookmarkBean item) {
        try {
            if (0 == item.getIconUrl()) {
                mIvIcon.setImageResource(app.res2.DrawableIds2.icon_book_mark_default);
            } else {
                mIvIcon.setImageResource(item.getIconUrl());
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        mTvName.setText(item.getBookmarkName());
    }

}
