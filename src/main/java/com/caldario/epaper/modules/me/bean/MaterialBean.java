/*
 * Holds one textbook entry: grade id and name, version id and name, a required flag, a list of
 * BooksBean books, a free-or-paid status with an expiry string, and a BooksPage object. It also
 * has two booleans, selected and classified, that no logic here reads or sets for itself.
 * compareTo orders entries by gradeId alone, so sorting a list of them groups the books by
 * ascending grade. The nested BooksBean holds a single book's id and name.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * 教材
 */
public class MaterialBean extends BaseBean implements Comparable<MaterialBean>{

    private int gradeId;
    private String gradeName;
    private int versionId;
    private String versionName;
    private int required;
    /**
     * Null until setBooks is called; the setter stores the caller's list without copying it.
     */
    private List<BooksBean> books;

    private int isFree;//0非免费，1免费, 2免费过期
    /**
     * Kept as the raw string that was set; nothing here parses it or compares it with isFree.
     */
    private String expire_time;

    /**
     * Independent of every other field, so changing it does not affect the order compareTo gives.
     */
    private boolean isSelected;
    private boolean isclassified; // 是否是分类的
    private BooksPage booksPage;
    private int serverId;// 1,学校服务，2,校区服务

    public List<BooksBean> getBooks() {
        return books;
    }

    public BooksPage getBooksPage() {
        return booksPage;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getIsFree() {
        return isFree;
    }

    public int getRequired() {
        return required;
    }

    public int getServerId() {
        return serverId;
    }

    public int getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isClassified() {
        return isclassified;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }

    public void setBooksPage(BooksPage booksPage) {
        this.booksPage = booksPage;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    /**
     * Sets isclassified, whose getter is isClassified, so the getter and setter names do not match
     * as a pair.
     */
    public void setIsClassified(boolean isclassified) {
        this.isclassified = isclassified;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Returns 1, -1 or 0 from gradeId alone, so two entries of the same grade with different
     * versions compare as 0. Explicit comparisons are used rather than returning a gradeId
     * difference, which cannot overflow: a subtraction such as Integer.MAX_VALUE minus -1 would
     * wrap around to a negative number. A null argument throws NullPointerException.
     * Collections.sort is stable, so entries of equal grade keep their input order.
     */
    @Override
    public int compareTo(MaterialBean another) {
        if(gradeId > another.gradeId){
            return 1;
        }else if(gradeId < another.gradeId){
            return -1;
        }else{
            return 0;
        }
    }

    /**
     * Static, so a BooksBean can be created on its own, without an enclosing MaterialBean.
     */
    public static class BooksBean extends BaseBean {
        private int bookId;
        private String bookName;

        public int getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }
    }
}
