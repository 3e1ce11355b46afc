/*
 * Groups the cate and tag lists with index and link strings. isSelected starts false.
 */
package com.gallarex.booker.beans.shuku;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {
    public List<Cate> cate;
    public String index;
    public String link;
    public List<Tags> tag;

    public boolean isSelected;

}
