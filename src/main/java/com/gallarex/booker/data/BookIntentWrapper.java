/*
 * Keeps one lazily created shared instance and a static map that passes arbitrary objects between
 * callers by string key. getIntentWrapper builds the instance with double-checked locking.
 * putExtras and getExtras then read and write the map through that instance.
 */
package com.gallarex.booker.data;

import java.util.HashMap;
import java.util.Map;

public class BookIntentWrapper {

    public static final String BOOK_KEY = "BOOK_KEY";
    public static final String BOOKKEY = "BOOKKEY";

    /**
     * Volatile, so a thread passing the unsynchronized check at the first null test sees a fully
     * constructed instance.
     */
    public static volatile BookIntentWrapper intentWrapper;

    public static BookIntentWrapper getIntentWrapper() {
        if (intentWrapper == null) {
            synchronized (BookIntentWrapper.class) {
                if (intentWrapper == null) {
                    intentWrapper = new BookIntentWrapper();
                }
            }
        }
        return intentWrapper;
    }

    public BookIntentWrapper() {
        extras = new HashMap<>();
    }

    /**
     * Static, so every instance shares one map, and each constructor call replaces it with an
     * empty one.
     */
    public static Map<String, Object> extras;

    public Object getExtras(String extraKey){
        return extras.get(extraKey);
    }

    public void putExtras(String key, Object value){
        extras.put(key,value);
    }

}
