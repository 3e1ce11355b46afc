/*
 * Keeps one lazily created holder whose Gson uses default settings.
 */
package app.network.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
        public static volatile GsonHolder instance;
        public Gson gson = new GsonBuilder().create();

        // 单例模式
        public static GsonHolder getInstance() {
            if (instance == null) {
                synchronized (GsonHolder.class) { // 同步关键字
                    // Rechecked under the lock so threads racing past the first check don't both
                    // construct a holder.
                    if (instance == null) {
                        instance = new GsonHolder();
                    }
                }
            }
            return instance;
    }
}
