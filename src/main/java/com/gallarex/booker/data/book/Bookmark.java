/*
 * Mutable record of a saved reading position: book title, chapter URL, name and index, page index
 * and two text fields, reached through getters and setters. With the no-argument constructor, id
 * keeps the creation time in milliseconds. The full constructor overwrites id with whatever it is
 * given.
 */
package com.gallarex.booker.data.book;

public class Bookmark {

    public String chapterUrl;
    public String bookTitle;
    public String chapterName;
    /**
     * Boxed Integer, so it can be null, unlike the primitive pageIndex, which defaults to 0.
     */
    public Integer chapterIndex;
    public int pageIndex;
    public String bookContent;
    /**
     * Each instance starts with the wall-clock millisecond of its creation, so instances built in
     * the same millisecond share a value.
     */
    public Long id  = System.currentTimeMillis();

    public String content;

    public Bookmark() {
    }

    /**
     * The argument order differs from the field order: id first, then chaUrl, title and chName.
     * The last argument, text, goes to content, not to bookContent.
     */
    public Bookmark(Long id, String chaUrl, String title, String chName, Integer chaIndex, int pageIndex, String bookContent, String text) {
        this.id = id;
        this.chapterUrl = chaUrl;
        this.bookTitle = title;
        this.chapterName = chName;
        this.chapterIndex = chaIndex;
        this.pageIndex = pageIndex;
        this.bookContent = bookContent;
        this.content = text;
    }

    public String getBookContent() {
        return bookContent;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public Integer getChapterIndex() {
        return chapterIndex;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setBookContent(String bookContent) {
        this.bookContent = bookContent;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public void setChapterIndex(Integer chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Boxed Long, so this setter also accepts null and replaces the creation-time default.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
