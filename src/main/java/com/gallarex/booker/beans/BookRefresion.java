/*
 * Per-book update snapshot holding an id, update time, chapter count and latest chapter.
 */
package com.gallarex.booker.beans;

public class BookRefresion {
    public String _id;
    public String upTime;
    public int zjCount;
    public String lastZj;

    public BookRefresion() {
        zjCount = 0;
    }
}
