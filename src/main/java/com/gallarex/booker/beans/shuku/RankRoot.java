/*
 * Pairs a list of RankBook entries with a rankid string.
 */
package com.gallarex.booker.beans.shuku;

import java.io.Serializable;
import java.util.List;

public class RankRoot implements Serializable {
    public List<RankBook> books;
    public String rankid;
}
