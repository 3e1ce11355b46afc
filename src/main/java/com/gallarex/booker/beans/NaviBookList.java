/*
 * Holder for a list of `NaviBook` summaries.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;
import java.util.List;

public class NaviBookList implements Serializable {
    public List<NaviBook> books;
}
