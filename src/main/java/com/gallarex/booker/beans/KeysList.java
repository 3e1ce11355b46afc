/*
 * Response wrapper pairing an ok flag with the keyword payload.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;

public class KeysList implements Serializable {
    public boolean ok;
    public KeyData data;
}
