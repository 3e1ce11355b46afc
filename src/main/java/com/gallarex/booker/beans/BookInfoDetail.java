/*
 * Full record of one book: id, text fields, counts, tags, float rating, category and an int finish
 * flag. `gender` is typed as `Object`, so any value type is accepted.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;
import java.util.List;

public class BookInfoDetail implements Serializable {
    public String _id;
    public String author;
    public String bookName;

    public String cover;
    public Object gender;
    public String intro;
    public String lastChapter;
    public String lastTime;
    public int chapterSum;
    public int readSum;
    public List<String> tag;
    public String type;
    public int wordSum;
    public float star;
    public String subClass;
    public int isFinish;
}
