/*
 * Holds a name string and a cover string for one entry.
 */
package com.gallarex.booker.beans.shuku;

import java.io.Serializable;

public class Cate implements Serializable {
    public String cover;
    public String name;
}
