/*
 * Share settings: a name, a numeric type, a URL and text.
 */
package com.gallarex.booker.data;

public class Shares {

    public String name;
    public int type;
    public String url;
    public String text;
}
