/*
 * Holder for a list of keyword strings, with an explicit no-argument constructor.
 */
package com.gallarex.booker.beans;

import java.util.List;

public class NaviIdeaList {
    public List<String> keywords;

    public NaviIdeaList() {
    }
}
