/*
 * Response wrapper pairing an ok flag with a list of book summaries.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;
import java.util.List;

public class LastRoot implements Serializable {
    public boolean ok;
    public List<FeatureBooks> data;
}
