/*
 * Holds CateItem lists split into separate female and male groups.
 */
package com.gallarex.booker.beans.cate;

import java.io.Serializable;
import java.util.List;

public class Cates implements Serializable {


    public List<CateItem> female;
    public List<CateItem> male;

}
