/*
 * One upload entry holding a book id, a type and a chapter number. The `type` values come from
 * `UploadType`: `ADD` is 0 and `REMOVE` is 1.
 */
package com.gallarex.booker.beans;

import java.io.Serializable;

public class PostData implements Serializable {
    public String zs_id;
    public int type;
    public int chapter;


    public interface UploadType {
        int ADD = 0;
        int REMOVE = 1;
    }
}
