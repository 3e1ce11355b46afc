/*
 * Serializable response shape pairing UninsData with a code string and a msg string.
 */
package com.gallarex.booker.data;

import java.io.Serializable;

public   class UninsLocal implements Serializable {

    public UninsData data;
    public String code;
    public String msg;

}
