/*
 * Groups ShuKuItem entries into two separate lists, male and female.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ShuKuList implements Serializable {
    public ArrayList<ShuKuItem> male;
    public ArrayList<ShuKuItem> female;
}
