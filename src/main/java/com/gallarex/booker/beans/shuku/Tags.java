/*
 * Pairs a list of name strings with a single sort string.
 */
package com.gallarex.booker.beans.shuku;

import java.io.Serializable;
import java.util.List;

public class Tags implements Serializable {
    public List<String> name;
    public String sort;
}
