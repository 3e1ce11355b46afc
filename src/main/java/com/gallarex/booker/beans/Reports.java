/*
 * One report option holding an id, a description and a checked flag for selection.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;

public class Reports  implements Serializable {
    public String id;
    public String desc;

    public boolean isChecked;
}
