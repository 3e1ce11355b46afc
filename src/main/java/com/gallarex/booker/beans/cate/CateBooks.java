/*
 * Wraps a list of CateBook entries; books is null until assigned.
 */
package com.gallarex.booker.beans.cate;

import java.io.Serializable;
import java.util.List;

public class CateBooks implements Serializable {
    public List<CateBook> books;
}
