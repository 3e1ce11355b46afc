/*
 * Mutable snapshot of where a book is being read: the book name and id plus the current chapter's
 * URL, name and index, exposed through plain getters and setters.
 */
package com.gallarex.booker.data.book;

public class ChapterCacheS {

    public String currChaUrl;
    public String currChaName;
    /**
     * Primitive int, so it is 0 when never set, which cannot be told apart from an explicit 0.
     */
    public int currChaIndex;
    public String bookName;
    public String bookId;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getCurrChaIndex() {
        return currChaIndex;
    }

    public String getCurrChaName() {
        return currChaName;
    }

    public String getCurrChaUrl() {
        return currChaUrl;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setCurrChaIndex(int currChaIndex) {
        this.currChaIndex = currChaIndex;
    }

    public void setCurrChaName(String currChaName) {
        this.currChaName = currChaName;
    }

    public void setCurrChaUrl(String currChaUrl) {
        this.currChaUrl = currChaUrl;
    }
}
