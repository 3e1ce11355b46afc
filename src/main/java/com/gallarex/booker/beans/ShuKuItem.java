/*
 * A Serializable entry with a name, a rankid string and an int type.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;

public class ShuKuItem implements Serializable {
    public String name;
    public String rankid;
    public int type;
}
