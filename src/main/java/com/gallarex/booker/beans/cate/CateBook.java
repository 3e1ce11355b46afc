/*
 * Describes one book in a category listing, with the same fields as RankBook plus a list of tag
 * strings.
 */
package com.gallarex.booker.beans.cate;

import java.io.Serializable;
import java.util.List;

public class CateBook implements Serializable {

    public int readSum;
    public String cover;
    public String intro;
    public String bookName;
    public String subClass;
    public String author;
    public String _id;
    public double star;
    public int wordSum;
    public List<String> tag;


}
