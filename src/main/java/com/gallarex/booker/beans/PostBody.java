/*
 * Request body holding a device id, an `isAll` flag and a data string.
 */
package com.gallarex.booker.beans;

public class PostBody {
    public String deviceId;
    public boolean isAll;
    public String data;
}
