/*
 * Groups the data behind one book-desk view: bookmark entries, subject entries, favourite books
 * and a showFind int. Each setter stores the list reference it is given, so lists stay null until
 * set and callers share the same list object.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class BookDeskBean extends BaseBean {

    private List<BookmarkBean> bookmark;
    private List<SubjectBean> subject;
    private List<FavoritesBook> favoritesBooks;
    /**
     * Plain int that defaults to 0 until set, and no logic here reads it.
     */
    private int showFind;

    public List<BookmarkBean> getBookmark() {
        return bookmark;
    }

    public void setBookmark(List<BookmarkBean> bookmark) {
        this.bookmark = bookmark;
    }

    public List<SubjectBean> getSubject() {
        return subject;
    }

    public void setSubject(List<SubjectBean> subject) {
        this.subject = subject;
    }

    public List<FavoritesBook> getFavoritesBooks() {
        return favoritesBooks;
    }

    public void setFavoritesBooks(List<FavoritesBook> favoritesBooks) {
        this.favoritesBooks = favoritesBooks;
    }

    public int getShowFind() {
        return showFind;
    }

    public void setShowFind(int showFind) {
        this.showFind = showFind;
    }


}
