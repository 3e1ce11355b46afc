/*
 * Wraps a list of bookshelf entries; books is null until assigned.
 */
package com.gallarex.booker.beans;

import java.util.List;

public class SelfList {


    public List<SelfBook> books;

    public SelfList() {
    }
}
