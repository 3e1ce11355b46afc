/*
 * One banner entry holding a target url, an image and an int type.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;

public class FeatureBanner implements Serializable {
    public String url;
    public String img;
    public int type;
}
