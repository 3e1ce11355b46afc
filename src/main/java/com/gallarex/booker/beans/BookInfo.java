/*
 * Response wrapper holding an ok flag, a message and one book's details.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;

public class BookInfo implements Serializable {
    public boolean ok;
    public String msg;
    public BookInfoDetail data;
}
