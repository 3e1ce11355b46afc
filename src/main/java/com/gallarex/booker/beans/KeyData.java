/*
 * Keyword payload holding two string lists, `hotname` and `keyword`.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;
import java.util.List;

public class KeyData implements Serializable {
    public List<String> hotname;
    public List<String> keyword;
}
