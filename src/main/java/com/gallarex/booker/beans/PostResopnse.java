/*
 * Response holding an ok flag, an int code and an int msg.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;

public class PostResopnse implements Serializable {
    public boolean ok;
    public int code;
    public int msg;
}
