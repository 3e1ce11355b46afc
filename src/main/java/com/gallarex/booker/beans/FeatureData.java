/*
 * Feature page payload holding banner entries and two book lists, `hot` and `more`.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;
import java.util.List;

public class FeatureData implements Serializable {
    public List<FeatureBanner> banner;
    public List<FeatureBooks> hot;
    public List<FeatureBooks> more;
}
