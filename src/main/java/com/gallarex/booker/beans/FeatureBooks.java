/*
 * Book summary used in feature lists: author, double rating, read count, intro, name, id, cover,
 * tags, sub-category and word count.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;
import java.util.List;

public class FeatureBooks implements Serializable {
    public String author;
    public double star;
    public int readSum;
    public String intro;
    public String bookName;
    public String _id;
    public String cover;
    public List<String> tag;
    public String subClass;
    public int wordSum;
}
