/*
 * Wraps an ok flag together with a list of Data entries.
 */
package com.gallarex.booker.beans.shuku;

import java.io.Serializable;
import java.util.List;

public class ShukuRoot implements Serializable {
    public boolean ok;
    public List<Data> data;
}
