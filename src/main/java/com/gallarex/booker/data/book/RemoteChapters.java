/*
 * Chapter list payload: an _id, a chapterUrl and the RealChapter entries.
 */
package com.gallarex.booker.data.book;

import java.util.List;

public class RemoteChapters {
        public String  _id;
         public String chapterUrl;
        public  List<RealChapter> chapters;
}
