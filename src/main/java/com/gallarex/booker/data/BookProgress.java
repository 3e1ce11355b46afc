/*
 * Holds the chapter index that reading progress points at, set at construction.
 */
package com.gallarex.booker.data;

public class BookProgress {

    public int chapter;

    public BookProgress(int chapterIndex) {
        this.chapter = chapterIndex;
    }
}
