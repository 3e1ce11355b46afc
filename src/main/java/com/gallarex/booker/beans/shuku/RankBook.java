/*
 * Describes one book in a ranking list. star is a double, while readSum and wordSum are ints.
 */
package com.gallarex.booker.beans.shuku;

import java.io.Serializable;

public class RankBook implements Serializable {
    public int readSum;
    public String cover;
    public String intro;
    public String bookName;
    public String subClass;
    public String author;
    public String _id;
    public double star;
    public int wordSum;
}
