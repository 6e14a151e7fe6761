/*
 * Holds a book id, a learn count and a status code as plain ints with accessors. It does not
 * extend BaseBean and gives none of the values a meaning.
 */
package com.caldario.epaper.modules.reciteWords.bean;

public class LearnBookStatus {


    /**
     * bookId : 290
     * learnCount : 1
     * status : 2
     */

    private int bookId;
    private int learnCount;
    private int status;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public void setLearnCount(int learnCount) {
        this.learnCount = learnCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
