/*
 * Pairs a major category name with the strings held in mins.
 */
package com.gallarex.booker.beans.cate;

import java.io.Serializable;
import java.util.List;

/**
 * 最外层分类
 */

public class CateItem implements Serializable {


    public String major;
    public List<String> mins;


}
