/*
 * Serializable holder of a string list, carried as the data field of UninsLocal.
 */
package com.gallarex.booker.data;

import java.io.Serializable;
import java.util.List;

public class UninsData implements Serializable {

    public List<String> list;

}
