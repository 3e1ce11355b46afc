/*
 * Plain mutable holder for one background option: a color resource, a bitmap flag, a resource id,
 * a chosen flag and a position.
 */
package com.gallarex.booker.data;

public class BackgroundData {

    public int colorRes;
    public boolean isBitmap;
    public int resource;
    public boolean isChoose;
    public int position;
}
