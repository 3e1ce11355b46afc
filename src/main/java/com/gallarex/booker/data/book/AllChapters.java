/*
 * One chapter's title, body and cpContent text; ChaContent reads body as the chapter text.
 */
package com.gallarex.booker.data.book;

public class AllChapters {
    public String title;
    public String body;
    public String cpContent;
}
