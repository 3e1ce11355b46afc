/*
 * A single static hook with an empty body, so calling it has no effect whatever activity, or null,
 * is passed.
 */
package guard.runtime.core;

import android.app.Activity;

/**
 * Called first when MainActivity recreates itself (a language or gender change). Nothing reads a
 * result from it and the code names no duty for it beyond that call, so it does nothing and
 * blocks nothing.
 */
public class SessionGuard {

    public static void init(Activity activity) {
    }
}
