/*
 * Book summary holding author, read count, intro, name, id, cover, double rating and word count.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;

public class NaviBook implements Serializable {
    public String author;
    public int readSum;
    public String intro;
    public String bookName;
    public String _id;
    public String cover;
    public double star;
    public int wordSum;
}
