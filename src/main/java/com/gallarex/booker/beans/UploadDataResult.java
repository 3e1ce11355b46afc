/*
 * Holds a single ok flag, which is false unless set.
 */
package com.gallarex.booker.beans;

public class UploadDataResult {


    public boolean ok;
}
