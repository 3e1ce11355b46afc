/*
 * Carries string fields for an upload; type defaults to "-1" until set.
 */
package com.gallarex.booker.beans;

public class UploadData {


    public String app_name;
    public String type = "-1";
    public String imei;
    public String chapter_id;
    public String book_id;
    public String extra;

}
