/*
 * Response shape: an ok flag, the RemoteChapters data and a msg string.
 */
package com.gallarex.booker.data.book;

public class ChaptersList {
    public boolean ok;
    public RemoteChapters data;
    public String msg;
}
